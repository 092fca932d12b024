// Stand-in for the DX captcha SDK, which is not served to this build; only what this app calls.
package com.dx.mobile.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DX captcha SDK's DXCaptchaView (the SDK is not served). The slider puzzle and
 * its verification server are not available, so no token can be issued: startToLoad reports
 * DXCAPTCHA_FAIL to the listener, with the reason under "error". The app id and options are kept.
 */
public class DXCaptchaView extends WebView {
    private String appId;
    private Map<String, Object> config = new HashMap<>();

    public DXCaptchaView(Context context) {
        super(context);
    }

    public DXCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String appId) {
        this.appId = appId;
    }

    public void initConfig(Map<String, Object> config) {
        this.config = config;
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, Object> getConfig() {
        return config;
    }

    public void startToLoad(DXCaptchaListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("error", "captcha service not available");
        listener.handleEvent(this, DXCaptchaEvent.DXCAPTCHA_FAIL, params);
    }
}
