// Stand-in for the GrowingIO analytics SDK, which is not served to this build; only what this app calls.
package com.growingio.android.sdk.collection;

/**
 * Stand-in for GrowingIO's Configuration (the GrowingIO SDK is not served): the start-up
 * settings the app passes.
 */
public class Configuration {
    private boolean useId;
    private String channel;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public boolean isUseId() {
        return useId;
    }

    public String getChannel() {
        return channel;
    }
}
