/*
 * Handles both plain product feedback and reports about another user's content, switching between
 * them with the "isReport" extra. Submitted text is sent as a Hyphenate IM text message to the
 * "server" account. A canned reply is then saved locally as if the server had answered. After that
 * the screen shows a toast and closes. In feedback mode a text watcher enables the submit button;
 * report mode adds a reason RadioGroup and a confirmation dialog before sending.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 建议反馈
 */
public class ProposalAct extends AppActivity {
    private EditText et;
    /**
     * Set once from the intent, this flag selects the hint, the reason group's visibility, the
     * title, whether submit starts enabled, and which auto-reply is saved.
     */
    private boolean isReport;
    private RadioGroup rgReport;
    private TextView tv, tvReport;
    /**
     * Assigned in initActionBar, which initView calls before bindView, so the text watcher can
     * rely on it being set.
     */
    TextView mRightText;
    String rbText = null;
    /**
     * Becomes the first part of the report text; if the "story" extra is absent,
     * StringBuffer.append writes "null".
     */
    private String StoryDescribe;//被举报人的数据

    @Override
    public int getContentView() {
        return R.layout.act_proposal;
    }


    @Override
    public void initView() {
        isReport = getIntent().getBooleanExtra("isReport", false);
        StoryDescribe = getIntent().getStringExtra("story");
        initActionBar();
        et = (EditText) findViewById(R.id.et);
        tvReport = (TextView) findViewById(R.id.report_tv);
        rgReport = (RadioGroup) findViewById(R.id.report_rg);
        if (isReport) {
            et.setHint(R.string.report_edit_hint);
            rgReport.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.VISIBLE);
        } else {
            et.setHint(R.string.feedback_edit_hint);
            rgReport.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
        }
        tv = (TextView) findViewById(R.id.tv);

        bindView();
    }

    private void bindView() {
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the trimmed length, so "  hi " shows 2/250.
                tv.setText(s.toString().trim().length() + "/250");

                // Submit is enabled only for non-blank text; whitespace alone disables it and
                // turns it gray.
                if (s.toString().trim().length() > 0) {
                    mRightText.setEnabled(true);
                    mRightText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    mRightText.setEnabled(false);
                    mRightText.setTextColor(getResources().getColor(R.color.gray));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mRightText = addRightOnClickListener(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HttpURL.isNetworkAvailable(ProposalAct.this)) {
                    if (isReport) {
                        // The left button confirms and sends the report, and the right button does
                        // nothing here.
                        HintDialog.onHihtClick o = new HintDialog.onHihtClick() {
                            @Override
                            public void onLeftClick() {
                                UMengMobclickAgent.getInstance().event_user_complain(ProposalAct.this);
                                sendReport();
                            }

                            @Override
                            public void onRightClick() {

                            }
                        };
                        showMultiHintDialog(ProposalAct.this, getString(R.string.dialog_report_desc), getString(R.string.title_popup_report), getString(R.string.click_error), o);
                    } else {
                        UMengMobclickAgent.getInstance().event_user_feedback(ProposalAct.this);
                        // Feedback is sent as the localized key line, a newline, then the trimmed
                        // text.
                        submitTOIM(getString(R.string.feedback_content_key) + "\n" + et.getText().toString().trim());
                    }
                } else {
                    toast(R.string.network_error);
                }
            }
        });
        // In report mode submit is enabled even with empty text, while feedback mode starts
        // disabled until the watcher sees text.
        if (isReport) {
            setBarCenterText(getString(R.string.title_popup_report));
            mRightText.setEnabled(true);
            mRightText.setTextColor(getResources().getColor(R.color.black));
        } else {
            mRightText.setEnabled(false);
            setBarCenterText(getString(R.string.productProposal));
            mRightText.setTextColor(getResources().getColor(R.color.gray));
        }

        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

    }

    private void sendReport() {
        // Requires one reason radio button to be checked, because the checked id is looked up
        // directly as a view.
        rbText = ((RadioButton) findViewById(rgReport.getCheckedRadioButtonId())).getText().toString();
        StringBuffer sb = new StringBuffer();
        sb.append(StoryDescribe).append(getString(R.string.report_reason_key)).append(rbText).append("\n").append(getString(R.string.report_content)).append(et.getText().toString().trim()).append("\n");
        // Sends only for a logged-in user whose id parses to a positive int; otherwise nothing is
        // submitted and the screen stays open. A non-numeric id makes parseInt throw.
        if (getUserInstance().isLogin() && Integer.parseInt(getUserInstance().getUserId()) > 0) {
            submitTOIM(getString(R.string.report_key) + sb);
        }
    }

    protected void submitTOIM(String str) {
        // Without an IM login this returns silently, so there is no toast and the activity stays
        // open.
        if (!VelviVanApplication.getInstance().isLoginIm()) {
            return;
        }
        sendMessage(str);
        autoResponse();
        toast("提交成功");
        backKeyCallBack();
    }

    private void sendMessage(String str) {
        // Nickname and avatar are attached as message attributes only when they are non-empty.
        EMMessage message = EMMessage.createTxtSendMessage(str, "server");
        message.setMsgTime(System.currentTimeMillis());
        if (!StringUtil.isEmpty(getUserInstance().getUserInfo().getNickName())) {
            message.setAttribute("from_user_name", getUserInstance().getUserInfo().getNickName());
        }
        if (!StringUtil.isEmpty(getUserInstance().getUserInfo().getFace())) {
            message.setAttribute("from_user_face", getUserInstance().getUserInfo().getFace());
        }
        EMClient.getInstance().chatManager().sendMessage(message);

    }

    private void autoResponse() {
        // Builds an incoming message from "server" to "user_<id>" and only saves it locally. Its
        // timestamp is 3000 ms after now so it sorts after the message just sent.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("server");
        message.setTo("user_" + UserManage.getInstance().getUserId());
        message.setMsgTime(System.currentTimeMillis() + 3000);
        EMTextMessageBody body;
        if (isReport) {
            body = new EMTextMessageBody(getString(R.string.im_server_reply_report));
        } else {
            body = new EMTextMessageBody(getString(R.string.im_server_reply_proposal));
        }
        message.addBody(body);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    @Override
    protected void backKeyCallBack() {
        // Back and successful submission both just finish, without calling the base back handling.
        finish();
    }

    @Override
    public void onErrorListener() {

    }


}
