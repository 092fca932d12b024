/*
 * Shows the account security settings: a hint saying whether security questions are set, plus rows
 * for changing the login password and starting security question setup. The hint is recomputed in
 * onResume and after result code 10, from the security questions stored on the current user. Both
 * rows require a logged-in user and send others to the login screen. Question setup is offered
 * only while no questions are stored.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

import java.util.List;

public class SafeSettingAct extends AppActivity {

    /**
     * True when the user has at least one stored security question. It decides both the hint text
     * and whether setup may start.
     */
    boolean isComplete;
    private TextView tvSafeHint;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.safesetting));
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
        return R.layout.act_safe_safequestionsetting;
    }

    @Override
    public void initView() {
        initActionBar();
        tvSafeHint = (TextView) findViewById(R.id.tvSafeHint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume picks up questions saved on other screens when the user comes
        // back here.
        getIntentData();
    }

    @Override
    protected void getIntentData() {
        List<Question> securityQuestions = getUserInstance().getUserInfo().getSecurityQuestions();

        // A null list and an empty list both count as not set.
        if (securityQuestions != null && securityQuestions.size() > 0) {
            isComplete = true;
        } else {
            isComplete = false;
        }
        String text = getString(isComplete ? R.string.perfected : R.string.Not_perfect);
        tvSafeHint.setText(text);
    }

    public void onClickListen(View view) {
        switch (view.getId()) {

            case R.id.llSetPw:
                if (getUserInstance().isLogin()) {
                    ActNavigator.getInstance().goToPasswordChangeAct(SafeSettingAct.this);
                } else {
                    toast(R.string.unlogin_or_lost_connection);
                    ActNavigator.getInstance().goToLoginAct(this);
                }

                break;
            case R.id.llSetSafe:
                if (getUserInstance().isLogin()) {
                    // Once questions exist, they cannot be set again from here; the user gets a
                    // toast instead.
                    if (!isComplete) {
                        ActNavigator.getInstance().gotoSetQuestionPhoneVerityAct(this);
                    } else {
                        toast(getString(R.string.safe_question_perfect_to_service));
                    }
                } else {
                    toast(R.string.unlogin_or_lost_connection);
                    ActNavigator.getInstance().goToLoginAct(this);
                }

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
