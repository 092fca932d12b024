/*
 * Verifies the user's phone before security question setup. The phone number comes from the stored
 * user info and is shown masked. The get-code button asks the server to send a code and then locks
 * itself for a 60 second countdown, and the next button checks the typed code with the server. On
 * success this screen closes with result 5 and opens SafeQuestionAct with the code. A result of 10
 * from a later screen is passed back and this screen closes.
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
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class SafeVerificationAct extends AppActivity implements View.OnClickListener {

    private TextView tvPhone;
    EditText etCode;
    private Button btnGetPhoneCode;
    /**
     * Countdown for the resend button. It is cancelled in resetBtn and in onDestroy so its ticks
     * stop touching the button.
     */
    private CountDownTimer timer;
    String phone;
    /**
     * Countdown length in seconds. The timer is built as times * 1000 ms, so 60 gives 60000 ms
     * with a tick each second.
     */
    private int times = 60;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.safequestion));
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
        initActionBar();
        TextView title = (TextView) findViewById(R.id.safe_tv_title);
        tvPhone = (TextView) findViewById(R.id.safe_tv_verificationPhone);
        title.setText(R.string.verify_phone_code);
        // Runs after tvPhone is found, because it writes the masked number into that view.
        getIntentData();
        etCode = (EditText) findViewById(R.id.safe_et_verificationCode);
        btnGetPhoneCode = (Button) findViewById(R.id.safe_btn_getVerificationCode);
        btnGetPhoneCode.setOnClickListener(this);
        findViewById(R.id.safe_btn_next).setOnClickListener(this);
    }

    @Override
    protected void getIntentData() {
        phone = getUserInstance().getUserInfo().getPhone();
        // Needs at least 11 characters so both substrings are in range; shorter or empty numbers
        // leave the view as laid out. Example: 12345678901 becomes 123****8901.
        if (!StringUtil.isEmpty(phone) && phone.length() >= 11) {
            // Mask the digits at positions 3..6
            String realPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            tvPhone.setText(realPhone);
        }
    }

    private void downTimer() {
        // onTick keeps the button disabled and writes the whole seconds left (millisUntilFinished
        // / 1000) followed by the seconds label. onFinish restores the button through resetBtn.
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

    /**
     * Shared by onFinish and the request failure paths. It cancels any running countdown, sets
     * times back to 60, enables the button and restores its original label.
     */
    private void resetBtn() {
        if (timer != null) {
            timer.cancel();
        }
        times = 60;
        btnGetPhoneCode.setEnabled(true);
        btnGetPhoneCode.setSelected(false);
        btnGetPhoneCode.setText(R.string.aboutuser_btn_text_phonecode_obtain);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_btn_getVerificationCode:
                checkValid();
                break;
            case R.id.safe_btn_next:
                checkValidCode();
                break;
        }
    }

    private void checkValidCode() {
        // An empty code shows a toast, moves focus to the input and sends nothing.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            toastShort(getString(R.string.aboutuser_input_phone_code_check));
            etCode.requestFocus();
            return;
        }
        // The parsed number is sent for checking here and later passed to SafeQuestionAct, which
        // submits it again with the answers.
        final int code = Integer.parseInt(etCode.getText().toString());
        HttpRequest.getInstance().checkVerifyCode(phone, code, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse jsonPaser) {
                // Result 5 is set before finishing, and SafeQuestionAct is then started from this
                // finishing activity with the verified code.
                setResult(5);
                backKeyCallBack();
                ActNavigator.getInstance().goToSafeQuestionAct(SafeVerificationAct.this, code);
            }

            @Override
            public void onNetWorkFailure(String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onParesFailure(String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onFailureNoData(String errorMessage) {
            }
        });
    }


    @Override
    protected void checkValid() {
        // Checks only that the stored phone is not empty before asking for a code.
        if (TextUtils.isEmpty(phone)) {
            toastShort(getString(R.string.toast_no_phone));
            return;
        }
        submit(phone);
    }

    private void submit(String phone) {
        // The countdown starts only after the server confirms the send. Network and parse failures
        // reset the button so the user can ask again.
        HttpRequest.getInstance().postVerifycode(phone, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse jsonPaser) {
                toast(jsonPaser.getRespDesc());
                downTimer();
            }

            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkError();
                resetBtn();
            }

            @Override
            public void onParesFailure(String errorMessage) {
                toast(errorMessage);
                resetBtn();
            }

            @Override
            public void onFailureNoData(String errorMessage) {
            }
        });


    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10 from a later screen is forwarded with setResult so this screen's caller sees
        // it too, and this screen then closes.
        switch (resultCode) {
            case 10:
                setResult(10);
                backKeyCallBack();
                break;
        }
    }
}
