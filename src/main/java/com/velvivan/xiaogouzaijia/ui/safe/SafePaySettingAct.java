/*
 * Shows the pay-password settings screen and sends each of its two rows to another screen through
 * ActNavigator. One row opens the pay password change screen, and the other starts the phone check
 * used to recover a forgotten pay password. The action bar's left button and the back key both
 * finish the activity.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

public class SafePaySettingAct extends AppActivity {

    private TextView tvSafeHint;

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

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public int getContentView() {
        return R.layout.act_safe_paysetting;
    }

    @Override
    public void initView() {
        initActionBar();
        tvSafeHint = (TextView) findViewById(R.id.tvSafeHint);
        getIntentData();
    }

    @Override
    protected void getIntentData() {
    }

    /**
     * Picks the next screen from the clicked view's id. llSetPw opens the pay password change
     * screen, and llSetSafe opens the forgotten-pay-password phone check; any other id is ignored.
     * No listener is set in this class, so the method must stay public and take a single View.
     */
    public void onClickListen(View view) {
        switch (view.getId()) {

            case R.id.llSetPw:
                ActNavigator.getInstance().gotoPayPasswordModifyAct(SafePaySettingAct.this);
                break;
            case R.id.llSetSafe:
                ActNavigator.getInstance().gotoForgetPayPasswordPhoneVerityAct(this);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10) {
            getIntentData();
        }
    }
}
