/*
 * Verifies the user's phone with an SMS code as the first step of the payment-password or
 * security-question flows. The mTag extra (0, 1 or 2) selects both the bar title and the screen
 * opened after a correct code. The phone comes from the stored user info rather than from input,
 * and it is shown masked. Requesting a code starts a countdown that disables the request button
 * until it ends. The next button sends the typed code to checkVerifyCode and navigates on success.
 * The timer is cancelled in onDestroy, and a result code of 10 from a later screen is passed back
 * and closes this one.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 支付修改密码密码第一步或安全问题验证手机第一步
 */
public class PayPhoneCodeVerificationAct extends AppActivity implements View.OnClickListener {
    TextView tvPhone;
    EditText etCode;
    private String phone;
    private Button btnGtvPhoneCode;
    private CountDownTimer timer;
    /**
     * Flow selector from the "mTag" intent extra: 0 goes to password setup or question setup
     * depending on whether questions already exist, 1 is the forgot-password flow, and 2 is
     * question setup.
     */
    private int mTag = 0;
    /**
     * Countdown length in seconds; resetBtn restores it to 60, and nothing here changes it
     * otherwise.
     */
    private int times = 60;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        switch (mTag) {
            case 0:
                // With tag 0, the title shows password setup when the user already has security
                // questions, and question setup when the list is null or empty.
                if (getUserInstance().getSecurityQuestions() != null && getUserInstance().getSecurityQuestions().size() > 0) {
                    setBarCenterText(getString(R.string.title_pay_pwd_setting));
                } else {
                    setBarCenterText(getString(R.string.title_safe_question_setting));
                }
                break;
            case 1:
                setBarCenterText(getString(R.string.title_forget_pwd));
                break;
            case 2:
                setBarCenterText(getString(R.string.title_safe_question_setting));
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
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onErrorListener() {
    }


    @Override
    public int getContentView() {
        return R.layout.act_safe_payphonecode_verification;
    }

    @Override
    public void initView() {
        tvPhone = (TextView) findViewById(R.id.safe_tv_verificationPhone);
        // getIntentData runs before initActionBar so mTag is known when the title is chosen, and
        // after tvPhone is found because it writes the masked number into that view.
        getIntentData();
        initActionBar();
        etCode = (EditText) findViewById(R.id.safe_et_verificationCode);
        btnGtvPhoneCode = (Button) findViewById(R.id.safe_btn_getVerificationCode);
        btnGtvPhoneCode.setOnClickListener(this);
        findViewById(R.id.safe_btn_next).setOnClickListener(this);
    }

    @Override
    protected void getIntentData() {
        mTag = getIntent().getIntExtra("mTag", 0);
        phone = getUserInstance().getUserInfo().getPhone();
        // Only numbers of at least 11 characters are shown; the first three and everything from
        // index 7 on are kept, with four stars in between.
        if (!StringUtil.isEmpty(phone) && phone.length() >= 11) {
            // mask the middle four digits for display only
            String masked = phone.substring(0, 3) + "****" + phone.substring(7);
            tvPhone.setText(masked);
        }
    }

    private void downTimer() {
        // For 60 seconds this is 60000 ms with a 1000 ms tick, so the button counts down through
        // labels like "59" followed by the seconds text until onFinish restores it.
        timer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long mills) {
                btnGtvPhoneCode.setEnabled(false);
                btnGtvPhoneCode.setText((mills / 1000) + getString(R.string.seconds));
            }

            @Override
            public void onFinish() {
                resetBtn();
            }
        };
        timer.start();
    }

    /**
     * Shared by the timer's finish and the request failure paths; it cancels any running timer and
     * puts the button back to its enabled "obtain code" state.
     */
    private void resetBtn() {
        if (timer != null) {
            timer.cancel();
        }
        times = 60;
        btnGtvPhoneCode.setEnabled(true);
        btnGtvPhoneCode.setSelected(false);
        btnGtvPhoneCode.setText(R.string.aboutuser_btn_text_phonecode_obtain);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_btn_getVerificationCode:
                checkValid();
                break;
            case R.id.safe_btn_next:
                checkValidCode(v);
                break;

        }
    }

    /**
     * The button is disabled at once to block repeat taps, and every exit path (validation failure
     * or any callback) enables it again.
     */
    private void checkValidCode(final View v) {
        String phoneCode;
        v.setEnabled(false);
        // Uses the same 11-character rule as checkValid, so a short stored number blocks both
        // requesting and checking a code.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            if (!TextUtils.isEmpty(etCode.getText().toString())) {
                phoneCode = etCode.getText().toString();
            } else {
                toastShort(getString(R.string.aboutuser_input_phone_code_check));
                etCode.requestFocus();
                v.setEnabled(true);
                return;
            }
        } else {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            tvPhone.requestFocus();
            v.setEnabled(true);
            return;
        }

        // The typed code is parsed as an int before sending; input that is not a plain integer
        // would throw here.
        final int code = Integer.parseInt(phoneCode);
        HttpRequest.getInstance().checkVerifyCode(phone, code, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse rbp) {
                v.setEnabled(true);
                // This screen closes before the next one starts, so the next screen does not
                // return here.
                backKeyCallBack();
                switch (mTag) {
                    case 0:
                        // This branch reads the questions from UserManage's user info, while the
                        // title check uses getUserInstance().
                        if (UserManage.getInstance().getUserInfo().getSecurityQuestions() != null && UserManage.getInstance().getUserInfo().getSecurityQuestions().size() > 0) {
                            ActNavigator.getInstance().gotoInitPayPasswordQuestionAct(PayPhoneCodeVerificationAct.this, code);
                        } else {
                            ActNavigator.getInstance().goToSafeQuestionAct(PayPhoneCodeVerificationAct.this, code);
                        }
                        break;
                    case 1:
                        ActNavigator.getInstance().gotoForgetPayPasswordQuestionAct(PayPhoneCodeVerificationAct.this, code);
                        break;
                    case 2:
                        ActNavigator.getInstance().goToSafeQuestionAct(PayPhoneCodeVerificationAct.this, code, true);
                        break;
                }

            }

            @Override
            public void onNetWorkFailure(String s) {
                toast(s);
                v.setEnabled(true);
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
                v.setEnabled(true);
            }

            @Override
            public void onFailureNoData(String message) {
                toast(message);
                v.setEnabled(true);
            }
        });
    }

    @Override
    protected void checkValid() {
        // The phone is never typed here, so an empty value means the stored user has no phone
        // number.
        if (TextUtils.isEmpty(phone)) {
            toastShort(getString(R.string.toast_no_phone));
            tvPhone.requestFocus();
            return;
        } else if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            submit(phone);
        } else {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            tvPhone.requestFocus();
        }
    }

    private void setViewState(boolean b) {
        tvPhone.setEnabled(b);
    }

    private void submit(String phone) {
        // The countdown only starts after the server confirms the code was sent; on failure the
        // button is reset instead.
        HttpRequest.getInstance().postVerifycode(phone, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse rbp) {
                toast(rbp.getRespDesc());
                downTimer();
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();
                resetBtn();
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
                resetBtn();
            }

            @Override
            public void onFailureNoData(String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from updating the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            setResult(10);
            backKeyCallBack();
        }
    }
}
