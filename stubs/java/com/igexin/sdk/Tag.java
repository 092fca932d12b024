// Stand-in for the Getui push SDK, which is not served to this build; only what this app calls.
package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK's Tag (the SDK is not served): a named group of devices.
 */
public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
