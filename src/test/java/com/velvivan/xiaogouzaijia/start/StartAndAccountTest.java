/*
 * Robolectric tests for starting the app and for the account. On a first run the agreement dialog
 * and the guide come up, and the guide returns result code 39 to the tabs. Other tests cover
 * registering with an SMS code obtained through the captcha, login validation and emoji filtering,
 * editing the nickname through two result round trips, logout, tab switching, and codes the server
 * refuses. Results between activities are handed back by hand with receiveResult. The helpers find
 * views by their shown text and walk the queue of started intents.
 */
package com.velvivan.xiaogouzaijia.start;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dx.mobile.captcha.DXCaptchaView;
import com.easemob.applib.utils.PreferenceManager;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.main.GuideAct;
import com.velvivan.xiaogouzaijia.ui.main.MainSettingAct;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.other.PerDeailChangDataAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;
import com.velvivan.xiaogouzaijia.ui.personal.PersonalDetailAct;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start and the user account: first run, register and login, the personal tab's
 * nickname, logout.
 */
public class StartAndAccountTest extends AppTestCase {

    @Test
    public void firstRunShowsAgreementAndGuideThenTabs() {
        // With both flags false, the app behaves as on its first run.
        PreferenceManager.getInstance().setAgreement(false);
        PreferenceManager.getInstance().setGuide(false);
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        // The tabs start the guide for a result, so its intent comes from the for-result queue;
        // the same intent is passed back later in receiveResult.
        Intent guideIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GuideAct.class.getName(), guideIntent.getComponent().getClassName());

        GuideAct guide = open(GuideAct.class, guideIntent);
        // Opening the guide brings up the agreement dialog, which must offer 同意.
        Dialog agreement = shownDialog();
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("同意"));
        // Tapping 同意 must close the dialog and store the agreement.
        clickText(agreement.getWindow().getDecorView(), "同意");
        assertFalse(agreement.isShowing());
        assertTrue(PreferenceManager.getInstance().getAgreement());

        // Swiping the guide moves its dots, one for each page.
        ((android.support.v4.view.ViewPager) find(guide, "v_dotView")).setCurrentItem(1);
        // Skip finishes the guide with result code 39 and marks the guide as seen.
        click(guide, "btn_skip");
        assertTrue(guide.isFinishing());
        assertEquals(39, shadowOf(guide).getResultCode());
        assertTrue(PreferenceManager.getInstance().getGuide());
        // The guide's result is delivered to the tabs by hand, after which the home tab is
        // selected.
        shadowOf(main).receiveResult(guideIntent, 39, null);
        assertTrue(find(main, "main_tab_home").isSelected());

        // A guest tapping the personal tab is taken to the login screen.
        while (nextStarted() != null) {
        }
        // The queue was drained just before this, so the first intent read is the one this tap
        // starts.
        click(main, "main_tab_personal");
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        // Home stays selected, because the guest is sent to login instead of switching tabs.
        assertTrue(find(main, "main_tab_home").isSelected());

        // A second start goes straight to the tabs.
        MainTabFragmentAct again = open(MainTabFragmentAct.class);
        Intent next = nextStarted();
        // Nothing may be started at all (null), but whatever is started must not be the guide.
        assertTrue(next == null || !GuideAct.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("tab0"));
    }

    @Test
    public void registerWithSmsCodeLogsTheUserIn() {
        LoginAct login = open(LoginAct.class);
        // Switches the login screen into register mode; the same fields and button serve both
        // modes.
        click(login, "login_tv_register");
        type(login, "login_et_phone", "13800000001");
        ((CheckBox) find(login, "cb_agreement")).setChecked(true);
        // With a phone number and the agreement checked, the first press opens the slider captcha
        // dialog.
        click(login, "login_btn_login");
        // The slider captcha: the user finishes the slide.
        find(shownDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
        settle();
        // The test server keeps the last code sent to each phone, and the test reads it in place
        // of the SMS.
        String code = server.lastCode("13800000001");
        assertNotNull(code);
        // The password field takes the code first and then the password, each sent by the same
        // button.
        type(login, "login_et_password", code);
        click(login, "login_btn_login");
        type(login, "login_et_password", "abc123");
        click(login, "login_btn_login");

        assertTrue(UserManage.getInstance().isLogin());
        assertEquals("13800000001", UserManage.getInstance().getUserInfo().getPhone());
        // user() reads the server's record for that phone, which must now exist.
        assertNotNull(user("13800000001"));
        // 完善个人资料: the name given is the user's, also where 个人资料 reads it.
        type(login, "login_et_phone", "小狗主人");
        click(login, "login_btn_login");
        assertEquals("小狗主人", user("13800000001").get("nickName"));
        assertEquals("小狗主人", UserManage.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        LoginAct login = open(LoginAct.class);
        // The account is signed in once and then logged out, so it exists with password abc123
        // when the checks run.
        signIn(login, "13800000002", "abc123");
        UserManage.getInstance().setLoginOut();
        // With both fields empty, the phone check fires first.
        click(login, "login_btn_login");
        assertEquals(login.getString(R.string.login_verify_phoneFail), alert(login));
        type(login, "login_et_phone", "13800000002");
        click(login, "login_btn_login");
        // Once a phone is given, the missing password is reported next.
        assertEquals(login.getString(R.string.toast_no_pwd), alert(login));

        type(login, "login_et_password", "wrong99");
        click(login, "login_btn_login");
        // A wrong password shows the server's error text and leaves the user logged out.
        assertEquals(login.getString(R.string.request_text_passworderror), alert(login));
        assertFalse(UserManage.getInstance().isLogin());

        type(login, "login_et_password", "abc123");
        click(login, "login_btn_login");
        assertTrue(UserManage.getInstance().isLogin());
        assertEquals("13800000002", UserManage.getInstance().getUserInfo().getPhone());
    }

    /** An emoji typed at the end of the password is dropped, and the password still logs in. */
    @Test
    public void emojiAtTheEndOfThePasswordIsDropped() {
        LoginAct login = open(LoginAct.class);
        signIn(login, "13800000006", "abc123");
        UserManage.getInstance().setLoginOut();
        type(login, "login_et_phone", "13800000006");
        // The extra two chars form one surrogate pair, a single emoji, which the field drops as it
        // is typed.
        type(login, "login_et_password", "abc123\uD83D\uDE00");
        assertEquals("abc123", ((TextView) find(login, "login_et_password")).getText().toString());
        click(login, "login_btn_login");
        assertTrue(UserManage.getInstance().isLogin());
    }

    @Test
    public void personalTabShowsEditedNickname() {
        MainTabFragmentAct main = loggedInMain("13800000003");
        click(main, "main_tab_personal");
        // The registered nickname is the phone; names over 10 characters show 9 and "...".
        assertTrue(texts(main.getWindow().getDecorView()).contains("138000000..."));

        // Tapping the face opens PersonalDetailAct; started() skips any other intents that come
        // before it.
        find(main, "iv_face").performClick();
        Intent detailIntent = started(PersonalDetailAct.class);
        PersonalDetailAct detail = open(PersonalDetailAct.class, detailIntent);
        click(detail, "personal_ly_nickName");
        // The nickname row starts its editor for a result, which is handed back by hand below.
        Intent change = shadowOf(detail).getNextStartedActivityForResult().intent;
        PerDeailChangDataAct changeAct = open(PerDeailChangDataAct.class, change);
        type(changeAct, "changData_et_changText", "豆豆妈");
        clickText(changeAct.getWindow().getDecorView(), changeAct.getString(R.string.finish));
        // The editor's result code and intent are passed to the detail screen, which shows the new
        // name and saves it to the server.
        shadowOf(detail).receiveResult(change, shadowOf(changeAct).getResultCode(), shadowOf(changeAct).getResultIntent());
        settle();
        assertEquals("豆豆妈", ((TextView) find(detail, "personal_tv_nickName")).getText().toString());
        assertEquals("豆豆妈", user("13800000003").get("nickName"));

        // The detail screen's result then reaches the tabs, which must reload to show the new
        // name.
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        settle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("豆豆妈"));
    }

    @Test
    public void logoutFromSettingsLeavesThePersonalTabLoggedOut() {
        MainTabFragmentAct main = loggedInMain("13800000004");
        click(main, "main_tab_personal");
        assertTrue(texts(main.getWindow().getDecorView()).contains("138000000..."));
        find(main, "ll_setting").performClick();
        // The settings row's intent is found among the started ones and opened from it.
        MainSettingAct settings = open(MainSettingAct.class, started(MainSettingAct.class));
        click(settings, "llSetExit");
        assertFalse(UserManage.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        // Logging out also starts the login screen.
        assertNotNull(started(LoginAct.class));
        // The tab reloads on the logout event once: the ended session is a guest's, with no data.
        assertFalse(texts(main.getWindow().getDecorView()).contains("138000000..."));
    }

    /** Registers and signs in through the app's requests, then opens the tabs. */
    @Test
    public void eachMainTabShowsItsScreenForASignedInUser() {
        MainTabFragmentAct main = loggedInMain("13800000005");
        // Each tab must be selected after its own click; the loop ends on home.
        String[] tabs = {"main_tab_community", "main_tab_message", "main_tab_personal", "main_tab_home"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertTrue(tabs[i], find(main, tabs[i]).isSelected());
        }
        // The community tab's own pages, and the personal tab's account row, are on screen.
        click(main, "main_tab_community");
        // 发现 is one of the community tab's own pages.
        assertTrue(texts(main.getWindow().getDecorView()).contains("发现"));
        click(main, "main_tab_personal");
        assertTrue(texts(main.getWindow().getDecorView()).contains("我的订单"));
    }

    /**
     * Marks the guide as seen so the tabs open directly, then signs in with password abc123.
     */
    private MainTabFragmentAct loggedInMain(String phone) {
        PreferenceManager.getInstance().setGuide(true);
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        signIn(main, phone, "abc123");
        return main;
    }

    /** The next screen of the class the app started, passing over the others. */
    private Intent started(Class<?> cls) {
        // Reads intents until one matches; the ones before it are used up. Returns null when none
        // match.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }


    /**
     * Validation and server messages on the login screen are shown in this alert line.
     */
    private String alert(LoginAct login) {
        return ((TextView) find(login, "login_tv_title_alert")).getText().toString();
    }

    /**
     * Like tap in the settings test, it clicks the nearest ancestor of the matching view that has
     * a click listener, then settles.
     */
    private void clickText(View root, String text) {
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /**
     * Searches depth first, parent before children, and returns the first TextView whose text
     * equals the given text exactly. isShown skips views that are hidden themselves or under a
     * hidden parent.
     */
    private View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A registration the server refuses (a mistyped code) stops the register button's progress. */
    @Test
    public void refusedRegistrationStopsTheProgress() throws Exception {
        // Registration starts from an intent carrying the phone as the "phone" extra.
        com.velvivan.xiaogouzaijia.ui.personal.RegisterAct register = open(com.velvivan.xiaogouzaijia.ui.personal.RegisterAct.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.velvivan.xiaogouzaijia.ui.personal.RegisterAct.class)
                        .putExtra("phone", "13800000007"));
        type(register, "register_et_verification", "123456");
        type(register, "register_et_nickName", "小狗主人");
        type(register, "register_et_password", "abc123");
        click(register, "register_btn_register");
        // The sleep gives the register request time to be answered before settle runs the posted
        // callbacks.
        Thread.sleep(300);
        settle();
        com.velvivan.xiaogouzaijia.ui.widget.loadingview.ArrowDownloadButton loading =
                (com.velvivan.xiaogouzaijia.ui.widget.loadingview.ArrowDownloadButton) find(register, "register_btn_loading");
        // Once the refusal arrives, the loading button's progress must be back at 0.
        assertEquals(0f, loading.getProgress(), 0f);
    }

    /** A verification code mistyped with a letter is sent as typed and refused by the server. */
    @Test
    public void mistypedVerificationCodeIsRefused() {
        com.velvivan.xiaogouzaijia.ui.personal.LoginAndRegisterAct login = open(com.velvivan.xiaogouzaijia.ui.personal.LoginAndRegisterAct.class);
        click(login, "tv_select_register");
        type(login, "login_et_phone", "13800000008");
        click(login, "login_btn_login");
        find(shownDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
        settle();
        assertNotNull(server.lastCode("13800000008"));
        // The code is typed as given, letter included, and the server's refusal text is shown in
        // the alert.
        type(login, "login_et_password", "12345q");
        click(login, "login_btn_login");
        assertEquals("验证码错误", ((TextView) find(login, "login_tv_title_alert")).getText().toString());
    }
}
