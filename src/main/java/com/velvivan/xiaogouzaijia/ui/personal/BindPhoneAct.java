/*
 * Binds a phone number to the account. The get-code button first checks the phone length and the
 * network, then opens a slider verification dialog. A non-empty token from that dialog sends a
 * verification-code request; success starts a 60-second countdown on the button, and each failure
 * restores the button. The action bar's finish button validates both fields and posts the phone
 * and code. On success the user's stored phone is updated, result code 6 is set and the screen
 * closes. The timer field is shared by the countdown, resetBtn and onDestroy, which cancels it.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.interfaces.SliderVerificationListener;
import com.velvivan.xiaogouzaijia.utils.SliderVerificationUtils;

/**
 * 绑定手机页面
 */
public class BindPhoneAct extends AppActivity implements View.OnClickListener {

    private Button btnGetPhoneCode;
    private EditText etPhone, etPhoneCode;

    /**
     * Countdown length in seconds read by downTimer; resetBtn sets it back to 60.
     */
    private int times = 60;
    /**
     * Stays null until a code request succeeds, so resetBtn and onDestroy null-check it before
     * cancelling.
     */
    private CountDownTimer timer;

    @Override
    public void initView() {

        initActionBar();

        btnGetPhoneCode = (Button) findViewById(R.id.bindphone_btn_getphonecode);
        btnGetPhoneCode.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.bindphone_et_phone);
        etPhoneCode = (EditText) findViewById(R.id.bindphone_et_phoneCode);
    }

    @Override
    public int getContentView() {
        return R.layout.act_personal_bindphone;
    }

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
        addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValid();
            }
        });
    }

    @Override
    protected void checkValid() {

        // The checks run in order and stop at the first failure: empty phone, phone under 11
        // characters, then empty code. bindPhone runs only when all three pass.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            toastShort(getString(R.string.toast_no_phone));
            etPhone.requestFocus();
            return;
        }
        // The empty test was already handled above, so only the length part can fail here. For
        // example, a 10-digit number is rejected, while 11 or more characters pass.
        if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            etPhone.requestFocus();
            btnGetPhoneCode.setSelected(false);
            return;
        }

        if (TextUtils.isEmpty(etPhoneCode.getText())) {
            toastShort(getString(R.string.toast_no_check_code));
            etPhoneCode.requestFocus();
            return;
        }

        bindPhone(etPhone.getText().toString(),etPhoneCode.getText().toString());
    }

    private void bindPhone(final String phone,final String verifyCode){
        showWaitingProgress();
        HttpRequest.getInstance().thirdPartyBindPhone(phone, verifyCode, new ParseRequestCallBack(BindPhoneAct.this) {
            @Override
            public void onFailureNoData(String result) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse base) {
                toast(getString(R.string.bind_success));

                // Stores the new number under the "phone" key of the user instance. Result code 6
                // is then returned to the calling activity, and the screen closes.
                getUserInstance().setUserVaule("phone",phone);
                setResult(6);
                backKeyCallBack();
            }

            @Override
            public void onNetWorkFailure(String result) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String result) {
                toast(result);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getPhoneCode() {
        // Uses the same 11-character minimum as checkValid. On failure the button is only
        // unselected; it was never disabled, so the user can retry at once.
        if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            etPhone.requestFocus();
            btnGetPhoneCode.setSelected(false);
            return;
        }

        // The network is checked before the slider dialog, so no dialog opens when offline.
        if(!HttpURL.isNetworkAvailable(this)) {
        	toastShort(getString(R.string.network_error));
        	return;
        }
        loadPhoneCode();
    }

    private void downTimer() {
        // Ticks every 1000 ms over times*1000 ms, 60000 ms at the default. Each tick keeps the
        // button disabled and shows the whole seconds left, e.g. 42000 ms left shows 42 followed
        // by the seconds string. When the countdown ends, onFinish restores the button.
        timer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetPhoneCode.setEnabled(false);
                btnGetPhoneCode.setText((millisUntilFinished / 1000) + getString(R.string.seconds));
            }

            @Override
            public void onFinish() {
                resetBtn();
            }
        };
        timer.start();
    }

    private void resetBtn() {
        // Also cancels a running timer, so the same method serves request failures and the
        // countdown's own finish. Afterwards the button is enabled, unselected and shows the
        // obtain text again.
        if (timer != null) {
            timer.cancel();
        }
        times = 60;
        btnGetPhoneCode.setEnabled(true);
        btnGetPhoneCode.setSelected(false);
        btnGetPhoneCode.setText(R.string.aboutuser_btn_text_phonecode_obtain);
    }

    /**
     * 获取验证码
     */
    private void loadPhoneCode() {
        // Disabled before the dialog so repeated taps cannot start a second request. Each callback
        // branch below re-enables it: directly for an empty token, through resetBtn on failure, or
        // when the countdown finishes after success.
        btnGetPhoneCode.setEnabled(false);
        SliderVerificationUtils.showDialog(this, new SliderVerificationListener() {
            @Override
            public void verificationResult(String token) {
                // With an empty token no request is sent and the button is only re-enabled.
                if (!TextUtils.isEmpty(token)) {
                    HttpRequest.getInstance().postRegisterVerifycodeFresh(etPhone.getText().toString(), token, new ParseRequestCallBack(BindPhoneAct.this) {
                        @Override
                        public void onFailureNoData(String result) {
                            resetBtn();
                        }

                        @Override
                        public void onParesSuccess(RequestBaseParse base) {
                            // Shows the server's own description, then starts the countdown that
                            // keeps the button locked.
                            toast(base.getRespDesc());
                            downTimer();
                        }

                        @Override
                        public void onNetWorkFailure(String result) {
                            toastNetWorkError();
                            resetBtn();
                        }

                        @Override
                        public void onParesFailure(String result) {
                            toast(result);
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
    public void onErrorListener() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Closes the screen after the base back handling; the bind-success path relies on this to
        // leave after setResult.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the get-code button is routed through this listener; the finish button has its own
        // listener in initActionBar.
        switch (v.getId()) {
            case R.id.bindphone_btn_getphonecode:
                getPhoneCode();
                break;
            default:
                break;
        }
    }
}
