/*
 * Tops up the wallet: the user types an amount, picks one of two pay modes and taps next.
 * setRechargePay asks the server for a recharge code and hands it, with the amount, to PayUtil,
 * whose result comes back as a message on mHandler. The next button is enabled only through
 * isPayEnbled. The text watcher, checkValid, the request callbacks and mHandler all call it, so
 * double submits are blocked while work is pending. PayUtil has to be configured with mHandler and
 * the callback URLs before any payment, which is why initView does that first.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.thirdparty.pay.PayUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;

/**
 * 充值
 */
public class RechargeAct extends AppActivity implements View.OnClickListener {

    private EditText etMoney;
    private Button btnNext;

    private ImageView ivAlipayPayCheck;
    private ImageView ivWechatPayCheck;
    /**
     * true selects the payAlipay branch and false the payWeChat branch; the screen starts on the
     * first.
     */
    boolean payMode = true;/*alipay or wechat*/

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.wallet_selected_pay_mode));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }


    /*支付结果*/
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 sets result 5, re-enables the button and closes the screen. Message 1 only
            // re-enables the button so the user can try again, and any other value is ignored.
            switch (msg.what) {
                case 0:
                    setResult(5);
                    isPayEnbled(true);
                    backKeyCallBack();
                    break;
                case 1:
                    isPayEnbled(true);
                    break;
                default:
                    break;
            }
        }
    };
    String body;

    @Override
    protected void getIntentData() {
        // Registers this activity, mHandler and the two recharge callback URLs with the shared
        // PayUtil, so payment results reach mHandler.
        PayUtil.getInstance().setConfiguration(this, mHandler,
                HttpURL.getInstance().getAlipayRechargeCallback(),
                HttpURL.getInstance().getWechatRechargeCallback());
    }

    @Override
    public void initView() {
        getIntentData();/*配置支付回调*/
        initActionBar();
        etMoney = (EditText) findViewById(R.id.et_money);
        editTextControl();
        findViewById(R.id.ly_alipayPay).setOnClickListener(this);
        findViewById(R.id.ly_wechatPay).setOnClickListener(this);
        ivAlipayPayCheck = (ImageView) findViewById(R.id.iv_alipayPayCheck);
        ivWechatPayCheck = (ImageView) findViewById(R.id.iv_wechatPayCheck);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        checkPayView(payMode);
        // The button starts disabled and stays so until the watcher sees an amount above 0.
        isPayEnbled(false);
    }

    /*
    * 避免小数点只能存在一个且小数点后最多两位小数，避免出现00
    */
    private void editTextControl() {
        etMoney.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                //删除多余的小数位
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point. For "1.234", the last index minus
                    // the point's index is 3, so the text is cut to "1.23" and the cursor moved to
                    // the end. setText runs this watcher again with the shorter text.
                    if ((s.length() - 1) - (s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                //如果第一个数是. 自动补零
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }
                //删除多余的零
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                }

                // Reads the field's current text rather than s, so it sees any rewrite made above;
                // only an amount greater than 0 enables the button.
                if(TextUtils.isEmpty(etMoney.getText().toString())){
                    isPayEnbled(false);
                }else if (Double.valueOf(etMoney.getText().toString()) > 0) {
                    isPayEnbled(true);
                } else {
                    isPayEnbled(false);
                }

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // isCheckPay is false while a request or payment is pending, so a tap then only
                // shows a toast.
                if (isCheckPay) {
                    checkValid();
                } else {
                    toast(getString(R.string.wallet_point_is_fast));
                }
                break;
            case R.id.ly_alipayPay:
                payMode = true;
                checkPayView(payMode);
                break;
            case R.id.ly_wechatPay:
                payMode = false;
                checkPayView(payMode);
                break;
        }
    }

    @Override
    protected void checkValid() {
        // Disables the button first to block repeat taps, and each early exit turns it back on
        // after its toast.
        isPayEnbled(false);
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            toast(getString(R.string.wallet_top_up_amount_cant_be_empty));
            isPayEnbled(true);
            return;
        }
        double money = Double.valueOf(etMoney.getText().toString());
        if (money == 0) {
            toast(getString(R.string.wallet_top_up_amount_cant_be_zero));
            isPayEnbled(true);
            return;
        }
        if (money < 0) {
            toast(getString(R.string.wallet_top_up_amount_cant_be_minus));
            isPayEnbled(true);
            return;
        }

        // The Alipay mode goes ahead directly. The WeChat mode needs payIsValid() to return true;
        // otherwise the button is re-enabled and no request is sent.
        if (payMode || PayUtil.getInstance().payIsValid()) {
            setRechargePay();
        } else {
            isPayEnbled(true);
        }
    }

    boolean isCheckPay = true;

    //控制重复点击
    private void isPayEnbled(boolean flag) {
        isCheckPay = flag;
        btnNext.setEnabled(flag);
    }

    private void setRechargePay() {
        body = getString(R.string.wallet_recharge);
        showWaitingProgress();
        // The amount is sent as the raw field text. On success, the recharge code from the reply
        // and the amount read again from the field start the chosen payment. Every callback
        // re-enables the button.
        HttpRequest.getInstance().recharge(etMoney.getText().toString(), null, 1, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                closeProgress();
                String rechargeCode = JsonParse.getInstance().parseRechargeCode(requestBaseParse.getRequestResult());
                if (payMode) {
                    PayUtil.getInstance().payAlipay(body, rechargeCode, Double.valueOf(etMoney.getText().toString()));
                } else {
                    PayUtil.getInstance().payWeChat(body, rechargeCode, Double.valueOf(etMoney.getText().toString()));
                }
                isPayEnbled(true);
            }

            @Override
            public void onFailureNoData(String s) {
                toast(s);
                closeProgress();
                isPayEnbled(true);
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();
                closeProgress();
                isPayEnbled(true);
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
                closeProgress();
                isPayEnbled(true);
            }
        });
    }

    /**
     * Shows the check mark on the chosen mode and makes the other INVISIBLE rather than GONE, so
     * the layout does not shift.
     */
    private void checkPayView(boolean flag) {
        if(flag) {
            ivAlipayPayCheck.setVisibility(View.VISIBLE);
            ivWechatPayCheck.setVisibility(View.INVISIBLE);
        }else {
            ivAlipayPayCheck.setVisibility(View.INVISIBLE);
            ivWechatPayCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_wallet_recharge;
    }

    @Override
    public void onErrorListener() {

    }
}
