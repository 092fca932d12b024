/*
 * Screen where the user answers the three security questions stored on the current user's info and
 * submits them for checking. initView loads the "code" extra and the question list, fills the
 * three question labels and wires the next button. checkValid copies each non-empty answer into
 * its Question, serializes the whole list to JSON and sends it with checkSecurityQuestions. On
 * success the same JSON and code go to the pay-password setting screen. A result code of 10 from a
 * started screen is passed up and closes this one.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerSafeQuestionAct extends AppActivity implements View.OnClickListener {

    QuestionType question;

    /**
     * Replaced in getIntentData by the user's stored security questions, which may be null, so
     * setView and checkValid both guard against null and short lists before indexing.
     */
    List<Question> list = new ArrayList<Question>();

    private TextView tvQuestion1;

    private TextView tvQuestion2;

    private TextView tvQuestion3;

    private EditText etAnswer1;

    private EditText etAnswer2;

    private EditText etAnswer3;

    /**
     * The "code" intent extra, 0 when absent; it is not used here except to be forwarded unchanged
     * to the pay-password setting screen.
     */
    int code;

    public enum QuestionType {
        QUESTION_ONE,
        QUESTION_TWO,
        QUESTION_THREE
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.safequestion));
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
        // getIntentData must run before setView, otherwise the labels would be filled from the
        // initial empty list and stay blank.
        initPage();
        initActionBar();
        getIntentData();
        tvQuestion1 = (TextView) findViewById(R.id.safe_tv_question1);
        tvQuestion2 = (TextView) findViewById(R.id.safe_tv_question2);
        tvQuestion3 = (TextView) findViewById(R.id.safe_tv_question3);
        etAnswer1 = (EditText) findViewById(R.id.safe_et_answer1);
        etAnswer2 = (EditText) findViewById(R.id.safe_et_answer2);
        etAnswer3 = (EditText) findViewById(R.id.safe_et_answer3);
        findViewById(R.id.safe_btn_next).setOnClickListener(this);
        setView();
    }

    private void setView() {
        // Labels are filled only when exactly three questions exist; any other count leaves them
        // at their layout defaults.
        if (list != null && list.size() == 3) {
            tvQuestion1.setText(list.get(0).getQuestion());
            tvQuestion2.setText(list.get(1).getQuestion());
            tvQuestion3.setText(list.get(2).getQuestion());
        }
    }

    @Override
    protected void getIntentData() {
        code = getIntent().getIntExtra("code", 0);
        list = getUserInstance().getUserInfo().getSecurityQuestions();
    }

    @Override
    public int getContentView() {
        return R.layout.act_safe_answerquestion;
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each question-row case records which row was tapped in question and opens the
            // selection screen with the current list.
            case R.id.safe_ly_question1:
                question = QuestionType.QUESTION_ONE;
                ActNavigator.getInstance().goToSafeQuestionSelectAct(this, list);
                break;
            case R.id.safe_ly_question2:
                question = QuestionType.QUESTION_TWO;
                ActNavigator.getInstance().goToSafeQuestionSelectAct(this, list);
                break;
            case R.id.safe_ly_question3:
                question = QuestionType.QUESTION_THREE;
                ActNavigator.getInstance().goToSafeQuestionSelectAct(this, list);
                break;
            case R.id.safe_btn_next:
                checkValid();
                break;
            default:
                break;
        }
    }

    @Override
    protected void checkValid() {
        // Fewer than three questions makes the button do nothing, with no toast.
        if (list == null || list.size() < 3) {
            return;
        }
        // Answers are checked in order and the first empty one stops with its toast, but earlier
        // answers are already written into the list; e.g. answer 1 filled and answer 2 empty sets
        // question 0's answer, toasts for the second, and sends nothing.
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
        // The JSON carries the questions with their answers; it is final so the callback can
        // forward the exact string that was checked.
        final String json = JSONUtil.getInstance().toJsonString(list);
        showWaitingProgress();
        HttpRequest.getInstance().checkSecurityQuestions(json, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                AnswerSafeQuestionAct.this.toast(parse.getRespDesc());
                // The answered-question JSON is passed on with code so the next screen can submit
                // it with the new password.
                ActNavigator.getInstance().goToPayPasswordSettingAct(AnswerSafeQuestionAct.this, code, json);
            }

            @Override
            public void onNetWorkFailure(String err) {
                AnswerSafeQuestionAct.this.toast(err);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                AnswerSafeQuestionAct.this.toast(errorMsg);
            }

            @Override
            public void onFailureNoData(String errorMsg) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is handled, whatever the request code: it is relayed with
        // setResult(10) to this screen's caller and then this screen closes, so a chain of screens
        // unwinds together.
        if (resultCode == 10) {
            setResult(10);
            backKeyCallBack();
        }
    }
}
