/*
 * Shows the info screen for one conversation: the peer's avatar from a drawable resource id, a
 * link to the peer's profile, and an action that clears the chat history. initView reads the
 * extras "userId", "OtherUserId", "from" and "resID". Clearing asks for confirmation, then deletes
 * the conversation and sends a broadcast.
 */
package com.velvivan.xiaogouzaijia.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;

/**
 * 聊天信息页面：对方头像、查看对方资料、清空聊天记录
 */
public class ServerInfoAct extends AppActivity implements View.OnClickListener {

    private String userId;
    private int otherUserId;
    private String from;

    @Override
    public int getContentView() {
        return R.layout.act_server_info;
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        // Defaults to 0 when the extra is missing. Any value of 0 or less hides the profile row.
        otherUserId = getIntent().getIntExtra("OtherUserId", 0);
        from = getIntent().getStringExtra("from");
        int resID = getIntent().getIntExtra("resID", 0);
        initActionBar();
        setBarCenterText(getString(R.string.screens_chat_info));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        ImageView ivFace = (ImageView) findViewById(R.id.server_info_iv_face);
        // A resID of 0, the default when the extra is missing, leaves the layout's own image in
        // place.
        if (resID != 0) {
            ivFace.setImageResource(resID);
        }
        View tvUser = findViewById(R.id.server_info_tv_user);
        tvUser.setVisibility(otherUserId > 0 ? View.VISIBLE : View.GONE);
        tvUser.setOnClickListener(this);
        findViewById(R.id.server_info_tv_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.server_info_tv_user) {
            // from is forwarded unchanged to the profile screen.
            ActNavigator.getInstance().goToLinkUserInfoAct(this, otherUserId, from);
        } else if (id == R.id.server_info_tv_clear) {
            showMultiHintDialog(this, getString(R.string.screens_chat_clear_confirm), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    // The left button confirms; true also deletes the stored messages. The
                    // broadcast with action "com.xiaogouzaijia.chat" lets receivers registered for
                    // it react to the cleared chat.
                    EMClient.getInstance().chatManager().deleteConversation(userId, true);
                    sendBroadcast(new Intent("com.xiaogouzaijia.chat"));
                    toast(getString(R.string.screens_chat_cleared));
                }

                // The right button takes no action here.
                @Override
                public void onRightClick() {
                }
            });
        }
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void onErrorListener() {

    }
}
