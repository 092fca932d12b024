// Stand-in for the DX captcha SDK, which is not served to this build; only what this app calls.
package com.dx.mobile.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DX captcha SDK's DXCaptchaView (the SDK is not served). The slider puzzle and
 * its verification server are not available: the view stands for the slider, and a tap on it (the
 * user finishing the slide) reports DXCAPTCHA_SUCCESS with a local token under "token". The app
 * id and options are kept.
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

    public void startToLoad(final DXCaptchaListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("token", appId + ":" + System.currentTimeMillis());
                listener.handleEvent(DXCaptchaView.this, DXCaptchaEvent.DXCAPTCHA_SUCCESS, params);
            }
        });
    }
}
