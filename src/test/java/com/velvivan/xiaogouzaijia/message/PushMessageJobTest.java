/*
 * Tests that feed the push receiver service a JSON payload in its "payload" extra and then check
 * what the message screens show. Each test runs DemoIntentService's handleIntent through
 * Robolectric before ChatListAct or MainTabFragmentAct is built, so the notice is handled before
 * any screen reads it. The first two tests open the list with "isAnnouncement" set to true and
 * read rows straight from the list adapter. The third also stores a chat message through the
 * EMClient chat manager and reads the tab badge.
 */
package com.velvivan.xiaogouzaijia.message;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.getui.DemoIntentService;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.message.ChatListAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushMessageJobTest extends AppTestCase {

    @Test
    public void pushPayloadIsStoredAndShownInSystemMessages() {
        // The payload names the notice by messageId and gives its title, content, a url, a
        // messageType and an isRead flag of 0.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class).putExtra("payload",
                "{\"messageId\":\"m1\",\"title\":\"春节寄养提醒\",\"content\":\"请提前预约\",\"url\":\"https://example.org/a\",\"messageType\":\"txt-1\",\"isRead\":0}");
        // handleIntent runs the service's intent handling on the test thread, so the push is
        // handled before the next line opens the list.
        Robolectric.buildIntentService(DemoIntentService.class, push).handleIntent();
        ChatListAct screen = open(ChatListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatListAct.class).putExtra("isAnnouncement", true));
        // The view id is resolved by name at run time with getIdentifier, which returns 0 for an
        // unknown name; findViewById would then give null.
        ListView list = (ListView) screen.findViewById(screen.getResources().getIdentifier("lv_list", "id", screen.getPackageName()));
        List<String> rows = new ArrayList<>();
        // Each row is built anew with a null convertView and its texts gathered, so the check sees
        // every row the adapter holds, including rows never laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        // Passing rows.toString() as the message prints all gathered row texts when the check
        // fails.
        assertTrue(rows.toString(), rows.contains("春节寄养提醒") && rows.contains("请提前预约"));
    }

    /** Tapping a pushed notice that has no link leaves the list open. */
    @Test
    public void tappingANoticeWithoutALinkKeepsTheList() {
        // Unlike the first test's payload, this one has no url field.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class).putExtra("payload",
                "{\"messageId\":\"m3\",\"title\":\"停水通知\",\"content\":\"明日停水\",\"messageType\":\"txt-1\",\"isRead\":0}");
        Robolectric.buildIntentService(DemoIntentService.class, push).handleIntent();
        ChatListAct screen = open(ChatListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatListAct.class).putExtra("isAnnouncement", true));
        ListView list = (ListView) find(screen, "lv_list");
        // Row 0 is taken as the pushed notice; the next assertion confirms it shows the title
        // before the row is clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).toString(), texts(row).contains("停水通知"));
        row.performClick();
        settle();
        // The list counts as kept when isFinishing is still false after the click.
        assertFalse(screen.isFinishing());
    }

    /** The 消息 tab's badge counts the chats' unread messages it lists (the operators' three notices and one chat), not the pushes. */
    @Test
    public void messagesBadgeCountsUnreadChatsNotPushes() {
        // The returned user's id names the chat's recipient below.
        UserInfo me = signInWithChat("13900000091");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class).putExtra("payload",
                "{\"messageId\":\"m2\",\"title\":\"领券提醒\",\"content\":\"新券已到\",\"messageType\":\"txt-1\",\"isRead\":0}");
        Robolectric.buildIntentService(DemoIntentService.class, push).handleIntent();
        // createReceiveMessage builds an incoming TXT message, sent from "server" to "user_" plus
        // the user id; a user id of 7 would give "user_7".
        EMMessage chat = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        chat.setFrom("server");
        chat.setTo("user_" + me.getUserId());
        chat.addBody(new EMTextMessageBody("您好"));
        // saveMessage stores the message before the main screen is opened, so the screen can count
        // it.
        EMClient.getInstance().chatManager().saveMessage(chat);
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        // The badge is compared as text, so "4" must match the label exactly.
        assertEquals("4", ((TextView) find(main, "main_tab_unread")).getText().toString());
    }
}
