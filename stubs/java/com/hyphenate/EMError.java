// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate;

/**
 * Stand-in for Hyphenate IM's EMError codes (the Hyphenate SDK is not served): the ones the
 * in-memory client reports.
 */
public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
}
