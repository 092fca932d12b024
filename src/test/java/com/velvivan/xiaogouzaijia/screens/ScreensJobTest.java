package com.velvivan.xiaogouzaijia.screens;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.huanxin.HuanXinApi;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

public class ScreensJobTest extends AppTestCase {

    private UserInfo signInWithChat(String phone) {
        signIn(open(ProposalAct.class), phone, "secret1");
        UserInfo user = null;
        for (java.util.Map<String, Object> u : server.records("user")) {
            if (phone.equals(u.get("phone"))) {
                user = UserManage.getInstance().queryUserInfo(((Number) u.get("userId")).intValue());
            }
        }
        UserManage.getInstance().saveLogin(user);
        UserManage.getInstance().saveUserInfo(user);
        HuanXinApi.getInstance().loginIM(new Handler(Looper.getMainLooper()));
        settle();
        return user;
    }

    private void receive(UserInfo from, UserInfo to, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom("user_" + from.getUserId());
        m.setTo("user_" + to.getUserId());
        m.setMsgTime(System.currentTimeMillis());
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().saveMessage(m);
        settle();
    }

    /** A message that came while the app was behind another screen shows once the messages tab is shown again. */
    @Test
    public void messagesTabShowsNewestMessage() {
        UserInfo peer = signInWithChat("13900000711");
        UserInfo me = signInWithChat("13900000712");
        receive(peer, me, "第一条");
        ActivityController<MainTabFragmentAct> controller = Robolectric.buildActivity(MainTabFragmentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabFragmentAct.class)
                        .putExtra("push_index", MainTabFragmentAct.TAB_MESSAGE)).setup();
        settle();
        MainTabFragmentAct main = controller.get();
        ListView list = (ListView) find(main, "lv_list");
        receive(peer, me, "第一条回复");
        assertTrue(texts(list).contains("第一条回复"));
        click(main, "main_tab_home");
        controller.pause().stop();
        receive(peer, me, "第二条");
        controller.restart().start().resume();
        settle();
        click(main, "main_tab_message");
        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.contains("第二条") && rows.contains("3"));
    }
}
