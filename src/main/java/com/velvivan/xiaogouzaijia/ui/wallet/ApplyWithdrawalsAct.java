/*
 * Withdrawal screen. It reads a WalletInfo passed in the launching intent and shows the recharge
 * and income balances. The user picks which balance to withdraw from, and the typed amount is
 * checked before it goes to the verification screen. isChooseRecharge is the state the methods
 * share: setView sets its first value from the user's sflag, the two balance rows change it
 * through setChoosePayType, and checkValid reads it to choose the balance and the checks. initView
 * must call getIntentData before setView, because setView does nothing while walletInfo is null.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 钱包余额提现--> 提现金额 账户余额 收益余额
 */

public class ApplyWithdrawalsAct extends AppActivity implements View.OnClickListener {
    private Button btnNext;//下一步

    private TextView tvRecharge;//充值余额
    private TextView tvIncome;//收益余额
    private LinearLayout llGetMoney;//充值选择
    private LinearLayout llIncome;
    private LinearLayout llRecharge;
    private ImageView ivIncome;//收益
    private ImageView ivRecharge;//充值
    //设置提现相关
    private EditText etMoney;//提现相关
    private LinearLayout llAlipay;
    private TextView tvAlipay;
    private TextView tvTrueName;
    private TextView tvRechargeDes;//提现说明
    private TextView tvIncomeDes;
    /**
     * setView and setChoosePayType keep this flag in step with the row highlights, hint and
     * description shown. If walletInfo is null, setView never sets it, so it keeps its initial
     * true.
     */
    private boolean isChooseRecharge = true;//true 账户余额； false 收益余额
    /**
     * Comes from the intent extra "walletInfo" and may be null. Every later use depends on whether
     * it is present.
     */
    WalletInfo walletInfo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.wallet_title_applyforwithdraw));
        // The action bar's left button follows the same path as the back key, so it closes the
        // screen too.
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

    }


    public void onAlert(View view) {
        toast("注意");
    }

    @Override
    protected void backKeyCallBack() {
        // Calls the base handling first, then finishes this activity.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_wallet_appwithdrawals;
    }

    @Override
    public void initView() {
        initActionBar();
        // This must run before setView, which reads walletInfo.
        getIntentData();

        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        llGetMoney = (LinearLayout) findViewById(R.id.rechange);//充值选择
        llIncome = (LinearLayout) findViewById(R.id.ll_income);
        llRecharge = (LinearLayout) findViewById(R.id.ll_recharge);
        tvIncome = (TextView) findViewById(R.id.tv_income);//收益余额
        ivIncome = (ImageView) findViewById(R.id.iv_income);
        ivRecharge = (ImageView) findViewById(R.id.iv_recharge);
        tvRecharge = (TextView) findViewById(R.id.tv_recharge);//充值余额
        llRecharge.setOnClickListener(this);
        llIncome.setOnClickListener(this);

        etMoney = (EditText) findViewById(R.id.et_money);
        llAlipay = (LinearLayout) findViewById(R.id.ly_alipayPay);//设置使用账号
        tvAlipay = (TextView) findViewById(R.id.tv_alipay);
        tvTrueName = (TextView) findViewById(R.id.tv_truename);

        tvIncomeDes = (TextView) findViewById(R.id.tv_income_descrition);
        // Recolors part of the layout's description text. The span covers characters 2 to 4,
        // because the end index 5 is exclusive. The text must be at least five characters long, or
        // setSpan throws.
        SpannableStringBuilder style = new SpannableStringBuilder(tvIncomeDes.getText().toString());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIncomeDes.setText(style);

        tvRechargeDes = (TextView) findViewById(R.id.tv_recharge_descrition);
        SpannableStringBuilder style2 = new SpannableStringBuilder(tvRechargeDes.getText().toString());
        // Same recoloring for the recharge description, covering characters 0 to 2.
        style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRechargeDes.setText(style2);
        setView();

    }

    /*
    设置是否可以点击下一步
     */
    private void isPayEnbled(boolean isEnable) {
        btnNext.setEnabled(isEnable);
    }

    /*
    选择提现方式
     */
    private void setChoosePayType(boolean istrue) {
        // Does nothing when the chosen balance is already selected. This avoids reapplying the
        // same drawables and colors.
        if (isChooseRecharge != istrue) {
            isChooseRecharge = istrue;
            // Recharge mode hides the Alipay account row and highlights the recharge row. Income
            // mode shows the account row, because income withdrawals need a bound account.
            if (isChooseRecharge) {
                llAlipay.setVisibility(View.GONE);
                llIncome.setBackgroundResource(R.drawable.bg_apply_withdrawals);
                ivIncome.setImageResource(R.drawable.icon_withdrawal_earn);
                tvIncome.setTextColor(getResources().getColor(R.color.middle_gray));
                etMoney.setHint(R.string.wallet_hint_inputrecharge);
                tvRechargeDes.setVisibility(View.VISIBLE);
                tvIncomeDes.setVisibility(View.GONE);
                llRecharge.setBackgroundResource(R.drawable.bg_hollow_border_radius_yellow);
                ivRecharge.setImageResource(R.drawable.icon_withdrawal_charge_pressed);
                tvRecharge.setTextColor(getResources().getColor(R.color.yellow));

            } else {
                llIncome.setBackgroundResource(R.drawable.bg_hollow_border_radius_yellow);
                ivIncome.setImageResource(R.drawable.icon_withdrawal_earn_pressed);
                tvIncome.setTextColor(getResources().getColor(R.color.yellow));
                etMoney.setHint(R.string.wallet_hint_inputearnings);
                tvIncomeDes.setVisibility(View.VISIBLE);
                tvRechargeDes.setVisibility(View.GONE);
                llRecharge.setBackgroundResource(R.drawable.bg_apply_withdrawals);
                ivRecharge.setImageResource(R.drawable.icon_withdrawal_charge);
                tvRecharge.setTextColor(getResources().getColor(R.color.middle_gray));
                llAlipay.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
   设置view数据
    */
    private void setView() {
        // With no wallet data, the balances, account and name keep their layout defaults, and
        // isChooseRecharge keeps its initial value.
        if (walletInfo != null) {
            // Balances are shown with the currency prefix string, for example prefix + 12.5.
            tvIncome.setText(getString(R.string.china_money_code)+walletInfo.getIncomeBalance());
            tvRecharge.setText(getString(R.string.china_money_code)+walletInfo.getRechageBalance());
            // Users whose sflag is 8 start on the income balance. All others start on the recharge
            // balance.
            if (UserManage.getInstance().getUserInfo().getSflag() == 8) {
                tvIncome.setVisibility(View.VISIBLE);
                isChooseRecharge = false;
                llIncome.setBackgroundResource(R.drawable.bg_hollow_border_radius_yellow);//选中
                ivIncome.setImageResource(R.drawable.icon_withdrawal_earn_pressed);
                tvIncome.setTextColor(getResources().getColor(R.color.yellow));
                llRecharge.setBackgroundResource(R.drawable.bg_apply_withdrawals);
                ivRecharge.setImageResource(R.drawable.icon_withdrawal_charge);
                tvRecharge.setTextColor(getResources().getColor(R.color.middle_gray));
                etMoney.setHint(R.string.wallet_hint_inputearnings);
                tvIncomeDes.setVisibility(View.VISIBLE);
                tvRechargeDes.setVisibility(View.GONE);
                llAlipay.setVisibility(View.VISIBLE);
            } else {
                isChooseRecharge = true;
                llAlipay.setVisibility(View.GONE);
                llIncome.setBackgroundResource(R.drawable.bg_apply_withdrawals);
                ivIncome.setImageResource(R.drawable.icon_withdrawal_earn);
                tvIncome.setTextColor(getResources().getColor(R.color.middle_gray));
                etMoney.setHint(R.string.wallet_hint_inputrecharge);
                tvRechargeDes.setVisibility(View.VISIBLE);
                tvIncomeDes.setVisibility(View.GONE);
                llRecharge.setBackgroundResource(R.drawable.bg_hollow_border_radius_yellow);
                ivRecharge.setImageResource(R.drawable.icon_withdrawal_charge_pressed);
                tvRecharge.setTextColor(getResources().getColor(R.color.yellow));
                // This replaces the hint set a few lines above, so recharge mode starts with the
                // general withdraw hint instead of the recharge one.
                etMoney.setHint(getString(R.string.wallet_hint_inputwithdraw));
            }
            // Without an Alipay account or a true name, placeholder strings are shown instead.
            if (!TextUtils.isEmpty(walletInfo.getAlipay())) {
                tvAlipay.setText(walletInfo.getAlipay());//账号
            }else{
                tvAlipay.setText(R.string.wallet_text_unbindalipay);
            }
            if (!TextUtils.isEmpty(walletInfo.getTrueName())) {
                tvTrueName.setText(walletInfo.getTrueName());
            }else{
                tvTrueName.setText(R.string.wallet_text_notruename);
            }

        }
    }

    @Override
    protected void getIntentData() {
        // The caller must put a Serializable WalletInfo under this key. Otherwise walletInfo stays
        // null.
        walletInfo = (WalletInfo) getIntent().getSerializableExtra("walletInfo");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next://跳转到输入验证码界面
               checkValid();
                break;
            case R.id.ll_income://收益余额
                if (walletInfo == null) {
                    toast(R.string.data_exception);
                    return;
                }
                // Income can be chosen only when both an Alipay account and a true name are
                // present. Otherwise the toast depends on the account's status: 10 and 75 each
                // have their own message, and anything else is reported as incomplete binding.
                if (StringUtil.isEmpty(walletInfo.getAlipay()) || StringUtil.isEmpty(walletInfo.getTrueName())) {
                    if (walletInfo.getAppAlipay() != null && walletInfo.getAppAlipay().getStatus() == 10) {
                        toast(getString(R.string.wallet_toast_alipaynopass));
                    } else if (walletInfo.getAppAlipay() != null && walletInfo.getAppAlipay().getStatus() == 75) {
                        toast(getString(R.string.wallet_toast_alipayfailureaudit));

                    } else {
                        //未绑定
                        toast(getString(R.string.wallt_toast_alipaynocomplete));
                    }
                    return;
                } else {//绑定
                    // With a bound account, the switch still needs a positive income balance. Zero
                    // or less keeps the current selection and shows a toast.
                    if (walletInfo.getIncomeBalance() > 0) {
                        setChoosePayType(false);
                    } else {
                        toast(getString(R.string.wallt_toast_cantwithdraw));
                    }

                }
                break;
            case R.id.ll_recharge://账户余额
                // The recharge balance can always be selected, with no checks.
                setChoosePayType(true);
                break;

        }
    }

    @Override
    protected void checkValid() {
        // Rejects an empty field before parsing, so "" never reaches Double.valueOf.
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            toast(getString(R.string.wallet_toast_withdrawmoneynonull));
            return;
        }
        double money;
        try {
            // Text that does not parse as a double, such as "1.2.3", gets the input-error toast
            // and stops here.
            money = Double.valueOf(etMoney.getText().toString());
        } catch (NumberFormatException e) {
            toast(getString(R.string.wallet_toast_inputmoneyerror));
            return;
        }
        //提现金额不能小于0.1
        if (money < 0.1) {
            toast(getString(R.string.wallet_toast_lessthanzero));
            return;
        }
        /* 判断余额是否足够*/

        try {
            // The amount is checked against whichever balance is selected, so 50 against a balance
            // of 30 is refused. If walletInfo is null, the getter throws, and the catch below
            // shows the input-error toast.
            if (isChooseRecharge) {//账户余额
                if (money > (walletInfo.getRechageBalance() != 0 ? walletInfo.getRechageBalance() : 0)) {
                    toast(getString(R.string.wallet_toast_withdrawinsufficient));
                    return;
                }
            } else {
                if (money > (walletInfo.getIncomeBalance() != 0 ? walletInfo.getIncomeBalance() : 0)) {//收益余额
                    toast(getString(R.string.wallet_toast_withdrawinsufficient));
                    return;
                }
            }
        } catch (Exception e) {
            toast(getString(R.string.wallet_toast_inputmoneyerror));
            return;
        }

        // Past the balance check, walletInfo is known to be non-null.
        if (walletInfo != null) {

            // Income withdrawals check the account again before leaving, because the selection may
            // have been set by setView without the row's checks.
            if (!isChooseRecharge) {//收益余额
                if (TextUtils.isEmpty(walletInfo.getAlipay())) {
                    toast(getString(R.string.wallet_toast_pelesebindalipay));
                    return;
                } else if (TextUtils.isEmpty(walletInfo.getTrueName())) {
                    toast(getString(R.string.wallet_toast_pelesetruenameregistration));
                    return;
                } else {
                    // The amount is passed as text built from the double, so an input of 12 is
                    // sent as "12.0", along with the selected mode.
                    ActNavigator.getInstance().goToVerificationAct(this, money + "", isChooseRecharge);
                }
            } else {
                ActNavigator.getInstance().goToVerificationAct(this, money + "", isChooseRecharge);
            }

        }
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 22 from a screen started here makes this screen report code 5 to its own
        // caller and close. Any other result is ignored.
        if (resultCode == 22) {
            setResult(5);
            backKeyCallBack();
        }
    }
}
