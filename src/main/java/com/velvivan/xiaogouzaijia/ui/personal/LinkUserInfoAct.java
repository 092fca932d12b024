package com.velvivan.xiaogouzaijia.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.StoryEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.homepage.DairyResult;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.object.user.OtherUserInfo;
import com.velvivan.xiaogouzaijia.object.user.UserMedal;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.StoryAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 他人资料、寄养信息界面合并
 */
public class LinkUserInfoAct extends AppActivity implements View.OnClickListener,
        XRefreshPullView.OnRefreshListener {


    /**
     * Floating tab bar laid over the list: the scroll listener shows it once the in-list tab bar
     * has scrolled up under the action bar, while setTitleAmin and the delayed scroll-to-top
     * runnables hide it again.
     */
    private LinearLayout mllTitle;   //上滑状态的标题栏整体
    private LinearLayout mllTitleInfo;  //  上滑状态的标题栏寄养信息标题
    private LinearLayout mllTitleDynamic; //   上滑状态的标题栏动态标题
    /**
     * Topic and long-article tab containers of the floating bar; their ids ll_topic and
     * ll_longArticle are mapped by onClick to tabs 1 and 2.
     */
    private LinearLayout mllTitleTopic;
    private LinearLayout mllTitlellArticle;
    private TextView mtvTopic;
    private TextView mtvDynamic;           //  上滑状态的标题栏动态信息
    private TextView mtvArticle;
    private LinearLayout mllDate;  //   上滑状态的标题栏日期
    private TextView mtvDate;             //  上滑状态的标题栏日期
    private View mInIndex;  //   上滑状态的标题栏寄养信息的下标
    private View mDYIndex;   //  上滑状态的标题栏动态下标
    /**
     * Underline indicators for the topic and article tabs of the floating bar; each branch of
     * setTitleAmin makes exactly one of the four floating indicators visible and the other three
     * INVISIBLE.
     */
    private View mYCIndex;
    private View mYAIndex;
    /**
     * Title text stays empty while the profile header is in view and is set to the nickname by the
     * scroll listener once the bar turns opaque.
     */
    private TextView tvTitleBar;
    /**
     * Share button that opens the lazily built TitlePopWindow; the scroll listener swaps its icon
     * between the round variant (transparent bar) and the plain variant (opaque bar).
     */
    private ImageView ivShark;
    private ImageView ivGoBack;
    /**
     * Action bar and status-bar placeholder whose background alpha is driven from 0 to 255 by the
     * list scroll offset in bindListenner.
     */
    private LinearLayout mTitleActionBar;
    private View statusBarView;
    private XRefreshPullView mXRefreshPullView; //刷新布局
    /**
     * Becomes true after a successful follow or unfollow in onFocus; backKeyCallBack hands it back
     * as the "isCallbackRefresh" extra when the caller was DynamicDetailAct or FansListAct.
     */
    private boolean isCallbackRefresh = false;
    /**
     * Foster family entry in the profile header; setViewData shows it only when the user has an
     * ffId and getType() is not 1, and its click is handled by the ll_family case of onClick.
     */
    private View mllFFDetail;

    /**
     * Tab bar views of the second list header inflated by initTitle; they share ids and click
     * handling with the floating bar, and setTitleAmin keeps both bars in the same selected state.
     */
    private LinearLayout mllChildTitleInfo;  //  上滑状态的标题栏寄养信息标题
    private LinearLayout mllChildTitleDynamic; //   上滑状态的标题栏动态标题
    private LinearLayout mllChildTitleYuanChuan;
    private LinearLayout mllChildTitleArticle;
    private TextView mtvChildTopic;
    private TextView mtvChildDynamic;           //  上滑状态的标题栏动态信息
    private TextView mtvChildArticle;
    private View mChildInIndex;  //   上滑状态的标题栏寄养信息的下标
    private View mChildDYIndex;   //  上滑状态的标题栏动态下标
    private View mChildYCIndex;
    private View mChildACIndex;
    /**
     * List for tab 0 (dynamics); it is also the list handed to the StoryAdapter constructor, and
     * ParseData clears and refills it in place on refresh.
     */
    private List<HomeLog> mlist = new ArrayList<>(); //数据集合


    private FaceImageView mivUser; //头像
    private ImageView ivBg;
    private TextView mtvName;  //昵称
    private TextView mtvIdentity;   //身份
    private TextView mtvIdentityDes;  //身份认证
    private LinearLayout mllIdentity; //身份
    private ImageView mtvFocus;  //  关注
    private ImageView mtvSendMessage; //  打招呼
    private TextView mtvPhone;
    private LinearLayout mllInfo;  //寄养信息
    private TextView mtvAddress; //地址
    private LinearLayout mllPet; //宠物家资料
    private LinearLayout mllMedal; //勋章
    private LinearLayout mllMedalImage; //勋章图片
    private TextView mtvFocusNum; //关注数量
    private LinearLayout mllFocus;
    private LinearLayout mllFans; //粉丝数量
    private TextView mtvFansNum;
    private ListView mListView;
    private LinearLayout mllBottom;  //底部
    /**
     * Root of the third list header (info panel), collapsed to zero height on the content tabs and
     * expanded on tab 3.
     */
    private View UserInfoview;
    private StoryAdapter adapter;
    /**
     * Class name of the calling screen from the "from" extra; backKeyCallBack, the send-message
     * click and the foster family click each compare it to decide between going back and opening a
     * new screen.
     */
    private String from;
    /**
     * Stays null until the first getUserInfo reply is parsed; onClick and the share button refuse
     * to act and show data_exception while it is null.
     */
    private OtherUserInfo userInfo;
    /**
     * Built on the first share-button tap after the profile has loaded and reused for every later
     * tap.
     */
    private TitlePopWindow pop;
    /**
     * Id of the profile being shown, read from the "userId" extra with 0 when absent; every
     * profile and content request uses it.
     */
    private int userId; //主UserId
    /**
     * Selected tab: 0 dynamics, 1 topics, 2 articles, 3 info. Requests copy it into their
     * MyParseRequestCallBack when sent, so a reply that arrives after the user switched tabs
     * updates its list but not the adapter.
     */
    private int isDynamic = 0; //当前标签页
    /**
     * List for tab 2 (articles), filled by getTuijianStory through ParseData.
     */
    private List<HomeLog> tlist = new ArrayList<>();
    /**
     * Data index (header rows already subtracted) of the last tapped row in the current tab's
     * list; onActivityResult uses it to re-fetch or drop that item, and -1 means nothing to
     * refresh.
     */
    private int selectPosition = -1; // 当前修改的数据
    /**
     * True until the first successful content reply; while true getDynamicStory and
     * getTuijianStory send their request and show the waiting dialog. setTitleAmin sets it again
     * before refreshing a tab whose list is empty.
     */
    private boolean isFirst = true;
    /**
     * Refresh and load-more flags shared by all three content tabs: onRefresh and onLoadMore set
     * them, ParseData reads isLoadMore to choose between replacing and appending, and each success
     * handler clears both after merging.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Paging cursor for dynamics, overwritten with the server's sidx on every reply; onLoadMore
     * treats a negative value as no more data.
     */
    private int page = 0;
    /**
     * Paging cursors for topics and articles; onRefresh resets them to 0 and ParseData overwrites
     * them with sidx only on load-more replies.
     */
    int YuanChuanpage = 0;
    int tuijianSize = 0;
    /**
     * List for tab 1 (topics), filled by getYuanChuanData through ParseData.
     */
    private List<HomeLog> mYuanchuanlist = new ArrayList<>();
    /**
     * Chat target name built as "user_" plus the user id in setViewData and passed to ChatActivity
     * under the "userId" extra.
     */
    private String mFamilyChatName;
    /**
     * Set when the user taps a content tab; while true, both the delayed runnable in setTitleAmin
     * and a refresh reply in ParseData scroll the list back to its first row and hide the floating
     * bar.
     */
    private boolean isTop = false;

    /**
     * Prepares the overlay action bar: the status-bar placeholder is given the system status bar
     * height, and both backgrounds start fully transparent so the profile header shows through
     * until the user scrolls.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        mTitleActionBar = (LinearLayout) findViewById(R.id.ly_detail_actionBar);
        statusBarView = findViewById(R.id.ly_detail_status_bar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        linearParams.height = ScreenUtils.getStatusBarHeight(this);
        tvTitleBar = (TextView) findViewById(R.id.bar_tv_title);
        // mutate() gives these views their own drawable state, so the alpha changes made here and
        // on scroll do not bleed into other views that load the same background resource.
        mTitleActionBar.getBackground().mutate().setAlpha(0);
        statusBarView.getBackground().mutate().setAlpha(0);
        ivGoBack = (ImageView) findViewById(R.id.iv_back);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        ivShark = (ImageView) findViewById(R.id.iv_shark);
        ivShark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share menu builds its share, report and bookmark payloads from userInfo, so
                // it only opens after the profile has loaded.
                if (userInfo != null) {
                    if (pop == null) {
                        pop = new TitlePopWindow(LinkUserInfoAct.this, TitlePopWindow.TitleType.USER_INFO);
                        pop.setPopCallBack(new PopCallBack(LinkUserInfoAct.this) {
                            @Override
                            public void onShare() {
                                //分享.
                                String[] address = RegionModelUtil.getInstance().getRegionName(true, LinkUserInfoAct.this, "" + userInfo.getRegionId(), 3);
                                String fans = getString(R.string.fans_number) + userInfo.getFansCount();
                                WebShare ws = new WebShare();
                                ws.setTitle(getString(R.string.share_text_frompersonalpage, userInfo.getNickName()));
                                // A region lookup at level 3 is read as three name parts joined by
                                // spaces, followed by the fans line; when the lookup gives null
                                // only the fans line is used.
                                if (address != null) {
                                    ws.setDescription(address[0] + " " + address[1] + " " + address[2] + "\n" + fans);
                                } else {
                                    ws.setDescription(fans);
                                }
                                ws.setIcon(userInfo.getFace());
                                ws.setDefaultTitle(getString(R.string.share_text_personalpage));
                                // The shared link is the share-user base URL with the numeric user
                                // id appended.
                                ws.setUrl(HttpURL.getInstance().getShareUserUrl() + userInfo.getUserId());
                                ws.setType(1);
                                ws.setDrawableId(R.drawable.icon_master_head);
                                UmengApi.getInstance().share(getActivity(), ws);
                            }

                            @Override
                            public void onReport() {
                                //举报.
                                StringBuffer sb = new StringBuffer();
                                // Report text is three lines (report type, reported user id,
                                // reported name) handed to the proposal screen as its prefilled
                                // content.
                                sb.append(getString(R.string.report_type_key) + getString(R.string.user) + "\n");
                                sb.append(getString(R.string.whistleblowers_id_key) + userInfo.getUserId() + "\n");
                                sb.append(getString(R.string.whistleblowers_nick_key) + userInfo.getName() + "\n");
                                ActNavigator.getInstance().goToProposalAct(LinkUserInfoAct.this, true, sb.toString());
                            }

                            @Override
                            public void onCollect() {
                                //收藏.
                                Bookmark b = new Bookmark();
                                // Bookmark fields mirror the share payload; the subhead is left
                                // unset when the region lookup gives null.
                                b.setTitle(userInfo.getNickName());
                                String[] address = RegionModelUtil.getInstance().getRegionName(true, LinkUserInfoAct.this, "" + userInfo.getRegionId(), 3);
                                if (address != null) {
                                    b.setSubhead(address[0] + " " + address[1] + " " + address[2]);
                                }
                                String fans = getString(R.string.fans_number) + userInfo.getFansCount();
                                b.setContent(fans);
                                b.setIcon(userInfo.getFace());
                                b.setUrl(HttpURL.getInstance().getShareUserUrl() + userInfo.getUserId());
                                HttpRequest.getInstance().addBookmark(LinkUserInfoAct.this, b);
                            }
                        });
                    }
                    pop.showAsDropDown(v);
                } else {
                    toast(R.string.data_exception);
                }
            }
        });

    }

    /**
     * Retry handler for the load-error view: the profile is always reloaded, then a logged-out
     * user is sent to login, otherwise all three content tabs are requested, each still subject to
     * its own isFirst, isRefresh, isLoadMore or empty-list gate.
     */
    @Override
    public void onErrorListener() {
        getUserInfo(userId);
        if (!isLogin()) {
            ActNavigator.getInstance().goToLoginAct(this);
            return;
        }
        getDynamicStory(userId);
        getYuanChuanData();
        getTuijianStory(userId);
    }

    @Override
    public int getContentView() {
        // Subscribes to EventBus for StoryEvent updates when the layout is requested; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.act_link_foster_family;
    }

    /**
     * Order matters here: both tab bars, the refresh view and the headers must exist before
     * setTitleAmin(0) touches them, and the headers are added before setAdapter, which ListView
     * requires on older Android versions.
     */
    @Override
    public void initView() {
        setStatusBar();
        initActionBar();
        initPage();
        userId = getIntent().getIntExtra("userId", 0);
        from = getIntent().getStringExtra("from");
        mllTitle = (LinearLayout) findViewById(R.id.link_ll_title);
        mllTitle.setVisibility(View.GONE);
        mllTitleInfo = (LinearLayout) findViewById(R.id.ll_he_info);
        mllTitleInfo.setOnClickListener(this);
        mllTitleDynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
        mllTitleDynamic.setOnClickListener(this);
        mllTitleTopic = (LinearLayout) findViewById(R.id.ll_topic);
        mllTitlellArticle = (LinearLayout) findViewById(R.id.ll_longArticle);
        mllTitleTopic.setOnClickListener(this);
        mllTitlellArticle.setOnClickListener(this);
        mYCIndex = findViewById(R.id.v_topic_index);
        mYAIndex = findViewById(R.id.v_longArticle_index);
        mtvTopic = (TextView) findViewById(R.id.tv_topic);
        mtvArticle = (TextView) findViewById(R.id.tv_longArticle);
        mDYIndex = findViewById(R.id.v_dynamic_index);
        mInIndex = findViewById(R.id.v_info_index);
        mtvDynamic = (TextView) findViewById(R.id.tv_dynamic);
        mtvUserInfo = (TextView) findViewById(R.id.tv_dynamic_info);
        mllDate = (LinearLayout) findViewById(R.id.ll_date);
        mtvDate = (TextView) findViewById(R.id.tv_date);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
        }
        initBottom();//  底部
        mListView = (ListView) findViewById(R.id.lv_list);
        // Header order is fixed: profile header at child 0, in-list tab bar at child 1, info panel
        // at child 2; onScroll reads getChildAt(1) as the tab bar while the first row is visible.
        mListView.addHeaderView(initUser(), null, false);
        mListView.addHeaderView(initTitle(), null, false);
        mListView.addHeaderView(initUserInfo(), null, false);
        addListViewLoadError(mListView);
        // The adapter does not exist yet, so this call only sets the dynamics tab as selected in
        // both bars and collapses the info panel; no request comes from it.
        setTitleAmin(0);
        mllDate.setVisibility(View.GONE);
        adapter = new StoryAdapter(this, mlist, true, userId);
        mListView.setAdapter(adapter);
        bindListenner();
        // Initial loads are the profile, the dynamics tab (sent because isFirst is still true) and
        // the header background banner; topics and articles load later when their tab is first
        // opened with an empty list.
        getUserInfo(userId);
        getDynamicStory(userId);
        loadBanner();
    }

    /**
     * Installs the scroll behaviour (image pause on fling, action bar fade, floating tab bar,
     * video stop) and the row click routing.
     */
    private void bindListenner() {
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only while flinging and resumed when the list is idle or
                // dragged by touch, so fast scrolls do not start loads for rows that flash past.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case SCROLL_STATE_FLING:
                        //快速滚动时暂停加载图片
                        ImageUtil.getInstance().pauseRequests(getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, final int totalItemCount) {
                //滚动监听
                double alpha = getScrollY() * 0.8;
                // Alpha is the scroll offset times 0.8: at 200px the bar gets alpha 160, and past
                // about 319px (319 × 0.8 = 255.2) or once row 0 has left the screen, the else
                // branch makes the bar fully opaque and shows the nickname.
                if (alpha <= 255 && firstVisibleItem <= 0) {
                    tvTitleBar.setText("");
                    Drawable d = mTitleActionBar.getBackground().mutate();
                    d.setAlpha((int) (getScrollY() * 0.8));
                    Drawable dStatus = statusBarView.getBackground().mutate();
                    dStatus.setAlpha((int) (getScrollY() * 0.8));
                    ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
                    ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
                } else {
                    // The nickname appears only in the opaque state and falls back to an empty
                    // title when userInfo has no nickname.
                    if (userInfo != null && tvTitleBar != null)
                        tvTitleBar.setText(!TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getNickName() : "");
                    mTitleActionBar.getBackground().mutate().setAlpha(255);
                    statusBarView.getBackground().mutate().setAlpha(255);
                    ivGoBack.setImageResource(R.drawable.icon_introdution_button_back);
                    ivShark.setImageResource(R.drawable.icon_introdution_button_share);
                }
                // With at least three rows laid out, the floating tab bar stays hidden while the
                // first row is visible and the in-list tab bar's top is still below the action
                // bar's height, and is shown in every other case.
                if (mListView != null && mListView.getChildCount() > 2) {
                    if (firstVisibleItem <= 0 && mListView.getChildAt(1).getTop() > mTitleActionBar.getMeasuredHeight()) {
                        mllTitle.setVisibility(View.GONE);
                    } else {
                        mllTitle.setVisibility(View.VISIBLE);
                    }
                }
                // getCurrentIndex is a data index, so the header count converts it to a list
                // position; e.g. with 3 headers and index 2 (position 5), video stops when the
                // first visible position is 6 or the last visible position is 4 (4 − 3 = 1 < 2).
                if (adapter.getCurrentIndex() != -1 &&
                        (adapter.getCurrentIndex() + mListView.getHeaderViewsCount() < firstVisibleItem ||
                                adapter.getCurrentIndex() > mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount())) {
                    adapter.stopVideo();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted to get the data index, which is also remembered in
                // selectPosition for onActivityResult; tapping the row whose video is playing
                // opens nothing.
                int index = position - mListView.getHeaderViewsCount();
                selectPosition = index;
                if (adapter.getCurrentIndex() != index) {
                    HomeLog log = adapter.getItem(index);
                    // Flags of 2 or more open the article detail, 0 or 1 open the log detail with
                    // this class as the source, and any other value opens the discussion vote
                    // screen by discuss id.
                    if (log.getFlags() >= 2) {
                        ActNavigator.getInstance().gotoArticleDetailAct(LinkUserInfoAct.this, log.getDairyId());
                    } else if (log.getFlags() == 1 || log.getFlags() == 0) {
                        ActNavigator.getInstance().goToLogDetail221Act(LinkUserInfoAct.this, LinkUserInfoAct.class.getName(),
                                log.getDairyId(), 1);
                    } else {
                        ActNavigator.getInstance().goToDiscussVoteInfoAct(LinkUserInfoAct.this, log.getDiscussId() + "", 0);
                    }
                }
            }
        });

    }

    /**
     * Estimates the list scroll in pixels by assuming every row above is as tall as the first
     * visible child: first position 0 with top −120 gives 120, and first position 2 with top −30
     * and height 400 gives 30 + 800 = 830. Returns 0 before any child is laid out.
     */
    public int getScrollY() {
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * 初始化底部
     */
    private void initBottom() {
        // The bottom bar is hidden at start and nothing here shows it again.
        mllBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mllBottom.setVisibility(View.GONE);
    }

    /**
     * 隐藏个人信息
     */
    private void hideUserInfo() {
        // Collapses the info panel by setting its height to 0 rather than changing visibility, so
        // the header row stays in the list without taking space.
        ViewGroup.LayoutParams linearParams = mllInfo.getLayoutParams();
        linearParams.height = 0;
        mllInfo.setLayoutParams(linearParams);
    }

    /**
     * 显示个人信息
     */
    private void showUserInfo() {
        // Restores the info panel's natural height when tab 3 is selected.
        ViewGroup.LayoutParams linearParams = mllInfo.getLayoutParams();
        linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mllInfo.setLayoutParams(linearParams);
    }

    /**
     * 初始化个人信息界面
     */
    private View initUserInfo() {
        // Inflated without a parent so it can be added as a list header; the views found here are
        // filled later by setViewData.
        UserInfoview = LayoutInflater.from(this).inflate(R.layout.link_userinfo_layout, null);
        mllInfo = (LinearLayout) UserInfoview.findViewById(R.id.ll_info);
        mllIdentity = (LinearLayout) UserInfoview.findViewById(R.id.link_ll_identity);
        mtvIdentity = (TextView) UserInfoview.findViewById(R.id.link_tv_identity);
        mtvIdentityDes = (TextView) UserInfoview.findViewById(R.id.link_tv_identity_des);
        mtvAddress = (TextView) UserInfoview.findViewById(R.id.link_tv_address);
        mllPet = (LinearLayout) UserInfoview.findViewById(R.id.link_ll_pet);
        mllMedal = (LinearLayout) UserInfoview.findViewById(R.id.link_ll_medal);
        mllMedalImage = (LinearLayout) UserInfoview.findViewById(R.id.link_ll_medal_image);
        // Medal and pet clicks go through onClick, which first checks that userInfo has loaded.
        mllMedal.setOnClickListener(this); //勋章
        mllPet.setOnClickListener(this); //宠物档案
        return UserInfoview;
    }


    /**
     * Info tab labels for the floating bar and for the in-list tab bar; setTitleAmin colours them
     * guide1 only on tab 3.
     */
    private TextView mtvUserInfo;
    private TextView mtvChildUserInfo;

    /**
     * 动态、个人信息列表上方悬浮的标题详情
     */
    private View initTitle() {
        // The in-list tab bar reuses the floating bar's ids, so the same onClick cases handle taps
        // from either bar.
        View view = LayoutInflater.from(this).inflate(R.layout.link_title_layout, null);
        mllChildTitleInfo = (LinearLayout) view.findViewById(R.id.ll_he_info);
        mllChildTitleInfo.setOnClickListener(this);
        mllChildTitleDynamic = (LinearLayout) view.findViewById(R.id.ll_dynamic);
        mllChildTitleDynamic.setOnClickListener(this);
        mllChildTitleYuanChuan = (LinearLayout) view.findViewById(R.id.ll_topic);
        mllChildTitleArticle = (LinearLayout) view.findViewById(R.id.ll_longArticle);
        mllChildTitleYuanChuan.setOnClickListener(this);
        mllChildTitleArticle.setOnClickListener(this);
        mChildDYIndex = view.findViewById(R.id.v_dynamic_index);
        mChildInIndex = view.findViewById(R.id.v_info_index);
        mChildYCIndex = view.findViewById(R.id.v_topic_index);
        mChildACIndex = view.findViewById(R.id.v_longArticle_index);
        mtvChildDynamic = (TextView) view.findViewById(R.id.tv_dynamic);
        mtvChildUserInfo = (TextView) view.findViewById(R.id.tv_dynamic_info);
        mtvChildTopic = (TextView) view.findViewById(R.id.tv_topic);
        mtvChildArticle = (TextView) view.findViewById(R.id.tv_longArticle);

        return view;
    }

    /**
     * 头布局
     */
    private View initUser() {
        // First list header with avatar, background, name, region, follow counts and the follow,
        // message and foster-family buttons, all routed to onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.inc_link_user_heard, null);
        mivUser = (FaceImageView) view.findViewById(R.id.link_iv_user);
        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        mtvName = (TextView) view.findViewById(R.id.link_tv_name);
        mtvPhone = (TextView) view.findViewById(R.id.link_tv_to_phone);
        mllFocus = (LinearLayout) view.findViewById(R.id.link_ll_focus);
        mllFans = (LinearLayout) view.findViewById(R.id.link_ll_fans);
        mtvFocusNum = (TextView) view.findViewById(R.id.link_tv_focus_num);
        mtvFansNum = (TextView) view.findViewById(R.id.link_tv_fans_num);
        mtvFocus = (ImageView) view.findViewById(R.id.link_tv_to_focus);
        mtvSendMessage = (ImageView) view.findViewById(R.id.link_family_tv_sendMassage);
        mllFFDetail = view.findViewById(R.id.ll_family);
        mllFFDetail.setOnClickListener(this);
        mtvFocus.setOnClickListener(this);
        mtvSendMessage.setOnClickListener(this);
        mtvPhone.setOnClickListener(this);
        mllFans.setOnClickListener(this);
        mllFocus.setOnClickListener(this);
        mivUser.setOnClickListener(this);
        return view;
    }

    /**
     * Copies the loaded profile into the header and info panel after each getUserInfo reply;
     * userInfo must be non-null here.
     */
    private void setViewData() {
        mtvFocusNum.setText("" + userInfo.getAttentionCount());
        mtvFansNum.setText("" + userInfo.getFansCount());//设置关注 数量
        //***设置信息***
        if(userInfo.getIfBanIM()==0){
            // The send-message button is shown only when getIfBanIM() is 0 and hidden for every
            // other value.
            mtvSendMessage.setVisibility(View.VISIBLE);
        }else{
            mtvSendMessage.setVisibility(View.GONE);
        }
        // Viewing one's own profile hides the follow button with INVISIBLE, which keeps its space;
        // otherwise attention state 0 shows the follow drawable and any other state shows the
        // cancel drawable.
        if (("" + userInfo.getUserId()).equals(UserManage.getInstance().getUserId())) {
            mtvFocus.setVisibility(View.INVISIBLE);
        } else {
            mtvFocus.setVisibility(View.VISIBLE);
            if (userInfo.getAttentionState() == 0) {
                mtvFocus.setBackgroundResource(R.drawable.bt_guanzhu);
            } else {
                mtvFocus.setBackgroundResource(R.drawable.bt_guanzhu_quxiao);
            }
        }
        setMedalImage();//设置勋章
        // An empty identity removes the vip mark and the identity row; otherwise the row shows the
        // identity description and the remark, or the default identity string when the remark is
        // empty.
        if (StringUtil.isEmpty(userInfo.getIdentity())) {  //身份认证
            mivUser.setVip(false);
            mllIdentity.setVisibility(View.GONE);
            mtvIdentity.setText("");
        } else {
            mivUser.setVip(true);
            mllIdentity.setVisibility(View.VISIBLE);
            mtvIdentity.setText(userInfo.getIdentityDesc());
            if (StringUtil.isEmpty(userInfo.getIdentityRemark())) {
                mtvIdentityDes.setText(R.string.identity);
            } else {
                mtvIdentityDes.setText(userInfo.getIdentityRemark());
            }
        }
        mFamilyChatName = "user_" + userInfo.getUserId();
        mtvName.setText(StringUtil.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());//名字
        // The address is the full region name from RegionModelUtil, or the Not_perfect string when
        // StringUtil.isEmpty reports the region id as empty.
        mtvAddress.setText(StringUtil.isEmpty(Integer.valueOf(userInfo.getRegionId())) ? getString(R.string.Not_perfect) : RegionModelUtil
                .getInstance().getRegionName(this, "" + userInfo.getRegionId())); //寄养地址
        // The avatar is only replaced when a face URL is present; with an empty one the view keeps
        // whatever it showed before.
        if (!StringUtil.isEmpty(userInfo.getFace())) {
            ImageUtil.getInstance().getFaceCircleImage(this, userInfo.getFace(), mivUser);
        }

        if (userInfo != null && !StringUtil.isEmpty(Integer.valueOf(userInfo.getFfId())) && userInfo.getType() != 1) {
            mllFFDetail.setVisibility(View.VISIBLE);
        } else {
            mllFFDetail.setVisibility(View.GONE);
        }

        String[] region = null;
        // Region text is looked up only for a six-digit region id: e.g. 123456 requests a level-2
        // lookup whose two parts are joined with a space, while any other length, or a null lookup
        // result, shows the fixed fallback text.
        if (("" + userInfo.getRegionId()).length() == 6) {
            region = RegionModelUtil.getInstance().getRegionName(true, this, "" + userInfo.getRegionId(), 2);
        }
        if (region != null) {
            mtvPhone.setText(region[0] + " " + region[1]);
        } else {
            mtvPhone.setText("可能来自火星");
        }
    }

    /**
     * 设置宠物勋章
     */
    private void setMedalImage() {
        // Rebuilds the medal row on each call: removeAllViews keeps repeated profile reloads from
        // stacking icons, and only the first three medals get a 26dp square image with 8dp side
        // margins; an empty or null medal list hides the row.
        if (userInfo.getUserMedallistmedal() != null && userInfo.getUserMedallistmedal().size() > 0) {
            mllMedal.setVisibility(View.VISIBLE);
            mllMedalImage.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil
                    .dip2px(this, 26),
                    DisplayUtil.dip2px(this, 26));
            params.gravity = Gravity.CENTER_VERTICAL;
            UserMedal medal;
            for (int i = 0; i < userInfo.getUserMedallistmedal().size(); i++) {
                if (i < 3) {
                    params.leftMargin = DisplayUtil.dip2px(this, 8);
                    params.rightMargin = DisplayUtil.dip2px(this, 8);
                    medal = userInfo.getUserMedallistmedal().get(i);
                    ImageView v = new ImageView(this);
                    v.setScaleType(ImageView.ScaleType.FIT_XY);
                    mllMedalImage.addView(v, params);
                    ImageUtil.getInstance().getImage(this, medal.getImage(), v);
                }
            }
        } else {
            mllMedal.setVisibility(View.GONE);
        }
    }

    //=====================================网络请求============================================||
    /**
     * 获取个人信息
     */
    private void getUserInfo(int id) {
        // Fetches the profile; on success the nickname goes to the adapter and setViewData fills
        // the views, a parse or network failure only closes the progress dialog (plus a network
        // toast), and a no-data reply shows the server's message.
        ParseRequestCallBack parse = new ParseRequestCallBack(this) {
            // 解析Json 数据
            @Override
            public void onParesSuccess(RequestBaseParse s) {
                userInfo = JsonParse.getInstance().parsOtherUserInfo(s
                        .getRequestResult());
                adapter.setLinkUser(userInfo.getNickName());
                setViewData();
            }

            @Override
            public void onParesFailure(String str) {
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String str) {
                closeProgress();
                toastNetWorkError();
            }

            @Override
            public void onFailureNoData(String str) {
                toast(str);
            }

            @Override
            public boolean showError404() {
                return true;
            }
        };
        // The id is sent as a decimal string.
        HttpRequest.getInstance().getOtherUserInfo("" + id, parse);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any video playing in the list is stopped when the screen leaves the foreground.
        adapter.stopVideo();
    }


    /**
     * 请求话题数据
     */
    public void getYuanChuanData() {
        if (!isLogin()) return;
        if (NetworkCheck.isConnect(this)) {
            if (mYuanchuanlist == null || mYuanchuanlist.size() <= 0 || isRefresh || isLoadMore) {
                // 请求网络
                int pagetmp = 0;
                if (isLoadMore) {
                    pagetmp = YuanChuanpage + 1;
                } else {
                    pagetmp = YuanChuanpage;
                }
                // The callback captures the current tab; inside it, isDynamic resolves to that
                // captured field, so ParseData receives the tab that was active when the request
                // was sent.
                HttpRequest.getInstance().getDairyTopic(pagetmp, userId + "", new MyParseRequestCallBack(this, isDynamic) {
                    @Override
                    public void onParesSuccess(RequestBaseParse s) {
                        //解析json
                        showDataPage();
                        ParseData(s, isDynamic, mYuanchuanlist);
                        if (mXRefreshPullView != null) {//停止刷新
                            mXRefreshPullView.setComplete();
                        }
                        // Flags are cleared only after ParseData, because ParseData still reads
                        // isLoadMore to decide between appending and replacing.
                        isFirst = false;
                        isRefresh = false;
                        isLoadMore = false;
                    }
                });
            }
        } else { // 网络不可用.
            // Offline, the pull-to-refresh spinner is stopped and a network error toast is shown;
            // nothing is requested.
            if (mXRefreshPullView != null) {
                mXRefreshPullView.setComplete();
                toast(R.string.network_error);
            }
        }
    }

    /**
     * 加载本用户的最新的动态数据
     */
    private void getDynamicStory(int id) {
        // Sends the dynamics request only on first load, refresh or load-more, and shows the
        // waiting dialog only for the first load while a content tab is selected; any call other
        // than load-more restarts from page 0.
        if (NetworkCheck.isConnect(this)) {
            if (isFirst || isRefresh || isLoadMore) {
                if (isFirst && isDynamic < 3)
                    showWaitingProgress();
                if (!isLoadMore) { // 刷新时从头加载
                    page = 0;
                }
                // Unlike topics and articles, load-more sends the dynamics cursor unchanged: a
                // reply with sidx 10 sets page to 10, and the next load-more asks for page 10.
                HttpRequest.getInstance().getDairyTrack(page, 1, id + "",
                        new MyParseRequestCallBack(this, isDynamic) {
                            @Override
                            public void onParesSuccess(RequestBaseParse s) {
                                //解析json
                                showDataPage();
                                ParseData(s, isDynamic, mlist);
                                if (mXRefreshPullView != null) {//停止刷新
                                    mXRefreshPullView.setComplete();
                                }
                                isFirst = false;
                                isRefresh = false;
                                isLoadMore = false;
                            }
                        });
            }
        } else { // 网络不可用.
            if (mXRefreshPullView != null) {
                mXRefreshPullView.setComplete();
                toast(R.string.network_error);
            }
        }
    }


    /**
     * 加载本用户的推荐数据
     */
    private void getTuijianStory(int id) {
        // Same gating as getDynamicStory; the reply is merged into tlist.
        if (NetworkCheck.isConnect(this)) {
            if (isFirst || isRefresh || isLoadMore) {
                if (isFirst && isDynamic < 3)
                    showWaitingProgress();
                // The article request pages from the article cursor tuijianSize, with the +1 step on
                // load-more. Type 2 of getDairyTrack selects articles, and type 1 in
                // getDynamicStory selects dynamics.
                int pagetmp = 0;
                if (isLoadMore) { // 加载更多
                    pagetmp = tuijianSize + 1;
                } else {
                    pagetmp = tuijianSize;
                }
                HttpRequest.getInstance().getDairyTrack(pagetmp, 2, id + "",
                        new MyParseRequestCallBack(this, isDynamic) {
                            @Override
                            public void onParesSuccess(RequestBaseParse s) {
                                //解析json
                                showDataPage();
                                ParseData(s, isDynamic, tlist);
                                if (mXRefreshPullView != null) {//停止刷新
                                    mXRefreshPullView.setComplete();
                                }
                                isFirst = false;
                                isRefresh = false;
                                isLoadMore = false;
                            }
                        });
            }
        } else { // 网络不可用.
            if (mXRefreshPullView != null) {
                mXRefreshPullView.setComplete();
                toast(R.string.network_error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base teardown so no StoryEvent is delivered to a finishing
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread by EventBus. The item in each tab list is matched with indexOf,
     * so HomeLog equality decides which entry is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BaseBusEvent event) {
        if (event instanceof StoryEvent) {
            StoryEvent e = (StoryEvent) event;
            if (mYuanchuanlist != null && mYuanchuanlist.size() > 0) {
                // In each tab list the entry equal to the event's log is removed and, unless its
                // dairyId is 0 or less or its isDelete is "1", the updated log is put back at the
                // same index; e.g. a deleted story simply disappears and the rows below move up.
                int index = mYuanchuanlist.indexOf(e.getLog());
                if (index > -1) {
                    mYuanchuanlist.remove(index);
                    if (e.getLog().getDairyId() > 0 && !"1".equals(e.getLog().getIsDelete())) {
                        mYuanchuanlist.add(index, e.getLog());
                    }
                }
            }

            if (mlist != null && mlist.size() > 0) {
                int index = mlist.indexOf(e.getLog());
                if (index > -1) {
                    mlist.remove(index);
                    if (e.getLog().getDairyId() > 0 && !"1".equals(e.getLog().getIsDelete())) {
                        mlist.add(index, e.getLog());
                    }
                }
            }

            if (tlist != null && tlist.size() > 0) {
                int index = tlist.indexOf(e.getLog());
                if (index > -1) {
                    tlist.remove(index);
                    if (e.getLog().getDairyId() > 0 && !"1".equals(e.getLog().getIsDelete())) {
                        tlist.add(index, e.getLog());
                    }
                }
            }
            // The adapter is notified on the main thread, directly when already there and through
            // runOnUiThread otherwise.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                adapter.notifyDataSetChanged();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected void backKeyCallBack() {
        // Only DynamicDetailAct and FansListAct callers get RESULT_OK with the isCallbackRefresh
        // extra; any other caller gets a plain finish.
        if (DynamicDetailAct.class.getName().equals(from) || FansListAct.class.getName().equals(from)) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, tab switches included, is refused with data_exception until the profile has
        // loaded.
        if (userInfo == null) {
            toast(R.string.data_exception);
            return;
        }
        switch (v.getId()) {
            case R.id.link_tv_to_focus:  //  关注
            case R.id.iv_to_focus:  //  关注
                // Following oneself is blocked with a toast before onFocus is reached.
                if (("" + userInfo.getUserId()).equals(getUserInstance().getUserId())) {
                    toast(getString(R.string.me_unfocus_me));
                    return;
                }
                onFocus();
                break;
            case R.id.link_ll_pet: // 宠物档案
                ActNavigator.getInstance().goToFamilyPet(this, LinkUserInfoAct.class.getSimpleName(), userId, "");
                break;
            case R.id.link_ll_log: // 创建编辑日志
                ActNavigator.getInstance().goToStory(this, "" + userId);
                break;
            case R.id.link_ll_focus: // 关注
                // Both lists open the same fans-list screen; the last argument is false for the
                // people this user follows and true for their fans.
                ActNavigator.getInstance().goToFansListAct(this, 1, getString(R.string.focus),
                        userInfo.getUserId(), false);
                break;
            case R.id.link_ll_fans: // 粉丝
                ActNavigator.getInstance().goToFansListAct(this, 1, getString(R.string.fans),
                        userInfo.getUserId(), true);
                break;
            case R.id.link_iv_user:  //跳转至编辑资料
                // On one's own profile the avatar opens profile editing; on someone else's it
                // opens the full-size face only when a face URL exists.
                if (("" + userInfo.getUserId()).equals(getUserInstance().getUserId())) {
                    ActNavigator.getInstance().goToPersonalDetailAct(this, 1);
                } else {
                    if (!TextUtils.isEmpty(userInfo.getFace()))
                        ActNavigator.getInstance().goToBigFaceCheckAct(this, userInfo.getFace());
                }
                break;
            case R.id.link_family_tv_sendMassage:  //发消息
                // Messaging needs the IM helper to be logged in and a different user; when this
                // screen was opened from ChatActivity it goes back to that chat instead of opening
                // another one.
                if (DemoHXSDKHelper.getInstance().isLogined()) { // 环信已登录
                    if (("" + userInfo.getUserId()).equals(getUserInstance().getUserId())) {
                        toast(R.string.me_unto_me);
                        return;
                    }
                    if (ChatActivity.class.getName().equals(from)) {
                        backKeyCallBack();
                    } else if (userInfo != null && !StringUtil.isEmpty(Integer.valueOf(userInfo.getUserId()))) {
                        Intent intent = new Intent(LinkUserInfoAct.this, ChatActivity.class);
                        OtherUserPlain otherUserPlain = new OtherUserPlain();
                        otherUserPlain.setFace(userInfo.getFace());
                        otherUserPlain.setNickName(userInfo.getNickName());
                        otherUserPlain.setUserId(userInfo.getUserId());
                        otherUserPlain.setIdentity(userInfo.getIdentity());
                        otherUserPlain.setIdentityDesc(userInfo.getIdentityDesc());
                        intent.putExtra("OtherUser", otherUserPlain);
                        // The "userId" extra carries the chat name built in setViewData, while the
                        // OtherUserPlain extra carries the numeric id and display fields.
                        intent.putExtra("userId", mFamilyChatName);
                        startActivity(intent);
                    } else
                        toast(getString(R.string.user_null));
                } else { // 未登录登录环信
                    showLoginToIM();
                }
                break;
            case R.id.link_ll_medal: //勋章
                ActNavigator.getInstance().goToMedalAct(this, userInfo.getUserId());
                break;
            case R.id.ll_dynamic:
                //动态切换
                isTop = true;
                setTitleAmin(0);
                break;
            case R.id.ll_he_info:
                //寄养信息
                setTitleAmin(3);
                break;
            case R.id.ll_topic:
                isTop = true;
                setTitleAmin(1);
                break;
            case R.id.ll_longArticle:
                isTop = true;
                setTitleAmin(2);
                break;
            case R.id.ll_family: // 寄养家庭
                // This case id matches the foster family view found in initUser. When that screen
                // is the caller it goes back instead, otherwise it opens the family detail only if
                // ffId is present.
                if (FamilyDetailNewAct.class.getName().equals(from)) {
                    backKeyCallBack();
                } else if (userInfo != null && !StringUtil.isEmpty(Integer.valueOf(userInfo.getFfId()))) {
                    ActNavigator.getInstance().goToFamilyDetailAct(this, userInfo.getFfId() + "");
                }

                break;
        }
    }


    /**
     * 设置上滑导航标题动画效果
     *
     * @param isDynamic 0 是动态、1 是话题、2 是文章、其他是个人信息
     */

    private void setTitleAmin(int isDynamic) {
        // The tab is stored first, so replies and ParseData compare against the new value. Each
        // branch highlights the chosen tab in both bars (guide1 colour, others middle_gray) and
        // hides the floating bar; content branches enable load-more and collapse the info panel.
        this.isDynamic = isDynamic;
        mllTitle.setVisibility(View.GONE);
        if (isDynamic == 0) { // 0 是代表动态、
            mInIndex.setVisibility(View.INVISIBLE);
            mYCIndex.setVisibility(View.INVISIBLE);
            mYAIndex.setVisibility(View.INVISIBLE);
            mDYIndex.setVisibility(View.VISIBLE);
            mtvDynamic.setTextColor(getResources().getColor(R.color.guide1));
            mtvTopic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvArticle.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvUserInfo.setTextColor(getResources().getColor(R.color.middle_gray));

            mChildInIndex.setVisibility(View.INVISIBLE);
            mChildYCIndex.setVisibility(View.INVISIBLE);
            mChildACIndex.setVisibility(View.INVISIBLE);
            mChildDYIndex.setVisibility(View.VISIBLE);
            mtvChildDynamic.setTextColor(getResources().getColor(R.color.guide1));
            mtvChildTopic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildArticle.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildUserInfo.setTextColor(getResources().getColor(R.color.middle_gray));


            mXRefreshPullView.setPullLoadEnable(true);
            hideUserInfo();
            if (adapter != null) {
                // With cached items the adapter is switched to this list and a waiting dialog is
                // shown; 500ms later the list scrolls to the top if isTop is set and the dialog
                // closes. Adapter type is 2 for tab 0, 1 for tab 1 and 3 for tab 2.
                if (mlist != null && mlist.size() > 0) { // 获取数据
                    showWaitingProgress();
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isTop) {
                                mListView.setSelection(0);
                                mllTitle.setVisibility(View.GONE);
                            } else
                                isTop = false;
                            closeProgress();
                        }
                    }, 500);
                    if (isDynamic == 2) {
                        adapter.setType(3);
                    } else if (isDynamic == 1) {
                        adapter.setType(1);
                    } else
                        adapter.setType(2);
                    adapter.setData(mlist);
                } else {
                    // An empty list sets isFirst so the gated request in getDynamicStory actually
                    // fires; onRefresh also reloads the profile.
                    isFirst = true;
                    onRefresh();
                }
            }
        } else if (isDynamic == 1) {
            mInIndex.setVisibility(View.INVISIBLE);
            mYCIndex.setVisibility(View.VISIBLE);
            mYAIndex.setVisibility(View.INVISIBLE);
            mDYIndex.setVisibility(View.INVISIBLE);
            mtvTopic.setTextColor(getResources().getColor(R.color.guide1));
            mtvDynamic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvArticle.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvUserInfo.setTextColor(getResources().getColor(R.color.middle_gray));

            mChildInIndex.setVisibility(View.INVISIBLE);
            mChildYCIndex.setVisibility(View.VISIBLE);
            mChildACIndex.setVisibility(View.INVISIBLE);
            mChildDYIndex.setVisibility(View.INVISIBLE);
            mtvChildTopic.setTextColor(getResources().getColor(R.color.guide1));
            mtvChildArticle.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildDynamic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildUserInfo.setTextColor(getResources().getColor(R.color.middle_gray));

            mXRefreshPullView.setPullLoadEnable(true);
            hideUserInfo();

            if (adapter != null) {
                // Same handling as the dynamics branch for the topics list: show the cached items
                // with adapter type 1, or refresh when empty.
                if (mYuanchuanlist != null && mYuanchuanlist.size() > 0) { // 获取数据
                    if (isDynamic == 2) {
                        adapter.setType(3);
                    } else if (isDynamic == 1) {
                        adapter.setType(1);
                    } else
                        adapter.setType(2);
                    adapter.setData(mYuanchuanlist);
                    showWaitingProgress();
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isTop) {
                                mListView.setSelection(0);
                                mllTitle.setVisibility(View.GONE);
                            } else
                                isTop = false;
                            closeProgress();
                        }
                    }, 500);

                } else {
                    // Empty topics list: isFirst is set and onRefresh resets the topics cursor to
                    // 0 and calls getYuanChuanData.
                    isFirst = true;
                    onRefresh();
                }
            }
        } else if (isDynamic == 2) {
            mInIndex.setVisibility(View.INVISIBLE);
            mYCIndex.setVisibility(View.INVISIBLE);
            mYAIndex.setVisibility(View.VISIBLE);
            mDYIndex.setVisibility(View.INVISIBLE);
            mtvTopic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvDynamic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvArticle.setTextColor(getResources().getColor(R.color.guide1));
            mtvUserInfo.setTextColor(getResources().getColor(R.color.middle_gray));

            mChildInIndex.setVisibility(View.INVISIBLE);
            mChildYCIndex.setVisibility(View.INVISIBLE);
            mChildACIndex.setVisibility(View.VISIBLE);
            mChildDYIndex.setVisibility(View.INVISIBLE);
            mtvChildTopic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildArticle.setTextColor(getResources().getColor(R.color.guide1));
            mtvChildDynamic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildUserInfo.setTextColor(getResources().getColor(R.color.middle_gray));

            mXRefreshPullView.setPullLoadEnable(true);
            hideUserInfo();

            if (adapter != null) {
                // Same handling for the articles list with adapter type 3.
                if (tlist != null && tlist.size() > 0) { // 获取数据
                    showWaitingProgress();
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isTop) {
                                mListView.setSelection(0);
                                mllTitle.setVisibility(View.GONE);
                            } else
                                isTop = false;
                            closeProgress();
                        }
                    }, 500);

                    if (isDynamic == 2) {
                        adapter.setType(3);
                    } else if (isDynamic == 1) {
                        adapter.setType(1);
                    } else
                        adapter.setType(2);
                    adapter.setData(tlist);
                } else {
                    // Empty articles list: onRefresh resets tuijianSize to 0 and calls
                    // getTuijianStory.
                    isFirst = true;
                    onRefresh();
                }
            }
        } else { //个人信息
            // Info tab: the date row and floating bar are hidden, load-more is disabled, the
            // adapter is emptied so only the header rows remain, and the info panel is expanded.
            mllDate.setVisibility(View.GONE);
            mllTitle.setVisibility(View.GONE);

            mDYIndex.setVisibility(View.INVISIBLE);
            mYCIndex.setVisibility(View.INVISIBLE);
            mYAIndex.setVisibility(View.INVISIBLE);
            mInIndex.setVisibility(View.VISIBLE);
            mtvTopic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvArticle.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvUserInfo.setTextColor(getResources().getColor(R.color.guide1));
            mtvDynamic.setTextColor(getResources().getColor(R.color.middle_gray));

            mChildDYIndex.setVisibility(View.INVISIBLE);
            mChildInIndex.setVisibility(View.VISIBLE);
            mChildYCIndex.setVisibility(View.INVISIBLE);
            mChildACIndex.setVisibility(View.INVISIBLE);
            mtvChildUserInfo.setTextColor(getResources().getColor(R.color.guide1));
            mtvChildDynamic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildTopic.setTextColor(getResources().getColor(R.color.middle_gray));
            mtvChildArticle.setTextColor(getResources().getColor(R.color.middle_gray));


            mXRefreshPullView.setPullLoadEnable(false);
            if (adapter != null) {
                // When the adapter holds no rows, listViewLoaded is called before clearing.
                if (adapter.getList() == null || adapter.getList().size() <= 0) {
                    listViewLoaded();
                }
                adapter.clearData();// 清空列表
            }

            showUserInfo();
        }
    }


    /**
     * Re-fetches the item at selectPosition by its dairy id and user id, then replaces it with the
     * fresh copy or removes it when the reply holds nothing. The list is returned at once, before
     * the reply, so the caller sees it unchanged.
     */
    private List<HomeLog> refreshItemForList(final List<HomeLog> list, final int selectPosition) {
        // A position of -1 (no row tapped) or an empty list sends nothing.
        if (selectPosition > -1 && list.size() > 0) {
            HttpRequest.getInstance().getDairyInfo(list.get(selectPosition).getDairyId(), list.get(selectPosition).getUserId(),
                    new ParseRequestCallBack(getActivity()) {
                        @Override
                        public void onParesSuccess(RequestBaseParse s) {
                            HomeLog log = JSONUtil.getInstance().fromJson(s.getResult(), HomeLog.class);
                            // The list argument is updated; the adapter shows it only while its
                            // tab is still active when the reply arrives.
                            if (log == null) {
                                list.remove(selectPosition);
                            } else {
                                list.set(selectPosition, log);
                            }
                            showIfCurrentTab(list);
                        }

                        @Override
                        public boolean showError404() {
                            return false;
                        }

                        @Override
                        public void onParesFailure(String s) {
                            toast(s);
                        }

                        @Override
                        public void onNetWorkFailure(String s) {
                            toast(s);
                        }

                        @Override
                        public boolean setClosePreogress() {
                            return true;
                        }

                        @Override
                        public void onFailureNoData(String s) {
                            // A no-data reply means the item is gone, so it is removed from this
                            // list.
                            list.remove(selectPosition);
                            showIfCurrentTab(list);
                        }
                    });
        }
        return list;
    }

    /**
     * Shows the given tab list in the adapter only while that tab is active.
     */
    private void showIfCurrentTab(List<HomeLog> list) {
        // Compares by reference, so only the list object that belongs to the active tab reaches
        // the adapter; tab 3 matches none of them.
        if ((isDynamic == 0 && list == mlist) || (isDynamic == 1 && list == mYuanchuanlist)
                || (isDynamic == 2 && list == tlist)) {
            adapter.setData(list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 5 or RESULT_OK re-fetches the tapped item in the current tab's list, with tab 3
        // falling back to tlist; result 6 locates the item by its "dairyId" extra; any other
        // result code, such as a cancelled screen, reloads the profile.
        if (resultCode == 5 || resultCode == Activity.RESULT_OK) {
            List<HomeLog> tempList = null;
            if (isDynamic == 0) {
                tempList = mlist;
            } else if (isDynamic == 1) {
                tempList = mYuanchuanlist;
            } else {
                tempList = tlist;
            }
            refreshItemForList(tempList, selectPosition);
        } else if (resultCode == 6) {
            if (!TextUtils.isEmpty(data.getStringExtra("dairyId"))) {
                String dairyId = data.getStringExtra("dairyId");
                List<HomeLog> tempList = null;
                if (isDynamic == 0) {
                    tempList = mlist;
                } else if (isDynamic == 1) {
                    tempList = mYuanchuanlist;
                } else {
                    tempList = tlist;
                }

                // The position is reset so an id that is not found in the list stops the update
                // instead of touching the old row.
                selectPosition = -1;

                // The search keeps the last match: with ids [7, 9] and "9" it ends at index 1.
                for (int i = 0; i < tempList.size(); i++) {
                    if (dairyId.equals("" + tempList.get(i).getDairyId())) {
                        selectPosition = i;
                    }
                }
                if (selectPosition < 0) {
                    return;
                }
                // The dairyId string is parsed to int here; the user id is taken from the matched
                // list item.
                HttpRequest.getInstance().getDairyInfo(Integer.parseInt(dairyId), tempList.get(selectPosition)
                                .getUserId(),
                        new ParseRequestCallBack(getActivity()) {
                            @Override
                            public void onParesSuccess(RequestBaseParse s) {
                                HomeLog log = JSONUtil.getInstance().fromJson(s.getResult(), HomeLog.class);
                                // A reply that parses to null is handled like a no-data reply, so
                                // the item is removed.
                                if (log == null) {
                                    onFailureNoData(null);
                                    return;
                                }
                                // The list is chosen by the tab active when the reply arrives, and
                                // selectPosition is read at that moment too.
                                if (isDynamic == 0) {
                                    mlist.set(selectPosition, log);
                                    adapter.setData(mlist);
                                } else if (isDynamic == 1) {
                                    mYuanchuanlist.set(selectPosition, log);
                                    adapter.setData(mYuanchuanlist);
                                } else {
                                    tlist.set(selectPosition, log);
                                    adapter.setData(tlist);
                                }
                            }

                            @Override
                            public boolean showError404() {
                                return false;
                            }

                            @Override
                            public void onParesFailure(String s) {
                                toast(s);
                            }

                            @Override
                            public void onNetWorkFailure(String s) {
                                toast(s);
                            }

                            @Override
                            public boolean setClosePreogress() {
                                return true;
                            }

                            @Override
                            public void onFailureNoData(String s) {
                                // No data for the item removes it from the current tab's list and
                                // refreshes the adapter.
                                if (isDynamic == 0) {
                                    mlist.remove(selectPosition);
                                    adapter.setData(mlist);
                                } else if (isDynamic == 1) {
                                    mYuanchuanlist.remove(selectPosition);
                                    adapter.setData(mYuanchuanlist);
                                } else {
                                    tlist.remove(selectPosition);
                                    adapter.setData(tlist);
                                }
                            }
                        });
            }
        } else {
            getUserInfo(userId);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Logged-out users only get the spinner stopped. Each content tab loads more while its
        // cursor is 0 or above; a negative cursor from the server's sidx shows no_more_data, and
        // tab 3 always shows it.
        if (!isLogin()) {
            mXRefreshPullView.setComplete();
            return;
        }
        if (isDynamic == 0) { // 动态加载
            if (page > -1) {
                isRefresh = false;
                isLoadMore = true;
                getDynamicStory(userId);
            } else {
                toast(R.string.no_more_data);
                mXRefreshPullView.setComplete();
            }
        } else if (isDynamic == 1) { // 话题加载。
            if (YuanChuanpage > -1) {
                isRefresh = false;
                isLoadMore = true;
                getYuanChuanData();
            } else {
                toast(R.string.no_more_data);
                mXRefreshPullView.setComplete();
            }
        } else if (isDynamic == 2) { // 文章加载。
            if (tuijianSize > -1) {
                isRefresh = false;
                isLoadMore = true;
                getTuijianStory(userId);
            } else {
                toast(R.string.no_more_data);
                mXRefreshPullView.setComplete();
            }
        } else {
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete();
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh needs a logged-in user and always reloads the profile. On a content tab it marks
        // a refresh, resets that tab's cursor to 0 and requests it; on tab 3 it only stops the
        // spinner.
        if (!getUserInstance().isLogin()) {
            mXRefreshPullView.setComplete();
            return;
        }
        getUserInfo(userId);
        if (isDynamic <= 2) { // 下拉刷新
            isRefresh = true;
            isLoadMore = false;
            if (isDynamic == 0) {
                page = 0;
                getDynamicStory(userId);
            } else if (isDynamic == 1) {
                YuanChuanpage = 0;
                getYuanChuanData();
            } else if (isDynamic == 2) {
                tuijianSize = 0;
                getTuijianStory(userId);
            }
        } else {
            mXRefreshPullView.setComplete();
        }

    }


    /**
     * 关注
     */
    private void onFocus() {
        // Toggles following: attention state 0 or 2 sends 1 (follow), any other state sends 0
        // (unfollow); e.g. state 3 sends 0.
        if (!getUserInstance().isLogin()) {
            toast(getString(R.string.you_unlogin));
            return;
        }
        if (userInfo != null) {
            int attention = (userInfo.getAttentionState() == 0 || userInfo.getAttentionState() == 2) ? 1
                    : 0;
            showWaitingProgress();
            HttpRequest.getInstance().setAttention(attention, userInfo.getUserId(), new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse s) {
                    closeProgress();
                    // Success marks the change for the caller (isCallbackRefresh and result code
                    // 5), updates the button and stores the sent value as the new attention state.
                    isCallbackRefresh = true;
                    setResult(5);
                    if (attention == 1) { // 关注

                        toast(R.string.focus_success);
                        mtvFocus.setBackgroundResource(R.drawable.bt_guanzhu_quxiao);
                    } else if (userInfo.getAttentionState() == 3) { //互相关注
                        toast(R.string.cancel_success);
                        mtvFocus.setBackgroundResource(R.drawable.bt_guanzhu);
                    } else {
                        toast(R.string.cancel_success);
                        mtvFocus.setBackgroundResource(R.drawable.bt_guanzhu);
                    }
                    // After this the state is only 0 or 1, so the next tap toggles between those
                    // two values.
                    userInfo.setAttentionState(attention);

                }

                @Override
                public void onParesFailure(String s) {
                    toast(s);
                    closeProgress();
                }

                @Override
                public void onNetWorkFailure(String s) {
                    // Parse and network failures close the dialog and toast; a no-data reply does
                    // nothing.
                    toastNetWorkTimeOutError();
                    closeProgress();
                }

                @Override
                public void onFailureNoData(String s) {
                }
            });
        } else {
            toast(R.string.data_exception);
        }

    }

    private void loadBanner() {
        // Loads the "user_center" banner list and draws the first banner's image as the header
        // background; an empty list, parse failure, network failure or no-data reply leaves the
        // background as it was.
        HttpRequest.getInstance().getBannerUrl("user_center", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse s) {
                List<Banner> lb = JSONUtil.getInstance().JsonToJavaS(s.getResults(), Banner.class);
                if (lb != null && lb.size() > 0) {
                    Banner b = lb.get(0);
                    ImageUtil.getInstance().getImage(LinkUserInfoAct.this, b.getImage(), ivBg);
                }
            }

            @Override
            public void onParesFailure(String s) {

            }

            @Override
            public void onNetWorkFailure(String s) {

            }

            @Override
            public void onFailureNoData(String s) {

            }
        });
    }

    /**
     * Shared callback for content requests that records the tab a request was sent for. Its
     * isDynamic field hides the activity's field inside subclasses, so
     * LinkUserInfoAct.this.isDynamic must be used to read the live tab.
     */
    abstract class MyParseRequestCallBack extends ParseRequestCallBack {
        int isDynamic;

        public MyParseRequestCallBack(LinkUserInfoAct act, int isDynamic) {
            super(act);
            this.isDynamic = isDynamic;
        }

        @Override
        public boolean showError404() {
            return false;
        }

        @Override
        public void onParesFailure(String s) {
            // Parse and network failures only stop the refresh spinner; the lists and flags are
            // left as they are.
            mXRefreshPullView.setComplete();
        }

        @Override
        public void onNetWorkFailure(String s) {
            mXRefreshPullView.setComplete();
        }

        @Override
        public void onFailureNoData(String s) {
            //暂无动态。
            LinkUserInfoAct.this.showEmptyPage();
            if (isDynamic == LinkUserInfoAct.this.isDynamic) {
                if (isDynamic == 0) {
                    mlist.clear(); // 清空动态缓存
                    LinkUserInfoAct.this.listViewLoadFailNull(getString(R.string.temporary_no_dynamic));
                } else if (isDynamic == 1) {
                    mYuanchuanlist.clear();
                    LinkUserInfoAct.this.listViewLoadFailNull(getString(R.string.temporary_no_dynamic));
                } else if (isDynamic == 2) {
                    tlist.clear();
                    LinkUserInfoAct.this.listViewLoadFailNull(getString(R.string.temporary_no_dynamic));
                }
            }
        }

        /**
         * Merges one page of results into the given tab list. A refresh clears the list first and
         * a load-more appends to it. The paging cursor is updated here too: the dynamics cursor on
         * every response, the topic and article cursors only on load-more. The adapter receives
         * the merged list, and the scroll and empty handling below runs, only if the user is
         * still on this request's tab.
         */
        protected void ParseData(RequestBaseParse s, final int type, List<HomeLog> list) {
            List<HomeLog> tmp = null;
            // With a null list the merge goes into a temporary list that is not stored anywhere.
            if (list != null) {
                tmp = list;
            } else {
                tmp = new ArrayList<>();
            }
            // A refresh clears the target list before parsing, so the new page replaces the old
            // rows.
            if (!isLoadMore) { // 刷新列表
                tmp.clear();
            }
            try {
                DairyResult dr = JSONUtil.getInstance().JsonToJava(s.getResult(), DairyResult.class);
                List<HomeLog> array = dr.getPageData();
                // The dynamics cursor follows every reply: a refresh reply with sidx 10 sets page
                // to 10, and the next load-more sends 10.
                if (type == 0) {
                    page = dr.getSidx();
                }
                // Topic and article cursors change only on load-more replies, so after a refresh
                // they keep the 0 set by onRefresh.
                if (isLoadMore) {
                    if (type == 1) {
                        YuanChuanpage = dr.getSidx();
                    } else if (type == 2) {
                        tuijianSize = dr.getSidx();
                    }
                }
                // Null page data appends nothing, so a load-more reply without rows leaves the
                // list as it was.
                if (array != null) {
                    tmp.addAll(array);
                }
                // Only the active tab drives the adapter: this block pushes the merged list with
                // the tab's adapter type (2, 1 or 3 for tabs 0, 1, 2).
                if (LinkUserInfoAct.this.isDynamic == type) {
                    if (type == 2) {
                        adapter.setType(3);
                    } else if (type == 1) {
                        adapter.setType(1);
                    } else
                        adapter.setType(2);
                    adapter.setData(tmp);
                }
                // The second active-tab check repeats the push for a non-empty list and, on
                // refresh with isTop set, scrolls to the first row and hides the floating bar; an
                // empty merged list clears the adapter.
                if (LinkUserInfoAct.this.isDynamic == type) {
                    if (tmp != null && tmp.size() > 0) { // 获取数据
                        if (type == 2) {
                            adapter.setType(3);
                        } else if (type == 1) {
                            adapter.setType(1);
                        } else
                            adapter.setType(2);
                        adapter.setData(tmp);
                        if (!isLoadMore) { // 刷新时，列表定位在头部
                            if (isTop) {
                                mListView.setSelection(0);
                                mllTitle.setVisibility(View.GONE);
                            } else {
                                isTop = false;
                            }
                        }

                    } else { // 暂无动态。
                        adapter.clearData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
