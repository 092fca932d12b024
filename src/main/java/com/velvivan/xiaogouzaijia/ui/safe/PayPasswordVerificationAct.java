/*
 * Collects a new six-digit payment password twice and, if both entries match, submits it with the
 * security-question answers and phone verification code from the intent. The isFirst flag drives a
 * two-step state machine inside onTextChanged: the first full entry is stored in firstPwd and the
 * grid cleared, and the second is compared with it. On a match it calls setSecurityCode; on
 * success it closes and opens the result screen. A result code of 10 from a child screen is passed
 * back and closes this one.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview.GridPasswordView;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

/**
 * 支付密码验证输入
 */
public class PayPasswordVerificationAct extends AppActivity implements View.OnClickListener {
    private TextView tvTitleHint;//输入密码主题
    private TextView tvPasswordHint;//提示输入密码
    private GridPasswordView gridPasswordView;
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            gridPasswordView.forceInputViewGetFocus();
        }
    };
    /**
     * Verification code from the "code" intent extra; it is 0 when the extra is missing and is
     * sent unchanged with the new password.
     */
    int code;//验证码
    /**
     * Security-question answers as JSON text, forwarded as received to setSecurityCode.
     */
    String questionJson;//问题答案
    String firstPwd;//第一次输入密码
    /**
     * True while waiting for the first entry, false while waiting for the confirming entry.
     */
    boolean isFirst = true;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.title_pay_pwd_setting));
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
    protected void getIntentData() {
        code = getIntent().getIntExtra("code", 0);
        questionJson = getIntent().getStringExtra("question");
    }

    @Override
    public void onErrorListener() {
    }


    @Override
    public int getContentView() {
        return R.layout.act_safe_paypassword_verification;
    }

    @Override
    public void initView() {
        initActionBar();
        getIntentData();
        tvPasswordHint = (TextView) findViewById(R.id.tv_passwordhint);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        tvTitleHint = (TextView) findViewById(R.id.tv_titlehint);
        gridPasswordView = (GridPasswordView) findViewById(R.id.gpv_customUi);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Acts only when exactly six characters are present; shorter lengths, including
                // the empty text after clearPassword, fall through both branches.
                if (psw.length() == 6 && isFirst) {
                    isFirst = false;
                    firstPwd = psw;
                    tvPasswordHint.setText(R.string.pwd_unsame_again_input);
                    tvTitleHint.setText(R.string.agian_input_your_pwd);
                    // The hint is set to the mismatch text but kept invisible, so it only appears
                    // if the confirmation later fails.
                    tvPasswordHint.setVisibility(View.INVISIBLE);
                    gridPasswordView.clearPassword();
                } else if (psw.length() == 6 && !isFirst) {
                    // For example, entering 123456 then 123456 submits, while 123456 then 654321
                    // shows the mismatch hint and restarts from the first entry.
                    if (psw.equals(firstPwd)) {
                        tvTitleHint.setText(R.string.pleas_input_pwd);
                        tvPasswordHint.setVisibility(View.INVISIBLE);
                        HttpRequest.getInstance().setSecurityCode(questionJson, psw, code, new ParseRequestCallBack(PayPasswordVerificationAct.this) {
                            @Override
                            public void onParesSuccess(RequestBaseParse rbp) {
                                toast(rbp.getRespDesc());
                                // This screen finishes first, then the result screen is started.
                                backKeyCallBack();
                                ActNavigator.getInstance().goToPayPasswordSettingResultAct(PayPasswordVerificationAct.this);
                            }

                            @Override
                            public void onNetWorkFailure(String s) {
                                toast(s);
                            }

                            @Override
                            public void onParesFailure(String s) {
                                toast(s);
                            }

                            @Override
                            public void onFailureNoData(String message) {

                            }
                        });
                    } else {
                        tvPasswordHint.setVisibility(View.VISIBLE);
                        tvPasswordHint.setText(R.string.pwd_unsame_again_input);
                        tvTitleHint.setText(R.string.pleas_input_pwd);
                        gridPasswordView.clearPassword();
                        // Resetting isFirst makes the next six-digit entry act as a new first
                        // password.
                        isFirst = true;
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
        // The delay lets the grid attach before the handler forces input focus into it.
        hander.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 is passed up the chain so every screen in the setup flow closes once it
        // is done.
        if (resultCode == 10) {
            setResult(10);
            backKeyCallBack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                ActNavigator.getInstance().gotoForgetPayPasswordPhoneVerityAct(this);
                break;
        }
    }
}
