/*
 * Confirmation screen whose only button sets result 10 and closes it. SafeQuestionAct opens it
 * after saving questions when started from settings.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

public class SafeQuestionResultAct extends AppActivity implements View.OnClickListener {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.safequestion));
    }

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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_btn_back:
                // Result 10 lets a caller that handles it, as SafeSettingAct does, refresh its
                // state.
                setResult(10);
                backKeyCallBack();
                break;

        }
    }

}
