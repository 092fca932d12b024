// Stand-in for the DX captcha SDK, which is not served to this build; only what this app calls.
package com.dx.mobile.captcha;

/**
 * Stand-in for the DX captcha SDK's DXCaptchaEvent (the SDK is not served): what a captcha view
 * reports to its listener.
 */
public enum DXCaptchaEvent {
    DXCAPTCHA_SUCCESS, DXCAPTCHA_FAIL
}
