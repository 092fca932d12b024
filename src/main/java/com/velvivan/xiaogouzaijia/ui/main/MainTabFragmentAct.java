/*
 * Hosts the four main tabs, each a fragment created once and then shown or hidden, never replaced.
 * CheckBottom is the single place a tab changes, whether by a click, a push_index extra at launch
 * or in onNewIntent, or a caller inside the app. The message tab's unread badge is recomputed on
 * resume, on a new or recalled chat message, on the com.pushmessage.main broadcast and after
 * setRefreshFragment. The current location is kept in mFamPosition for the tab fragments.
 */
package com.velvivan.xiaogouzaijia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.applib.utils.PreferenceManager;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.WebAppUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.CommunityFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.HomePageFragmentNew;
import com.velvivan.xiaogouzaijia.ui.message.ChatAllHistoryFragment;
import com.velvivan.xiaogouzaijia.ui.personal.PersonalNewFragment;

import java.util.List;

/**
 * 主页面：首页、社区、消息、我的四个标签
 */
public class MainTabFragmentAct extends AppActivity implements View.OnClickListener, EMMessageListener {

    /**
     * These indexes address both the fragments and tabs arrays, so their order must match the
     * array contents.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_COMMUNITY = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_PERSONAL = 3;

    /**
     * 当前定位，首页寄养列表使用
     */
    public FamPosition mFamPosition;

    /**
     * The fragments are created once in initView and reused; each is added to the container on its
     * first show.
     */
    private AppFragment[] fragments = new AppFragment[4];
    private TextView[] tabs = new TextView[4];
    private TextView tvUnread;
    /**
     * Starts at -1 so the first CheckBottom call always runs, even for TAB_HOME.
     */
    private int currentTab = -1;
    private MainReceiver mainReceiver;

    @Override
    public int getContentView() {
        return R.layout.act_main_tab;
    }

    @Override
    public void initView() {
        tabs[TAB_HOME] = (TextView) findViewById(R.id.main_tab_home);
        tabs[TAB_COMMUNITY] = (TextView) findViewById(R.id.main_tab_community);
        tabs[TAB_MESSAGE] = (TextView) findViewById(R.id.main_tab_message);
        tabs[TAB_PERSONAL] = (TextView) findViewById(R.id.main_tab_personal);
        tvUnread = (TextView) findViewById(R.id.main_tab_unread);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments[TAB_HOME] = new HomePageFragmentNew();
        fragments[TAB_COMMUNITY] = new CommunityFragment();
        fragments[TAB_MESSAGE] = new ChatAllHistoryFragment();
        fragments[TAB_PERSONAL] = new PersonalNewFragment();

        // Starts from the stored position. A located position replaces it, and a failed lookup
        // falls back to the default position only when nothing was stored.
        mFamPosition = getUserInstance().getFamPosition();
        startLocation(new MapApi.OnLocationListenner() {
            @Override
            public void succeed(FamPosition famPosition) {
                mFamPosition = famPosition;
            }

            @Override
            public void fail(FamPosition defaultPosition, String err) {
                if (mFamPosition == null) {
                    mFamPosition = defaultPosition;
                }
            }
        });

        // A push_index extra picks the first tab, and without one home is shown.
        CheckBottom(getIntent().getIntExtra("push_index", TAB_HOME));

        // The guide screen opens in place of the version check until the guide preference is set.
        if (!PreferenceManager.getInstance().getGuide()) {
            ActNavigator.getInstance().goToGuideAct(this);
        } else {
            checkVersion(this, false);
        }
        initTags();
        WebAppUtil.getInstance().getGoUrl(this);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        mainReceiver = new MainReceiver();
        registerReceiver(mainReceiver, new IntentFilter("com.pushmessage.main"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see these extras. The tab changes only when
        // push_index is present, so an intent without it keeps the current tab.
        setIntent(intent);
        if (intent.hasExtra("push_index")) {
            CheckBottom(intent.getIntExtra("push_index", TAB_HOME));
        }
        WebAppUtil.getInstance().getGoUrl(this);
    }

    /**
     * 切换到指定标签
     */
    public void CheckBottom(int fragId) {
        // Out-of-range ids fall back to home, so an id of 7 shows TAB_HOME.
        if (fragId < TAB_HOME || fragId > TAB_PERSONAL) {
            fragId = TAB_HOME;
        }
        // Reselecting the current tab does nothing, which also skips the message refresh below.
        if (fragId == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // For fragId 2: fragment 2 is added if new and shown, fragments 0, 1 and 3 are hidden if
        // already added, and only the message label gets the selected state and yellow text.
        for (int i = 0; i < fragments.length; i++) {
            if (i == fragId) {
                if (!fragments[i].isAdded()) {
                    ft.add(R.id.main_tab_content, fragments[i], "tab" + i);
                }
                ft.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == fragId);
            tabs[i].setTextColor(getResources().getColor(i == fragId ? R.color.yellow : R.color.dark_gray));
        }
        // Allowing state loss lets a switch go through even after the state has been saved, such
        // as during onActivityResult. A change made then is dropped if the activity is recreated.
        ft.commitAllowingStateLoss();
        currentTab = fragId;
        // A shown fragment gets no onResume: the conversation list reloads here, as it does on resume.
        if (fragId == TAB_MESSAGE && fragments[fragId].getView() != null && isLogin()) {
            ((ChatAllHistoryFragment) fragments[fragId]).refresh();
        }
    }

    /**
     * 切换到指定标签及其子页
     */
    public void CheckBottom(int fragId, int subId) {
        // After the switch, currentTab holds the clamped id, so update reaches the fragment now on
        // screen, including when the tab was already current.
        CheckBottom(fragId);
        fragments[currentTab].update(subId);
    }

    /**
     * 用户信息更新后刷新已显示过的页面
     */
    public void setRefreshFragment(Bundle bundle) {
        // Only fragments that have been shown and still have a view get the bundle; one never
        // shown builds fresh on its first show.
        for (AppFragment fragment : fragments) {
            if (fragment.isAdded() && fragment.getView() != null) {
                fragment.setRefreshBundle(bundle);
            }
        }
        updateUnreadLabel();
    }

    /**
     * 刷新消息标签上的未读数
     */
    public void updateUnreadLabel() {
        // Guests always count 0. More than 99 shows "99+", so 150 shows "99+", and 0 hides the
        // badge while keeping its space.
        int count = isLogin() ? getIMUnreadMsgCountTotal() : 0;
        if (count > 0) {
            tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_tab_home) {
            CheckBottom(TAB_HOME);
        } else if (id == R.id.main_tab_community) {
            CheckBottom(TAB_COMMUNITY);
        } else if (id == R.id.main_tab_message) {
            CheckBottom(TAB_MESSAGE);
        } else if (id == R.id.main_tab_personal) {
            // The personal tab shows only a signed-in user's summary; a guest goes to the login
            // screen, whose back and success return to the home tab.
            if (isLogin()) {
                CheckBottom(TAB_PERSONAL);
            } else {
                showHintLoginDialog(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 39) {
            checkVersion(this, false);
        }
        // Results go to the current tab's fragment only, and only when a tab has been chosen and
        // its fragment is added.
        if (currentTab >= 0 && fragments[currentTab].isAdded()) {
            fragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat listener is active from resume until stop, and the badge is recounted on each
        // resume so messages that arrived while stopped are counted.
        EMClient.getInstance().chatManager().addMessageListener(this);
        updateUnreadLabel();
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mainReceiver != null) {
            unregisterReceiver(mainReceiver);
            mainReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always handled here and opens the exit prompt, so it never closes the
            // activity directly.
            showExitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * 新私信到达：刷新未读数并通知会话列表
     */
    private void onNewChatMessage() {
        // View updates and the broadcast run on the UI thread, whatever thread delivered the chat
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadLabel();
                // Receivers of com.xiaogouzaijia.chat must use this same action string in their
                // filters.
                sendBroadcast(new Intent("com.xiaogouzaijia.chat"));
            }
        });
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // New and recalled messages change the unread count; the other callbacks leave it as it
        // is.
        onNewChatMessage();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        onNewChatMessage();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /**
     * Ignores the intent's contents and only recounts the badge.
     */
    private class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUnreadLabel();
        }
    }
}
