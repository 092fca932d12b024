/*
 * Shows the family deposit balance and runs its withdrawal. initView binds the views and calls
 * loadData, whose check result fills balance and errDesc. A non-empty errDesc leads to
 * setGrayView, which leaves the next button unclickable; an empty one leads to setView plus
 * loadBanner. The next button runs checkValid, which needs a positive balance and a pay code,
 * confirms the amount in a dialog, then opens the pay screen. When that screen returns a password,
 * onActivityResult hands it to refundMoney, which posts the refund and finishes with result 5.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.DepositRefund;
import com.velvivan.xiaogouzaijia.object.foster.OrderRefund;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.textview.HtmlTextView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class FamilyWithDrawAct extends AppActivity implements View.OnClickListener {
    private CheckBox checkBox;
    private TextView tvPrice;
    private HtmlTextView tvDes;
    /**
     * Balance from the refund check, read by both view setups and by checkValid; it stays 0.0
     * until loadData succeeds, which checkValid treats as nothing to withdraw.
     */
    double balance;
    private TextView btnNext;
    private TextView tvCheck;

    @Override
    protected void initActionBar(){
        super.initActionBar();
        setBarCenterText("提现");
        findViewById(R.id.bar_mainlayout).setBackgroundColor(ContextCompat.getColor(this, R.color.golden_yellow));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Refusal reason from the server's check; empty means withdrawal is allowed, and setGrayView
     * shows it in tvDes.
     */
    String errDesc;
    /**
     * Picks the page layout from the server's refund check; showDataPage runs only on success,
     * while the other outcomes show the empty or error page instead.
     */
    private void loadData() {
        HttpRequest.getInstance().getOrderDepositRefundCheck(new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                DepositRefund depositRefund = JSONUtil.getInstance().JsonToJava(parse.getResult(), DepositRefund.class);
                balance = depositRefund.getBalance();
                errDesc = depositRefund.getErrDesc();
                if (!TextUtils.isEmpty(errDesc)) {//不可提现
                    setGrayView();
                } else {//可提现
                    setView();
                    loadBanner();
                }
                showDataPage();
            }

            @Override
            public void onFailureNoData(String respDesc) {
                showEmptyPage();
            }

            @Override
            public void onNetWorkFailure(String respDesc) {
                showErrorPage(respDesc);
            }

            @Override
            public void onParesFailure(String respDesc) {
                showErrorPage(respDesc);
            }
        });
    }

    /**
     * Blocked state: the button cannot be clicked and the checkbox is hidden, so nothing can make
     * the button clickable; the amount and check label turn gray.
     */
    private void setGrayView() {
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.drawable.bg_radius_gray_b5b5b5);
        checkBox.setVisibility(View.INVISIBLE);
        //显示金额
        String money = getResources().getString(R.string.china_money) + " " + StringUtil.formatRoundTwotoString(balance);
        tvPrice.setTextColor(ContextCompat.getColor(this, R.color.gray_b5b5b5));
        SpannableStringBuilder builder = new SpannableStringBuilder(money);
        // Span 0..1 sizes the first character of the china_money text at 19sp, and the span from
        // the first '.' to the end sizes the decimals at 24sp; for text ending in "12.50" the
        // second span covers ".50".
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this,19)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this,24)), money.indexOf("."), money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(builder);
        //显示描述
        tvDes.setText(errDesc);
        tvDes.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
        tvDes.getPaint().setFakeBoldText(true);
        tvCheck.setTextColor(ContextCompat.getColor(this,R.color.gray_b5b5b5));
    }

    /**
     * The view lookups must come before loadData, because its callback writes into btnNext,
     * checkBox, tvPrice, tvDes and tvCheck.
     */
    @Override
    public void initView() {
        setStatusBar();
        initActionBar();
        getIntentData();
        btnNext = (TextView) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.cb);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvDes = (HtmlTextView) findViewById(R.id.tv_des);
        tvCheck = (TextView) findViewById(R.id.tv_check);
        // The loading page stays until loadData's callback shows the data, empty or error page.
        showLoadingPage();
        loadData();
    }

    /**
     * Fetches banners under the key "credit_paid_refund" and shows the first one's description as
     * HTML in regular gray; an empty or null list hides tvDes, and every failure callback is
     * empty, leaving tvDes as it was.
     */
    private void loadBanner() {
        HttpRequest.getInstance().getBannerUrl("credit_paid_refund", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                if(banners != null && banners.size() > 0) {
                    String des = null;
                    des = banners.get(0).getDes();
                    tvDes.setVisibility(View.VISIBLE);
                    tvDes.setHtml(des);
                    tvDes.getPaint().setFakeBoldText(false);
                    tvDes.setTextColor(ContextCompat.getColor(FamilyWithDrawAct.this, R.color.gray_8b8b8b));
                }else {
                    tvDes.setVisibility(View.GONE);
                }
            }

            @Override public void onFailureNoData(String respDesc) { }
            @Override public void onNetWorkFailure(String respDesc) { }
            @Override public void onParesFailure(String respDesc) { }
        });
    }

    /**
     * Allowed state: the button starts unclickable and gray, and the checkbox listener is the only
     * code here that makes it clickable, switching clickability and background with the tick.
     */
    private void setView() {
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.drawable.bg_radius_gray_b5b5b5);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnNext.setClickable(true);
                    btnNext.setBackgroundResource(R.drawable.bg_radius_golden_yellow);
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackgroundResource(R.drawable.bg_radius_gray_b5b5b5);
                }
            }
        });
        String money = getResources().getString(R.string.china_money) + " " + StringUtil.formatRoundTwotoString(balance);
        SpannableStringBuilder builder = new SpannableStringBuilder(money);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this,19)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this,24)), money.indexOf("."), money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(builder);
        tvCheck.setTextColor(ContextCompat.getColor(this,R.color.black_333333));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                checkValid();
                break;
            default:
                break;
        }
    }
    /**
     * Runs three gates in order: a balance of zero or less only shows a toast; a missing pay code
     * returns after isSetPayCode has shown its own dialog; only then is the amount, rounded to two
     * places, shown for confirmation. onLeftClick opens the pay screen with the text 提现, and
     * onRightClick does nothing.
     */
    @Override
    protected void checkValid() {
        if (balance <= 0) {
            toast(getString(R.string.wallet_toast_lessthanzero));
            return;
        }
        if(!isSetPayCode()){
            return;
        }
        showCustomHintDialog(this, getString(R.string.use_family_dep_title), StringUtil.roundTwotoString(balance) + getString(R.string.yuan),
                getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {
                        ActNavigator.getInstance().goToPayAct(FamilyWithDrawAct.this, "提现");
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
    }

    //检测是否已经设置支付密码
    private boolean isSetPayCode() {

        // A hasSecurityCode above 0 means a pay code exists. For 0 or less, a dialog opens whose
        // right button leads to pay password verification, and false is returned right away,
        // before the user picks either button.
        int hasSecurityCode = getUserInstance().getUserInfo().getHasSecurityCode();
        if (hasSecurityCode > 0) {
            return true;
        } else {
            showMultiHintDialog(this, getString(R.string.not_setting_pay_password), getString(R.string.cancel), getString(R.string.setting), new HintDialog.onHihtClick() {
                @Override
                public void onRightClick() { //立即设置
                    ActNavigator.getInstance().goToPayPasswordVerificationAct(FamilyWithDrawAct.this);
                }

                @Override
                public void onLeftClick() {
                }
            });
            return false;
        }
    }

    /**
     * Posts the refund as JSON built from the user id, session, stored safe code and entered
     * password. Success shows the server message, sets result 5 and closes the screen. Each
     * failure shows a message, closes the progress and restores the data page that
     * onActivityResult covered with the loading page.
     */
    private void refundMoney(String pwd){
        OrderRefund orderRefund = new OrderRefund();
        orderRefund.setUserId(getUserInstance().getUserId());
        orderRefund.setSession(getUserInstance().getSession());
        orderRefund.setSafeCode(UserManage.getInstance().getSafeCode());
        orderRefund.setSecurityCode(pwd);
        HttpRequest.getInstance().postOrderDepositRefund(JSONUtil.getInstance().toJsonString(orderRefund), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                closeProgress();
                toast(parse.getRespDesc());
                setResult(5);
                backKeyCallBack();
            }

            @Override
            public void onFailureNoData(String respDesc) {
                toast(respDesc);
                closeProgress();
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String respDesc) {
                toastNetWorkError();
                closeProgress();
                showDataPage();
            }

            @Override
            public void onParesFailure(String respDesc) {
                toast(respDesc);
                closeProgress();
                showDataPage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pair request code 1 and result code 34 carries the password in the "code" extra,
        // which goes straight to refundMoney.
        if(requestCode == 1&&resultCode == 34){
            showLoadingPage();
            String pwd = data.getStringExtra("code");
            refundMoney(pwd);
        } else if(resultCode == 59) {
            setResult(59);//如果设置了安全码随之退出上个页面
            backKeyCallBack();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_familywithdraw;
    }

    @Override
    public void onErrorListener() {

    }
}
