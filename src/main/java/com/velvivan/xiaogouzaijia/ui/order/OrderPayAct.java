/*
 * Shows the payment screen for an order passed in through the launching Intent and drives payment
 * by wallet balance, Alipay or WeChat. Loading is a chain: initView reads the order, then
 * loadWallet, then loadUseCoupon, then setView, which computes the payable amount and picks a
 * default pay mode. Paying runs checkValid, then payCheck, where the server's answer must match an
 * MD5 of the user's random pay string, then payOrder, which dispatches on payMode. Wallet results
 * and screen results come back through onActivityResult and the mHandler messages. State shared
 * across these steps: payMode, accountsPayablePrice, mCoupon and the order's coupon price.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.thirdparty.pay.PayUtil;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Function:订单支付页面
 */
public class OrderPayAct extends AppActivity implements View.OnClickListener {
    /**
     * Payment description given to the Alipay and WeChat calls; getData sets it from a string
     * resource.
     */
    String body;

    private TextView tvOrderNum;
    private TextView tvTimer;
    private TextView tvTotalPrice;
    private TextView tvCouponPrice;
    private TextView tvCoupon;

    private TextView tvPayablePrice;
    private Button btnPay;
    private TextView tvSaveMoney;

    private ImageView ivAlipayPayCheck;
    private ImageView ivWechatPayCheck;
    private ImageView ivWalletCheck;
    ImageView ivWalletMoney;

    TextView tvWalletHint;
    private TextView tvWalletMoney;
    private View lySaveMoneyHint;
    View lyOrderCouponPrice;
    View lyWallet;


    /**
     * Set when the wallet response fails to parse, so that both checkPayView and checkValid show
     * the account-error toast instead of the insufficient-balance one.
     */
    private boolean isAccountError;

    /**
     * Stays null until loadWallet succeeds; while null, taps on a pay row and checkValid treat the
     * balance as not enough.
     */
    private WalletInfo walletInfo;

    /**
     * Coupon sent with payCheck; null means no coupon. It is filled either from the server list
     * match or from the coupon screen's result.
     */
    private Coupon mCoupon;
    /**
     * Read from the Intent in getData. Its coupon price is changed whenever a coupon is chosen or
     * cleared, and it feeds the payable amount.
     */
    OrderDetailInfo mOrderDetailInfo;

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is registered on every resume and removed in onPause, so order-change
        // messages are handled only while this screen is in the foreground.
        IntentFilter filter = new IntentFilter("com.xiaogouzaijia.order.modification");
        receiver = new OrderModifyBR();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from unregistering is swallowed, so pausing always continues.
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } catch (Exception e) {

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initView() {
        // getData must run before the load chain because loadUseCoupon and setView read
        // mOrderDetailInfo. loadData runs only after every view is bound, because its callbacks
        // write to those views.
        initActionBar();
        initPage();
        getData();
        tvOrderNum = (TextView) findViewById(R.id.orderPay_tv_orderNum);
        tvTimer = (TextView) findViewById(R.id.orderPay_tv_orderTimer);
        tvCoupon = (TextView) findViewById(R.id.orderPay_tv_coupon);
        tvTotalPrice = (TextView) findViewById(R.id.orderPay_tv_orderAllPrice);
        tvCouponPrice = (TextView) findViewById(R.id.orderPay_tv_orderCouponPrice);
        tvPayablePrice = (TextView) findViewById(R.id.orderPay_tv_orderPrice);
        findViewById(R.id.orderPay_ly_coupon).setOnClickListener(this);
        btnPay = (Button) findViewById(R.id.orderPay_btn_pay);
        btnPay.setOnClickListener(this);
        findViewById(R.id.ly_wechatPay).setOnClickListener(this);
        findViewById(R.id.ly_alipayPay).setOnClickListener(this);

        lyWallet = findViewById(R.id.ly_wallet);
        lyWallet.setOnClickListener(this);

        ivAlipayPayCheck = (ImageView) findViewById(R.id.iv_alipayPayCheck);
        ivWechatPayCheck = (ImageView) findViewById(R.id.iv_wechatPayCheck);

        ivWalletCheck = (ImageView) findViewById(R.id.iv_walletCheck);
        tvWalletMoney = (TextView) findViewById(R.id.tv_walletMoney);
        ivWalletMoney = (ImageView) findViewById(R.id.iv_walletMoney);
        tvWalletHint = (TextView) findViewById(R.id.tv_walletMoneyHint);

        TextView tvGuaranteedAgreements = (TextView) findViewById(R.id.tv_guaranteedAgreements);
        tvGuaranteedAgreements.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvGuaranteedAgreements.setOnClickListener(this);
        tvSaveMoney = (TextView) findViewById(R.id.tv_saveMoney);
        lySaveMoneyHint = findViewById(R.id.ly_saveMoneyHint);
        lyOrderCouponPrice = findViewById(R.id.ly_orderCouponPrice);
        loadData();

        // Tags the analytics page with the order id once the order has been read.
        if (mOrderDetailInfo != null) {
            GrowingIOApi.getInstance().setPageAttr(this, "order", "" + mOrderDetailInfo.getOrderId());
        }
    }

    /**
     * Starts the wallet-then-coupon chain under a loading page; setView and showDataPage run only
     * at the end of the coupon step.
     */
    private void loadData() {
        showLoadingPage();
        loadWallet();
    }

    /**
     * A retry from the error page restarts the whole chain from the wallet request.
     */
    @Override
    public void onErrorListener() {
        loadData();
    }

    /**
     * Function:获取我的钱包信息的接口
     */
    private void loadWallet() {

        // On success the wallet is stored and the coupon step follows. On a parse failure the
        // chain still continues, with flags set and Alipay as the default. On a network failure
        // the chain stops on the error page.
        HttpRequest.getInstance().getUserWallet(new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                walletInfo = JsonParse.getInstance().parseWalletInfo(parse
                        .getRequestResult());
                loadUseCoupon();
            }


            @Override
            public void onNetWorkFailure(String error) {
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String error) {
                // Marks the account as faulty and blocked and shows a no-data placeholder as the
                // balance. walletInfo is not updated here.
                isAccountError = true;
                isBlock = true;
                tvWalletMoney.setText("¥ 暂无数据");
                payMode = PAYMODE_ALIPAY;
                toast(error);
                loadUseCoupon();

            }

            @Override
            public void onFailureNoData(String orderCode) {

            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

        });

    }

    /**
     * Function:获取保险金额
     */
    private double getInsurancePrice() {
        if (mOrderDetailInfo.getOrdergList() != null && mOrderDetailInfo.getOrdergList().size() > 0) {
            return mOrderDetailInfo.getOrdergList().get(0).getAmount();
        }
        return 0;
    }

    /**
     * Function:初始化界面数据
     */
    private void setView() {
        // A blocked user gets the frozen wallet icon and isBlock is set. Nothing here sets isBlock
        // back to false.
        if (UserManage.getInstance().getUserInfo().getBlocked() > 0) {
            isBlock = true;
            ivWalletCheck.setImageResource(R.drawable.icon_wallet_freeze);
        } else {
            ivWalletCheck.setImageResource(R.drawable.icon_editor_address_confirm);
        }

        // The empty-string prefix turns the values into text for the labels.
        tvOrderNum.setText("" + mOrderDetailInfo.getCode());
        tvTimer.setText("" + mOrderDetailInfo.getCreateTime());
        tvTotalPrice.setText(StringUtil.formatRoundTwotoString(mOrderDetailInfo.getDuePrice()) + getString(R.string.yuan));
        setPayblePriceView();
    }

    /**
     * Function:设置应该支付金额显示
     */
    private void setPayblePriceView() {
        showSaveMoneyView();
        setCouponPirceView();
        // The payable amount is the price minus the coupon; for example, price 100 with coupon 20
        // gives 80.00 yuan. If the balance is 50, then 50 − 80 < 0, so the mode becomes Alipay and
        // the wallet row is disabled unless isBlock is set.
        accountsPayablePrice = mOrderDetailInfo.getPrice() - mOrderDetailInfo.getCouponPrice();
        tvPayablePrice.setText(StringUtil.formatRoundTwotoString(accountsPayablePrice) + getString(R.string.yuan));
        if (walletInfo != null) {
            // Each recompute replaces any pay mode the user picked earlier, including after a
            // coupon result.
            payMode = walletInfo.getBalance() - accountsPayablePrice >= 0 ? PAYMODE_WALLET : PAYMODE_ALIPAY;
            checkPayView(payMode, walletInfo.getBalance() - accountsPayablePrice >= 0 || isBlock);
        } else {
            checkPayView(payMode, false);
        }
    }

    /**
     * Function:设置优惠券金额显示
     */
    private void setCouponPirceView() {

        // A positive coupon price shows its amount. A zero price with coupons available shows the
        // not-used text. Otherwise it shows the no-coupon text.
        if (mOrderDetailInfo.getCouponPrice() > 0) {
            tvCoupon.setText(StringUtil.roundTwotoString(mOrderDetailInfo.getCouponPrice()) + getString(R.string.yuan) + getString(R.string.coupon_coupon));
        } else if (mOrderDetailInfo.getCouponPrice() == 0 && mCouponList != null && mCouponList.size() > 0) {
            tvCoupon.setText(R.string.do_not_use_coupon);
        } else {
            tvCoupon.setText(R.string.use_coupon_null);
        }
    }

    /**
     * Function:支付时显示使用保险优惠
     */
    private void showSaveMoneyView() {
        // Only the first order item's preferential price counts. The four branches cover insurance
        // plus coupon, insurance only, coupon only, and neither, which hides the hint.
        double saveMoney = 0;
        if (mOrderDetailInfo.getOrdergList() != null && mOrderDetailInfo.getOrdergList().size() > 0) {
            saveMoney = mOrderDetailInfo.getOrdergList().get(0).getPerferentialPrice();
        }

        if (saveMoney > 0 && (mOrderDetailInfo.getCouponPrice() > 0)) {
            lySaveMoneyHint.setVisibility(View.VISIBLE);
            tvSaveMoney.setText(getString(R.string.order_insurance_benefit_and_coupon, StringUtil.roundTwotoString(saveMoney), StringUtil.roundTwotoString(mOrderDetailInfo.getCouponPrice())));
        } else if (saveMoney > 0 && mOrderDetailInfo.getCouponPrice() == 0) {
            lySaveMoneyHint.setVisibility(View.VISIBLE);
            tvSaveMoney.setText(getString(R.string.order_insurance_benefit, StringUtil.roundTwotoString(saveMoney)));
        } else if (mOrderDetailInfo.getCouponPrice() > 0 && saveMoney == 0) {
            lySaveMoneyHint.setVisibility(View.VISIBLE);
            tvSaveMoney.setText(getString(R.string.order_coupon, StringUtil.roundTwotoString(mOrderDetailInfo.getCouponPrice())));
        } else {
            lySaveMoneyHint.setVisibility(View.GONE);
        }

        if (walletInfo != null) {
            // A balance of -1 leaves the label as it was, such as the placeholder set on a wallet
            // parse failure.
            if (walletInfo.getBalance() != -1) {
                // 显示余额
                tvWalletMoney.setText(getString(R.string.china_money_code) + StringUtil.roundTwotoString(walletInfo.getBalance()));
            }
        }
    }

    /**
     * Function:根据余额设置支付方式样式
     */
    private void checkPayView(int payType, boolean isEnough) {

        // isEnough controls the wallet row's icon, hint, colour and clickability, whatever the
        // selected mode is.
        if (isEnough) {
            ivWalletCheck.setVisibility(View.VISIBLE);
            ivWalletMoney.setImageResource(R.drawable.icon_pay_logo);
            tvWalletHint.setVisibility(View.GONE);
            tvWalletMoney.setTextColor(getResources().getColor(R.color.yellow));
            lyWallet.setEnabled(true);
        } else {
            ivWalletCheck.setVisibility(View.INVISIBLE);
            ivWalletMoney.setImageResource(R.drawable.icon_pay_logo_unclick);
            tvWalletHint.setVisibility(View.VISIBLE);
            tvWalletMoney.setTextColor(getResources().getColor(R.color.light_gray));
            lyWallet.setEnabled(false);
        }

        // Choosing the wallet only moves the check mark when the balance is enough; otherwise it
        // shows a toast and leaves the other marks as they were.
        switch (payType) {
            case PAYMODE_WALLET:
                if (isEnough) {
                    ivWalletCheck.setVisibility(View.VISIBLE);
                    ivAlipayPayCheck.setVisibility(View.INVISIBLE);
                    ivWechatPayCheck.setVisibility(View.INVISIBLE);
                } else {
                    if (isAccountError) {
                        toast("您的账户信息异常，请联系客服");
                    } else {
                        toast(getString(R.string.purse_insufficient));
                    }
                }
                break;
            case PAYMODE_ALIPAY:
                ivWalletCheck.setVisibility(View.INVISIBLE);
                ivAlipayPayCheck.setVisibility(View.VISIBLE);
                ivWechatPayCheck.setVisibility(View.INVISIBLE);
                break;
            case PAYMODE_WECHAT:
                ivWalletCheck.setVisibility(View.INVISIBLE);
                ivAlipayPayCheck.setVisibility(View.INVISIBLE);
                ivWechatPayCheck.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The left bar button goes through backKeyCallBack, which ends with finish.
        setBarCenterText(getString(R.string.pay_title));
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.act_orderdetail_pay;
    }

    @Override
    protected void backKeyCallBack() {
        // Closes the screen after the base back handling; the handler's message 0 also uses this
        // to leave.
        super.backKeyCallBack();
        finish();
    }

    /**
     * Function:获取从订单详情传递进来的参数
     */
    private void getData() {

        // The order extra must be present, because the next line dereferences it.
        mOrderDetailInfo = (OrderDetailInfo) getIntent().getSerializableExtra("FosterOrderDetailInfo");

        // This is only an initial value; setPayblePriceView later replaces it with price minus
        // coupon.
        accountsPayablePrice = Arith.roundTwo(mOrderDetailInfo.getPrice());

        // Passes this activity, mHandler and both callback URLs to PayUtil before any Alipay or
        // WeChat call is made.
        PayUtil.getInstance().setConfiguration(OrderPayAct.this, mHandler, HttpURL.getInstance().getAlipayCallback(), HttpURL.getInstance().getWechatCallback());

        body = getString(R.string.foster_money);

    }

    /**
     * Index of the chosen coupon in mCouponList, with -1 for none. It is passed to the coupon
     * screen and updated from that screen's result.
     */
    private int mSelected = -1;

    /**
     * Function:获取可使用优惠券列表
     */
    private void loadUseCoupon() {

        // A non-empty list replaces mCouponList and is scanned for a coupon whose srcId equals the
        // order id; the last match wins and sets the order's coupon price. An empty or no-data
        // response keeps the previous list and still shows the page.
        HttpRequest.getInstance().getUseCouponList(mOrderDetailInfo.getOrderId(), new ParseRequestCallBack(OrderPayAct.this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                List<Coupon> jsonCouponList = JsonParse.getInstance().parseCouponList(parse.getResults());
                if (jsonCouponList != null && jsonCouponList.size() > 0) {
                    mCouponList = jsonCouponList;
                    for (int i = 0; i < jsonCouponList.size(); i++) {

                        // Example: for order id 57 and coupon srcIds [3, 57], mSelected becomes 1
                        // and that coupon's price is applied.
                        if (mOrderDetailInfo.getOrderId() == jsonCouponList.get(i).getSrcId()) {
                            mSelected = i;
                            mCoupon = jsonCouponList.get(i);
                            mOrderDetailInfo.setCouponPrice(mCoupon.getPrice());
                        }
                    }

                }
                setView();
                showDataPage();
            }

            /**
             * 查询优惠券网络连接失败
             * @param strMsg
             */
            @Override
            public void onNetWorkFailure(String strMsg) {
                toastNetWorkError();
                showErrorPage();
            }

            // The error page stays up; onErrorListener reloads from the wallet step.
            @Override
            public void onParesFailure(String error) {
                showErrorPage(error);
                toast(error);
            }

            @Override
            public void onFailureNoData(String orderCode) {
                setView();
                showDataPage();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderPay_btn_pay:
                // The pay button only proceeds while isCheckPay is true; otherwise a
                // data-exception toast appears.
                if (isCheckPay) {
                    checkValid();
                }else{
                    toast(R.string.data_exception);
                }
                break;
            case R.id.orderPay_ly_coupon:
                // Opens coupon selection with the current list and index. Its result comes back in
                // onActivityResult with result codes 25, 26 or 27.
                ActNavigator.getInstance().goToUseCoupon(this, mOrderDetailInfo.getOrderId(), mCouponList, mSelected);
                break;
            case R.id.tv_guaranteedAgreements:
                WebShare webShare = new WebShare();
                webShare.setUrl(HttpURL.getInstance().getAgreementUrl());
                webShare.setDefaultTitle(getString(R.string.share_guarantee_title));
                webShare.setDefaultDescription(getString(R.string.share_guarantee_description));
                ActNavigator.getInstance().goToWebViewShareAct(this, webShare);
                break;
            case R.id.ly_wechatPay:
                payMode = PAYMODE_WECHAT;
                // These three taps compute isEnough from the balance alone and ignore isBlock,
                // unlike setPayblePriceView.
                checkPayView(payMode, walletInfo != null && walletInfo.getBalance() - accountsPayablePrice >= 0);
                break;
            case R.id.ly_alipayPay:
                payMode = PAYMODE_ALIPAY;
                checkPayView(payMode, walletInfo != null && walletInfo.getBalance() - accountsPayablePrice >= 0);
                break;
            case R.id.ly_wallet:
                payMode = PAYMODE_WALLET;
                checkPayView(payMode, walletInfo != null && walletInfo.getBalance() - accountsPayablePrice >= 0);
                break;
            default:
                break;
        }

    }

    /**
     * Mode values stored in payMode and converted to the server's mode string by
     * TypeParseUtil.getPayMode in payCheck.
     */
    public final int PAYMODE_WALLET = 0;
    public final int PAYMODE_ALIPAY = 1;
    public final int PAYMODE_WECHAT = 2;
    /**
     * Starts as wallet; setPayblePriceView or the wallet parse-failure path replaces it once
     * loading finishes.
     */
    int payMode = PAYMODE_WALLET;
    private boolean isBlock = false; //钱包冻结
    double accountsPayablePrice = 0;

    /**
     * Starts empty, never null. It is replaced only by a non-empty server list.
     */
    List<Coupon> mCouponList = new ArrayList<Coupon>();


    /**
     * Function:判断是否设置过支付密码
     */
    private boolean isSetPayCode() {
        // Returns true as soon as a security code exists. Otherwise it shows a dialog and returns
        // false at once; the dialog's right button opens the pay-password screen later.
        if (getUserInstance().getUserInfo().getHasSecurityCode() > 0) {
            return true;
        } else {
            showMultiHintDialog(OrderPayAct.this, getString(R.string.not_setting_pay_password), getString(R.string.cancel), getString(R.string.setting), new HintDialog.onHihtClick() {
                @Override
                public void onRightClick() {
                    ActNavigator.getInstance().goToPayPasswordVerificationAct(OrderPayAct.this);
                }

                @Override
                public void onLeftClick() {
                }
            });
            return false;
        }
    }

    @Override
    protected void checkValid() {
        // Payment is disabled while validating, and every early return enables it again.
        isPayEnbled(false);
        // A payable amount of zero or less stops here; for example, price 20 with a coupon of 20
        // gives 0.
        if (accountsPayablePrice <= 0) {
            toast(R.string.price_is_0);
            isPayEnbled(true);
            return;
        }

        // Wallet checks run in order: password set, account not blocked, then balance. WeChat
        // needs PayUtil.payIsValid. Alipay has no local check.
        switch (payMode) {
            case PAYMODE_WALLET:
                if (!isSetPayCode()) {
                    isPayEnbled(true);
                    return;
                }
                if (getUserInstance().getUserInfo().getBlocked() > 0) {
                    showDefaultHintDialog(OrderPayAct.this, getString(R.string.wallet_lock_text));
                    isPayEnbled(true);
                    return;
                }
                if (walletInfo == null || walletInfo.getBalance() - accountsPayablePrice < 0) {
                    if (isAccountError) {
                        toast("您的账户信息异常，请联系客服");
                    } else {
                        toast(R.string.purse_insufficient);
                    }
                    isPayEnbled(true);
                    return;
                }
                break;
            case PAYMODE_WECHAT:
                if (!PayUtil.getInstance().payIsValid()) {
                    isPayEnbled(true);
                    return;
                }
                break;
            case PAYMODE_ALIPAY:

                break;
            default:
                break;
        }
        // Passing true lets a verified check go on to payOrder.
        payCheck(true);
    }

    /**
     * With isPay false the server check only confirms the order after a coupon change and starts
     * no payment; with true, a passing check calls payOrder.
     */
    private void payCheck(final boolean isPay) {
        showWaitingProgress();
        String payModeString = TypeParseUtil.getPayMode(payMode);
        HttpRequest.getInstance().payCheck(payModeString, mOrderDetailInfo.getOrderId(), mOrderDetailInfo.getPrice(), mCoupon, new ParseRequestCallBack(OrderPayAct.this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                JSONObject jsonObject = (JSONObject) JSONValue.parse(parse.getRequestResult());
                String result = jsonObject.get("result").toString();
                // The server's result must equal the MD5 of the user's random pay string; any
                // other value aborts with a check-failed toast.
                if (!result.equals(StringUtil.md5(getUserInstance().getRandomPayStr()))) {
                    toast(getString(R.string.pay_check_fail));
                    isPayEnbled(true);
                } else {
                    if (isPay) {
                        payOrder(jsonObject);
                    }
                }
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String strMsg) {
                toastNetWorkError();
                closeProgress();
                isPayEnbled(true);
                showDataPage();
            }

            @Override
            public void onParesFailure(String error) {
                toast(error);
                closeProgress();
                isPayEnbled(true);
                showDataPage();
            }

            @Override
            public void onFailureNoData(String orderCode) {
            }
        });
    }


    /**
     * Function:支付方式
     */
    private void payOrder(JSONObject jsonObject) {
        // The wallet mode asks for confirmation with the amount. Alipay pays by order code. WeChat
        // needs the tenpayCode from the check response, and an empty code does nothing.
        switch (payMode) {
            case PAYMODE_WALLET:
                // The right button only enables payment again; the left button opens another
                // screen through ActNavigator.goToPayAct.
                showCustomHintDialog(this, getString(R.string.use_balance_pay_title), StringUtil.roundTwotoString(accountsPayablePrice) + getString(R.string.yuan), getString(R.string.ok), getString(R.string.cancel),
                        new HintDialog.onHihtClick() {

                            @Override
                            public void onRightClick() {
                                isPayEnbled(true);
                            }

                            @Override
                            public void onLeftClick() {
                                ActNavigator.getInstance().goToPayAct(OrderPayAct.this);
                                isPayEnbled(true);
                            }
                        });
                break;
            case PAYMODE_ALIPAY:
                PayUtil.getInstance().payAlipay(body, mOrderDetailInfo.getCode(), accountsPayablePrice);
                break;
            case PAYMODE_WECHAT:
                try {
                    // If tenpayCode is absent, get returns null and toString throws; the catch
                    // enables payment again.
                    String wxorder = jsonObject.get("tenpayCode").toString();
                    if (!TextUtils.isEmpty(wxorder)) {
                        PayUtil.getInstance().payWeChat(body, wxorder, accountsPayablePrice);
                    }
                } catch (Exception e) {
                    isPayEnbled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Function:钱包支付
     */
    private void walletPay(String orderCode, String payCode, Double price) {
        // A successful payment sends message 0, which closes the screen. Network and parse
        // failures send message 1, which restores the page.
        HttpRequest.getInstance().
                walletPay(orderCode, payCode, price, new ParseRequestCallBack(OrderPayAct.this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        toast(getString(R.string.pay_success));
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onNetWorkFailure(String strMsg) {
                        toastNetWorkError();
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onParesFailure(String error) {
                        toast(error);
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailureNoData(String orderCode) {

                    }
                });
    }

    /**
     * Function:接受支付密码和优惠券返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 34 carries a code extra, which is sent as the pay code with the
        // current payable amount. It returns early, so the price view is not recomputed.
        if (requestCode == 1 && resultCode == 34) {
            showLoadingPage();
            walletPay(mOrderDetailInfo.getCode(), data.getStringExtra("code"), accountsPayablePrice);
            return;
        } else if (resultCode == 25) {
            showLoadingPage();
            mCoupon = (Coupon) data.getSerializableExtra("GetCoupon");
            mSelected = data.getIntExtra("selected", -1);
            if (mCoupon != null) {
                mOrderDetailInfo.setCouponPrice(mCoupon.getPrice());
            }
            // Checks the new coupon with the server without paying.
            payCheck(false);
        } else if (resultCode == 26) {
            showLoadingPage();
            mCoupon = null;
            mOrderDetailInfo.setCouponPrice(0);
            mSelected = -1;
            payCheck(false);
        } else if (resultCode == 27) {
            showLoadingPage();
            mCoupon = null;
            mOrderDetailInfo.setCouponPrice(0);
            mSelected = -1;
            payCheck(false);
        }
        // Recomputes the payable amount and resets the pay mode for every result except request 1
        // with result code 34, including results that match no branch.
        setPayblePriceView();
    }

    /**
     * Runs on the main thread. Message 0 sets result 21 and closes the screen, message 1 restores
     * the page after a failure, and message 2 only sets result 21.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 关闭支付界面，去详情页面
                    setResult(21);
                    isPayEnbled(true);
                    backKeyCallBack();
                    break;
                case 1:
                    closeProgress();
                    isPayEnbled(true);
                    showDataPage();
                    break;
                case 2:
                    setResult(21);
                    break;
                default:
                    break;
            }
        }
    };
    boolean isCheckPay = true;
    int userCouponType = 0;


    private void isPayEnbled(boolean isClick) {
    }


    /**
     * Reacts to an order-change chat message: its body text has the txt:" prefix and the quotes
     * removed, so txt:"Order changed" becomes Order changed. If the message's orderSn attribute
     * equals this order's code, a dialog shows that text and message 0 closes the screen.
     */
    class OrderModifyBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage em = intent.getParcelableExtra("message");
            if (em != null) {
                String title = em.getBody().toString();
                title = title.replace("txt:\"", "");
                title = title.replace("\"", "");
                title = StringUtil.replaceStringNullN(title);
                String orderCode = em.getStringAttribute("orderSn", "");
                if (mOrderDetailInfo.getCode().equals(orderCode)) {
                    showSingleHintDialog(OrderPayAct.this, title, getString(R.string.i_know));
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private OrderModifyBR receiver;

}
