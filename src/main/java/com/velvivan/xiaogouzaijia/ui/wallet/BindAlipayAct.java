/*
 * Collects one value, either an Alipay account or the account's real name depending on the boolean
 * "alipay" extra, validates it, confirms it in a dialog and saves it with operateUserInfo.
 * isTrueName, read in getIntentData before the action bar and views are set up, selects the title,
 * prompt, hint, validation rule, request key and toasts. On success the value is also written to
 * the local user instance under the same key, and the screen closes with result code 7.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;

/**
 * Description: 支付宝相关
 */
@Deprecated
public class BindAlipayAct extends AppActivity implements View.OnClickListener {

    /**
     * False when the extra is missing, which gives account mode.
     */
    boolean isTrueName;
    EditText etAlipay;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(isTrueName ? "支付宝实名" : "绑定支付宝");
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
    public void initView() {
        // Must precede initActionBar, whose title depends on isTrueName.
        getIntentData();
        initActionBar();
        etAlipay = (EditText)findViewById(R.id.et_alipay);
        TextView tvAlertTitle = (TextView) findViewById(R.id.tv_alipaytitle);
        tvAlertTitle.setText(isTrueName?"请输入支付宝实名：":"请输入支付宝：");
        etAlipay.setHint(isTrueName?"用于提现时验证账户" : "请输入需要绑定的支付宝账号");
        findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    protected void getIntentData() {
        isTrueName = getIntent().getBooleanExtra("alipay",false);
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_bindalipay;
    }

    @Override
    public void onClick(View view) {
        checkValid();
    }

    @Override
    protected void checkValid() {

       final String textAlipay = etAlipay.getText().toString();

        // Name mode requires non-empty text accepted by checkRname; account mode requires
        // non-empty text that passes the email check or, failing that, the cell-phone check.
        if (isTrueName) {
            if (TextUtils.isEmpty(textAlipay)) {
                toast("真实姓名只能为中文、英文、下划线");
                return;
            }
            if (!RegexChkUtils.checkRname(textAlipay)) {
                toast("真实姓名只能为中文、英文、下划线");
                return;
            }
        } else {

            if (TextUtils.isEmpty(textAlipay)) {
                toast("绑定的支付宝账号不能为空");
                return;
            }
            if (!RegexChkUtils.checkEmailWithSuffix(textAlipay)) {
                if (!RegexChkUtils.checkCellPhone(textAlipay)) {
                    toast("请输入正确的支付宝账号");
                    return;
                }
            }
        }

        // Spaces are removed only after validation, so the dialog and the request use the stripped
        // text while the checks saw the raw input.
        final String finalTextAlipay = textAlipay.replace(" ","");
        showMultiHintDialog(BindAlipayAct.this,
                "是否" + (isTrueName ? "绑定支付宝真实姓名：" : "确定绑定支付宝：") + "\n "+finalTextAlipay +"\n注意：绑定后不可修改",
                getString(R.string.cancel), "绑定" , new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        submit(finalTextAlipay);
                    }
                });
    }

    private void submit(final String textAlipay) {
        showWaitingProgress();
        // The key "trueName" or "alipay" names both the request field and the local user field
        // written on success, so the two stay in step.
        HttpRequest.getInstance().operateUserInfo(isTrueName?"trueName":"alipay", textAlipay, new ParseRequestCallBack(BindAlipayAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast( isTrueName?"支付宝实名绑定成功":"支付宝绑定成功");
                setResult(7);
                getUserInstance().setUserVaule(isTrueName?"trueName":"alipay",textAlipay);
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
}
