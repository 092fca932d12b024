/*
 * Turns the raw response text delivered by RequestCallBack into app-level outcomes. onSucceed
 * hands the body to getData, which closes the activity's progress view, reads respCode and
 * respDesc from the JSON and dispatches to onParesSuccess, onParesFailure, onFailureError,
 * onFailureNoData or a logout flow. Network failures arrive through onFailure and read failures
 * through onBaseParesFailure; both close progress before calling the subclass hook. The
 * constructor casts the given Activity to AppActivity, so callers must pass an AppActivity. When a
 * SessionOverdue listener is set, it takes over every parsed response and the normal dispatch is
 * skipped.
 */
package com.velvivan.xiaogouzaijia.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 解析需要状态码的返回
 */
public abstract class ParseRequestCallBack extends RequestCallBack {
    public static boolean isCent;
    private AppActivity appContext;

    public ParseRequestCallBack(Activity context) {
        super(context);
        // The cast throws ClassCastException for an Activity that is not an AppActivity.
        this.appContext = (AppActivity) context;
    }


    public AppActivity getRequestAct() {
        return appContext;
    }

    /**
     * Falls back to a single space when there is no activity or resources, so callers still get a
     * non-null text to pass on.
     */
    public String getString(int resId) {
        if (null != appContext && null != appContext.getResources()) {
            return appContext.getResources().getString(resId);
        } else {
            return " ";
        }

    }


    public String getString(int resId, Object... formatArgs) {
        if (null != appContext && null != appContext.getResources()) {
            return appContext.getResources().getString(resId, formatArgs);
        } else {
            return " ";
        }

    }

    /**
     * 成功后的回调函数改为解析json
     *
     * @param content
     */
    @Override
    public void onSucceed(String content) {
        getData(content);
    }

    /**
     * Called when the response body could not be read; progress is closed here so subclasses only
     * need to handle the message.
     */
    @Override
    public void onBaseParesFailure(String msg) {
        if (null != appContext) {
            appContext.closeProgress();
        }
        onParesFailure(msg);
    }


    /**
     * 请求失败的回调
     *
     * @param error
     */
    @Override
    public void onFailure(String error) {
        // For network errors and timeouts, progress is closed and showDataPage is called before
        // the subclass hook, so the screen leaves its loading state even if the subclass does
        // nothing.
        if (null != appContext) {
            appContext.closeProgress();
            appContext.showDataPage();
        }
        onNetWorkFailure(error);
    }

    /**
     * 解析json
     *
     */
    private void getData(String content) {
        // Progress is closed before parsing whenever an activity is present, so every branch
        // below, including the exception path, starts with progress dismissed.
        if (null != appContext) {
            appContext.closeProgress();
        }
        try {
            // getString throws JSONException when respCode or respDesc is missing; that lands in
            // the catch block and reports the parse-data error string.
            JSONObject obj = new JSONObject(content);
            String respCode = obj.getString("respCode");
            String respDesc = obj.getString("respDesc");
            // A registered listener consumes the response. Code 10101 calls onSessionOverdue, 0
            // calls onSessionInvalid, any other code calls nothing, and in every case the method
            // returns without reaching the switch or onParesSuccess.
            if (null != sessionOverdue) {
                if (respCode.equals("10101")) {
                    sessionOverdue.onSessionOverdue();
                    Log.e("parseRequest", " Session IM验证失败10101.....");
                } else if (respCode.equals("0")) {
                    sessionOverdue.onSessionInvalid();
                }
                return;
            }

            switch (respCode) {
                case "0":
                case "0000":
                    // Both success codes map the whole body onto RequestBaseParse.
                    RequestBaseParse parse = JSONUtil.getInstance().JsonToJava(content, RequestBaseParse.class);
                    // A positive addIntegralCount, for example 5, shows a toast with the
                    // description and the count as the string "5".
                    if (parse.getAddIntegralCount() > 0) {
                        appContext.showInegralToast(parse.getAddIntegralDesc(), "" + parse.getAddIntegralCount());
                    }
                    // The raw text is stored so subclasses can parse fields that RequestBaseParse
                    // has no member for.
                    parse.setRequestResult(content);
                    onParesSuccess(parse);
                    break;
                case "1":
                case "9000":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    // An empty respDesc is replaced by a single space, so onParesFailure gets a
                    // non-empty text.
                    onParesFailure(TextUtils.isEmpty(respDesc) ? " " : respDesc);
                    break;
                case "10101":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    // Without a listener, 10101 logs the user out and opens the login screen
                    // through sessionFailuer.
                    sessionFailuer();
                    Log.e("sessionFailuer", "" + respDesc);
                    break;
                case "10302":// 空参
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    onParesFailure(getString(R.string.request_text_parametercantnull));
                    break;
                case "10301":// 请求参数有误
                case "9999":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    // The server text is used when present; otherwise the generic server-error
                    // string is used.
                    onParesFailure(TextUtils.isEmpty(respDesc) ? getString(R.string.request_text_getservererror) : respDesc);
                    break;
                case "10401":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    onParesFailure(appContext.getString(R.string.request_text_userisnonentity));
                    break;
                case "10402":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    onParesFailure(getString(R.string.request_text_passworderror));
                    break;
                case "10404":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    //当code 为10404的时候，传很捆绑手机的code值，作为判断标识
                    onFailureError(10404, getString(R.string.request_text_pleasebindphone));
                    break;
                case "10501":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    onParesFailure(getString(R.string.request_text_isbottom));
                    break;
                case "10502":
                    // 10502 skips showDataPage and goes straight to onFailureNoData with the
                    // empty-tips string, leaving the empty state to the subclass.
                    onFailureNoData(getString(R.string.empty_tips));
                    break;

                // For 1040 no callback runs at all, so the caller receives neither success nor
                // failure.
                case "1040":
                    break;
                case "10601":
                    // showError404 returns true unless a subclass overrides it. In that case the
                    // current activity is finished and a web page is opened; otherwise 10601 is
                    // treated as no data.
                    if (showError404()) {
                        if (null != appContext) {
                            appContext.finish();
                            WebShare share = new WebShare();
                            share.setUrl("http://www.velvivan.epet.com/files/404.html");
                            share.setType(0);
                            ActNavigator.getInstance().goToWebViewShareAct(appContext, share);
                        }
                    } else {
                        onFailureNoData(getString(R.string.empty_tips));
                    }
                    break;
                case "4010":
                case "4011":
                    onParesFailure(respDesc);
                    break;
                case "8004":
                    // For 8004 the whole raw body, not respDesc, is passed as the error text, so
                    // the subclass can read the JSON itself.
                    onParesFailure(content);
                    break;
                case "10701":
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    // Like 10404, this passes its numeric code through onFailureError so
                    // subclasses can branch on it.
                    onFailureError(10701, respDesc);
                    break;
                default:
                    if (null != appContext) {
                        appContext.showDataPage();
                    }
                    // Codes not listed above fall back to the server's respDesc, or a single space
                    // when it is empty.
                    onParesFailure(TextUtils.isEmpty(respDesc) ? " " : respDesc);
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown during parsing or inside a subclass callback above is caught
            // here. For example, an exception in onParesSuccess ends up reported through
            // onParesFailure as a parse-data error.
            if (null != appContext) {
                appContext.showDataPage();
            }
            Log.e("Exception", "" + e.toString());
            onParesFailure(getString(R.string.request_text_parsedataerror));
            e.printStackTrace();
        }
    }

    /**
     * 失败&未登录
     */
    private void sessionFailuer() {
        // Clears the login state, broadcasts an intent with the given action, posts a Logout
        // LoginEvent on the default EventBus and then opens the login screen, in that order, so
        // listeners see the logged-out state before navigation.
        if (null != appContext) {
            if (appContext instanceof AppActivity) {
                UserManage.getInstance().setLoginOut();
                Intent intent = new Intent();
                intent.setAction("com.xiaogouzaijia.foster.family.modification");
                appContext.sendBroadcast(intent);
                EventBus.getDefault().post(new LoginEvent().setFromTag("Logout"));
                ActNavigator.getInstance().goToLoginAct(appContext);
            }
        }
    }


    /**
     * Subclasses override this with false to show the empty-data state for 10601 instead of
     * leaving the screen.
     */
    public boolean showError404() {
        return true;
    }


    public boolean setClosePreogress() {
        return false;
    }

    /**
     * 成功后的回调
     *
     * @param baseParse
     */
    public abstract void onParesSuccess(RequestBaseParse baseParse);

    /**
     * 解析失败后的回调
     *
     * @param error
     */
    public abstract void onParesFailure(String error);

    /**
     * 请求失败的回调(特殊错误码)
     *
     * @param errorcode
     * @param error
     */
    public void onFailureError(int errorcode, String error) {
    }

    /**
     * 未登录账号处理回调函数
     */
    public interface SessionOverdue {
        /**
         * session过期
         */
        void onSessionOverdue();

        /**
         * session失效
         */
        void onSessionInvalid();
    }

    /**
     * Receives the network-error or timeout text after onFailure has closed progress and shown the
     * data page.
     */
    public abstract void onNetWorkFailure(String error);

    /**
     * Stays null until setSessionOverdue is called; while it is non-null, every parsed response is
     * diverted to it.
     */
    private SessionOverdue sessionOverdue;

    /**
     * session过期处理回调
     *
     * @param sessionOverdue
     */
    public void setSessionOverdue(SessionOverdue sessionOverdue) {
        this.sessionOverdue = sessionOverdue;
    }

    //错误的处理，通用的错误处理
    public abstract void onFailureNoData(String error);

}
