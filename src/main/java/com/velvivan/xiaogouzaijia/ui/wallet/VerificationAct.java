/*
 * Asks for the wallet payment password and, once all digits are entered, checks it with the server
 * before submitting a withdrawal. The intent supplies the amount and decides between the recharge
 * and the income withdrawal endpoint. A wrong password shows the attempts left and clears the
 * input. A correct one calls submitData; on success it opens the wait-for-review screen, sets
 * result code 22 and closes this screen. A delayed handler message gives the password grid focus
 * shortly after initView.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.http.RequestCallBack;
import com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview.GridPasswordView;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:钱包的 支付密码验证
 */
public class VerificationAct extends AppActivity {

    private GridPasswordView gridPasswordView;

    /**
     * Read from the "isChooseRecharge" extra, default false; true sends rechargeAppWithdrawals,
     * false sends incomeAppWithdrawals.
     */
    private boolean isChooseRecharge;
    /**
     * The amount from the "money" extra, kept as text and parsed with Double.valueOf only when
     * submitting.
     */
    private String Money;
    private TextView tvAlert;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.wallet_title_applyforwithdraw));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_paysafe_pay;
    }

    @Override
    public void initView() {
        // getIntentData runs first so both fields are set before any password can be entered.
        getIntentData();
        initActionBar();
        gridPasswordView = (GridPasswordView) findViewById(R.id.gpv_customUi);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().gotoForgetPayPasswordPhoneVerityAct(VerificationAct.this);

            }
        });
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(final String psw) {
                showWaitingProgress();
                HttpRequest.getInstance().checkSecurityCode(psw, new RequestCallBack(VerificationAct.this) {

                    @Override
                    public void onBaseParesFailure(String errString) {
                        closeProgress();
                        toast(errString);
                    }

                    @Override
                    public void onSucceed(String jon) {
                        JSONObject jsonObject;
                        // Default used when the reply has no "surplusTimes" key or its value is
                        // JSON null.
                        int surplusTimes = 5;

                        try {
                            jsonObject = new JSONObject(jon);

                            if (!jsonObject.isNull("surplusTimes")) {
                                surplusTimes = jsonObject.getInt("surplusTimes");
                            }
                            // respCode arrives as a string and is parsed to int; 0 means the
                            // password matched.
                            int respCode = Integer.parseInt(jsonObject.getString("respCode"));

                            if (respCode == 0) {
                                submitData(psw);
                                tvAlert.setVisibility(View.GONE);
                            } else {
                                tvAlert.setVisibility(View.VISIBLE);


                                // A count above zero fills the attempts-left message; zero or less
                                // shows the exhausted message, and the grid is cleared for a fresh
                                // try either way.
                                if (surplusTimes > 0) {

                                    tvAlert.setText(getString(R.string.input_error_count, surplusTimes));
                                } else {

                                    tvAlert.setText(R.string.input_error_end);
                                }
                                gridPasswordView.clearPassword();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the try/catch so the progress dialog closes even when the
                        // reply is not valid JSON; it also closes while the request from
                        // submitData is still in flight.
                        closeProgress();
                    }

                    @Override
                    public void onFailure(String errString) {
                        toast(errString);

                        closeProgress();
                    }
                });
            }
        });
        // give the password input focus once the view is ready
        hander.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void getIntentData() {
        isChooseRecharge = getIntent().getBooleanExtra("isChooseRecharge", false);
        Money = getIntent().getStringExtra("money");
    }

    /**
     * 提交状态
     */
    private void submitData(String psw) {
        if (!isChooseRecharge) {
            // The same password is sent again together with the amount, in a call separate from
            // the check above.
            HttpRequest.getInstance().incomeAppWithdrawals(Double.valueOf(Money), psw, new ParseRequestCallBack(VerificationAct.this) {
                
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    // WaitExamineAct picks its icon, hint and extra button by comparing this title
                    // with its own strings.
                    ActNavigator.getInstance().goToWaitExamineAct(VerificationAct.this, "等待审核");

                    // Result code 22 is also what WaitExamineAct returns on back, so the caller
                    // sees the same code on either path.
                    setResult(22);
                    VerificationAct.this.finish();
                }
                
                @Override
                public void onParesFailure(String errString) {
                    toast(errString);
                }
                
                @Override
                public void onNetWorkFailure(String errString) {
                    toastNetWorkError();
                }
                
                @Override
                public void onFailureNoData(String msg) {
                }
            });
        } else {
            // The recharge branch mirrors the income one, differing only in the endpoint and in
            // taking the title from a string resource.
            HttpRequest.getInstance().rechargeAppWithdrawals(Double.valueOf(Money), psw, new ParseRequestCallBack(VerificationAct.this) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    ActNavigator.getInstance().goToWaitExamineAct(VerificationAct.this, getString(R.string.wallet_wait_for_review));
                    
                    setResult(22);
                    VerificationAct.this.finish();
                }
                
                @Override
                public void onParesFailure(String errString) {
                    toast(errString);
                }
                
                @Override
                public void onNetWorkFailure(String errString) {
                    toastNetWorkError();
                }
                
                @Override
                public void onFailureNoData(String msg) {
                }
            });
        }
    }

    private Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // so this focus call runs there 200 ms after initView posts it.
            gridPasswordView.forceInputViewGetFocus();
        }
    };

    @Override
    public void onErrorListener() {

    }
}
