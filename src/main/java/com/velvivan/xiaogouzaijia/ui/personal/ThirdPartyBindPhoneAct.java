/*
 * Completes a third-party login by collecting phone, verification code, nickname and password. The
 * isRegister extra chooses between two flows: registering a new account and then binding the
 * third-party id to it, or binding the phone to an existing account. getIntentData reads
 * isRegister and the passed UserInfo, and setView prefills the nickname from it. The get-code
 * button validates the phone, shows a slider check, requests a code and starts a 60-second
 * countdown, which resetBtn undoes on failure. Submit runs checkValid, copies the form into
 * mUserInfo and calls register or bindPhone; both success paths finish with result 36 carrying
 * mUserInfo, while back finishes with 37.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.interfaces.SliderVerificationListener;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.SliderVerificationUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 三方登陆
 */
public class ThirdPartyBindPhoneAct extends AppActivity implements View.OnClickListener {

    private EditText etPhoneCode;
    private EditText etPhone;
    TextView btnGetPhoneCode;
    private Button btnSubmit;
    private EditText etNickName;

    /**
     * Drives the countdown label on the get-code button; resetBtn and onDestroy cancel it so that
     * no tick runs after a reset or teardown.
     */
    private CountDownTimer timer;
    /**
     * Countdown length in seconds. downTimer multiplies it by 1000, so 60 gives a 60000 ms timer,
     * and resetBtn sets it back to 60.
     */
    private int times = 60;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etRecommend;
    /**
     * Filled by checkValid from the password field and then copied into mUserInfo before either
     * request.
     */
    private String password;
    ImageView ivShowPassword;
    /**
     * Taken from the isRegister extra, false when absent. True sends submit to register, false
     * sends it to bindPhone.
     */
    boolean isRegister;
    /**
     * Third-party profile passed in as the UserInfo extra. The form values, and later the server's
     * session and user id, are written into this same object, which is then returned in the result
     * intent.
     */
    UserInfo mUserInfo;

    @Override
    protected void initActionBar() {
        findViewById(R.id.login_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        findViewById(R.id.login_iv_cancel).setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        initActionBar();
        getIntentData();
        etNickName = (EditText) findViewById(R.id.et_nickName);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhoneCode = (EditText) findViewById(R.id.et_phoneCode);
        etPassword = (EditText) findViewById(R.id.et_password);
        etRecommend = (EditText) findViewById(R.id.et_recommend);
        etConfirmPassword = (EditText) findViewById(R.id.et_passwordConfirm);
        btnGetPhoneCode = (TextView) findViewById(R.id.btn_getPhoneCode);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnGetPhoneCode.setOnClickListener(this);
        ivShowPassword = (ImageView) findViewById(R.id.iv_showpassword);
        ivShowPassword.setOnClickListener(this);
        // Starts unselected to match the hidden password field; onClick flips the selection and
        // the input type together.
        ivShowPassword.setSelected(false);
        setView();
    }

    private void setView() {
        // Prefills the nickname only when the passed-in profile has a non-empty one; otherwise the
        // field keeps its layout default.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getNickName())) {
            etNickName.setText("" + mUserInfo.getNickName());
        }
    }

    @Override
    protected void getIntentData() {
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
    }

    private void getPhoneCode() {
        // A number shorter than 11 characters is rejected before connectivity is checked; neither
        // rejection disables the button, so the user can retry at once.
        if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            etPhone.requestFocus();
            btnGetPhoneCode.setSelected(false);
            return;
        }
        else if (!HttpURL.isNetworkAvailable(this)) {
            toastShort(getString(R.string.network_error));
            return;
        }
        postPhoneCode(etPhone.getText().toString());
    }

    private void downTimer() {
        // With times at 60 this runs for 60000 ms in 1000 ms steps. Each tick keeps the button
        // disabled and shows the whole seconds left, and onFinish hands back to resetBtn.
        timer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetPhoneCode.setEnabled(false);
                btnGetPhoneCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                resetBtn();
            }
        };
        timer.start();
    }

    /**
     * 请求验证码
     *
     * @param phoneNumber 手机
     */
    private void postPhoneCode(String phoneNumber) {
        // The button is disabled before the slider opens so that a second tap cannot start a
        // parallel request. An empty slider result re-enables it directly, and each request
        // failure goes through resetBtn.
        btnGetPhoneCode.setEnabled(false);
        SliderVerificationUtils.showDialog(this, new SliderVerificationListener() {
            @Override
            public void verificationResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpRequest.getInstance().postRegisterVerifycodeFresh(phoneNumber, result, new ParseRequestCallBack(ThirdPartyBindPhoneAct.this) {
                        @Override
                        public void onParesSuccess(RequestBaseParse rbp) {
                            toast(rbp.getRespDesc());
                            // The countdown starts only after the server accepts the request, so
                            // the button stays disabled from the tap until onFinish.
                            downTimer();
                        }

                        @Override
                        public void onParesFailure(String desc) {
                            toast(desc);
                            resetBtn();
                        }

                        @Override
                        public void onNetWorkFailure(String desc) {
                            toastNetWorkError();
                            resetBtn();
                        }

                        @Override
                        public void onFailureNoData(String desc) {
                            resetBtn();
                        }
                    });
                } else {
                    btnGetPhoneCode.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void checkValid() {
        // Validation stops at the first failure, in this order: phone empty or under 11
        // characters; nickname empty or rejected by checkNickName; code empty; password empty,
        // outside 6–16 characters, rejected by checkPassword, or different from the confirmation.
        // For example, a 5-character password fails the length check before the pattern check
        // runs.
        if (TextUtils.isEmpty(etPhone.getText())) {
            toastShort(getString(R.string.toast_no_phone));
            etPhone.requestFocus();
            return;
        } else if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            etPhone.requestFocus();
            return;
        }
        else if (TextUtils.isEmpty(etNickName.getText())) {
            toastShort(getString(R.string.toast_no_check_nickname));
            etNickName.requestFocus();
            return;
        } else if (!RegexChkUtils.checkNickName(etNickName.getText().toString())) {
            toast("昵称只能为2-16字符，数字、中文、英文、'_' 或','、不能以下划线结尾");
            return;
        } else if (TextUtils.isEmpty(etPhoneCode.getText())) {
            toastShort(getString(R.string.toast_no_check_code));
            etPhoneCode.requestFocus();
            return;
        }

        password = etPassword.getText().toString();
        String passwordConfirm = etConfirmPassword.getText().toString();
        if (StringUtil.isEmpty(password)) {
            toastShort(getString(R.string.toast_no_pwd));
            etPassword.requestFocus();
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            toastShort(getString(R.string.aboutuser_input_password_hint_number6_16));
            etPassword.requestFocus();
            return;
        } else if (!RegexChkUtils.checkPassword(password)) {
            toastShort(getString(R.string.aboutuser_input_password_hint));
            etPassword.requestFocus();
            return;
        } else if (!password.equals(passwordConfirm)) {
            toastShort(getString(R.string.toast_error_check_pwd));
            etConfirmPassword.requestFocus();
            return;
        }
        if (null != mUserInfo) {
            mUserInfo.setVerifyCode(etPhoneCode.getText().toString());
        }
        mUserInfo.setNickName(etNickName.getText().toString());
        mUserInfo.setPhone(etPhone.getText().toString());
        mUserInfo.setPassword(password);
        // isRegister picks the flow: register creates the account and then binds the third-party
        // id in a second request, while bindPhone sends the profile in one request.
        if (isRegister) {
            register();
        } else {
            bindPhone();
        }

    }

    /**
     * 绑定三方 id
     *
     * @param idKey 三方 id 的字段名
     * @param uid   三方 uid
     */
    private void bindThirdID(final String idKey, final String uid) {
        // Reads the session and user id that register copied into mUserInfo, so it only works
        // after a successful register.
        showWaitingProgress("正在绑定...");
        HttpRequest.getInstance().bindThirdId(idKey, uid, "" + mUserInfo.getUserId(), mUserInfo.getSession(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(final RequestBaseParse rbp) {
                showWaitingProgress("绑定成功，即将自动登录...");
                MobclickAgent.onEvent(ThirdPartyBindPhoneAct.this, "event_login_register_success");
                // The 800 ms delay keeps the success message visible before the progress closes
                // and the screen finishes with result 36 and the updated mUserInfo; etPassword
                // serves only as a view to post the delayed task on.
                etPassword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                        setResult(36, new Intent().putExtra("getUserInfo", mUserInfo));
                        finish();
                    }
                }, 800);
            }

            @Override
            public void onParesFailure(String desc) {
                toast(desc);
            }

            @Override
            public void onNetWorkFailure(String desc) {
                toast(desc);
            }

            @Override
            public void onFailureNoData(String desc) {

            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        showWaitingProgress();
        HttpRequest.getInstance().register(this, mUserInfo, etRecommend.getText().toString(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(final RequestBaseParse rbp) {
                // Copies the session and user id from the parsed response into mUserInfo, where
                // bindThirdID then reads them.
                UserInfo userInfo = JsonParse.getInstance().parseUserInfo(rbp.getRequestResult());
                mUserInfo.setSession(userInfo.getSession());
                mUserInfo.setUserId(userInfo.getUserId());
                // The login type picks the id field name: qq gives qqId, wechat gives wechatId,
                // sina gives weiboId. Any other type binds nothing.
                if (mUserInfo.getLoginType().equals("qq"))
                    bindThirdID("qqId", mUserInfo.getUid());
                if (mUserInfo.getLoginType().equals("wechat"))
                    bindThirdID("wechatId", mUserInfo.getUid());
                if (mUserInfo.getLoginType().equals("sina"))
                    bindThirdID("weiboId", mUserInfo.getUid());
            }

            @Override
            public void onParesFailure(String desc) {
                toast(desc);
            }

            @Override
            public void onNetWorkFailure(String desc) {
                toast(desc);
            }

            @Override
            public void onFailureNoData(String desc) {

            }
        });
    }

    private void bindPhone() {
        // Sends the whole profile plus the referral field in a single request; unlike register, it
        // shows no waiting progress until success.
        HttpRequest.getInstance().thirdPartyBindPhone2(this, mUserInfo, etRecommend.getText().toString(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(final RequestBaseParse rbp) {
                showWaitingProgress("绑定成功，即将自动登录...");
                MobclickAgent.onEvent(ThirdPartyBindPhoneAct.this, "event_login_register_success");
                etPassword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                        setResult(36, new Intent().putExtra("getUserInfo", mUserInfo));
                        finish();
                    }
                }, 800);
            }

            @Override
            public void onParesFailure(String desc) {
                toast(desc);
            }

            @Override
            public void onNetWorkFailure(String desc) {
                toastNetWorkError();
            }

            @Override
            public void onFailureNoData(String desc) {

            }
        });
    }

    /**
     * Cancels any running countdown and restores the button to enabled, unselected and its default
     * label; the null check lets it run before any countdown has been created.
     */
    private void resetBtn() {
        if (timer != null) timer.cancel();
        times = 60;
        btnGetPhoneCode.setEnabled(true);
        btnGetPhoneCode.setSelected(false);
        btnGetPhoneCode.setText(R.string.aboutuser_btn_text_phonecode_obtain);
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Finishes with result 37, distinct from the 36 set by both success paths.
        setResult(37);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getPhoneCode:
                getPhoneCode();
                break;
            case R.id.btn_submit:
                checkValid();
                break;

            case R.id.iv_showpassword:
                // Selected means the password is visible: deselecting restores a text-password
                // input type, and selecting switches to a visible-password type.
                if (ivShowPassword.isSelected()) {
                    ivShowPassword.setSelected(false);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivShowPassword.setSelected(true);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_personal_thirdpartybindphone;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops its ticks from touching the button after the screen is
        // torn down.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
