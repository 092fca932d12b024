/*
 * Pay-password entry screen that runs one of three flows chosen by the pwdState extra: modify asks
 * for old, new and confirm passwords; init and forget ask only for new and confirm. One
 * GridPasswordView row is visible at a time, and each row's onInputFinish moves to the next. The
 * old password is checked by checkSecurityCode and only respCode 0 reveals the new row; the new
 * row leads to the confirm row, and the confirm row compares with the new password before calling
 * checkValid. checkValid sends postModifyPayPassword for modify, or forgetSecurityCode or
 * setSecurityCode with the question JSON and verity code. A handler message posted 300 ms after
 * setup forces input focus onto the first visible row.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.http.RequestCallBack;
import com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview.GridPasswordView;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPayPasswordInputAct extends AppActivity {

    private final int INIT = 1;// 初始化支付密码
    private final int MODIFY = 2;// 修改支付密码
    private final int FORGET = 3;// 忘记支付密码

    /**
     * initView overwrites this from the intent with MODIFY as fallback; the value also serves as
     * the handler's message code.
     */
    private int pwdState = MODIFY;

    private String questionJson;// 问题回答
    private int verityCode;// 验证码

    private TextView tvTitle;// 标题
    private TextView tvAlert;// 提示信息
    private TextView tvForget;// 忘记密码

    private LinearLayout llOld;// 旧密码
    private LinearLayout llNew;// 新密码
    private LinearLayout llVerity;// 确认密码

    private GridPasswordView gpvOld;
    private GridPasswordView gpvNew;
    private GridPasswordView gpvVerity;

    /**
     * Each string is set only when its row reports finished input, and keeps its last value across
     * retries until that row is completed again; checkValid reads all three.
     */
    String oldStr;
    String newStr;
    String verityStr;

    @Override
    protected void backKeyCallBack() {
        finish();
    }


    /**
     * The extra keys here must match the ones initView reads.
     */
    public static Intent createIntent(AppActivity act, String questionJson, int verityCode, int pwdState) {
        Intent intent = new Intent(act, ForgetPayPasswordInputAct.class);
        intent.putExtra("pwdState", pwdState);
        intent.putExtra("verityCode", verityCode);
        intent.putExtra("questionJson", questionJson);
        return intent;
    }

    @Override
    public void initView() {
        // State is read before initActionBar because the bar title is chosen from it.
        pwdState = getIntent().getIntExtra("pwdState", MODIFY);
        questionJson = getIntent().getStringExtra("questionJson");
        verityCode = getIntent().getIntExtra("verityCode", 0);
        initActionBar();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        llOld = (LinearLayout) findViewById(R.id.ll_old_pwd);
        llNew = (LinearLayout) findViewById(R.id.ll_new_pwd);
        llVerity = (LinearLayout) findViewById(R.id.ll_verify_pwd);
        gpvOld = (GridPasswordView) findViewById(R.id.gpv_oldPwd);
        gpvOld.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String text) {
            }

            @Override
            public void onInputFinish(String psw) {
                oldStr = psw;
                // A finished old password is verified by the server before the new row is shown.
                HttpRequest.getInstance().checkSecurityCode(psw, new RequestCallBack(ForgetPayPasswordInputAct.this) {
                    @Override
                    public void onBaseParesFailure(String errorMsg) {
                        ForgetPayPasswordInputAct.this.toast(errorMsg);
                        ForgetPayPasswordInputAct.this.closeProgress();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ForgetPayPasswordInputAct.this.closeProgress();
                        ForgetPayPasswordInputAct.this.toast(errorMsg);
                    }

                    @Override
                    public void onSucceed(String successMsg) {
                        try {
                            JSONObject obj = new JSONObject(successMsg);
                            // Remaining attempts default to 5 when the response lacks surplusTimes
                            // or holds null there; e.g. a value of 2 shows the count message with
                            // 2, while 0 shows the end-of-attempts message instead.
                            int surplusTimes = 5;
                            if (!obj.isNull("surplusTimes")) {
                                surplusTimes = obj.getInt("surplusTimes");
                            }
                            // respCode is read as a string and parsed; only 0 counts as a match
                            // and advances to the new-password row.
                            if (Integer.parseInt(obj.getString("respCode")) == 0) {//成功
                                inputNewCode();
                                tvAlert.setVisibility(View.GONE);
                            } else {
                                tvAlert.setVisibility(View.VISIBLE);
                                if (surplusTimes > 0) {
                                    tvAlert.setText(getString(R.string.input_error_count, surplusTimes));
                                } else {
                                    tvAlert.setText(R.string.input_error_end);
                                }
                                ForgetPayPasswordInputAct.this.toast(obj.getString("respDesc"));
                                // A wrong old password clears the row for retyping and reveals the
                                // forget link.
                                gpvOld.clearPassword();
                                tvForget.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // The progress is closed after both outcomes and also after a
                        // JSONException.
                        ForgetPayPasswordInputAct.this.closeProgress();
                    }
                });
            }
        });
        gpvNew = (GridPasswordView) findViewById(R.id.gpv_newPwd);
        gpvNew.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Typing in the new row clears any leftover alert, such as the mismatch message
                // set by inputComparerCode.
                if (!StringUtil.isEmpty(tvAlert.getText().toString())) {
                    tvAlert.setText("");
                }
            }

            @Override
            public void onInputFinish(String psw) {
                newStr = psw;
                inputVerityCode();
            }
        });
        gpvVerity = (GridPasswordView) findViewById(R.id.gpv_verify);
        gpvVerity.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String text) {
            }

            @Override
            public void onInputFinish(String psw) {
                verityStr = psw;
                inputComparerCode();
            }
        });
        gpvOld.clearFocus();
        gpvNew.clearFocus();
        gpvVerity.clearFocus();
        // Must run after the three views are bound, because it sets their visibility, focus and
        // contents.
        initShowCodeView();

    }


    /**
     * Resets to the first step for the current state and clears all three rows; it also runs after
     * a server rejection, so the whole sequence restarts. Titles pass a different step string (one
     * to four) as argument depending on state and step.
     */
    private void initShowCodeView() {
        if (pwdState == MODIFY) {
            // pwdState is sent as the message code; the handler focuses the old row only for
            // MODIFY and the new row for every other state.
            hander.sendEmptyMessageDelayed(pwdState, 300);
            llOld.setVisibility(View.VISIBLE);
            llNew.setVisibility(View.GONE);
            llVerity.setVisibility(View.GONE);
        } else {
            gpvOld.clearFocus();
            hander.sendEmptyMessageDelayed(pwdState, 300);
            llOld.setVisibility(View.GONE);
            gpvNew.requestFocus();
            llNew.setVisibility(View.VISIBLE);
            llVerity.setVisibility(View.GONE);
        }
        gpvOld.clearPassword();
        gpvNew.clearPassword();
        gpvVerity.clearPassword();
        if (pwdState == MODIFY)
            tvTitle.setText(getString(R.string.please_your_old_pwd, getString(R.string.one)));
        else if (pwdState == INIT)
            tvTitle.setText(getString(R.string.please_your_pay_pwd, getString(R.string.three)));
        else
            tvTitle.setText(getString(R.string.please_your_new_pwd, getString(R.string.three)));
    }

    /**
     * Shows only the new-password row; also reached after a confirm mismatch, clearing both the
     * new and confirm rows.
     */
    private void inputNewCode() {
        gpvOld.clearFocus();
        llOld.setVisibility(View.GONE);
        llNew.setVisibility(View.VISIBLE);
        gpvNew.requestFocus();
        llVerity.setVisibility(View.GONE);
        gpvNew.clearPassword();
        gpvVerity.clearPassword();
        if (pwdState == MODIFY)
            tvTitle.setText(getString(R.string.please_your_new_pwd, getString(R.string.two)));
        else if (pwdState == INIT)
            tvTitle.setText(getString(R.string.please_your_pay_pwd, getString(R.string.three)));
        else
            tvTitle.setText(getString(R.string.please_your_new_pwd, getString(R.string.three)));
    }

    /**
     * Shows only the confirm row and clears it, so a retry always starts empty.
     */
    private void inputVerityCode() {
        gpvNew.clearFocus();
        llOld.setVisibility(View.GONE);
        llNew.setVisibility(View.GONE);
        llVerity.setVisibility(View.VISIBLE);
        gpvVerity.requestFocus();
        gpvVerity.clearPassword();
        if (pwdState == MODIFY)
            tvTitle.setText(getString(R.string.please_your_again_pwd, getString(R.string.three)));
        else if (pwdState == INIT)
            tvTitle.setText(getString(R.string.please_your_again_pay_pwd, getString(R.string.four)));
        else
            tvTitle.setText(getString(R.string.please_your_again_pwd, getString(R.string.four)));
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * handleMessage runs there and may touch views.
     */
    private Handler hander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MODIFY) {
                gpvOld.requestFocus();
                gpvOld.forceInputViewGetFocus();
            } else {
                gpvNew.requestFocus();
                gpvNew.forceInputViewGetFocus();
            }
        }
    };

    /**
     * A mismatch shows the alert and returns to the new row; the stored strings are replaced only
     * when the rows are completed again.
     */
    private void inputComparerCode() {
        if (!newStr.equals(verityStr)) {
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(getString(R.string.new_pwd_unsame));
            inputNewCode();
        } else {
            checkValid();
        }

    }

    @Override
    protected void checkValid() {
        // The old password is required only in MODIFY, since the other flows never show that row.
        if (pwdState == MODIFY && StringUtil.isEmpty(oldStr)) {
            toast(getString(R.string.pwd_input_null));
            return;
        }
        if (StringUtil.isEmpty(newStr)) {
            toast(getString(R.string.new_password_null));
            return;
        }

        if (StringUtil.isEmpty(verityStr)) {
            toast(getString(R.string.confirm_pwd_null));
            return;
        }

        // Repeats the comparison so checkValid stays correct if reached other than through
        // inputComparerCode.
        if (!newStr.equals(verityStr)) {
            toastShort(getString(R.string.new_pwd_unsame));
            return;
        }
        // Without a network the request is skipped before the waiting progress is shown.
        if (!HttpURL.isNetworkAvailable(this)) {
            closeProgress();
            toastNetWorkError();
            return;
        }
        showWaitingProgress();
        ParseRequestCallBack callBack = new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // Success marks the user as having a security code and sets the application's
                // modify-pay-password flag; MODIFY then only toasts, other states open the result
                // screen, and all of them close this screen.
                ForgetPayPasswordInputAct.this.getUserInstance().setUserVaule("hasSecurityCode", 1);
                VelviVanApplication.getInstance().setIsModifyPayPwdCall(true);
                if (pwdState == MODIFY)
                    ForgetPayPasswordInputAct.this.toast(getString(R.string.pwd_modify_success));
                else
                    ActNavigator.getInstance().goToPayPasswordSettingResultAct(ForgetPayPasswordInputAct.this);
                ForgetPayPasswordInputAct.this.backKeyCallBack();
            }

            @Override
            public void onNetWorkFailure(String err) {
                ForgetPayPasswordInputAct.this.toastNetWorkError();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                ForgetPayPasswordInputAct.this.toast(errorMsg);
                // A server rejection sends the user back to the first step of the current flow.
                ForgetPayPasswordInputAct.this.initShowCodeView();
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        };
        // Init and forget submit the question JSON and verity code instead of an old password; any
        // other pwdState value sends no request.
        if (pwdState == MODIFY) {
            HttpRequest.getInstance().postModifyPayPassword(oldStr, newStr, callBack);
        } else if (pwdState == FORGET) {
            HttpRequest.getInstance().forgetSecurityCode(questionJson, newStr, verityCode, callBack);
        } else if (pwdState == INIT) {
            HttpRequest.getInstance().setSecurityCode(questionJson, newStr, verityCode, callBack);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // An unknown state keeps whatever title the base action bar set.
        switch (pwdState) {
            case INIT:
                setBarCenterText(getString(R.string.title_pay_pwd_setting));
                break;
            case MODIFY:
                setBarCenterText(getString(R.string.modify_pay_password));
                break;
            case FORGET:
                setBarCenterText(getString(R.string.title_forget_pwd));
                break;
            default:
                break;
        }
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.act_forget_pwd_input;
    }

    @Override
    public void onErrorListener() {
    }

    /**
     * Opens the phone-verification screen of the forget flow; the tvForget link is only made
     * visible after a wrong old password.
     */
    public void onClickForget(View view) {
        ActNavigator.getInstance().gotoForgetPayPasswordPhoneVerityAct(this);
    }

}
