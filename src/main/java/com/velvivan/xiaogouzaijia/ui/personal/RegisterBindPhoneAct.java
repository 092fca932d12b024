/*
 * Registers a phone account for a user who arrives with a profile in the intent extra "userInfo",
 * links that profile's third-party id, then opens the photo screen. Tapping the code button checks
 * the phone length and the network, shows a slider check, requests an SMS code, and on success
 * starts a 60-second countdown. Every failure path and the end of the countdown go through
 * resetBtn, which restores the button. Tapping bind runs checkValid and then bindPhone, whose
 * success calls bindThirdID and passes the parsed user to RegisterPhotoAct. The timer is shared by
 * downTimer, resetBtn and onDestroy.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.utils.SliderVerificationUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class RegisterBindPhoneAct extends AppActivity implements
        View.OnClickListener{

    private EditText etPhone, etPhoneCode, etNewPwd, etConfirmPassword;
    private TextView tvGetPhoneCode;
    private LinearLayout btnBind;

    /**
     * Countdown length in seconds, so downTimer runs for 60000 ms; resetBtn sets it back to 60.
     */
    private int times = 60;
    /**
     * Created by downTimer after each successful code request, and cancelled by resetBtn and
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Profile read from the intent; bindPhone and bindThirdID take its nickname, face, login type
     * and uid.
     */
    private UserInfo userInfo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.bindPhone));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further onTick and onFinish calls from updating views after the
        // screen is gone.
        if (null != timer)
            timer.cancel();
        super.onDestroy();
    }


    private void getPhoneCode() {
        // Accepts 11 or more characters, so a 10-digit entry gets the hint toast and focus returns
        // to the phone field without any request.
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() >= 11) {
            if (!HttpURL.isNetworkAvailable(this)) {
                toastShort(getString(R.string.network_error));
                return;
            }
            loadPhoneCode();
        } else {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            etPhone.requestFocus();
            tvGetPhoneCode.setSelected(false);
        }
    }

    private void downTimer() {
        // Ticks every 1000 ms; the label shows whole seconds from integer division, so 45300 ms
        // left shows 45.
        timer = new CountDownTimer(times * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Disabling the button on every tick keeps it inactive for the whole countdown.
                tvGetPhoneCode.setEnabled(false);
                tvGetPhoneCode.setTextColor(getResources().getColor(R.color.middle_gray));
                tvGetPhoneCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

            public void onFinish() {
                // When the countdown ends, the button returns to its first state.
                resetBtn();
            }
        };
        timer.start();
    }

    /**
     * 获取验证码
     */
    private void loadPhoneCode() {
        // Disabled before the dialog so repeated taps do nothing while it is open; an empty result
        // or any request failure enables it again.
        tvGetPhoneCode.setEnabled(false);
        SliderVerificationUtils.showDialog(RegisterBindPhoneAct.this, new SliderVerificationListener() {
            @Override
            public void verificationResult(String result) {
                // An empty slider result sends no request and only enables the button again.
                if (!TextUtils.isEmpty(result)) {
                    // Sends the phone number together with the slider result string.
                    HttpRequest.getInstance().postRegisterVerifycodeFresh(etPhone.getText().toString(), result, new ParseRequestCallBack(RegisterBindPhoneAct.this) {
                        @Override
                        public void onParesSuccess(RequestBaseParse parse) {
                            toast(parse.getRespDesc());
                            // The countdown starts only after the server accepts the request.
                            downTimer();
                        }

                        @Override
                        public void onFailureNoData(String error) {
                            resetBtn();
                        }

                        @Override
                        public void onNetWorkFailure(String msg) {
                            toastNetWorkError();
                            resetBtn();
                        }

                        @Override
                        public void onParesFailure(String error) {
                            toast(error);
                            resetBtn();
                        }

                    });
                } else {
                    tvGetPhoneCode.setEnabled(true);
                }
            }
        });
    }

    /**
     * Cancels any running countdown and puts back the label text, the yellow color, the enabled
     * state and the unselected state.
     */
    private void resetBtn() {
        if (null != timer)
            timer.cancel();
        times = 60;
        tvGetPhoneCode.setTextColor(getResources().getColor(R.color.yellow));
        tvGetPhoneCode.setEnabled(true);
        tvGetPhoneCode.setSelected(false);
        tvGetPhoneCode.setText(R.string.aboutuser_btn_text_phonecode_obtain);
    }


    @Override
    public void initView() {
        initActionBar();
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        etPhone = (EditText) findViewById(R.id.forget_et_phone);
        etPhoneCode = (EditText) findViewById(R.id.forget_et_phoneCode);
        etNewPwd = (EditText) findViewById(R.id.forget_et_password);
        etConfirmPassword = (EditText) findViewById(R.id.forget_et_confirmPassword);
        tvGetPhoneCode = (TextView) findViewById(R.id.forget_btn_getphonecode);

        btnBind = (LinearLayout) findViewById(R.id.btn_bind);


        tvGetPhoneCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);

        // The phone, code and password fields get a LimitTextWatcher; the confirm-password field
        // does not.
        new LimitTextWatcher(etPhoneCode);
        new LimitTextWatcher(etNewPwd);
        new LimitTextWatcher(etPhone);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



    @Override
    protected void checkValid() {
        // The phone, the SMS code and a confirmed password are required here.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            toastShort(getString(R.string.toast_no_phone));
            etPhone.requestFocus();
            return;
        } else if (etPhone.getText().toString().length() < 11) {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            etPhone.requestFocus();
            tvGetPhoneCode.setSelected(false);
            return;
        }

        if (TextUtils.isEmpty(etPhoneCode.getText())) {
            toastShort(getString(R.string.toast_no_check_code));
            etPhoneCode.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etNewPwd.getText())) {
            toastShort(getString(R.string.toast_no_pwd));
            etNewPwd.requestFocus();
            return;
        }
        // Compares full strings, so an empty confirmation fails against any entered password.
        if (!etNewPwd.getText().toString().equals(etConfirmPassword.getText().toString())) {
            toastShort(getString(R.string.toast_error_check_pwd));
            etConfirmPassword.requestFocus();
            return;
        }
        bindPhone();
    }

    /**
     * Builds a new UserInfo from the form plus the intent profile, registers it, and on success
     * links the third-party id and opens the photo screen.
     */
    private void bindPhone() {
        final String password = etNewPwd.getText().toString();
        UserInfo loginInfo = new UserInfo();
        loginInfo.setPhone(etPhone.getText().toString());
        loginInfo.setPassword(password);
        loginInfo.setVerifyCode("" + etPhoneCode.getText().toString());
        loginInfo.setLoginType("phone");
        // A null or empty nickname in the profile is sent as an empty string.
        loginInfo.setNickName(StringUtil.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());
        // The profile's face URL is sent as the big face image.
        loginInfo.setFaceBig(userInfo.getFace());
        // 注册开始
        HttpRequest.getInstance().register(this, loginInfo, "", new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                MobclickAgent.onEvent(RegisterBindPhoneAct.this,"event_login_register_success");
                UserInfo info = JsonParse.getInstance().parseUserInfo(parse.getRequestResult());
                // The link request is only started here; navigation does not wait for its result.
                bindThirdID();
                toast(getString(R.string.bind_success));
                // The parsed user gets the login type "phone", and the nickname and face of the
                // intent profile are copied onto it before it goes to RegisterPhotoAct.
                info.setLoginType("phone");
                if (userInfo != null) {
                    info.setNickName(StringUtil.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());
                    info.setFace(!StringUtil.isEmpty(userInfo.getFace()) ? userInfo.getFace() : "");
                }

                ActNavigator.getInstance().goToRegisterPhotoAct(RegisterBindPhoneAct.this, info);

            }

            @Override
            public void onFailureNoData(String error) {
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String error) {
                toast(error);
            }


            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
        // The waiting progress is shown after the register request has been issued.
        showWaitingProgress();
    }

    /**
     * Maps the profile's login type to an id field: qq to qqId, wechat to wechatId, sina to
     * weiboId. Any other type sends an empty id and type. It sends the current user id and
     * session, and all of its callbacks are empty.
     */
    private void bindThirdID() {
        String id = "";
        String type = "";
        if (userInfo != null) {
            if (userInfo.getLoginType().equals("qq")) {
                id = userInfo.getUid();
                type = "qqId";
            }
        }
        if (userInfo.getLoginType().equals("wechat")) {
            id = userInfo.getUid();
            type = "wechatId";
        }
        if (userInfo.getLoginType().equals("sina")) {
            id = userInfo.getUid();
            type = "weiboId";
        }
        HttpRequest.getInstance().bindThirdId(type, id, getUserInstance().getUserId(), getUserInstance().getSession(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {


            }

            @Override
            public void onFailureNoData(String error) {
            }

            @Override
            public void onNetWorkFailure(String msg) {


            }

            @Override
            public void onParesFailure(String error) {

            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // After the base back handling, the screen is finished.
        finish();
    }

    @Override
    public void onClick(View v) {

        // Bind runs validation, and the code button starts the code request.
        switch (v.getId()) {
            case R.id.btn_bind:

                checkValid();

                break;

            case R.id.forget_btn_getphonecode:

                getPhoneCode();

                break;
        }
    }


    @Override
    public int getContentView() {
        return R.layout.act_register_bind_phone;
    }


    @Override
    public void onErrorListener() {

    }
}
