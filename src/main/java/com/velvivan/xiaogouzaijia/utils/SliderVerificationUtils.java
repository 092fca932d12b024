/*
 * Shows a slider captcha dialog and reports its token through SliderVerificationListener.
 * getConfig builds the captcha options and adds server and script addresses from ServerConfig when
 * IS_PRIVATE is set. getTokenConfig adds the token option, and showDialog attaches the event
 * listener before init and show.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import com.dx.mobile.captcha.DXCaptchaEvent;
import com.dx.mobile.captcha.DXCaptchaListener;
import com.velvivan.xiaogouzaijia.define.ServerConfig;
import com.velvivan.xiaogouzaijia.interfaces.SliderVerificationListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.CaptchaDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑块验证
 */
public class SliderVerificationUtils {

    private static HashMap<String, Object> getConfig() {
        HashMap<String, Object> ll = new HashMap<String, Object>();
        HashMap<String, String> hmCustomStyle = new HashMap<String, String>();
        HashMap<String, String> hmCustomLanguage = new HashMap<String, String>();
        // customLanguage and customStyle are always present but empty, and the language is fixed
        // to cn.
        ll.put("customLanguage", hmCustomLanguage);
        ll.put("customStyle", hmCustomStyle);
        ll.put("language", "cn");

        //私有部署
        if (ServerConfig.IS_PRIVATE) {
            String apiserver_private = ServerConfig.API_SERVER;
            String auth_private = ServerConfig.UA_JS;
            String captchajs_private = ServerConfig.CAP_JS;
            String constid_private = ServerConfig.CONST_ID_SERVER;
            String constidjs_private = ServerConfig.CONST_ID_JS;
            // Each address is added only when it is non-empty, so an unset value leaves its key
            // out.
            if (!TextUtils.isEmpty(apiserver_private)) {
                ll.put("apiServer", apiserver_private);
            }
            if (!TextUtils.isEmpty(auth_private)) {
                ll.put("ua_js", auth_private);
            }
            if (!TextUtils.isEmpty(captchajs_private)) {
                ll.put("captchaJS", captchajs_private);
            }
            if (!TextUtils.isEmpty(constid_private)) {
                ll.put("constIDServer", constid_private);
            }
            if (!TextUtils.isEmpty(constidjs_private)) {
                ll.put("constID_js", constidjs_private);
            }
            // tpc and isSaaS are set for every private deployment, whatever addresses are present.
            ll.put("tpc", ServerConfig.TPC);
            ll.put("isSaaS", false);
        }

        return ll;
    }

    private static HashMap<String, String> getTokenConfig() {
        HashMap<String, String> ll = new HashMap<>();
        ll.put("PRIVATE_CLEAR_TOKEN", "true");
        return ll;
    }

    public static void showDialog(final Context context, final SliderVerificationListener listener) {
        final CaptchaDialog mCaptDialog = new CaptchaDialog(context);
        mCaptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mCaptDialog.setListener(new DXCaptchaListener() {

            @Override
            public void handleEvent(WebView view, DXCaptchaEvent enventID,
                                    Map hmParams) {
                // On success the dialog is dismissed and the token is passed on. On failure null
                // is passed and the dialog stays open, other events are ignored, and a null
                // listener is tolerated.
                switch (enventID) {
                    case DXCAPTCHA_SUCCESS:
                        Toast.makeText(context,"验证成功",Toast.LENGTH_SHORT).show();
                        mCaptDialog.dismiss();
                        // Read straight from the raw map, so a missing token reaches the listener
                        // as null.
                        String token = (String) hmParams.get("token");
                        if (listener != null) {
                            listener.verificationResult(token);
                        }
                        break;
                    case DXCAPTCHA_FAIL:
                        if (listener != null) {
                            listener.verificationResult(null);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Configured with the app id, options and token settings, then shown at the bottom of the
        // screen unless it is already showing.
        mCaptDialog.init(ServerConfig.APPID, getConfig(), getTokenConfig(),
                Gravity.BOTTOM);
        if (!mCaptDialog.isShowing())
            mCaptDialog.show();
    }
}
