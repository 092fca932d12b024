// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMMessageBody (the Hyphenate SDK is not served): the content of a
 * message.
 */
public abstract class EMMessageBody {
}
