/*
 * Call order matters: setListener and init must run before the first show. onCreate reads appId,
 * config and gravity once to build and set up DXCaptchaView, and onStart hands the listener to
 * startToLoad.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.dx.mobile.captcha.DXCaptchaListener;
import com.dx.mobile.captcha.DXCaptchaView;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog holding the slider captcha view. init gives the app id, the captcha options, the token
 * options and where the dialog sits; the captcha starts loading when the dialog is shown and its
 * events go to the listener.
 */
public class CaptchaDialog extends Dialog {

    private DXCaptchaListener listener;
    private String appId;
    private Map<String, Object> config = new HashMap<String, Object>();
    private Map<String, String> tokenConfig = new HashMap<String, String>();
    private int gravity;
    private DXCaptchaView captchaView;

    public CaptchaDialog(Context context) {
        super(context);
    }

    public void setListener(DXCaptchaListener listener) {
        this.listener = listener;
    }

    public void init(String appId, HashMap<String, Object> config, HashMap<String, String> tokenConfig, int gravity) {
        this.appId = appId;
        // A null map keeps the current one, which starts empty.
        if (config != null)
            this.config = config;
        if (tokenConfig != null)
            this.tokenConfig = tokenConfig;
        this.gravity = gravity;
    }

    /**
     * Gives the map from init, or the initial empty map.
     */
    public Map<String, String> getTokenConfig() {
        return tokenConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        captchaView = new DXCaptchaView(getContext());
        // The captcha area is a fixed 220 dp; at density 3 that is 660 px.
        int height = (int) (220 * getContext().getResources().getDisplayMetrics().density);
        setContentView(captchaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(gravity);
            // Full-width window whose height wraps the 220 dp view, placed at the gravity from
            // init.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        captchaView.init(appId);
        captchaView.initConfig(config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so each show loads the captcha again; with no listener
        // nothing loads.
        if (listener != null)
            captchaView.startToLoad(listener);
    }
}
