// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMTextMessageBody (the Hyphenate SDK is not served).
 */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
