/*
 * Tests the chat and messages tab against the signed-in user's chat client, as a user would, by
 * typing, tapping and reading list rows. Each test signs users in with signInWithChat, and the
 * last sign-in decides whose side the screens show. Messages are either sent from ChatActivity or
 * saved straight into the client's chat manager, and then the messages tab is opened through
 * messagesTab to read the conversation rows and unread counts. A further test checks feedback sent
 * to the service conversation, and one checks the video screen's battery listener.
 */
package com.velvivan.xiaogouzaijia.message;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatJobTest extends AppTestCase {

    @Test
    public void sendTextThenReceivedMessageShowsInMessagesTabWithUnreadCount() {
        // The peer signs in first and the second sign-in leaves me as the current user, so the
        // chat screen sends from me to the peer.
        UserInfo peer = signInWithChat("13900000011");
        UserInfo me = signInWithChat("13900000012");
        OtherUserPlain other = new OtherUserPlain();
        other.setUserId(peer.getUserId());
        other.setNickName(peer.getNickName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("OtherUser", other).putExtra("userId", "user_" + peer.getUserId());
        ChatActivity chat = open(ChatActivity.class, intent);
        type(chat, "chat_et_content", "你好，周末能寄养吗");
        click(chat, "chat_btn_send");
        assertTrue(texts(find(chat, "chat_lv_messages")).contains("你好，周末能寄养吗"));

        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.setFrom("user_" + peer.getUserId());
        reply.setTo("user_" + me.getUserId());
        // One second past now makes the reply the newest message in the conversation.
        reply.setMsgTime(System.currentTimeMillis() + 1000);
        reply.addBody(new EMTextMessageBody("可以的"));
        // The chat screen is closed before the reply is saved, so the reply arrives while no chat
        // screen is open.
        chat.finish();
        EMClient.getInstance().chatManager().saveMessage(reply);
        MainTabFragmentAct main = messagesTab();
        List<String> rows = rows((ListView) find(main, "lv_list"));
        // Passing the rows as the message shows the actual rows if the check fails; "1" is the
        // conversation's unread count.
        assertTrue(rows.toString(), rows.contains(peer.getNickName()) && rows.contains("可以的") && rows.contains("1"));
        // The reply and the operators' three notices (活动消息).
        assertEquals("4", ((TextView) find(main, "main_tab_unread")).getText().toString());
    }

    @Test
    public void aMessageFromAnotherUserWaitsUnreadUntilTheReceiverSignsIn() {
        UserInfo first = signInWithChat("13900000014");
        UserInfo second = signInWithChat("13900000015");
        // The second user is signed in at this point, so the text goes from second to first.
        sendTo(first, "周末有空吗");

        // Signing first back in switches the client to the receiver, who should then see the
        // waiting message.
        signInWithChat("13900000014");
        MainTabFragmentAct main = messagesTab();
        List<String> rows = rows((ListView) find(main, "lv_list"));
        assertTrue(rows.toString(), rows.contains(second.getNickName()) && rows.contains("周末有空吗") && rows.contains("1"));
    }

    @Test
    public void aConversationDeletedFromItsLongPressDialogLeavesTheMessagesTab() {
        UserInfo first = signInWithChat("13900000016");
        UserInfo second = signInWithChat("13900000017");
        sendTo(first, "在吗");

        signInWithChat("13900000016");
        MainTabFragmentAct main = messagesTab();
        ListView list = (ListView) find(main, "lv_list");
        // Long-presses every row that shows the second user's nickname, passing no view and id 0,
        // which opens the row's dialog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(second.getNickName())) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
            }
        }
        withText(shownDialog().getWindow().getDecorView(), "删除会话").performClick();
        settle();
        // The same list is checked right away, and the tab is then reopened to check that the
        // deletion persists.
        assertFalse(rows(list).toString(), rows(list).contains(second.getNickName()));
        main = messagesTab();
        assertFalse(rows((ListView) find(main, "lv_list")).contains(second.getNickName()));
    }

    @Test
    public void feedbackGoesToServiceChatOnlyWithTextAndChatLogin() {
        signInWithChat("13900000013");
        ProposalAct proposal = open(ProposalAct.class);
        // The bar's submit button is the first child of bar_ly_right, and it stays disabled until
        // text is typed.
        TextView submit = (TextView) ((ViewGroup) find(proposal, "bar_ly_right")).getChildAt(0);
        assertFalse(submit.isEnabled());
        type(proposal, "et", "希望增加夜间寄养");
        assertTrue(submit.isEnabled());
        submit.performClick();
        settle();
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("server").getAllMessages();
        // The feedback is the second-to-last message, because a received message follows it as the
        // last one.
        EMMessage feedback = sent.get(sent.size() - 2);
        assertEquals(EMMessage.Direct.SEND, feedback.direct());
        assertTrue(((EMTextMessageBody) feedback.getBody()).getMessage().endsWith("\n希望增加夜间寄养"));
        assertEquals(EMMessage.Direct.RECEIVE, sent.get(sent.size() - 1).direct());
        assertTrue(proposal.isFinishing());

        // Passing true also deletes the stored messages, so a null conversation later means
        // nothing new was sent.
        EMClient.getInstance().chatManager().deleteConversation("server", true);
        // Clearing the chat password is how this test signs out of chat while the app login stays.
        com.easemob.applib.controller.HXSDKHelper.getInstance().setPassword(null);
        ProposalAct offline = open(ProposalAct.class);
        type(offline, "et", "没有登录聊天");
        ((ViewGroup) find(offline, "bar_ly_right")).getChildAt(0).performClick();
        // With no chat login, submitting sends nothing to "server", and the screen stays open.
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("server"));
        assertFalse(offline.isFinishing());
    }

    /** The signed-in user sends the user a text from the chat screen. */
    private void sendTo(UserInfo to, String text) {
        // Builds the same OtherUserPlain and "user_" account extras as the first test, then closes
        // the chat after sending.
        OtherUserPlain other = new OtherUserPlain();
        other.setUserId(to.getUserId());
        other.setNickName(to.getNickName());
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("OtherUser", other).putExtra("userId", "user_" + to.getUserId()));
        type(chat, "chat_et_content", text);
        click(chat, "chat_btn_send");
        chat.finish();
    }

    private MainTabFragmentAct messagesTab() {
        // The "push_index" extra makes the main screen open on its messages tab.
        return open(MainTabFragmentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabFragmentAct.class).putExtra("push_index", MainTabFragmentAct.TAB_MESSAGE));
    }

    /** The video message screen hands the phone's battery level, as a percentage, to its listener. */
    @Test
    public void theVideoScreenGivesItsListenerTheBatteryLevel() {
        com.velvivan.xiaogouzaijia.ui.message.ShowAnimActivity video = open(com.velvivan.xiaogouzaijia.ui.message.ShowAnimActivity.class);
        // A one-element array lets the anonymous listener write the level, and -1 shows that no
        // update arrived.
        final int[] power = {-1};
        video.setIPowerUpDate(new com.velvivan.xiaogouzaijia.ui.message.BaseNoTitleActivity.IPowerUpDate() {
            @Override
            public void onUpdate(int level) {
                power[0] = level;
            }
        });
        // A level of 37 on a scale of 50 gives 37 * 100 / 50 = 74 percent, the value asserted
        // below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
        settle();
        assertEquals(74, power[0]);
    }
}
