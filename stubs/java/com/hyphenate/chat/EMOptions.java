// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMOptions (the Hyphenate SDK is not served): the in-memory client
 * has nothing to configure.
 */
public class EMOptions {
}
