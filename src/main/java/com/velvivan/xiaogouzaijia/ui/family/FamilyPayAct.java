/*
 * Takes a family fee or product order through checkout: it creates the order from the intent
 * extras, shows a banner and the payable amount, and lets the user choose wallet, Alipay or
 * WeChat. loadData configures PayUtil with mHandler and then runs the banner and order-create
 * requests. The order-create response fills familyPay and walletMode, and these pick the default
 * pay mode. The pay button runs checkValid and then payCheck, which either starts an SDK payment
 * or opens the wallet confirmation. Results come back through mHandler for the SDK payments, or
 * through onActivityResult and walletPay for the wallet, and success ends the screen with result
 * 59.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.FamilyPay;
import com.velvivan.xiaogouzaijia.object.family.TenpayItem;
import com.velvivan.xiaogouzaijia.object.foster.FamilyPayMode;
import com.velvivan.xiaogouzaijia.object.foster.OrderCreate;
import com.velvivan.xiaogouzaijia.object.foster.OrderPay;
import com.velvivan.xiaogouzaijia.object.foster.OrderWalletPay;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.pay.PayUtil;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FamilyPayAct extends AppActivity implements OnClickListener{

    private TextView tvTotalPrice;
    private TextView tvPayablePrice;
    private Button btnPay;
    private TextView tvOrderName;
    private ImageView ivBanner;
    private TextView tvWalletMoney;
    /**
     * Intent extras amount, productKey, productType and payable are passed unchanged into the
     * order-create request.
     */
    private String amount;
    private String productKey;
    private String productType;
    private String payable;

    /**
     * Receives the outcome that PayUtil reports after loadData registered this handler: 0 means
     * success, 1 means failure, 2 only sets result 21 and leaves the screen open.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // payment succeeded
                    if(payMode==PAYMODE_WECHAT){
                        toast("支付成功");
                    }
                    // Result 59 is the same code walletPay sets on success, so the caller sees one
                    // success code for every pay route.
                    setResult(59);
                    backKeyCallBack();
                }
                    break;
                case 1: {
                    // payment failed
                    if(payMode==PAYMODE_WECHAT){
                        toast("支付失败");
                    }
                    closeProgress();
                }
                    break;
                case 2: {
                	setResult(21);
                }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These are instance finals set to constants, which lets them serve as switch labels;
     * TypeParseUtil.getPayMode turns them into the request's paymode value.
     */
    public final int PAYMODE_WALLET = 0;
    public final int PAYMODE_ALIPAY = 1;
    public final int PAYMODE_WECHAT = 2;
    /**
     * The selected method, shared by the checkbox UI, checkValid, the payCheck response and
     * mHandler; it starts as wallet until setPayblePriceView or a row click changes it.
     */
    int payMode = PAYMODE_WALLET;
    /**
     * Stays 0 until setHeaderView reads the order's payable amount, so checkValid refuses payment
     * while no order is loaded.
     */
    double accountsPayablePrice = 0;
    boolean isCheckPay = true;
    private CheckBox cbAlipayPayCheck;
    private CheckBox cbWechatPayCheck;
    private CheckBox cbWalletCheck;
    /**
     * Set only when the first pay mode returned by the server is "wallet"; when it is null, the
     * wallet option is treated as unavailable.
     */
    FamilyPayMode walletMode;
    TextView tvWalletHint;
    /**
     * Set from the user's blocked flag in setView; it only lets the wallet row stay enabled when
     * the balance is short.
     */
    private boolean isBlock = false;

    FamilyPay familyPay;
    View lyWallet;
    ImageView ivWalletMoney;

    /**
     * These lifecycle overrides only delegate to AppActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        productKey = getIntent().getStringExtra("productKey");
        productType = getIntent().getStringExtra("productType");
        if(TextUtils.isEmpty(productKey) && TextUtils.isEmpty(productType)){
            productType="fee";
        }
        payable = getIntent().getStringExtra("payable");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    public void initView() {
        // getIntentData has to run before loadData, because getPayInfo reads the extras. All views
        // are looked up before loadData, since its callbacks write to them.
        setStatusBar();
    	initActionBar();
        getIntentData();
        initPage();
        tvTotalPrice = (TextView) findViewById(R.id.orderPay_tv_orderAllPrice);
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        tvPayablePrice = (TextView) findViewById(R.id.orderPay_tv_orderPrice);
        tvOrderName = (TextView) findViewById(R.id.orderPay_tv_orderName);
        btnPay = (Button) findViewById(R.id.orderPay_btn_pay);
        btnPay.setOnClickListener(this);

        findViewById(R.id.ly_wechatPay).setOnClickListener(this);
        findViewById(R.id.ly_alipayPay).setOnClickListener(this);
        lyWallet = findViewById(R.id.ly_wallet);
        lyWallet.setOnClickListener(this);
        cbAlipayPayCheck = (CheckBox) findViewById(R.id.cb_alipayPayCheck);
        cbWechatPayCheck = (CheckBox) findViewById(R.id.cb_wechatPayCheck);
        cbWalletCheck = (CheckBox) findViewById(R.id.cb_walletCheck);
        tvWalletMoney = (TextView) findViewById(R.id.tv_walletMoney);
        ivWalletMoney = (ImageView) findViewById(R.id.iv_walletMoney);
        tvWalletHint = (TextView) findViewById(R.id.tv_walletMoneyHint);

        loadData();
    }

    /**
     * Requests the "checkout_top" banners and shows only the first one. Its height is the screen
     * width times the banner's scale, so a width of 1080 and a scale of 0.3 give a height of 324.
     * An empty list hides the image, and failures leave the layout as it is.
     */
    private void getBanner() {
        HttpRequest.getInstance().getBannerUrl("checkout_top", new ParseRequestCallBack(getActivity()) {

            @Override
            public void onParesSuccess(RequestBaseParse requestParse) {
                final List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(requestParse.getResults(), Banner.class);
                if (banners != null && banners.size() > 0) {
                    ivBanner.setVisibility(View.VISIBLE);
                    ivBanner.getLayoutParams().width = getWidth();
                    ivBanner.getLayoutParams().height = (int) (getWidth() * banners.get(0).getScale());
                    ImageUtil.getInstance().getImage(FamilyPayAct.this, banners.get(0).getImage(), ivBanner);
                    ivBanner.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap opens the banner's skip URL in the web activity, with its
                            // title, description and image as the share data.
                            WebShare share = new WebShare();
                            share.setDescription(banners.get(0).getDes());
                            share.setTitle(banners.get(0).getTitle());
                            share.setUrl(banners.get(0).getSkipUrl());
                            share.setIcon(banners.get(0).getImage());
                            ActNavigator.getInstance().gotoUrlAct(FamilyPayAct.this, share);
                        }
                    });
                } else {
                    ivBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }

            @Override
            public void onFailureNoData(String msg) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }
        });
    }

    /**
     * PayUtil has to receive mHandler and the callback URLs before any payAlipay or payWeChat
     * call. onErrorListener reruns this whole method, banner included, to retry.
     */
    private void loadData() {
        PayUtil.getInstance().setConfiguration(this, mHandler , HttpURL.getInstance().getAlipayCallback(),HttpURL.getInstance().getWechatCallback());
        showLoadingPage();
        getBanner();
        getPayInfo();
    }

    /**
     * Creates the order server-side with a quantity of 1 and the user's id and session; the
     * response supplies the order and its pay modes.
     */
    private void getPayInfo() {
        OrderCreate bean = new OrderCreate();
        bean.setUserId(getUserInstance().getUserId());
        bean.setSession(getUserInstance().getSession());
        bean.setProductKey(productKey);
        bean.setProductType(productType);
        bean.setQuantity(1);
        bean.setAmount(amount);
        bean.setPayable(payable);
        HttpRequest.getInstance().postOrderCreate(JSONUtil.getInstance().toJsonString(bean), new ParseRequestCallBack(this) {


            @Override
            public void onParesSuccess(RequestBaseParse requestParse) {

                familyPay = JSONUtil.getInstance().JsonToJava(requestParse.getResult(), FamilyPay.class);
                if (familyPay != null) {
                    // Only the first pay mode is checked. A wallet entry at any other position
                    // leaves walletMode null, and the wallet row is then disabled.
                    if(familyPay.getPaymodes()!=null && familyPay.getPaymodes().size()>0 && familyPay.getPaymodes().get(0).getPaymode().equals("wallet")){
                        walletMode = familyPay.getPaymodes().get(0);
                    }
                    // setHeaderView has to run before setView, because setPayblePriceView compares
                    // the balance against the accountsPayablePrice that setHeaderView sets.
                    setHeaderView();
                    setView();
                    showDataPage();
                }
            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage();
            }

            @Override
            public void onFailureNoData(String msg) {
                showEmptyPage();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                showErrorPage();
            }
        });

    }

    @Override
    public void onErrorListener() {
        loadData();
    }

    /**
     * Shows the order name, the total amount and the payable amount, each formatted to two
     * decimals with the currency sign. Only the payable amount is kept for the pay logic.
     */
    private void setHeaderView() {
        if (familyPay.getOrder() != null) {
            tvOrderName.setText(familyPay.getOrder().getName());
            tvTotalPrice.setText(getString(R.string.china_money_code) + StringUtil.formatRoundTwotoString(familyPay.getOrder().getAmount()));
            accountsPayablePrice = familyPay.getOrder().getPayable();
            tvPayablePrice.setText(getString(R.string.china_money_code) + StringUtil.formatRoundTwotoString(accountsPayablePrice));
        }
    }

    private void setView() {
        if (UserManage.getInstance().getUserInfo().getBlocked() > 0) {
            isBlock = true;
        }
        setPayblePriceView();
    }

    /**
     * Shows the wallet balance, labels the pay button, and picks the default method. If the
     * balance is 50 and the price is 30.5, the difference of 19.5 is not negative, so wallet is
     * chosen and its row is enabled. If the balance is 20, the difference is -10.5, so WeChat is
     * chosen and the wallet row stays enabled only for a blocked user. onActivityResult also calls
     * this, which selects the default again.
     */
    private void setPayblePriceView() {

        // A balance of -1 leaves the balance label untouched; a zero balance is shown in gray and
        // any other balance in golden yellow.
        if (walletMode != null && walletMode.getAccountBalance() != -1) {
            if (walletMode.getAccountBalance() == 0) {
                tvWalletMoney.setTextColor(ContextCompat.getColor(this, R.color.gray_b5b5b5));
            } else {
                tvWalletMoney.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
            }
            tvWalletMoney.setText("(余额" + StringUtil.roundTwotoString(walletMode.getAccountBalance()) + ")");
        }
        btnPay.setText("确认支付：" + StringUtil.formatRoundTwotoString(accountsPayablePrice) + getString(R.string.yuan));

        if (walletMode != null) {
            payMode = (walletMode.getAccountBalance() - accountsPayablePrice >= 0) ? PAYMODE_WALLET : PAYMODE_WECHAT;
            checkPayView(payMode, ((walletMode.getAccountBalance() - accountsPayablePrice) >= 0 || isBlock));
        } else {
            // Without walletMode the current payMode is kept, and the wallet row is disabled.
            checkPayView(payMode, false);
        }
    }

    /**
     * walletIsCheck switches between the wallet checkbox and the insufficient-balance hint and
     * enables or disables the wallet row. The three checkboxes are set by hand so that exactly one
     * is checked for each known mode.
     */
    private void checkPayView(int payMode, boolean walletIsCheck) {

        if (walletIsCheck) {
            tvWalletHint.setVisibility(View.GONE);
            cbWalletCheck.setVisibility(View.VISIBLE);
            lyWallet.setEnabled(true);
        } else {
            tvWalletHint.setVisibility(View.VISIBLE);
            cbWalletCheck.setVisibility(View.GONE);
            lyWallet.setEnabled(false);
        }

        switch (payMode) {
            case PAYMODE_ALIPAY:
                cbWalletCheck.setChecked(false);
                cbWechatPayCheck.setChecked(false);
                cbAlipayPayCheck.setChecked(true);
                break;
            case PAYMODE_WALLET:
                cbWalletCheck.setChecked(true);
                cbWechatPayCheck.setChecked(false);
                cbAlipayPayCheck.setChecked(false);
                break;
            case PAYMODE_WECHAT:
                cbWalletCheck.setChecked(false);
                cbWechatPayCheck.setChecked(true);
                cbAlipayPayCheck.setChecked(false);
                break;
        }
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideBarLine();
        setBarCenterText(getString(R.string.pay_title));
        setBarBackgroundResource(R.color.golden_yellow);
        addLeftOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderPay_btn_pay:
                if (isCheckPay) {
                    checkValid();
                } else {
                    toast(R.string.data_exception);
                }
                break;
            // These row clicks recompute the wallet row state from the balance only, leaving out
            // isBlock, so the state can differ from the one setPayblePriceView set. A click on the
            // disabled wallet row never gets here.
            case R.id.ly_wallet:
                payMode = PAYMODE_WALLET;
                checkPayView(payMode, ((walletMode != null) && ((walletMode.getAccountBalance() - accountsPayablePrice) >= 0)));
                break;
            case R.id.ly_alipayPay:
                payMode = PAYMODE_ALIPAY;
                checkPayView(payMode, ((walletMode != null) && ((walletMode.getAccountBalance() - accountsPayablePrice) >= 0)));
                break;
            case R.id.ly_wechatPay:
                payMode = PAYMODE_WECHAT;
                checkPayView(payMode, ((walletMode != null) && ((walletMode.getAccountBalance() - accountsPayablePrice) >= 0)));
                break;
        }
    }
    
    /**
     * Returns true when the user has a security code. Otherwise it shows a dialog whose right
     * button opens pay-password verification and whose left button does nothing, and it returns
     * false so checkValid stops.
     */
    private boolean isSetPayCode() {
		if (getUserInstance().getUserInfo().getHasSecurityCode()>0) {
			return true;
		}
		showMultiHintDialog(this, getString(R.string.not_setting_pay_password), getString(R.string.cancel), getString(R.string.setting),
				new HintDialog.onHihtClick() {
					@Override
					public void onRightClick() {
						ActNavigator.getInstance().goToPayPasswordVerificationAct(FamilyPayAct.this);
					}

					@Override
					public void onLeftClick() {

					}
				});

		return false;
	}

    @Override
	protected void checkValid() {
    	if (accountsPayablePrice<=0) {
    		toast(R.string.price_is_0);
    		return;
		}
		if (payMode == PAYMODE_WALLET) {
			if (!isSetPayCode()) {
				return;
			}
			if (walletMode != null && walletMode.isBlocked()) {
				showDefaultHintDialog(this, getString(R.string.wallet_lock_text));
				return;
			}
			if (walletMode == null || walletMode.getAccountBalance() - accountsPayablePrice < 0) {
				toast(getResources().getString(R.string.purse_insufficient));
				return;
			}
		} else if (payMode == PAYMODE_WECHAT && !PayUtil.getInstance().payIsValid()) {
			return;
		}
		payCheck();
	}

    /**
     * familyPay and its order must already be loaded, because the order version and order id are
     * read from them. The response is handled by the payMode current when it arrives.
     */
    private void payCheck() {
        showWaitingProgress();
        OrderPay bean = new OrderPay();
        bean.setUserId(getUserInstance().getUserId());
        bean.setSession(getUserInstance().getSession());
        bean.setPaymode(TypeParseUtil.getPayMode(payMode));
        bean.setVersion(familyPay.getOrder().getVersion());
        bean.setOrderId(familyPay.getOrder().getOrderId());
        bean.setClientIp(StringUtil.getLocalHostIp());
        HttpRequest.getInstance().postOrderPay(JSONUtil.getInstance().toJsonString(bean), new ParseRequestCallBack(this) {


            @Override
            public void onParesSuccess(RequestBaseParse requestParse) {

                if (payMode == PAYMODE_WALLET) {
                    // The wallet route does not charge here. The dialog shows the amount, its
                    // right button only closes the progress, and its left button opens the pay
                    // activity where the code is entered.
                    showCustomHintDialog(FamilyPayAct.this, getString(R.string.use_balance_pay_title), StringUtil.roundTwotoString(accountsPayablePrice) + getString(R.string.yuan), getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {

                        @Override
                        public void onRightClick() {
                            closeProgress();
                        }

                        @Override
                        public void onLeftClick() {
                            ActNavigator.getInstance().goToPayAct(FamilyPayAct.this);
                        }
                    });
                } else if (payMode == PAYMODE_ALIPAY) {
                    // For Alipay, the AlipayOrderInfo string from the result is handed to the SDK
                    // as is; the outcome comes back through mHandler.
                    JSONObject objectInResult = (JSONObject) JSONValue
                            .parse(requestParse.getResult());
                    String payInfo = objectInResult.get("AlipayOrderInfo").toString();
                    PayUtil.getInstance().payAlipay(payInfo);
                } else if (payMode == PAYMODE_WECHAT) {
                    // For WeChat, each field of tenpayOrderInfo is copied into a TenpayItem. The
                    // JSON key "package" maps to packageValue, and a missing key fails the
                    // toString call.
                    JSONObject objectInResult = (JSONObject) JSONValue
                            .parse(requestParse.getResult());
                    JSONObject payInfo1 = (JSONObject) objectInResult
                            .get("tenpayOrderInfo");
                    TenpayItem item = new TenpayItem();
                    item.setAppid(payInfo1.get("appid").toString());
                    item.setNoncestr(payInfo1.get("noncestr").toString());
                    item.setPackageValue(payInfo1.get("package").toString());
                    item.setPartnerid(payInfo1.get("partnerid").toString());
                    item.setPrepayid(payInfo1.get("prepayid").toString());
                    item.setSign(payInfo1.get("sign").toString());
                    item.setTimestamp(payInfo1.get("timestamp").toString());
                    PayUtil.getInstance().payWeChat(item);
                }
            }

            // Every failure path closes the progress and returns to the data page, so the user can
            // choose again.
            @Override
            public void onParesFailure(String msg) {

                toast(msg);
                closeProgress();
                showDataPage();
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                closeProgress();
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
                closeProgress();
                showDataPage();
            }
        });
    }

    /**
     * Charges the wallet with the security code the user entered and the stored safe code, against
     * the same order id and version that payCheck used.
     */
    private void walletPay(String code) {

        OrderWalletPay bean = new OrderWalletPay();
        bean.setUserId(getUserInstance().getUserId());
        bean.setSession(getUserInstance().getSession());
        bean.setVersion(familyPay.getOrder().getVersion());
        bean.setOrderId(familyPay.getOrder().getOrderId());
        bean.setSafeCode(UserManage.getInstance().getSafeCode());
        bean.setSecurityCode(code);
        HttpRequest.getInstance().postOrderWalletpay(JSONUtil.getInstance().toJsonString(bean), new ParseRequestCallBack(this) {


            @Override
            public void onParesSuccess(RequestBaseParse requestParse) {
                // Success mirrors mHandler case 0: it sets result 59 and closes the screen through
                // backKeyCallBack.
                closeProgress();
                toast("支付成功");
                setResult(59);
                backKeyCallBack();
            }

            @Override
            public void onParesFailure(String msg) {

                toast(msg);
                closeProgress();
                showDataPage();
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                closeProgress();
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
                closeProgress();
                showDataPage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 34 carries the entered security code in the "code" extra. It
        // returns early, so the pay-mode defaults are not reset while the wallet payment is in
        // progress.
        if (requestCode == 1 && resultCode == 34) {
            showLoadingPage();
            walletPay(data.getStringExtra("code"));
            return;
        }

        // Results 26 and 27 both send the pay request again with the current payMode. Every path
        // except the wallet one then runs setPayblePriceView, which selects the default pay mode
        // again.
        if (resultCode == 26) {
			showLoadingPage();
            payCheck();
        } else if (resultCode == 27) {
			showLoadingPage();
            payCheck();
        }
        setPayblePriceView();
    }

	@Override
	public int getContentView() {
		return R.layout.act_family_pay;
	}

}
