/*
 * Screen that collects answers to the current user's three stored security questions and submits
 * them with setInputSecurityQuestions. getIntentData reads verityCode and isInit from the intent
 * and the question list from UserManage; initView shows the question texts and hides the three row
 * icons. checkValid writes the answers into the list, serializes it to JSON and sends it. On
 * success the screen closes and forwards the JSON and verityCode to the forget or init
 * pay-password input screen, chosen by isInit.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 安全问题输入页面
 */
public class InputSafeQuestionAct extends AppActivity implements View.OnClickListener {


    private TextView tvTitle;// 标题


    private TextView tvQuestion1;

    private TextView tvQuestion2;

    private TextView tvQuestion3;

    private EditText etAnswer1;

    private EditText etAnswer2;

    private EditText etAnswer3;

    private ImageView ivQuestion1;

    private ImageView ivQuestion2;

    private ImageView ivQuestion3;


    /**
     * False when the extra is missing, which selects the forget pay-password flow after a
     * successful submit.
     */
    private boolean isInit;
    /**
     * Verification code extra, 0 when absent, forwarded unchanged to the next screen.
     */
    int verityCode;

    /**
     * May be null; every use checks for null and for at least three entries first.
     */
    List<Question> list;


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.verify_safe_code_title));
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
        initActionBar();
        // Must precede the label filling below, which reads the loaded list.
        getIntentData();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvQuestion1 = (TextView) findViewById(R.id.safe_tv_question1);
        tvQuestion2 = (TextView) findViewById(R.id.safe_tv_question2);
        tvQuestion3 = (TextView) findViewById(R.id.safe_tv_question3);

        ivQuestion1 = (ImageView) findViewById(R.id.iv_question1);
        ivQuestion2 = (ImageView) findViewById(R.id.iv_question2);
        ivQuestion3 = (ImageView) findViewById(R.id.iv_question3);

        etAnswer1 = (EditText) findViewById(R.id.safe_et_answer1);
        etAnswer2 = (EditText) findViewById(R.id.safe_et_answer2);
        etAnswer3 = (EditText) findViewById(R.id.safe_et_answer3);
        findViewById(R.id.safe_btn_next).setOnClickListener(this);
        // Labels are set only when exactly three questions exist; other counts leave them blank.
        if (list != null && list.size() == 3) {
            tvQuestion1.setText(list.get(0).getQuestion());
            tvQuestion2.setText(list.get(1).getQuestion());
            tvQuestion3.setText(list.get(2).getQuestion());
        }
        tvTitle.setText(R.string.please_safe_question);
        // The three row icons are hidden and no click handling is registered for the rows, so only
        // the next button acts.
        ivQuestion1.setVisibility(View.GONE);
        ivQuestion2.setVisibility(View.GONE);
        ivQuestion3.setVisibility(View.GONE);
    }

    @Override
    protected void getIntentData() {
        verityCode = getIntent().getIntExtra("verityCode", 0);
        isInit = getIntent().getBooleanExtra("isInit", false);
        list = UserManage.getInstance().getUserInfo().getSecurityQuestions();
    }

    @Override
    public int getContentView() {
        return R.layout.act_safe_question;
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.safe_btn_next:
                checkValid();
                break;
            default:
                break;
        }
    }

    @Override
    protected void checkValid() {
        // Fewer than three questions makes the button do nothing, with no message.
        if (list == null || list.size() < 3) {
            return;
        }
        // The first empty answer stops with its toast, but answers before it are already stored in
        // the list objects; e.g. answers 1 and 2 filled with 3 empty writes two answers and sends
        // nothing.
        if (StringUtil.isEmpty(etAnswer1.getText().toString())) {
            toast(getString(R.string.one_problem_null));
            return;
        } else {
            list.get(0).setAnswer(etAnswer1.getText().toString());
        }
        if (StringUtil.isEmpty(etAnswer2.getText().toString())) {
            toast(getString(R.string.tow_problem_null));
            return;
        } else {
            list.get(1).setAnswer(etAnswer2.getText().toString());
        }
        if (StringUtil.isEmpty(etAnswer3.getText().toString())) {
            toast(getString(R.string.three_problem_null));
            return;
        } else {
            list.get(2).setAnswer(etAnswer3.getText().toString());
        }
        // Final so the success callback forwards exactly the JSON that was submitted.
        final String json = JSONUtil.getInstance().toJsonString(list);
        showWaitingProgress();
        HttpRequest.getInstance().setInputSecurityQuestions(json, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                InputSafeQuestionAct.this.toast(parse.getRespDesc());
                // finish is requested before navigating; the next screen is still started with
                // this activity as its context.
                InputSafeQuestionAct.this.backKeyCallBack();
                // isInit picks the target screen; both receive the same answered-question JSON and
                // verityCode.
                if (!isInit)
                    ActNavigator.getInstance().gotoForgetPayPasswordInputAct(InputSafeQuestionAct.this, json, verityCode);
                else
                    ActNavigator.getInstance().gotoInitPayPasswordInputAct(InputSafeQuestionAct.this, json, verityCode);

            }

            @Override
            public void onNetWorkFailure(String err) {
                InputSafeQuestionAct.this.toast(err);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                InputSafeQuestionAct.this.toast(errorMsg);
            }

            @Override
            public void onFailureNoData(String errorMsg) {
            }
        });
    }
}
