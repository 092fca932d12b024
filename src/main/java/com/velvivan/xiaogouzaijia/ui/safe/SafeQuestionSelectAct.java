/*
 * Shows five security questions for one slot and returns the tapped one to the caller. The slot
 * number arrives as the "questionNumber" extra. The full question list comes from the cached user
 * data when present; otherwise it comes from the init request, parsed with JsonParse. setView cuts
 * the matching block of five out of fifteen and binds it to the ListView through QuestionAdapter.
 * A tap sends that Question back with result code 4 and finishes, and the error page's retry calls
 * loadData again.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SafeQuestionSelectAct extends AppActivity implements AdapterView.OnItemClickListener {

    /**
     * The current slot's questions. It is null until setView runs, so the adapter guards its
     * count.
     */
    private List<Question> list;
    private ListView listView;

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
    public void onErrorListener() {
        // A retry from the error page repeats the init request.
        loadData();
    }

    @Override
    public int getContentView() {
        return R.layout.act_safe_questionselect;
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    /**
     * 1, 2 or 3 chooses the block of questions. A missing extra gives 0, which setView leaves as
     * an empty list.
     */
    private int questionNumber;
    private List<Question> selectlist;

    @Override
    protected void getIntentData() {
        questionNumber = getIntent().getIntExtra("questionNumber", 0);
        // Only a null cache triggers loadData, so an empty cached list goes straight to setView.
        List<Question> securityQuestions = getUserInstance().getSecurityQuestions();
        if (securityQuestions == null) {
            loadData();
        } else {
            showDataPage();
            setView(securityQuestions);
        }
    }

    private void loadData() {
        // Shows the loading page first. Success then switches to the data page. Network failure
        // toasts and shows the error page. Parse failure shows the error page with its message,
        // and no data shows the empty page.
        showLoadingPage();
        HttpRequest.getInstance().initAllServer(new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse jsonPaser) {
                List<Question> securityQuestions = JsonParse.getInstance().parseInit(jsonPaser.getRequestResult())
                        .getSecurityQuestions();
                setView(securityQuestions);
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String errorMessage) {
                showErrorPage(errorMessage);
            }

            @Override
            public void onFailureNoData(String errorMessage) {
                showEmptyPage(errorMessage);
            }
        });
    }

    // Each question slot offers its own block of five questions out of the fifteen
    private void setView(List<Question> securityQuestions) {
        list = new ArrayList<>(5);
        // Any size other than exactly fifteen leaves the adapter unset. Example: questionNumber 2
        // takes indexes 5 to 9.
        if (securityQuestions != null && securityQuestions.size() == 15) {
            switch (questionNumber) {
                case 1:
                    list.add(0, securityQuestions.get(0));
                    list.add(1, securityQuestions.get(1));
                    list.add(2, securityQuestions.get(2));
                    list.add(3, securityQuestions.get(3));
                    list.add(4, securityQuestions.get(4));
                    break;
                case 2:
                    list.add(0, securityQuestions.get(5));
                    list.add(1, securityQuestions.get(6));
                    list.add(2, securityQuestions.get(7));
                    list.add(3, securityQuestions.get(8));
                    list.add(4, securityQuestions.get(9));
                    break;
                case 3:
                    list.add(0, securityQuestions.get(10));
                    list.add(1, securityQuestions.get(11));
                    list.add(2, securityQuestions.get(12));
                    list.add(3, securityQuestions.get(13));
                    list.add(4, securityQuestions.get(14));
                    break;
            }
            QuestionAdapter adapter = new QuestionAdapter();
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void initView() {
        initPage();
        initActionBar();
        // listView is looked up before getIntentData, since the cached path calls setView at once
        // and sets the adapter on it.
        listView = (ListView) findViewById(R.id.safe_lv_questionlist);
        listView.setOnItemClickListener(this);
        getIntentData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes list directly, matching the adapter's order. SafeQuestionAct reads the
        // item back with getSerializableExtra.
        intent.putExtra("question", list.get(position));
        // Result 4 is the code SafeQuestionAct checks before reading the question.
        setResult(4, intent);
        backKeyCallBack();
    }

    /**
     * Reads the enclosing activity's list on every call instead of holding its own copy, so it
     * reflects whatever setView last assigned.
     */
    public class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Question getItem(int position) {
            return list.size() > 0 ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given; otherwise the text of the
            // passed-in row is replaced.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.lv_question_text, null);
            }
            TextView tv = (TextView) ViewHolder.get(convertView, R.id.text1);
            tv.setText(getItem(position).getQuestion());
            return convertView;
        }

    }
}
