/*
 * Screen that shows the act_complain_overdue layout with a title; its only logic is in the action
 * bar. The back button finishes the screen, and the right icon opens a two-button dialog: one
 * button dials the number held in a string resource, the other opens a chat with customer service
 * after a login check.
 */
package com.velvivan.xiaogouzaijia.ui.complain;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;

public class ComplainOverdueAct extends AppActivity implements View.OnClickListener {

    @Override
    public int getContentView() {
        return R.layout.act_complain_overdue;
    }

    @Override
    public void initView() {
        initActionBar();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.title_order_complain));

        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backKeyCallBack();
            }
        });

        addRightOnClickListener(R.drawable.icon_order_title_service,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        showMultiHintDialog(ComplainOverdueAct.this,
                                getString(R.string.apply_dialog_linkserviceTitle),
                                getString(R.string.apply_dialog_call),
                                getString(R.string.apply_dialog_sendMessage),
                                new HintDialog.onHihtClick() {

                                    @Override
                                    public void onRightClick() {

                                        // A user who is not logged in gets the login dialog from
                                        // isLoginToDialog, and no chat is opened.
                                        if (!isLoginToDialog(ComplainOverdueAct.this)) {
                                            return;
                                        }

                                        // Opens ChatActivity with the fixed userId "server" and a
                                        // local OtherUserPlain that carries the service avatar
                                        // resource and nickname in place of a face URL.
                                        Intent intent = new Intent(ComplainOverdueAct.this, ChatActivity.class);
                                        // 声明一个OtherUserPlain对象用以存放用户信息
                                        OtherUserPlain OtherUser = new OtherUserPlain();
                                        OtherUser.setFace(null);
                                        OtherUser.setResID(R.drawable.service);
                                        OtherUser.setNickName("客服消息");
                                        intent.putExtra("OtherUser", OtherUser);
                                        // 设置私信界面的userId
                                        intent.putExtra("userId", "server");
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onLeftClick() {
                                        // ACTION_DIAL only fills in the dialer with the number,
                                        // and the user still has to place the call.
                                        Intent intent = new Intent(
                                                Intent.ACTION_DIAL,
                                                Uri.parse(getString(R.string.text_dialog_callPhone)));
                                        startActivity(intent);
                                    }
                                });
                    }
                });
    }

    @Override
    public void onErrorListener() {


    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void backKeyCallBack() {
        // The base handling runs first, and then finish() closes this screen.
        super.backKeyCallBack();

        finish();

    }
}
