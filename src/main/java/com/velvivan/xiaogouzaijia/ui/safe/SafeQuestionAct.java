/*
 * Lets the user pick three security questions, answer them and send them to the server. Each
 * question row records which slot is waiting in the question field, then opens the selection
 * screen with that slot number. The picked Question comes back through onActivityResult with
 * result code 4 and is copied into the matching entry of list. Pressing next checks every slot in
 * order and posts the list as JSON with the code from the intent. It then stores the questions on
 * the user and moves either to entering an initial pay password or, when opened from settings, to
 * the result screen.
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
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SafeQuestionAct extends AppActivity implements View.OnClickListener {

    /**
     * Read from the "isFromSetting" extra. It chooses where a successful save leads: the initial
     * pay password screen when false, or result 10 plus the result screen when true.
     */
    private boolean isFromeSetting = false;
    /**
     * Holds three placeholder Questions once getIntentData has run, with indexes 0..2 matching
     * question rows 1..3. A type of 0 marks a slot with no question picked yet.
     */
    List<Question> list = new ArrayList<>();
    /**
     * Code from the "code" extra, 0 when absent. It is sent with the answers and handed on to the
     * pay password screen.
     */
    int code;
    private TextView tvQuestion1, tvQuestion2, tvQuestion3;
    private EditText etAnswer1, etAnswer2, etAnswer3;
    /**
     * Slot whose selection screen is open. It is set just before navigating so onActivityResult
     * knows which entry to fill, and it stays null until a row is tapped.
     */
    QuestionType question;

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

    public enum QuestionType {QUESTION_ONE, QUESTION_TWO, QUESTION_THREE}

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
        return R.layout.act_safe_question;
    }

    @Override
    public void initView() {
        initActionBar();
        // getIntentData may run before the views are found because it only fills fields and list.
        getIntentData();
        findViewById(R.id.safe_ly_question1).setOnClickListener(this);
        findViewById(R.id.safe_ly_question2).setOnClickListener(this);
        findViewById(R.id.safe_ly_question3).setOnClickListener(this);
        tvQuestion1 = (TextView) findViewById(R.id.safe_tv_question1);
        tvQuestion2 = (TextView) findViewById(R.id.safe_tv_question2);
        tvQuestion3 = (TextView) findViewById(R.id.safe_tv_question3);
        etAnswer1 = (EditText) findViewById(R.id.safe_et_answer1);
        etAnswer2 = (EditText) findViewById(R.id.safe_et_answer2);
        etAnswer3 = (EditText) findViewById(R.id.safe_et_answer3);
        findViewById(R.id.safe_btn_next).setOnClickListener(this);
    }

    @Override
    protected void getIntentData() {
        code = getIntent().getIntExtra("code", 0);
        isFromeSetting = getIntent().getBooleanExtra("isFromSetting", false);
        // Rebuilds the list as three empty Question objects so checkValid and onActivityResult can
        // index 0..2 directly.
        list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(new Question());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_ly_question1:
                question = QuestionType.QUESTION_ONE;
                ActNavigator.getInstance().goToSafeQuestionSelectAct(this, 1);
                break;
            case R.id.safe_ly_question2:
                question = QuestionType.QUESTION_TWO;
                ActNavigator.getInstance().goToSafeQuestionSelectAct(this, 2);
                break;
            case R.id.safe_ly_question3:
                question = QuestionType.QUESTION_THREE;
                ActNavigator.getInstance().goToSafeQuestionSelectAct(this, 3);
                break;
            case R.id.safe_btn_next:
                checkValid(v);
                break;
        }

    }

    /**
     * Disables the pressed button while the check and the request run, and every early return
     * re-enables it. Slots are checked in order 1, 2, 3: question chosen first, then answer
     * non-empty. Each answer is copied into list only after its slot passes, so the first missing
     * item is the one reported.
     */
    protected void checkValid(final View v) {
        v.setEnabled(false);
        if (list.get(0).getType() == 0) {
            toast(getString(R.string.please_choose_one_problem));
            v.setEnabled(true);
            return;
        }

        if (StringUtil.isEmpty(etAnswer1.getText().toString())) {
            toast(R.string.one_problem_null);
            v.setEnabled(true);
            return;
        }
        list.get(0).setAnswer(etAnswer1.getText().toString());
        if (list.get(1).getType() == 0) {
            toast(getString(R.string.please_choose_two_problem));
            v.setEnabled(true);
            return;
        }

        if (StringUtil.isEmpty(etAnswer2.getText().toString())) {
            toast(R.string.tow_problem_null);
            v.setEnabled(true);
            return;
        }
        list.get(1).setAnswer(etAnswer2.getText().toString());
        if (list.get(2).getType() == 0) {
            toast(getString(R.string.please_choose_three_problem));
            v.setEnabled(true);
            return;
        }

        if (StringUtil.isEmpty(etAnswer3.getText().toString())) {
            toast(R.string.three_problem_null);
            v.setEnabled(true);
            return;
        }
        list.get(2).setAnswer(etAnswer3.getText().toString());

        // Serialized only after all three answers are set. The same JSON string is also passed on
        // to the initial pay password screen.
        final String json = JSONUtil.getInstance().toJsonString(list);
        showWaitingProgress();
        HttpRequest.getInstance().setSecurityQuestions(json, code, new
                ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse jsonPaser) {
                        v.setEnabled(true);
                        toast(jsonPaser.getRespDesc());
                        // Keeps the submitted questions and answers on the local user under the
                        // "securityQuestions" key.
                        UserManage.getInstance().setUserVaule("securityQuestions", list);

                        if (!isFromeSetting) {
                            ActNavigator.getInstance().gotoInitPayPasswordInputAct(SafeQuestionAct.this, json, code);
                        }else {
                            // Result 10 is the code that SafeSettingAct and SafeVerificationAct
                            // react to in onActivityResult.
                            setResult(10);
                            ActNavigator.getInstance().goToSafeQuestionResultAct(SafeQuestionAct.this);
                        }
                        // Finishes this screen after starting the next one, so going back from the
                        // next screen does not return to the filled form.
                        backKeyCallBack();
                    }

                    @Override
                    public void onNetWorkFailure(String errorMessage) {
                        v.setEnabled(true);
                        toast(errorMessage);
                    }

                    @Override
                    public void onParesFailure(String errorMessage) {
                        v.setEnabled(true);
                        toast(errorMessage);
                    }

                    @Override
                    public void onFailureNoData(String errorMessage) {
                        v.setEnabled(true);
                        toast(errorMessage);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. Code 4 comes from SafeQuestionSelectAct when a question
        // is tapped. Code 10 means a later screen completed; it is passed back and this screen
        // closes.
        switch (resultCode) {
            case 4:
                // data is read only under code 4, which the selection screen always sends together
                // with the "question" extra.
                Question question = (Question) data.getSerializableExtra("question");
                // Copies only the question text and type into the slot, keeping any answer already
                // stored there. If no row was tapped and the slot is null, the result is ignored.
                if (this.question != null) {
                    switch (this.question) {
                        case QUESTION_ONE:
                            list.get(0).setQuestion(question.getQuestion());
                            list.get(0).setType(question.getType());
                            tvQuestion1.setText(question.getQuestion());
                            break;
                        case QUESTION_TWO:
                            list.get(1).setQuestion(question.getQuestion());
                            list.get(1).setType(question.getType());
                            tvQuestion2.setText(question.getQuestion());
                            break;
                        case QUESTION_THREE:
                            list.get(2).setQuestion(question.getQuestion());
                            list.get(2).setType(question.getType());
                            tvQuestion3.setText(question.getQuestion());
                            break;
                    }
                }
                break;
            case 10:
                setResult(10);
                backKeyCallBack();
                break;
        }
    }
}
