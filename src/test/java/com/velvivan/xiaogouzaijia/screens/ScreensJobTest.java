package com.velvivan.xiaogouzaijia.screens;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dx.mobile.captcha.DXCaptchaView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.huanxin.HuanXinApi;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;
import com.velvivan.xiaogouzaijia.ui.personal.BindPhoneAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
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

    /** QQ sign-in of a new account asks for a phone; the registered phone is stored and the QQ id bound to it. */
    @Test
    public void qqLoginLeadsToBindingAPhone() {
        LoginAct login = open(LoginAct.class);
        assertEquals(View.VISIBLE, find(login, "login_iv_qq").getVisibility());
        click(login, "login_iv_qq");
        type(login, "login_et_phone", "13800000731");
        ((CheckBox) find(login, "cb_agreement")).setChecked(true);
        click(login, "login_btn_login");
        find(shownDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
        settle();
        type(login, "login_et_password", server.lastCode("13800000731"));
        click(login, "login_btn_login");
        type(login, "login_et_password", "abc123");
        click(login, "login_btn_login");
        assertTrue(UserManage.getInstance().isLogin());
        assertEquals("13800000731", UserManage.getInstance().getUserInfo().getPhone());
        java.util.Map<String, Object> user = server.records("user").get(server.records("user").size() - 1);
        assertEquals("13800000731", user.get("phone"));
        assertTrue(String.valueOf(user.get("qqId")).length() > 8);

        // The same QQ account signs straight in to the bound user.
        UserManage.getInstance().setLoginOut();
        login = open(LoginAct.class);
        click(login, "login_iv_qq");
        assertTrue(UserManage.getInstance().isLogin());
        assertEquals("13800000731", UserManage.getInstance().getUserInfo().getPhone());
    }

    /** Binding a new phone stores it with the signed-in user on the phone. */
    @Test
    public void bindPhoneStoresTheNewPhone() {
        BindPhoneAct bind = open(BindPhoneAct.class);
        signIn(bind, "13800000741", "abc123");
        bind = open(BindPhoneAct.class);
        type(bind, "bindphone_et_phone", "13800000742");
        click(bind, "bindphone_btn_getphonecode");
        find(shownDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
        settle();
        type(bind, "bindphone_et_phoneCode", server.lastCode("13800000742"));
        ((ViewGroup) find(bind, "bar_ly_right")).getChildAt(0).performClick(); // 完成
        settle();
        assertEquals("13800000742", UserManage.getInstance().getUserInfo().getPhone());
    }

    private <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
