/*
 * Shows the user's Alipay binding and lets them apply for a new binding or cancel a pending
 * application. initView reads a WalletInfo from the launching intent, finds every view and calls
 * setShowView. setShowView picks which sections and buttons appear from the stored true name, the
 * bound account and the pending application with its status code. The bind button only reveals the
 * input form. onBindbtnCommit validates the input, shows a styled confirmation dialog and sends
 * the application, while onCancelBindbtnCommit confirms and sends a cancel request; either
 * request, on success, sets result code 7 and closes the screen.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * Description: 绑定支付宝
 */

public class BindAlipay240Act extends AppActivity implements View.OnClickListener {
    enum AliPayState {NotBindAlipay, BindAlipaying, cancelBind, bindFail, bindSuccess}

    /**
     * Filled from the intent in getIntentData; setShowView and onBindbtnCommit read the stored
     * true name, the bound account and the pending application (getAppAlipay) from it.
     */
    private WalletInfo walletInfo;

    private ImageView ivAlipaytitle;
    private TextView etAlipayName,etAlipay;
    /**
     * etBindAlipayAlredy holds the account being applied for; etBindAlipayAlredyName is read only
     * when walletInfo has no true name.
     */
    private EditText etBindAlipayAlredy, etBindAlipayAlredyName;
    private LinearLayout llBindAlipay, llBindAlipayAlredy, llCancelBindAlipayAlredy, llTitleName, llAlert;
    private LinearLayout llBindAlipayAlredyTrueName, llCancelBindAlipayAlert;
    private LinearLayout llaliAccount,llTrueName;
    private TextView tvAlert, tvCancelAlert, tvCancelLastAlert;
    private TextView tvCancelState, tvCancelDate, tvCancelAccount, tvCancelTrueName ;
    private TextView tvCancelAccountKey, tvCancelTrueNameKey;

    private Button btnBind, btnCancel;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.wallet_title_bindalipay));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * The toolbar's left button routes here, so it closes the activity after the base class
     * handling; both request callbacks also leave through this method.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        // getIntentData must run first because setShowView, called at the end, dereferences
        // walletInfo, so a launch without a WalletInfo under the "alipay" extra fails there.
        getIntentData();

        initActionBar();

        ivAlipaytitle = (ImageView) findViewById(R.id.iv_alipaytitle);
        etAlipayName = (TextView) findViewById(R.id.et_alipay_name);
        etAlipay = (TextView) findViewById(R.id.et_alipay);
        llBindAlipay = (LinearLayout) findViewById(R.id.bind_alipay_bottom_ll);
        llAlert = (LinearLayout) findViewById(R.id.ll_alert);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);
        llBindAlipayAlredy = (LinearLayout) findViewById(R.id.bind_already_ll);
        llBindAlipayAlredyTrueName = (LinearLayout) findViewById(R.id.ll_true_name);
        llTitleName = (LinearLayout) findViewById(R.id.title_ll_name);
        etBindAlipayAlredy = (EditText) findViewById(R.id.bind_alipay_already_et);
        etBindAlipayAlredyName = (EditText) findViewById(R.id.bind_alipay_already_et_name);
        llCancelBindAlipayAlredy = (LinearLayout) findViewById(R.id.cancel_bind_already_ll);
        llCancelBindAlipayAlert = (LinearLayout) findViewById(R.id.cancel_bind_already_ll_alert);

        llTrueName = (LinearLayout) findViewById(R.id.ll_ali_true);
        llaliAccount = (LinearLayout) findViewById(R.id.ll_ali_account);
        tvCancelTrueName = (TextView) findViewById(R.id.tv_ali_true);
        tvCancelTrueNameKey = (TextView) findViewById(R.id.tv_ali_true_key);
        tvCancelAccount = (TextView) findViewById(R.id.tv_ali_account);
        tvCancelAccountKey = (TextView) findViewById(R.id.tv_ali_account_key);
        tvCancelState = (TextView) findViewById(R.id.cancel_bind_already_tv_state);
        tvCancelDate = (TextView) findViewById(R.id.cancel_bind_already_tv_date);
        tvCancelAlert = (TextView) findViewById(R.id.cancel_bind_already_tv_alert);
        tvCancelLastAlert = (TextView) findViewById(R.id.tv_last_alert);
        btnCancel = (Button) findViewById(R.id.cancel_bind_already_btn);
        setShowView();
    }

    /**
     * Maps an application status code to its label and, as a side effect, adjusts the cancel
     * section: 10 relabels the cancel button, 50, 70 and 75 hide it, and 75 also shows the cancel
     * alert row. Any other code returns an empty string and changes no views, so the state text is
     * blank.
     */
    private String getAlipayStateStr(int status) {
        switch (status) {
            case 10:
                btnCancel.setText(R.string.wallet_cancel_apply);
                return getString(R.string.wallet_verificationing);
            case 50:
                btnCancel.setVisibility(View.GONE);
                return getString(R.string.wallet_cancel_apply);
            case 70://成功
                btnCancel.setVisibility(View.GONE);
                return getString(R.string.apply_toast_changSucceed);
            case 75:
                btnCancel.setVisibility(View.GONE);
                llCancelBindAlipayAlert.setVisibility(View.VISIBLE);
                return getString(R.string.wallet_changfail);
        }
        return "";
    }

    /**
     * Sets visibility in three passes whose order matters: true name, then bound account, then
     * pending application, and the last pass can override the btnBind visibility chosen by the
     * second.
     */
    private void setShowView() {

        // With a stored true name it is shown as text and the name input row is hidden; without
        // one the input row is shown so onBindbtnCommit can collect a name.
        if(!StringUtil.isEmpty(walletInfo.getTrueName())){
            etAlipayName.setText(walletInfo.getTrueName());
            llBindAlipayAlredyTrueName.setVisibility(View.GONE);
            llTitleName.setVisibility(View.VISIBLE);
        }else {
            llBindAlipayAlredyTrueName.setVisibility(View.VISIBLE);
            llTitleName.setVisibility(View.GONE);
        }

        // With no bound account the form and bind button appear only when an application exists;
        // otherwise only the unbound icon is set and the sections keep the visibility the layout
        // gives them.
        if(StringUtil.isEmpty(walletInfo.getAlipay())) {
            if (walletInfo.getAppAlipay() != null) {
                llBindAlipay.setVisibility(View.VISIBLE);
                llAlert.setVisibility(View.VISIBLE);
                btnBind.setText(R.string.wallet_send_bind_apply);
                btnBind.setVisibility(View.VISIBLE);
            }
            ivAlipaytitle.setImageResource(R.drawable.icon_alipay_unbounded);
        }else {
            // A bound account is displayed with the link icon and the bind button is labelled as
            // changing the account.
            llBindAlipay.setVisibility(View.VISIBLE);
            llAlert.setVisibility(View.VISIBLE);
            btnBind.setText(R.string.wallet_chang_alipay);
            ivAlipaytitle.setImageResource(R.drawable.icon_alipay_link);
            btnBind.setVisibility(View.VISIBLE);
            etAlipay.setText(walletInfo.getAlipay());
        }

        if (walletInfo.getAppAlipay() != null) {

            llCancelBindAlipayAlredy.setVisibility(View.VISIBLE);

            // When the application carries no true name, the true-name key label is relabelled
            // with the account key and the name value and account key label are hidden, leaving
            // one key/value pair for the new account. Concatenating with "" makes a null value
            // show as the text null.
            if (StringUtil.isEmpty(walletInfo.getAppAlipay().getTrueName())) {
                tvCancelTrueNameKey.setText(R.string.ali_account_key);
                tvCancelTrueName.setVisibility(View.GONE);
                tvCancelAccountKey.setVisibility(View.GONE);
                tvCancelAccount.setText("" + walletInfo.getAppAlipay().getAlipayNew());
            } else {
                tvCancelTrueName.setText("" + walletInfo.getAppAlipay().getTrueName());
                tvCancelAccount.setText("" + walletInfo.getAppAlipay().getAlipayNew());
            }

            tvCancelDate.setText(walletInfo.getAppAlipay().getCreateTime());
            // Called for its side effects on the cancel button and alert row as well as for the
            // state label.
            tvCancelState.setText(getAlipayStateStr(walletInfo.getAppAlipay().getStatus()));

            // Runs after the account pass: 10 hides the bind button and the last alert, 50 shows
            // the bind button, 70 hides the last alert, and 75 shows the cancel alert row, which
            // getAlipayStateStr has also shown.
            if(walletInfo.getAppAlipay().getStatus() == 10){
                llBindAlipay.setVisibility(View.VISIBLE);
                tvCancelLastAlert.setVisibility(View.GONE);
                btnBind.setVisibility(View.GONE);
            }else if(walletInfo.getAppAlipay().getStatus() == 50){
                btnBind.setVisibility(View.VISIBLE);
            }else if(walletInfo.getAppAlipay().getStatus() == 70){
                tvCancelLastAlert.setVisibility(View.GONE);
            } else if(walletInfo.getAppAlipay().getStatus() == 75){
                llCancelBindAlipayAlert.setVisibility(View.VISIBLE);
            }
        } else {
            llCancelBindAlipayAlredy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getIntentData() {
        // Expects a serialized WalletInfo under the "alipay" key; a missing extra leaves
        // walletInfo null.
        walletInfo = (WalletInfo) getIntent().getSerializableExtra("alipay");
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_bindalipay240;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                // Nothing is submitted here: the button hides itself and reveals the alert, the
                // form and the input rows, and the entered data is sent later from
                // onBindbtnCommit.
                btnBind.setVisibility(View.GONE);
                llAlert.setVisibility(View.VISIBLE);
                llBindAlipay.setVisibility(View.VISIBLE);
                llBindAlipayAlredy.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onCancelBindTvAlert(View view) {
        showDefaultHintDialog(this, getString(R.string.alipay_bind_fail_text));
    }


    public void onBindTvAlert(View view) {
        showDefaultHintDialog(this, getString(R.string.alipay_alert_text));
    }

    //Apply for binding
    public void onBindbtnCommit(View view) {

        final  String  ali = etBindAlipayAlredy.getText().toString();

        // Checks stop at the first failure with a toast, in this order: a non-empty account, then
        // a name that is non-empty and accepted by checkRname with 2 and 16 (only when no true
        // name is stored), then an account that passes the cell-phone or the email check.
        if (StringUtil.isEmpty(etBindAlipayAlredy.getText().toString())) {
            toast(getString(R.string.wallet_alipayisnotnull));
            return;
        }

        if (StringUtil.isEmpty(walletInfo.getTrueName()) ){
            if (StringUtil.isEmpty(etBindAlipayAlredyName.getText().toString()) || !RegexChkUtils.checkRname(etBindAlipayAlredyName.getText().toString(), 2, 16)) {
                toast(getString(R.string.wallet_alipay_input_format));
                return;
            }
        }

        if(!RegexChkUtils.checkCellPhone(ali) && !RegexChkUtils.checkEmailWithSuffix(ali)) {
            toast(getString(R.string.wallet_alipay_input_phone_or_email));
            return;
        }

        // The message is the verify header, the name label with the stored or typed name, the
        // account label with the account, then the closing note; the spans below find the name and
        // account in it with indexOf.
        StringBuffer sbMessage = new StringBuffer();

        sbMessage.append(getString(R.string.wallet_verifyyourbindinfo));
        if (StringUtil.isEmpty(walletInfo.getTrueName())) {
            sbMessage.append(getString(R.string.wallet_name));
            sbMessage.append(etBindAlipayAlredyName.getText().toString());
        } else {
            sbMessage.append(getString(R.string.wallet_name));
            sbMessage.append(walletInfo.getTrueName());
        }
        sbMessage.append(getString(R.string.wallet_alipay));
        sbMessage.append(etBindAlipayAlredy.getText().toString());
        sbMessage.append(getString(R.string.wallet_verify_penny));

        String dialogMsg = sbMessage.toString();

        SpannableString spannableString = new SpannableString(dialogMsg);
        // The first 12 characters get the dark 18sp style, so the message must be at least 12
        // characters long, and every later span starts at index 12 or after.
        spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_dark_gray_18sp), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // indexName stays -1 when a true name is stored, so only the account is highlighted in
        // that case.
        int indexName = -1;

        if (StringUtil.isEmpty(walletInfo.getTrueName())) {
            indexName = dialogMsg.indexOf(etBindAlipayAlredyName.getText().toString());
        }

        int indexAlipay = dialogMsg.indexOf(etBindAlipayAlredy.getText().toString());

        // Example: indexName 20 with a 3-character name and indexAlipay 30 with an 11-character
        // account give spans 12–20 gray, 20–23 yellow bold, 23–30 gray, 30–41 yellow bold, then 41
        // to the end gray. With indexName not above 0, one gray run goes from 12 to the account.
        if(indexAlipay > -1 ){
            int indexAlipayEnd = indexAlipay + etBindAlipayAlredy.getText().toString().length();
            if(indexName > 0){
                //name
                spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_middle_gray_14sp), 12, indexName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_yellow_18sp_bold), indexName, indexName + etBindAlipayAlredyName.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_middle_gray_14sp), indexName +  etBindAlipayAlredyName.getText().toString().length(), indexAlipay, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else {
                //alipay
                spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_middle_gray_14sp), 12, indexAlipay, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            //alipay
            spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_yellow_18sp_bold), indexAlipay, indexAlipayEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_middle_gray_14sp), indexAlipayEnd, dialogMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else {
            // If the account text is not found, everything after index 12 is gray.
            spannableString.setSpan(new TextAppearanceSpan(BindAlipay240Act.this, R.style.font_style_text_middle_gray_14sp), 12, dialogMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only the right button starts the request; the left callback does nothing.
        showMultiHintDialog(BindAlipay240Act.this, getString(R.string.family_dialog_sweethint),
                spannableString, getResources().getString(R.string.cancel), getResources().getString(R.string.ok),
                new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        showWaitingProgress();
                        // The account field is read again at confirmation time, and the name sent
                        // is empty when a true name is already stored, so only a name the user
                        // typed is submitted.
                        HttpRequest.getInstance().setAlipayAccount(
                                etBindAlipayAlredy.getText().toString(),
                                StringUtil.isEmpty(walletInfo.getTrueName()) ?  etBindAlipayAlredyName.getText().toString() : "",
                                new ParseRequestCallBack(BindAlipay240Act.this) {
                                    @Override
                                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                                        toast(getString(R.string.wallet_alipaybindsucceed));
                                        // Result code 7 is set before backKeyCallBack closes the
                                        // screen; cancelling an application returns the same code.
                                        setResult(7);
                                        backKeyCallBack();
                                    }

                                    @Override
                                    public void onNetWorkFailure(String msg) {
                                        toastNetWorkError();
                                    }

                                    @Override
                                    public void onParesFailure(String msg) {
                                        toast(msg);
                                    }

                                    @Override
                                    public void onFailureNoData(String msg) {

                                    }
                                });
                    }
                });

    }

    //Cancel the bound apply
    public void onCancelBindbtnCommit(View view) {

        // Cancels the pending application after a confirmation dialog; the request takes no
        // parameters besides its callback, and failures only toast and keep the screen open.
        showMultiHintDialog(BindAlipay240Act.this,
                getString(R.string.wallet_surecancleapply),
                getString(R.string.cancel),
                getString(R.string.ok), new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        showWaitingProgress();
                        HttpRequest.getInstance().cancelAlipayApply(new ParseRequestCallBack(BindAlipay240Act.this) {
                            @Override
                            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                                toast(getString(R.string.wallet_cancelbindsucceed));
                                setResult(7);
                                backKeyCallBack();
                            }

                            @Override
                            public void onNetWorkFailure(String msg) {
                                toastNetWorkError();
                            }

                            @Override
                            public void onParesFailure(String msg) {
                                toast(msg);
                            }

                            @Override
                            public void onFailureNoData(String msg) {

                            }
                        });
                    }
                });

    }

}
