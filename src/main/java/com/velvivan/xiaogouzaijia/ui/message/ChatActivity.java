/*
 * Shows and sends one-to-one chat messages through the Hyphenate EMClient SDK. initView reads the
 * peer from the extras "OtherUser" and "userId", opens the conversation, and binds MessageAdapter
 * to the messages list. refresh copies every message of the conversation into that list and
 * scrolls to the last one. Typed text and picked images go out through sendMessage, which
 * refreshes at once. While resumed, the activity is a message listener and sits on the helper's
 * activity stack; onStop undoes both, and listener callbacks post their refresh to the UI thread.
 */
package com.velvivan.xiaogouzaijia.ui.message;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信聊天页面：显示与一个用户（或客服 "server"）的消息，发送文字与图片
 */
public class ChatActivity extends AppActivity implements View.OnClickListener, EMMessageListener {

    /**
     * Passed to the image picker. onActivityResult tells results apart by result code, not by this
     * request code.
     */
    private static final int REQUEST_IMAGE = 2;

    private OtherUserPlain otherUser;
    private String toChatUsername;
    private EMConversation conversation;
    private ListView mListView;
    private EditText etContent;
    private MessageAdapter adapter;
    /**
     * Snapshot of the conversation that both MessageAdapter and the item click handler index by
     * position, so the two always agree on which message a row shows.
     */
    private List<EMMessage> messages = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.act_chat_conversation;
    }

    @Override
    public void initView() {
        otherUser = (OtherUserPlain) getIntent().getSerializableExtra("OtherUser");
        toChatUsername = getIntent().getStringExtra("userId");
        initActionBar();
        mListView = (ListView) findViewById(R.id.chat_lv_messages);
        etContent = (EditText) findViewById(R.id.chat_et_content);
        findViewById(R.id.chat_btn_send).setOnClickListener(this);
        findViewById(R.id.chat_btn_image).setOnClickListener(this);

        // The true argument asks the SDK to create the conversation when none exists yet. Marking
        // everything read here clears the unread state on opening the chat.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        adapter = new MessageAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = messages.get(position);
                // Image rows open the large-picture screen. Received non-image rows open the
                // peer's profile, but only when the peer has a positive user id. Sent text rows do
                // nothing.
                if (message.getBody() instanceof EMImageMessageBody) {
                    ActNavigator.getInstance().goToBigFaceCheckAct(ChatActivity.this, getImagePath((EMImageMessageBody) message.getBody()));
                } else if (message.direct() == EMMessage.Direct.RECEIVE && otherUser.getUserId() > 0) {
                    ActNavigator.getInstance().goToLinkUserInfoAct(ChatActivity.this, otherUser.getUserId(), ChatActivity.class.getName());
                }
            }
        });
        // Runs after the adapter is set, because refresh notifies the adapter and moves the list
        // selection.
        refresh();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Reads otherUser, so initActionBar must run after the extras are read in initView.
        setBarCenterText(otherUser.getNickName());
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.screens_chat_info), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info screen gets the chat id, the peer's avatar resource and the peer's user
                // id, and uses them to show the face, link the profile and delete this
                // conversation.
                ActNavigator.getInstance().goToServerInfo(ChatActivity.this, ChatActivity.class.getName(),
                        toChatUsername, otherUser.getResID(), otherUser.getUserId());
            }
        });
    }

    private void refresh() {
        // The same list object is cleared and refilled, then the adapter is notified. With 12
        // messages, selection moves to position 11, putting the newest in view.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            mListView.setSelection(messages.size() - 1);
        }
    }

    private String getImagePath(EMImageMessageBody body) {
        // The local path is preferred, and the remote URL is used only when the local one is
        // empty.
        return StringUtil.isEmpty(body.getLocalUrl()) ? body.getRemoteUrl() : body.getLocalUrl();
    }

    private void sendMessage(EMMessage message) {
        // The list is re-read from the conversation right after the send call returns.
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_btn_send) {
            // Whitespace-only input trims to empty and is rejected with a toast. Nothing is sent
            // and the field keeps its text.
            String content = etContent.getText().toString().trim();
            if (StringUtil.isEmpty(content)) {
                toast(getString(R.string.screens_chat_empty));
                return;
            }
            sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            // The input is cleared only after the send call has returned.
            etContent.setText("");
        } else if (id == R.id.chat_btn_image) {
            // The picked images come back through onActivityResult.
            ActNavigator.getInstance().goToPickOrTakeImageActivity(this, 1, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent sends nothing.
        if (data == null) {
            return;
        }
        List<PhotoItem> photos = new ArrayList<>();
        // Two result shapes are handled. RESULTCODE_IMAGE brings a JSON list under "imageList",
        // parsed into PhotoItems. PHOTO_RESOULT brings one serialized PhotoItem under "photo". Any
        // other result code leaves photos empty, so nothing is sent.
        if (resultCode == ConstConfiguration.RESULTCODE_IMAGE && data.getStringExtra("imageList") != null) {
            photos.addAll(JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"), PhotoItem.class));
        } else if (resultCode == ConstConfiguration.PHOTO_RESOULT && data.getSerializableExtra("photo") != null) {
            photos.add((PhotoItem) data.getSerializableExtra("photo"));
        }
        for (PhotoItem photo : photos) {
            // Each photo goes out as its own image message, with false telling the SDK not to send
            // the original full image. Every send triggers its own refresh.
            sendMessage(EMMessage.createImageSendMessage(photo.getImagePath(), false, toChatUsername));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up messages that arrived while no listener was registered.
        refresh();
        ((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onStop() {
        // Undoes both registrations made in onResume, so a stopped screen neither refreshes nor
        // counts as the active chat.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        ((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);
        super.onStop();
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Each message in the batch is checked on its own, so a batch with three messages from the
        // peer posts three refreshes.
        for (EMMessage message : list) {
            // Messages from this chat's peer are marked read, shown, and announced with vibration
            // and tone. Messages from anyone else go to the notifier as new messages.
            if (toChatUsername.equals(message.getFrom())) {
                // refresh touches views, so it is posted to the UI thread rather than run in the
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversation.markAllMessagesAsRead();
                        refresh();
                    }
                });
                HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
            } else {
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
        // A recalled message is handled by reloading the whole list on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        // Any change to a message also reloads the whole list, since rows are rebuilt from the
        // conversation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Rows come from row_chat_conversation and are reused. The message direction picks the name:
     * the "me" string for sent messages, the peer's nickname for received ones. The body type
     * picks the content.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.row_chat_conversation, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.chat_row_name);
            TextView tvContent = (TextView) convertView.findViewById(R.id.chat_row_content);
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.chat_row_image);
            EMMessage message = getItem(position);
            if (message.direct() == EMMessage.Direct.SEND) {
                tvName.setText(getString(R.string.screens_chat_me));
            } else {
                tvName.setText(otherUser.getNickName());
            }
            // Image bodies show a label plus the picture. Every other body hides the image view,
            // so a recycled row that held an image stops showing it. Bodies that are neither text
            // nor image get empty text.
            if (message.getBody() instanceof EMImageMessageBody) {
                tvContent.setText(getString(R.string.screens_chat_image));
                ivImage.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getImage(ChatActivity.this, getImagePath((EMImageMessageBody) message.getBody()), ivImage);
            } else {
                ivImage.setVisibility(View.GONE);
                if (message.getBody() instanceof EMTextMessageBody) {
                    tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
                } else {
                    tvContent.setText("");
                }
            }
            return convertView;
        }
    }
}
