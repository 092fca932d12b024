/*
 * Robolectric tests that drive the settings screen as a user would, asserting on the activities,
 * preferences and files it affects. One test saves a chat-notice choice and checks that it is
 * shown again. Another flips the bug switch and clears a cache of known size. A third checks the
 * points pages' web addresses, and a fourth taps every settings row by its word and checks which
 * screen it starts. The private helpers do three jobs: follow reads the next started intent and
 * opens that activity from it, tap clicks the clickable holder of a word, and waitForCacheText
 * polls the cache label.
 */
package com.velvivan.xiaogouzaijia.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.applib.utils.PreferenceManager;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.integral.CreditActivity;
import com.velvivan.xiaogouzaijia.ui.integral.IntegralMissionAct;
import com.velvivan.xiaogouzaijia.ui.integral.MyIntegralAct;
import com.velvivan.xiaogouzaijia.ui.main.MainSettingAct;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.other.AgreementAct;
import com.velvivan.xiaogouzaijia.ui.other.IMSettingAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;
import com.velvivan.xiaogouzaijia.ui.other.VideoPlaySettingAct;
import com.velvivan.xiaogouzaijia.ui.other.WebViewAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeSettingAct;
import com.velvivan.xiaogouzaijia.ui.widget.button.UISwitchButton;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import standin.host.StartSession;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobTest extends AppTestCase {

    @Test
    public void chatNoticeChoiceIsSavedAndShownAgain() {
        MainSettingAct settings = open(MainSettingAct.class);
        // The push row should start IMSettingAct; follow checks that the next started intent names
        // it and opens the activity from that intent.
        click(settings, "llSetPush");
        IMSettingAct im = follow(IMSettingAct.class);
        // Before any choice is saved, the check mark sits on the "open" row.
        assertEquals(View.VISIBLE, find(im, "iv_im_setting_open").getVisibility());
        click(im, "ll_im_setting_stop");
        // Save is found by its label's text, so the tap reaches whichever clickable view holds
        // that label.
        tap(im.getWindow().getDecorView(), im.getString(R.string.save));
        assertTrue(im.isFinishing());
        assertFalse(PreferenceManager.getInstance().getSettingMsgNotification());

        // A fresh instance must read the saved choice back from preferences, since the earlier
        // instance has finished.
        im = open(IMSettingAct.class);
        assertEquals(View.VISIBLE, find(im, "iv_im_setting_stop").getVisibility());
        assertEquals(View.GONE, find(im, "iv_im_setting_open").getVisibility());
        // Night mode: notices on, and shown as night mode.
        click(im, "ll_im_setting_time");
        // Saving night mode turns notices back on and sets the separate night-mode flag.
        tap(im.getWindow().getDecorView(), im.getString(R.string.save));
        assertTrue(PreferenceManager.getInstance().getSettingMsgNotification());
        assertTrue(UserManage.getInstance().getIMNightMode());
        // A choice left through the back button is not kept.
        im = open(IMSettingAct.class);
        assertEquals(View.VISIBLE, find(im, "iv_im_setting_time").getVisibility());
        click(im, "ll_im_setting_open");
        click(im, "bar_ly_left");
        // The new instance still marks night mode, the last saved choice, because the open row was
        // tapped but never saved.
        assertEquals(View.VISIBLE, find(open(IMSettingAct.class), "iv_im_setting_time").getVisibility());
    }

    /** The app starts as the host starts it, with the phone's storage mounted. */
    @Test
    @Config(application = StartSession.HostApplication.class)
    public void bugSwitchIsKeptAndCacheIsCleared() throws Exception {
        // Writes 2048 zero bytes into the SD path, so the cache label has a known value: 2048 /
        // 1024 = 2.00KB.
        File cached = new File(SDCardCheck.getInstances().getSDPATH(), "cached.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();

        MainSettingAct settings = open(MainSettingAct.class);
        UISwitchButton bug = (UISwitchButton) find(settings, "bugCheck");
        // The switch starts off, so one click must turn the stored state on.
        assertFalse(bug.isChecked());
        bug.performClick();
        assertTrue(UserManage.getInstance().getBugTagsButtoState());
        // The size may be filled in later, so the label is polled rather than read once.
        assertEquals("2.00KB", waitForCacheText(settings, "2.00KB"));

        click(settings, "llSetDeleteCache");
        // The delete row asks for confirmation first; the dialog's OK is tapped by its text.
        tap(shownDialog().getWindow().getDecorView(), settings.getString(R.string.ok));
        assertEquals("0B", waitForCacheText(settings, "0B"));
        assertFalse(cached.exists());

        // A new settings screen reads the switch state back, so it must show checked.
        settings = open(MainSettingAct.class);
        assertTrue(((UISwitchButton) find(settings, "bugCheck")).isChecked());
    }

    @Test
    public void pointsMallOpensWithTheUsersPoints() {
        MainSettingAct home = open(MainSettingAct.class);
        // The numeric user id is turned into text by concatenating it with "" so it can be matched
        // inside the URL.
        String uid = signIn(home, "13800000901", "secret1").getUserId() + "";
        ActNavigator.getInstance().goToMyIntegralAct(home);
        MyIntegralAct points = follow(MyIntegralAct.class);
        click(points, "ll_integral_merchandise");
        // The merchandise row starts WebViewAct with a serializable WebShare under "webShare", and
        // its URL is checked.
        WebShare shop = (WebShare) follow(WebViewAct.class).getIntent().getSerializableExtra("webShare");
        assertEquals("http://www.shop.example/activity/2018_jifen/", shop.getUrl());

        ActNavigator.getInstance().goToIntegralMissionAct(home);
        IntegralMissionAct missions = follow(IntegralMissionAct.class);
        click(missions, "iv_integral_mission_head");
        CreditActivity mall = follow(CreditActivity.class);
        String url = shadowOf((WebView) find(mall, "credit_webview")).getLastLoadedUrl();
        // The timestamp varies, so only the prefix up to it is compared; the full URL is the
        // failure message.
        assertTrue(url, url.startsWith("http://www.duiba.com.cn/autoLogin/autologin?&credits=0&uid=" + uid + "&timestamp="));
    }

    /** A signed-in user reaches 设置 by its word on 我的; each row, tapped by its word, opens its screen. */
    @Test
    public void settingsRowsOpenTheirScreensByTheirWords() {
        signIn(open(MainSettingAct.class), "13800000902", "secret1");
        // With the guide marked as seen, opening the tabs does not start the guide screen first.
        PreferenceManager.getInstance().setGuide(true);
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        click(main, "main_tab_personal");
        // Drains every intent started so far, so that follow below reads the one the 设置 tap
        // starts.
        while (nextStarted() != null) {
        }
        // The personal tab's fragment is tagged "tab3". Each header row is built through the
        // adapter, and the one that shows 设置 is tapped.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.lv_list);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = list.getAdapter().getView(i, null, list);
            if (withText(header, "设置") != null) {
                tap(header, "设置");
            }
        }
        MainSettingAct settings = follow(MainSettingAct.class);

        // Each pair is a row's word and the activity it must start. Three rows share WebViewAct
        // and are told apart by their WebShare title.
        Object[][] rows = {{"服务协议", AgreementAct.class}, {"隐私协议", WebViewAct.class}, {"安全设置", SafeSettingAct.class},
                {"消息推送", IMSettingAct.class}, {"意见反馈", ProposalAct.class}, {"关于我们", WebViewAct.class},
                {"新功能介绍", WebViewAct.class}, {"播放设置", VideoPlaySettingAct.class}};
        for (Object[] row : rows) {
            tap(settings.getWindow().getDecorView(), (String) row[0]);
            Intent next = nextStarted();
            // The row's word is the message, so a failure names the row that went wrong.
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[1] == WebViewAct.class) {
                assertEquals(row[0], ((WebShare) next.getSerializableExtra("webShare")).getTitle());
            }
        }
        // The logout row is tapped by its word and must end the session.
        tap(settings.getWindow().getDecorView(), "退出登录");
        assertFalse(UserManage.getInstance().isLogin());
    }

    /**
     * Takes the next started intent, fails unless it names cls, and opens cls with that same
     * intent so its extras reach the activity.
     */
    private <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * Checks the cache label up to 50 times, calling settle between checks. It returns the last
     * text, matched or not, so the caller's assertEquals shows the actual value.
     */
    private String waitForCacheText(Activity a, String want) {
        TextView size = (TextView) find(a, "tvCacheSize");
        for (int i = 0; i < 50 && !want.contentEquals(size.getText()); i++) {
            settle();
        }
        return size.getText().toString();
    }

    /**
     * Fails with "no view shows" plus the text when nothing under v shows that text.
     */
    private void tap(View v, String text) {
        View hit = withText(v, text);
        assertNotNull("no view shows " + text, hit);
        // The finger's tap goes to the row that holds the word.
        while (!hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        hit.performClick();
        // Settle runs the work the click posted before the caller makes its assertions.
        settle();
    }
}
