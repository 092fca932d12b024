// Stand-in for the DX captcha SDK, which is not served to this build; only what this app calls.
package com.dx.mobile.captcha;

import android.webkit.WebView;

import java.util.Map;

/**
 * Stand-in for the DX captcha SDK's DXCaptchaListener (the SDK is not served). On success the
 * params hold "token"; on failure they hold "error".
 */
public interface DXCaptchaListener {
    void handleEvent(WebView view, DXCaptchaEvent event, Map hmParams);
}
