/*
 * Confirms that the payment password was set. Its back button sets result code 10 before closing,
 * so a calling screen can tell the flow finished.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

/**
 * 设置支付密码成功
 */
public class PayPasswordSettingResultAct extends AppActivity implements View.OnClickListener {
    private TextView tvResult;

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

    /**
     * Runs the base back handling and then finishes this screen.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onErrorListener() {
    }


    @Override
    public int getContentView() {
        return R.layout.act_safe_questionresult;
    }

    @Override
    public void initView() {
        initActionBar();
        findViewById(R.id.safe_btn_back).setOnClickListener(this);
        tvResult = (TextView) findViewById(R.id.safe_tv_result);
        tvResult.setText(R.string.pay_pwd_set_success);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_btn_back:
                // Result code 10 is the value the verification and phone-code screens check in
                // onActivityResult to close themselves in turn.
                setResult(10);
                backKeyCallBack();
                break;
        }
    }
}
