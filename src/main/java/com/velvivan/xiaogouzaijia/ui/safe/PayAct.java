/*
 * Shows a six-digit payment password grid, sends the finished entry to the server for checking,
 * and on success hands the entered code back to the caller as the activity result and closes.
 * initView reads the intent title, builds the bar and views, wires the password listener, then
 * posts a delayed message so the handler can focus the grid after layout. A wrong password shows
 * an alert with the remaining attempts from the response. The "forget" link clears an
 * application-wide flag that onResume reads to decide whether to clear that alert text.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.RequestCallBack;
import com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview.GridPasswordView;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayAct extends AppActivity {
    private String titleName;
    private GridPasswordView gridPasswordView;
    private TextView tvAlert;
    /**
     * Created during field initialisation on the main thread, so it runs on the main looper; its
     * only job is to force focus into the grid when the delayed message from initView arrives.
     */
    private Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            gridPasswordView.forceInputViewGetFocus();
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Falls back to the default payment title when the caller passed no "titleName" extra or
        // an empty one.
        setBarCenterText(TextUtils.isEmpty(titleName) ? getString(R.string.text_personal_btn_orderState_Payment) : titleName);
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any leftover attempts-remaining text when the shared flag is set; the forget link
        // sets it to false before leaving.
        if(VelviVanApplication.getInstance().isModifyPayPwdCall()){
            tvAlert.setText("");
        }
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        titleName = getIntent().getStringExtra("titleName");
    }

    @Override
    public void onErrorListener() {
    }


    @Override
    public int getContentView() {
        return R.layout.act_paysafe_pay;
    }

    @Override
    public void initView() {
        // getIntentData must run before initActionBar, because the bar title is chosen from
        // titleName.
        getIntentData();
        initActionBar();
        gridPasswordView = (GridPasswordView) findViewById(R.id.gpv_customUi);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VelviVanApplication.getInstance().setIsModifyPayPwdCall(false);
                ActNavigator.getInstance().gotoForgetPayPasswordPhoneVerityAct(PayAct.this);
            }
        });
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            // Fires once all grid cells are filled; a progress dialog stays up until one of the
            // three callbacks below closes it.
            @Override
            public void onInputFinish(final String psw) {
                showWaitingProgress();
                HttpRequest.getInstance().checkSecurityCode(psw, new RequestCallBack(PayAct.this) {
                    @Override
                    public void onBaseParesFailure(String message) {
                        // On a parse or network failure the entry is wiped and focus returned so
                        // the user can type again at once.
                        gridPasswordView.clearPassword();
                        gridPasswordView.forceInputViewGetFocus();
                        toast(message);
                        closeProgress();
                    }

                    @Override
                    public void onFailure(String s) {
                        gridPasswordView.clearPassword();
                        gridPasswordView.forceInputViewGetFocus();
                        toast(s);
                        closeProgress();
                    }

                    @Override
                    public void onSucceed(String s) {
                        try {
                            // Used when the response has no surplusTimes field, so the alert then
                            // reports 5 remaining attempts.
                            int surplusTimes = 5;
                            JSONObject obj = new JSONObject(s);
                            if (!obj.isNull("surplusTimes")) {
                                surplusTimes = obj.getInt("surplusTimes");
                            }

                            // A respCode of "0" means the password matched; any other number is
                            // treated as a wrong password. A non-numeric respCode would throw
                            // NumberFormatException, which this catch does not handle.
                            if (Integer.parseInt(obj.getString("respCode")) == 0) {
                                CheckPwd(psw);
                                tvAlert.setVisibility(View.GONE);
                            } else {
                                tvAlert.setVisibility(View.VISIBLE);
                                // For example, surplusTimes 2 shows the error-count message filled
                                // with 2, while 0 or less shows the no-attempts-left message
                                // instead.
                                if(surplusTimes>0){
                                    tvAlert.setText(getString(R.string.input_error_count, surplusTimes));
                                }else{
                                    tvAlert.setText(R.string.input_error_end);
                                }
							    gridPasswordView.clearPassword();
                            }
                            // Posted after both the success and the wrong-password outcome, but
                            // not when JSON parsing fails.
                            EventBus.getDefault().post(new PersonEvent());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeProgress();
                    }
                });
            }
        });
        // The 200 ms delay lets the grid finish attaching before the handler forces input focus
        // into it.
        hander.sendEmptyMessageDelayed(0,200);
    }

    /**
     * Returns result code 34 with the verified password in the "code" extra, then finishes through
     * backKeyCallBack.
     */
    private void CheckPwd(String psw) {
        Intent intent = new Intent();
        intent.putExtra("code", psw);
        setResult(34, intent);
        backKeyCallBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
