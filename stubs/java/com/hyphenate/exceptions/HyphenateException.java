// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.exceptions;

/**
 * Stand-in for Hyphenate IM's HyphenateException (the Hyphenate SDK is not served).
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(String description) {
        this(-1, description);
    }

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
