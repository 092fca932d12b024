/*
 * Shows where the current user's foster-family application stands. initView starts a looping
 * loading animation on the image and requests the user's info. When the reply parses, setView
 * shows a taken-down or rejected picture with a message, or otherwise opens the application start
 * screen. The right action-bar button opens a customer-service dialog: one choice dials a number
 * taken from resources, the other opens a chat with the service account once login is confirmed. A
 * network failure swaps the animation for an empty-information picture.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class ApplyForFeedback extends AppActivity implements View.OnClickListener {

    private ImageView iv;
    private TextView tv1;

    /**
     * Set to true only by the network-failure callback.
     */
    private boolean isFail = false;
    /**
     * Taken from the image's background after initView assigns the loading animation to it.
     */
    private AnimationDrawable mImageAnim;
    /**
     * Filled only by a successful parse in initData, so setView must not run before that reply
     * arrives.
     */
    private UserInfo mUserInfo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("编辑寄养家庭");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.link_service), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiHintDialog(ApplyForFeedback.this, getString(R.string.apply_dialog_linkserviceTitle), getString(R.string.apply_dialog_call), getString(R.string.apply_dialog_sendMessage),
                        new HintDialog.onHihtClick() {
                            @Override
                            public void onRightClick() {
                                // Stops here unless the login check passes, so a logged-out user
                                // never reaches the chat screen.
                                if (!isLoginToDialog(ApplyForFeedback.this)) return;
                                Intent intent = new Intent(ApplyForFeedback.this, ChatActivity.class);
                                // The chat partner is built locally: no face URL, a bundled
                                // service icon and a nickname from resources, while the "server"
                                // user id selects the service conversation.
                                OtherUserPlain otherUser = new OtherUserPlain();
                                otherUser.setFace(null);
                                otherUser.setResID(R.drawable.service);
                                otherUser.setNickName(getString(R.string.apply_text_serviceMessage));
                                intent.putExtra("OtherUser", otherUser);
                                intent.putExtra("userId", "server");
                                startActivity(intent);

                            }

                            @Override
                            public void onLeftClick() {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse(getString(R.string.text_dialog_callPhone)));
                                startActivity(intent);
                            }
                        });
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
        iv = ((ImageView) findViewById(R.id.applyforfeedback_iv));
        tv1 = ((TextView) findViewById(R.id.applyforfeedback_tv1));

        // The background has to be set before getBackground is cast to AnimationDrawable.
        iv.setBackgroundResource(R.drawable.ani_load);
        mImageAnim = (AnimationDrawable) iv.getBackground();
        // Starting is posted to the view's queue so it runs after the view is attached, where
        // AnimationDrawable.start can take effect.
        iv.post(new Runnable() {

            @Override
            public void run() {
                mImageAnim.start();
            }
        });

        initData();
    }

    private void setView(){

        // A non-zero type is checked first, so a family that is taken down and also has a forbid
        // reason shows the taken-down message; clearing the background removes the loading
        // animation.
        if(mUserInfo.getType() != 0){//下架了
            iv.setImageResource(R.drawable.pic_jiatingxiajia);
            iv.setBackgroundResource(0);
            tv1.setText("当前寄养家庭已被下架，\n请联系在线客服核实下架原因~");
        }else if(!StringUtil.isEmpty(mUserInfo.getForbidReason())){//审核未通过
            iv.setImageResource(R.drawable.pic_shenheweitongguo);
            iv.setBackgroundResource(0);
            tv1.setText("非常抱歉，审核没有通过.\n如有疑问请联系在线客服~");
        }else{
            // Reached only when type is 0 and the forbid reason is empty; this activity stays on
            // the back stack.
            ActNavigator.getInstance().goToApplyFamilyStartAct(this);
        }
    }

    private void initData(){
        HttpRequest.getInstance().getUserInfo(new ParseRequestCallBack(this){
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                mUserInfo = JsonParse.getInstance().parseUserInfo(request.getRequestResult());
                setView();
            }

            @Override
            public void onFailureNoData(String message) {
                toast(message);
            }

            @Override
            public void onNetWorkFailure(String message) {
                // Only this failure path replaces the animation; the other failure callbacks just
                // show a toast and leave it running.
                isFail = true;
                iv.setImageResource(R.drawable.icon_null_information);
                iv.setBackgroundResource(0);
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String errorMessage) {
                toast(errorMessage);
            }
        });
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_personal_applyforfeedback;
    }
}
