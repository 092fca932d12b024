/*
 * Checks whole screens under Robolectric against the shared test server from AppTestCase. Each
 * test signs in or seeds records, opens an activity, and drives its views with clicks, typed text,
 * touch events or callbacks invoked by hand. It then asserts on shown text, stored server records
 * or the next started Intent. The private helpers at the end lay a window out at a fixed 480 by
 * 800 size, tap a row in the latest popup menu, fake a held downward drag, find a pager's adapter
 * in a view tree and count shown views of a class. Most actions are followed by settle() so posted
 * work runs before anything is asserted.
 */
package com.velvivan.xiaogouzaijia.screens;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dx.mobile.captcha.DXCaptchaView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview.GridPasswordView;
import com.velvivan.xiaogouzaijia.ui.channel.AllActivityAct;
import com.velvivan.xiaogouzaijia.ui.channel.ChannelListAct;
import com.velvivan.xiaogouzaijia.ui.widget.view.HomePullToRefreshView;
import com.velvivan.xiaogouzaijia.ui.foster.CitySelectAct;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.FindRecommendAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterChooseSortAct;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilters;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.other.WebViewAct;
import com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct;
import com.velvivan.xiaogouzaijia.ui.safe.ForgetPayPasswordInputAct;
import com.velvivan.xiaogouzaijia.ui.story.StoryListAct;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;
import com.velvivan.xiaogouzaijia.ui.personal.BindPhoneAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.host.StartSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScreensJobTest extends AppTestCase {

    /**
     * Builds an incoming text message between the two users, addressed as "user_" plus each user
     * id. It saves the message straight into the local chat store through the chat manager, then
     * settles so listeners run before the caller asserts.
     */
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
        // me is created second and is the receiver of every message below.
        UserInfo me = signInWithChat("13900000712");
        receive(peer, me, "第一条");
        // Building through an ActivityController instead of open() lets the test drive pause,
        // stop, restart and resume itself. The push_index extra starts the screen on the messages
        // tab.
        ActivityController<MainTabFragmentAct> controller = Robolectric.buildActivity(MainTabFragmentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabFragmentAct.class)
                        .putExtra("push_index", MainTabFragmentAct.TAB_MESSAGE)).setup();
        settle();
        MainTabFragmentAct main = controller.get();
        ListView list = (ListView) find(main, "lv_list");
        // A message that arrives while the tab is in front must reach the list with no lifecycle
        // step.
        receive(peer, me, "第一条回复");
        assertTrue(rows(list).contains("第一条回复"));
        click(main, "main_tab_home");
        // Switching to home and stopping the activity puts the app behind before the next message
        // arrives.
        controller.pause().stop();
        receive(peer, me, "第二条");
        // restart, start, resume is the order a stopped activity returns through.
        controller.restart().start().resume();
        settle();
        click(main, "main_tab_message");
        // The chat's row comes after the 活动消息 and 客服消息 rows.
        List<String> rows = texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
        // The row must hold the newest text and a 3, which matches the three messages received
        // from peer.
        assertTrue(rows.toString(), rows.contains("第二条") && rows.contains("3"));
    }

    /** QQ sign-in of a new account asks for a phone; the registered phone is stored and the QQ id bound to it. */
    @Test
    @Config(application = StartSession.HostApplication.class)
    public void qqLoginLeadsToBindingAPhone() {
        standin.host.Phone.installPlatformApps();
        LoginAct login = open(LoginAct.class);
        assertEquals(View.VISIBLE, find(login, "login_iv_qq").getVisibility());
        // The phone entered after the QQ tap is the one the new account gets, as the asserts below
        // check.
        click(login, "login_iv_qq");
        type(login, "login_et_phone", "13800000731");
        ((CheckBox) find(login, "cb_agreement")).setChecked(true);
        click(login, "login_btn_login");
        // Tapping the captcha view inside the shown dialog completes the check, after which the
        // server records a code for the phone.
        find(shownDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
        settle();
        // At this step the code sent to the phone, read back from the server, goes into the
        // password field. A second tap submits it.
        type(login, "login_et_password", server.lastCode("13800000731"));
        click(login, "login_btn_login");
        // The same field then takes the new account's password, and a third tap finishes.
        type(login, "login_et_password", "abc123");
        click(login, "login_btn_login");
        assertTrue(UserManage.getInstance().isLogin());
        assertEquals("13800000731", UserManage.getInstance().getUserInfo().getPhone());
        // The newest user record is the one just registered. Its qqId must be filled, checked only
        // as longer than eight characters.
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
        // The screen is opened once only to sign in, then opened again so it starts with the user
        // already signed in.
        bind = open(BindPhoneAct.class);
        type(bind, "bindphone_et_phone", "13800000742");
        click(bind, "bindphone_btn_getphonecode");
        find(shownDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
        settle();
        type(bind, "bindphone_et_phoneCode", server.lastCode("13800000742"));
        ((ViewGroup) find(bind, "bar_ly_right")).getChildAt(0).performClick(); // 完成
        settle();
        // The new phone is checked on the locally saved user.
        assertEquals("13800000742", UserManage.getInstance().getUserInfo().getPhone());
    }

    /** A web page's menu bookmarks the page and shares it, with its link and description. */
    @Test
    public void webPageMenuBookmarksAndShares() {
        signIn(open(ProposalAct.class), "13800000751", "abc123");
        WebShare page = new WebShare();
        page.setTitle("寄养须知");
        page.setUrl(server.baseUrl() + "pages/agreement.html");
        page.setDefaultDescription("寄养前请读一读");
        WebViewAct web = open(WebViewAct.class, new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class)
                .putExtra("webShare", page).putExtra("isShowShare", true));
        // The page finishes loading, with no description of its own.
        WebView view = (WebView) find(web, "wv_webView");
        // onPageFinished is invoked by hand on the client the activity installed, since the test
        // WebView loads no page.
        shadowOf(view).getWebViewClient().onPageFinished(view, page.getUrl());
        click(web, "bar_iv_right");
        tapPopupRow("收藏");
        // The newest bookmark record on the server must hold this page's URL.
        assertEquals(page.getUrl(), server.records("bookmark").get(server.records("bookmark").size() - 1).get("url"));
        click(web, "bar_iv_right");
        tapPopupRow("分享");
        // The page answers its share script with no share info of its own.
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        settle();
        // The started intent is a chooser, and the real share intent sits in its EXTRA_INTENT.
        Intent chooser = nextStarted();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Its load left the description empty: the default one goes out.
        assertTrue(text, text.contains(page.getUrl()) && text.contains("寄养前请读一读"));
    }

    /** A user's page opens their diaries. */
    @Test
    public void userPageOpensDiaries() {
        UserInfo me = signIn(open(ProposalAct.class), "13800000761", "abc123");
        LinkUserInfoAct page = open(LinkUserInfoAct.class, new Intent(RuntimeEnvironment.getApplication(), LinkUserInfoAct.class)
                .putExtra("userId", me.getUserId()));
        // Drains intents started while the page opened, so the next one read belongs to the tap.
        while (nextStarted() != null) {
        }
        click(page, "link_ll_log");
        Intent started = nextStarted();
        assertEquals(StoryListAct.class.getName(), started.getComponent().getClassName());
    }

    /** Pay-password recovery asks one step at a time and says when the two new passwords differ. */
    @Test
    public void payPasswordRecoveryStepsAndMismatch() {
        ForgetPayPasswordInputAct act = open(ForgetPayPasswordInputAct.class, new Intent(RuntimeEnvironment.getApplication(),
                ForgetPayPasswordInputAct.class).putExtra("pwdState", 3));
        View root = act.getWindow().getDecorView();
        // count includes only shown grids, so exactly one password step is visible at first.
        assertEquals(1, count(root, GridPasswordView.class));
        ((GridPasswordView) find(act, "gpv_newPwd")).setPassword("135790");
        settle();
        assertTrue(find(act, "gpv_verify").isShown() && !find(act, "gpv_newPwd").isShown());
        ((GridPasswordView) find(act, "gpv_verify")).setPassword("135791");
        settle();
        assertTrue(find(act, "gpv_newPwd").isShown() && !find(act, "gpv_verify").isShown());
        assertEquals(act.getString(R.string.new_pwd_unsame), ((TextView) find(act, "tv_alert")).getText().toString());
    }

    /** The city list has room for its rows beside the letter bar, and every sort option shows. */
    @Test
    public void cityListAndSortRowsShow() {
        CitySelectAct select = open(CitySelectAct.class);
        ListView cities = (ListView) find(select, "country_lvcountry");
        // Settles up to 100 times until the city adapter is set. If it never appears, the loop
        // just ends and the height check below fails.
        for (int i = 0; i < 100 && cities.getAdapter() == null; i++) {
            settle();
        }
        // Without a layout pass the list would report zero height and no child rows.
        layOut(select);
        assertTrue(cities.getHeight() > 0 && cities.getChildCount() > 1);

        FamilyFilterChooseSortAct sort = open(FamilyFilterChooseSortAct.class, new Intent(RuntimeEnvironment.getApplication(),
                FamilyFilterChooseSortAct.class).putExtra("filters", new FamilyFilters()));
        layOut(sort);
        ViewGroup rows = (ViewGroup) find(sort, "recycler");
        // Exactly four sort rows must be laid out as children of the recycler.
        assertEquals(4, rows.getChildCount());
    }

    /** The invite goes out with its description and full link; a diary's share reports back and reloads it. */
    @Test
    public void shareReportsBack() {
        signIn(open(ProposalAct.class), "13800000781", "abc123");
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        click(main, "main_tab_personal");
        // Drains earlier intents so the share tap's chooser is the next one read.
        while (nextStarted() != null) {
        }
        click(main, "ll_share");
        String text = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.getString(R.string.recommend_friend_desc))
                && text.contains(server.baseUrl() + "share/invite.html"));

        Map<String, Object> diary = new HashMap<>();
        diary.put("userId", UserManage.getInstance().getUserInfo().getUserId());
        diary.put("content", "分享前");
        diary = server.insert("dairy", "dairyId", diary);
        DynamicDetailAct detail = open(DynamicDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), DynamicDetailAct.class)
                .putExtra("dairyId", ((Number) diary.get("dairyId")).intValue()));
        // The page opened while the content was 分享前, so the 分享后 asserted below can show only if
        // sharing reloads the diary.
        diary.put("content", "分享后");
        click(detail, "bar_iv_right");
        tapPopupRow("分享");
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).contains("分享后"));
    }

    /** A list screen shows no refresh header or footer until pulled; the header then tells the last refresh. */
    @Test
    public void listShowsNoRefreshHeaderUntilPulled() {
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        // The window is laid out before its texts are read, so list rows exist.
        layOut(main);
        List<String> shown = texts(main.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("下拉刷新") || shown.contains("松开加载更多"));
        XRefreshView pull = (XRefreshView) find(main, "xRefresh_View");
        pull.startRefresh();
        settle();
        // Idling the main looper three seconds lets the started refresh finish. Its completion
        // text must not linger in the header after that.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(texts(pull).toString(), texts(pull).contains(main.getString(R.string.ptr_refresh_complete)));
        // A 40-pixel pull brings the header into view, where it must show the pull hint and the
        // last-refresh time.
        drag(pull, 40);
        assertTrue(texts(pull).toString(), texts(pull).containsAll(List.of("下拉刷新", "刚刚更新")));

        // The community's own pull view (channel lists) likewise.
        HomePullToRefreshView home = (HomePullToRefreshView) find(open(ChannelListAct.class), "refresh_view");
        assertFalse(texts(home).toString(), texts(home).contains("下拉刷新") || texts(home).contains("上拉加载更多"));
        // Refreshing is triggered directly on the view, with no drag, and its header must then
        // show the refreshing text.
        home.headerRefreshing();
        assertTrue(texts(home).contains("正在刷新..."));
    }

    /** The community's official picks (发现) are diaries, each naming the diary its page opens. */
    @Test
    public void communityPicksAreDiaries() {
        signIn(open(ProposalAct.class), "13800000791", "abc123");
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        click(main, "main_tab_community");
        layOut(main); // the tab's pages load as they are laid out
        settle();
        // A second layout after settle lays out the pages whose data has since arrived.
        layOut(main);
        FindRecommendAdapter picks = picks(main.getWindow().getDecorView());
        // The first pick must carry a positive diary id.
        assertTrue(picks.getCount() > 0 && picks.getList().get(0).getDairyId() > 0);
    }

    /** 全部活动 lists the operator's activity; its list is not laid out before its first page comes. */
    @Test
    public void allActivitiesListOpens() {
        // Built and taken to the resumed state directly through Robolectric, with no intent
        // extras.
        AllActivityAct all = Robolectric.buildActivity(AllActivityAct.class).setup().get();
        layOut(all);
        settle();
        // After the first page has arrived the window is laid out again, so its rows exist before
        // the text check.
        layOut(all);
        assertTrue(texts(all.getWindow().getDecorView()).contains("晒萌宠赢好礼"));
    }

    /**
     * Finds the ListView inside the most recent popup window and clicks the first adapter position
     * whose freshly built row contains the text, then settles. If no row matches, it fails and
     * lists all the rows.
     */
    private void tapPopupRow(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /**
     * Measures and lays out the window's decor view at exactly 480 by 800 pixels so lists create
     * and place their rows. Call it again once more data has come.
     */
    private void layOut(android.app.Activity act) {
        View root = act.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Drags down from the top of the view and holds. */
    private void drag(View view, int by) {
        long t = android.os.SystemClock.uptimeMillis();
        // With a pull of 40 the points are y 10, 40 and 50: a press and two moves. No up event is
        // sent, so the pull is held.
        int[] ys = {10, 40, 10 + by};
        for (int i = 0; i < ys.length; i++) {
            // Events share one down time and are spaced ten milliseconds apart at x 100. The first
            // is ACTION_DOWN and the rest are ACTION_MOVE.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            // Each event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }

    /**
     * Depth-first search for a ViewPager whose adapter is a FindRecommendAdapter. A ListView's
     * header rows are built through its adapter and searched before its attached children. Returns
     * null if no such pager is found.
     */
    private FindRecommendAdapter picks(View view) {
        if (view instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) view).getAdapter() instanceof FindRecommendAdapter) {
            return (FindRecommendAdapter) ((android.support.v4.view.ViewPager) view).getAdapter();
        }
        FindRecommendAdapter found = null;
        for (int i = 0; view instanceof ListView && ((ListView) view).getAdapter() != null && found == null
                && i < ((ListView) view).getHeaderViewsCount(); i++) {
            found = picks(((ListView) view).getAdapter().getView(i, null, (ListView) view));
        }
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = picks(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private int count(View view, Class<?> cls) {
        // isShown needs every ancestor visible, so a hidden parent adds nothing for its whole
        // branch even though the recursion still walks it.
        int n = cls.isInstance(view) && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), cls);
        }
        return n;
    }
}
