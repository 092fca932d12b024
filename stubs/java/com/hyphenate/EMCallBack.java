// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate;

/**
 * Stand-in for Hyphenate IM's EMCallBack (the Hyphenate SDK is not served): the outcome of an
 * asynchronous call. The stand-in calls it before the call returns.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
