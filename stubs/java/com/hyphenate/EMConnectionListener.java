// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate;

/**
 * Stand-in for Hyphenate IM's EMConnectionListener (the Hyphenate SDK is not served).
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
