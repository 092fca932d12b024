/*
 * Collects a tip or payment amount, lets the user pick wallet, Alipay or WeChat, and submits it.
 * initView reads the intent extras and configures PayUtil, binds the views, attaches the amount
 * filter and loads the wallet; that response, or its failure, decides through setView which modes
 * are usable. Pressing next runs checkValid, then setRewardPay asks for confirmation and requests
 * a recharge code before handing off to the chosen channel. A wallet payment takes two steps:
 * goToPayAct returns a password through onActivityResult, which calls walletPay with the stored
 * mRechargeCode and mMoney, and mHandler then finishes or re-enables the screen.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;
import com.velvivan.xiaogouzaijia.thirdparty.pay.PayUtil;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.Arith;

/**
 * 打赏或充值
 *
 */
public class RewardAct extends AppActivity implements View.OnClickListener {

    /**
     * orderCode
     */
    private String orderCode;
    private TextView tvOrderCode;

    /**
     * money
     */
    private EditText etMoney;

    /**
     * Hidden when paying for an article, because the order code it shows is only used for the
     * other case.
     */
    private View llOrder;

    /**
     * articleId
     */
    private int articleId;

    /**
     * isCallbackRefresh
     */
    private boolean isCallbackRefresh = false;


    /**
     * walletInfo
     */
    private WalletInfo walletInfo;

    /**
     * 钱包金额
     */
    private ImageView ivWalletMoney;
    private TextView tvWalletMoney;
    private ImageView ivAlipayPayCheck,ivWechatPayCheck;
    private ImageView ivWalletCheck;
    /**
     * Set only when the wallet response fails to parse; it swaps the insufficient-funds message
     * for an account-error message in checkValid and stops goToPayAct in setRewardPay.
     */
    private boolean isAccountError=false;
    /**
     * True when the wallet load failed or the user info reports a positive blocked count; setView
     * then greys out and disables the wallet row.
     */
    private boolean isBlock;

    /**
     * mMoney and mRechargeCode are written in setRewardPay and its success callback and read back
     * in onActivityResult, so they carry a wallet payment across the password screen.
     */
    private double mMoney;
    private String mRechargeCode;
    private Button btnNext;
    //用户id
    int rechargeUserId = -1;

    /**
     * Being final with constant initializers, these are constant expressions, which is why the
     * switch statements can use them as case labels.
     */
    public final int PAYMODE_WALLET=0;
    public final int PAYMODE_ALIPAY=1;
    public final int PAYMODE_WECHAT=2;
    /**
     * Starts at wallet; loadData's parse failure switches it to Alipay, and the three pay rows
     * overwrite it on click.
     */
    int payMode=PAYMODE_WALLET;
    /**
     * Mirrors btnNext's enabled state through isPayEnbled; onClick refuses to validate while it is
     * false.
     */
    boolean isCheckPay=true;
    View lyWallet;
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.tip));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        // After a successful wallet payment, return RESULT_OK with the flag so the caller can
        // refresh; otherwise finish without setting a result here.
        if(isCallbackRefresh){
            setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
        }
            finish();
    }

    @Override
    public void initView() {
        // Must run first: setView later reads articleId and orderCode, and the PayUtil setup needs
        // mHandler, which already exists because field initializers run at construction.
        getIntentData();
        initPage();
        initActionBar();
        etMoney = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.ly_alipayPay).setOnClickListener(this);
        findViewById(R.id.ly_wechatPay).setOnClickListener(this);
        findViewById(R.id.ly_wallet).setOnClickListener(this);
        llOrder = findViewById(R.id.ll_order);
        tvOrderCode = (TextView) findViewById(R.id.tv_orderCode);
        ivWalletMoney=(ImageView)findViewById(R.id.iv_walletMoney);
        ivAlipayPayCheck=(ImageView)findViewById(R.id.iv_alipayPayCheck);
        ivWechatPayCheck=(ImageView)findViewById(R.id.iv_wechatPayCheck);
        ivWalletCheck=(ImageView)findViewById(R.id.iv_walletCheck);
        tvWalletMoney=(TextView)findViewById(R.id.tv_walletMoney);
        btnNext=(Button)findViewById(R.id.btn_next);
        lyWallet=findViewById(R.id.ly_wallet);
        btnNext.setOnClickListener(this);
        // The watcher is attached before loadData so the amount prefilled by setView for articles
        // also passes through it and enables the button.
        editTextControl();
        loadData();
    }

    /**
     * 编辑文本控制
     */
    private void editTextControl(){
        etMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6-1-2=3
                // digits follow, so the text is cut at index 5 to "12.34" and the cursor moved to
                // the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                   etMoney.setSelection(2);
                }

                // Rejects a leading zero unless a dot follows: "05" is reset to "0" and the method
                // returns, while "0.5" passes through.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                       etMoney.setText(s.subSequence(0, 1));
                       etMoney.setSelection(1);
                        return;
                    }
                }

                // The button is enabled only for a parsable amount above zero, so "0" or "0." keep
                // it disabled.
                if(TextUtils.isEmpty(etMoney.getText().toString())){
                    isPayEnbled(false);
                }else{
                    if(Double.valueOf(etMoney.getText().toString())>0){
                        isPayEnbled(true);
                    }else{
                        isPayEnbled(false);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void loadData() {
        // Shows the loading page until the wallet request answers; a network failure shows the
        // error page, and onErrorListener retries through this method.
        showLoadingPage();
        HttpRequest.getInstance().getUserWallet(new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse response) {
                walletInfo = JsonParse.getInstance().parseWalletInfo(response.getRequestResult());
                showDataPage();
                setView();
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                // If the wallet data cannot be parsed, the screen still opens, with the wallet
                // treated as blocked and Alipay preselected.
                isAccountError=true;
                isBlock=true;
                payMode=PAYMODE_ALIPAY;
                showDataPage();
                setView();
                toast(errorMsg);
             }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        });

    }

    @Override
    public void onErrorListener() {
        loadData();

    }

    private void setView() {
        // A positive articleId means a fixed tip: the amount comes from the "tip" extra and cannot
        // be edited, and the order-code row is hidden.
        if (articleId > 0) {
            etMoney.setText("" + getIntent().getStringExtra("tip"));
            etMoney.setEnabled(false);
            etMoney.clearFocus();
            llOrder.setVisibility(View.GONE);
        } else {
            tvOrderCode.setText("" + orderCode);
        }
        if(walletInfo!=null){
            tvWalletMoney.setText("¥ "+ Arith.roundTwo(walletInfo.getBalance()));
        }else{
            tvWalletMoney.setText("¥ 暂无数据");
        }
        // The blocked count from the stored user info is checked on every setView; it can only set
        // isBlock, never clear one set by a failed wallet load.
        if(UserManage.getInstance().getUserInfo().getBlocked()>0){
            isBlock=true;
            ivWalletCheck.setImageResource(R.drawable.icon_wallet_freeze);
        }else{
            ivWalletCheck.setImageResource(R.drawable.icon_editor_address_confirm);
        }
           if(!isBlock){
            ivWalletCheck.setVisibility(View.VISIBLE);
             ivWalletMoney.setImageResource(R.drawable.icon_pay_logo);
            tvWalletMoney.setTextColor(getResources().getColor(R.color.yellow));
            lyWallet.setEnabled(true);
        }else {
             ivWalletCheck.setVisibility(View.INVISIBLE);
             ivWalletMoney.setImageResource(R.drawable.icon_pay_logo_unclick);
            tvWalletMoney.setTextColor(getResources().getColor(R.color.light_gray));
            lyWallet.setEnabled(false);
        }
        // Re-applies the selected mode's check marks after the wallet row's state has been set.
        checkPayView(payMode);
    }

    @Override
    protected void getIntentData() {
        orderCode = getIntent().getStringExtra("orderCode");
        articleId = getIntent().getIntExtra("articleId", 0);
        rechargeUserId = getIntent().getIntExtra("rechargeUserId", -1);

        // Gives PayUtil this activity, mHandler and the recharge callback URLs before any Alipay
        // or WeChat payment can start.
        PayUtil.getInstance().setConfiguration(this, mHandler,
            HttpURL.getInstance().getAlipayRechargeCallback(),
            HttpURL.getInstance().getWechatRechargeCallback());
    }

    @Override
    public int getContentView() {
        return R.layout.act_order_reward;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ly_alipayPay:
                payMode=PAYMODE_ALIPAY;
                checkPayView(payMode);
                break;
            case  R.id.ly_wechatPay:
                payMode=PAYMODE_WECHAT;
                checkPayView(payMode);
                break;
            case R.id.ly_wallet:
                payMode=PAYMODE_WALLET;
                checkPayView(payMode);
                break;
            case R.id.btn_next:
                // isCheckPay is false while a submission is in progress or while the amount is
                // empty or not above zero.
                if(isCheckPay){
                    checkValid();
                }else {
                    toast(R.string.data_exception);
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected  void checkValid(){
        // Disables the button first so repeated taps cannot submit twice; every early return below
        // re-enables it.
        isPayEnbled(false);
        if(TextUtils.isEmpty(etMoney.getText().toString())){
            toast(R.string.price_null);
            isPayEnbled(true);
            return;
        }
        double money=Double.valueOf( etMoney.getText().toString() );
        if(money<=0){
            toast(R.string.price_is_0);
            isPayEnbled(true);
            return;
        }
        //钱包支付
        if(payMode==PAYMODE_WALLET){
            if(!isSetPayCode()){
                isPayEnbled(true);
                return;
            }
            //冻结
            if(getUserInstance().getUserInfo().getBlocked()>0){
                showDefaultHintDialog(this,getString(R.string.wallet_lock_text));
                isPayEnbled(true);
                return;
            }
             // The balance must cover the amount: with balance 10.00 and amount 12.5 the
             // difference is -2.5, so the user gets the insufficient or account-error message; a
             // missing walletInfo is rejected the same way.
             if(walletInfo==null||(walletInfo.getBalance()-money)<0){
                if(isAccountError){
                    toast("您的账户信息异常，请联系客服");
                }else{
                    toast(R.string.purse_insufficient);
                }
                isPayEnbled(true);
                return;
            }
        }
        //微信支付
        else if(payMode==PAYMODE_WECHAT){
            // Only WeChat has a pre-check here; Alipay goes straight to confirmation.
            if(!PayUtil.getInstance().payIsValid()){
                isPayEnbled(true);
                return;
            }
        }
        setRewardPay();
    }

    /**
     * 是否设置密码
     */
    private boolean isSetPayCode () {
        // Returns true when a security code is set; otherwise shows a dialog whose right button
        // opens the pay-password screen and returns false so checkValid stops.
        if (getUserInstance().getUserInfo().getHasSecurityCode() > 0) return true;

        showMultiHintDialog(this, getString(R.string.not_setting_pay_password),
                getString(R.string.cancel), getString(R.string.setting), new HintDialog.onHihtClick() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                ActNavigator.getInstance().goToPayPasswordVerificationAct(RewardAct.this);
            }
        });

        return false;
    }
    /**
     * Keeps isCheckPay and btnNext in step, so onClick and the button's enabled state agree.
     */
    private void isPayEnbled(boolean isEnbled){
        isCheckPay=isEnbled;
        btnNext.setEnabled(isEnbled);
    }
    private void setRewardPay () {
        // Re-reads the amount so mMoney matches what checkValid accepted; it is reused for the
        // recharge request and later for walletPay.
        mMoney = Double.valueOf(etMoney.getText().toString());

        showCustomHintDialog(this,
                (articleId > 0) ? getString(R.string.give_essay_tip) : getString(R.string.give_foster_family_tip),
                "¥" + mMoney,
                getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {
                        // The left button is the confirm action; it creates a recharge record with
                        // type 3 for an article and 2 otherwise, passing orderCode and
                        // rechargeUserId along.
                        showWaitingProgress();
                        HttpRequest.getInstance().rechargeBase(articleId,rechargeUserId, String.valueOf(mMoney),
                                orderCode, (articleId > 0) ? 3: 2,
                            new ParseRequestCallBack(RewardAct.this) {
                                @Override
                                public void onParesSuccess(RequestBaseParse response) {
                                    // The returned code is kept in mRechargeCode because the
                                    // wallet path needs it again in onActivityResult after the
                                    // password screen.
                                    mRechargeCode = JsonParse.getInstance().parseRechargeCode(response.getRequestResult());
                                    switch (payMode){
                                        case PAYMODE_ALIPAY:
                                            //支付宝
                                            PayUtil.getInstance().payAlipay((articleId > 0) ? getString(R.string.pay_essay_giveTip_title):
                                                            getString(R.string.foster_order_tip),
                                                    mRechargeCode, mMoney);
                                            break;
                                        case PAYMODE_WALLET:
                                            if(isAccountError){
                                                toast("您的账户信息异常，请联系客服");
                                            }else{
                                                // The wallet path does not pay here; goToPayAct
                                                // collects the password and onActivityResult
                                                // completes the payment.
                                                ActNavigator.getInstance().goToPayAct(RewardAct.this);
                                            }

                                            isPayEnbled(true);
                                            break;
                                        case PAYMODE_WECHAT:
                                            //微信支付
                                            PayUtil.getInstance().payWeChat((articleId > 0) ? getString(R.string.pay_essay_giveTip_title):
                                                            getString(R.string.foster_order_tip),
                                                    mRechargeCode, mMoney);
                                            break;
                                    }

                                }

                                @Override
                                public void onNetWorkFailure(String errorMsg) {
                                    closeProgress();
                                    toastNetWorkError();
                                    isPayEnbled(true);
                                }

                                @Override
                                public void onParesFailure(String errorMsg) {
                                    toast(errorMsg);
                                    isPayEnbled(true);
                                }

                                @Override
                                public void onFailureNoData(String head) {

                                }
                            });

                    }

                    @Override
                    public void onRightClick() {
                        // Cancelling the confirmation only re-enables the button.
                        isPayEnbled(true);
                    }

                }
        );
    }

    private void walletPay (String payPwd, String rechargeCode, Double amount) {

        // Sends the password and recharge code; success flags a refresh and posts message 0, and
        // either failure posts message 1, so both outcomes end in mHandler.
        HttpRequest.getInstance().walletReward(amount, payPwd, rechargeCode,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse response) {
                        toast(R.string.pay_success);
                        isCallbackRefresh = true;
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onNetWorkFailure(String errorMsg) {
                        toastNetWorkError();
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {

                        toast(errorMsg);
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailureNoData(String head) {

                    }
                });
    }

    /**
     * Created at construction, so it already exists when getIntentData hands it to PayUtil; it
     * also handles the outcomes of walletPay.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 closes progress and sets result code 21, then backKeyCallBack replaces
                // that result with RESULT_OK and the refresh flag, because walletPay set
                // isCallbackRefresh before sending, and finishes.
                case 0:
                    closeProgress();
                    setResult(21);
                    isPayEnbled(true);
                    backKeyCallBack();
                    break;
                // Message 1 leaves the screen open with the button usable for another try.
                case 1:
                    closeProgress();
                    isPayEnbled(true);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 34 carries the password in the "code" extra; any
        // other result is ignored.
        if (requestCode == 1 && resultCode == 34) {
            walletPay(data.getStringExtra("code"), mRechargeCode, mMoney);
        }
    }
    /**
     * Shows only the check mark of the given mode; an unknown mode changes nothing.
     */
    private void checkPayView(int mode){
        switch (mode){
            case PAYMODE_ALIPAY:
                ivWalletCheck.setVisibility(View.INVISIBLE);
                ivAlipayPayCheck.setVisibility(View.VISIBLE);
                ivWechatPayCheck.setVisibility(View.INVISIBLE);
                break;
            case PAYMODE_WALLET: ivWalletCheck.setVisibility(View.VISIBLE);
                ivAlipayPayCheck.setVisibility(View.INVISIBLE);
                ivWechatPayCheck.setVisibility(View.INVISIBLE);
                break;
            case PAYMODE_WECHAT:
                ivWalletCheck.setVisibility(View.INVISIBLE);
                ivAlipayPayCheck.setVisibility(View.INVISIBLE);
                ivWechatPayCheck.setVisibility(View.VISIBLE);
                break;
        }

    }

}
