/*
 * Collects a phone number for sign-up, gets a slider check token, and asks the server to send a
 * registration code before opening the register screen. initView wires the back, cancel, get-code
 * and agreement views. onClick sends a get-code tap to checkValid, which rejects an empty number,
 * a number under 11 characters, or an unticked agreement box. Only after those checks does it call
 * submit. submit locks the phone field, then sends the slider token and the number to
 * postRegisterVerifycodeFresh; on success it opens the register screen with type 1 and the number.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.interfaces.SliderVerificationListener;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.NewHintDialog;
import com.velvivan.xiaogouzaijia.utils.SliderVerificationUtils;

/**
 * 注册 —— 获取验证码
 */

public class RegisterVerificationAct extends AppActivity implements View.OnClickListener {

    /**
     * Phone input whose text is the number that checkValid validates and submit sends;
     * setViewState toggles whether it can be edited.
     */
    EditText etPhone;
    private TextView tvAgreement;
    private CheckBox checkBox;

    @Override
    protected void initActionBar() {
        // The back arrow closes this screen and then opens the login screen, whereas the cancel
        // icon below only closes it.
        findViewById(R.id.login_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
                ActNavigator.getInstance().goToLoginAct(RegisterVerificationAct.this);
            }
        });
        findViewById(R.id.login_iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        // Runs the base back handling before finishing, so both header icons and the result
        // handler close the screen through this one path.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        initActionBar();
        etPhone = (EditText) findViewById(R.id.login_et_verificationPhone);
        findViewById(R.id.login_btn_getVerificationCode).setOnClickListener(this);
        findViewById(R.id.login_tv_agreement).setOnClickListener(this);
        // Agreement tick box; checkValid refuses to send any request while it is unticked.
        checkBox = (CheckBox) findViewById(R.id.login_cb_checkBox);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_getVerificationCode:
                checkValid();
                break;
            case R.id.login_tv_agreement:
                // A new dialog is built on each tap, and its title and body are filled with the
                // private-protocol strings after show() is called.
                NewHintDialog privateProtocolDialog = new NewHintDialog(this);
                privateProtocolDialog.show();
                privateProtocolDialog.setTextContent(getString(R.string.app_private_protocol),
                        getString(R.string.app_private_protocol_desc));
                break;
        }
    }

    @Override
    protected void checkValid() {
        // Checks run in order and stop at the first failure: empty, then shorter than 11
        // characters (a 10-digit entry fails here), then agreement unticked. Only a minimum length
        // is enforced, so a 12-character entry passes.
        if (TextUtils.isEmpty(etPhone.getText())) {
            toastShort(getString(R.string.toast_no_phone));
            etPhone.requestFocus();
            return;
        } else if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
            toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
            etPhone.requestFocus();
            return;
        }
        else if (!checkBox.isChecked()) {
            toastShort(getString(R.string.read_agree_protocol));
            return;
        }
        submit(etPhone.getText().toString());
    }

    /**
     * Enables or disables only the phone field; submit passes false while a slider or network step
     * is pending and true when it ends without success.
     */
    private void setViewState(boolean isClick) {
        etPhone.setEnabled(isClick);
    }

    private void submit(String phone) {
        setViewState(false);
        // The phone field is locked before the slider dialog opens. An empty slider result, a
        // parse failure, a no-data reply or a network failure unlocks it. Success moves on to the
        // register screen and leaves it locked.
        SliderVerificationUtils.showDialog(this, new SliderVerificationListener() {
            @Override
            public void verificationResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpRequest.getInstance().postRegisterVerifycodeFresh(phone, result, new ParseRequestCallBack(RegisterVerificationAct.this) {
                        @Override
                        public void onParesSuccess(RequestBaseParse rbp) {
                            toast(rbp.getRespDesc());
                            // Passes type 1 and the verified number on to the register screen.
                            ActNavigator.getInstance().goToRegisterAct(RegisterVerificationAct.this, 1, phone);
                        }

                        @Override
                        public void onParesFailure(String desc) {
                            toast(desc);
                            setViewState(true);
                        }

                        @Override
                        public void onNetWorkFailure(String desc) {
                            toastNetWorkError();
                            setViewState(true);
                        }

                        @Override
                        public void onFailureNoData(String desc) {
                            setViewState(true);
                        }
                    });
                } else {
                    setViewState(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10 from a screen opened by this one closes this screen as well, through
        // backKeyCallBack.
        if (resultCode == 10) {
            backKeyCallBack();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_user_verificationcode;
    }

    @Override
    public void onErrorListener() {

    }
}
