/*
 * Builds the home screen: a list whose header carries banners, button pagers and swipeable
 * carousels, sitting above a paged community feed. initView wires the views and calls the header
 * request loadData(). When that succeeds, it stores the header fields, draws them through
 * setSpecialView and setViewPagerInd, and then calls loadData(false), so the first feed page
 * normally follows the header. Feed paging state (page, currentPage, hasMore) is shared by
 * pull-to-refresh, load-more and the login event. List scrolling drives the top banner's
 * auto-scroll, the floating bar's fade and a one-time guide dialog, and onClick routes taps by
 * view id.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.cache.CacheCheck;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.channel.adapter.CommunityAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomePageFamilyButtonAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomePageUserWantButtonAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomepageBannerAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Button;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.HomePageModel;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.RecDiary;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.RecFamily;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Subject;
import com.velvivan.xiaogouzaijia.ui.integral.CreditActivity;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.viewpagertransform.AlphaPageTransformer;
import com.velvivan.xiaogouzaijia.ui.viewpagertransform.NonPageTransformer;
import com.velvivan.xiaogouzaijia.ui.viewpagertransform.RotateYTransformer;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.SelectableRoundedImageView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.ui.widget.view.AutoScrollViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ListUtils;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：头部各推荐模块与社区列表
 */

public class HomePageFragmentNew extends AppFragment implements XRefreshPullView.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh wrapper around the list. Every request callback in this class ends by
     * calling setComplete on it, so the refresh or load-more indicator stops whatever the outcome.
     */
    XRefreshPullView mXRefreshPullView;
    private ListView listView;
    private View llYouWant;
    private ViewPagerDotView mViewPagerDotView;
    private AutoScrollViewPager viewPagerSpecial;
    private ViewPagerDotView pageFamily;
    private AutoScrollViewPager viewPagerFamily;
    /**
     * Cleared after the scroll listener shows the guide dialog, so the dialog and the list-cancel
     * event fire at most once per fragment instance.
     */
    boolean isScroll = true;
    /**
     * Floating bar above the list. Its tag holds the last state passed to barAnimation (0 shown, 1
     * hidden), and tapping it opens the foster list through onClick.
     */
    private RelativeLayout recFamily;
    /**
     * Image inside the floating bar. initView pushes it below the status bar, and setSpecialView
     * sizes it from the top banner's scale.
     */
    private ImageView homeBtnHi;

    private ViewPager homePageDiary;
    private LinearLayout addDiaryIcon;

    private LinearLayout addChoiceIcon;
    private LinearLayout addPageIcon;

    private AutoScrollViewPager pageUserWantVp;
    private ViewPager homePageChoice;

    private ImageView ivBanner;
    private ImageView bannerCenter;
    private View bannerRecFamily;
    private ViewPager homePageRecFamily;
    private LinearLayout addRecFamilyIcon;

    private RelativeLayout search_rl_qrcode;//扫一扫
    private RelativeLayout search_rl;//搜寄养

    CommunityAdapter adapter;
    /**
     * Feed rows backing the list adapter. A refresh replaces the reference and load-more appends
     * to it, and onItemClick indexes it after removing the header offset.
     */
    List<HomeLog> list;
    /**
     * Set either from cached user info or from the points request, and it must be filled before
     * getMerchandiseUrl reads it to build the mall link.
     */
    private int totalIntergal;//会员的积分总额

    String[] buttonArray;
    List<ButtonItem> mButtonList;

    public final int FOSTER = 0;
    public final int FAMILY = 1;
    public final int DEMAND = 2;
    public final int AGREEMENT = 3;

    int[] iconArray = new int[]{R.drawable.button_home_foster, R.drawable.button_home_family,
            R.drawable.button_home_demand, R.drawable.button_home_agreement};

    int space = 0;

    /**
     * Both search-bar views send taps to this fragment's onClick, which tells them apart by view
     * id.
     */
    private void initSearchBar() {
        search_rl_qrcode = (RelativeLayout) findViewById(R.id.search_rl_qrcode);
        search_rl = (RelativeLayout) findViewById(R.id.search_rl);

        search_rl_qrcode.setOnClickListener(this);
        search_rl.setOnClickListener(this);
    }

    /**
     * Reacts only to LoginEvent and reloads just the first feed page; the header is not requested
     * again. The looper comparison lets the reload run only on the main thread, where the list and
     * adapter may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                isPullRefreshAll = true;
                loadData(false);
            }
        }
    }

    /**
     * Loads one feed page. page is the next page to ask for and currentPage is the one last asked
     * for. A refresh resets both to 1. A load-more returns at once when currentPage already equals
     * page or hasMore is false. Example: the first page succeeds with more data, so page becomes 2
     * while currentPage stays 1. Load-more then sets currentPage to 2 and requests it, and a
     * second load-more before the reply sees 2 == 2 and only stops the footer.
     */
    private void loadData(final boolean isLoadMore) {

        if (isLoadMore) {
            if (currentPage == page || !hasMore) {
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
            currentPage = page;
        } else {
            page = 1;
            currentPage = 1;
        }

        HttpRequest.getInstance().getlistByCommunityHomepage(currentPage, pageSize,
                getUserInstance().getUserId(), 1, new ParseRequestCallBack(getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        // page moves forward only when the server reports more data. After the
                        // last page, currentPage stays equal to page and later load-more calls
                        // stop early.
                        hasMore = parse.hasMore();

                        List<HomeLog> result = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), HomeLog.class);

                        if (hasMore) {
                            ++page;
                        }
                        // A null or empty result leaves the list, the adapter and the page
                        // counters as they were, apart from the hasMore update, though the refresh
                        // indicator is still completed below.
                        if (result != null && !result.isEmpty()) {

                            if (isLoadMore) {
                                if (list != null)
                                    list.addAll(result);
                            } else {
                                // On refresh the old rows are cleared and the reference is
                                // replaced by the new result, which the adapter receives below.
                                if (list != null) {
                                    list.clear();
                                    list = result;
                                } else {
                                    list = result;
                                }
                            }
                            showDataPage();
                            // The adapter is built on the first non-empty page. Later pages reuse
                            // it and pass it the current list.
                            if (adapter == null) {
                                adapter = new CommunityAdapter(getActivity(), list);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.updateView(list);
                            }
                        }
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        // Rolls currentPage back so it differs from page and the same page can be
                        // requested again. Example: page 2 failing leaves page at 2 and
                        // currentPage at 1, so the next load-more sets currentPage to 2 and
                        // retries.
                        if (isLoadMore) currentPage = page - 1;
                        mXRefreshPullView.setComplete(hasMore);
                        showErrorPage(msg);
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        if (isLoadMore) currentPage = page - 1;
                        mXRefreshPullView.setComplete(hasMore);
                        toastNetWorkError();
                        showErrorPage(msg);
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        // Unlike the two failure callbacks, this path does not roll currentPage
                        // back, and it shows the empty page rather than the error page.
                        mXRefreshPullView.setComplete(hasMore);
                        showEmptyPage(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration done in getContentView, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        // Registration happens here rather than in a lifecycle callback, so onEvent can fire from
        // the moment the layout is requested until onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.frag_home_page_new;
    }

    @Override
    public void initView() {
        // The refresh view and the list must exist before bindLisrener and the loadData calls run,
        // because those touch them directly.
        addNotNetworkView();
        initSearchBar();
        initPage(getActivity());
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);

        recFamily = (RelativeLayout) findViewById(R.id.rec_family);
        homeBtnHi = (ImageView) findViewById(R.id.home_btn_hi);

        ((RelativeLayout.LayoutParams) homeBtnHi.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getActivity());
        recFamily.setOnClickListener(this);
        // A starting tag of 1 means hidden. barAnimation(1) calls made while near the top
        // therefore return early, and the first barAnimation(0) performs the fade-in.
        recFamily.setTag(1);

        listView = (ListView) findViewById(R.id.lv_list);
        findViewById(R.id.iv_go_test_service).setVisibility(View.GONE);
        // The header is attached before any adapter exists, which older ListView versions require.
        // The adapter is only set later, in the feed callback.
        listView.addHeaderView(initHeraderView());
        listView.setOnItemClickListener(this);

        addListViewLoadError(listView);

        isPullRefresh = true;

        bindLisrener();
        showLoadingPage();
        // The no-argument overload is the header request. The first feed page is requested from
        // its success callback.
        loadData();

        initIM();
    }

    /**
     * Sends one request with fixed arguments and the current time as a string. Every callback is
     * empty, so its outcome never affects the screen.
     */
    private void initIM() {
        HttpRequest.getInstance().sendToServer("初始化IM", String.valueOf(System.currentTimeMillis()), "232596", "detection", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {

            }

            @Override
            public void onParesFailure(String msg) {
            }

            @Override
            public void onNetWorkFailure(String msg) {

            }

            @Override
            public void onFailureNoData(String msg) {

            }
        });
    }

    /**
     * listView滚动距离的判定
     *
     * @return 滚动距离
     */
    public int getScrollY() {
        // Estimates how far the list has scrolled by assuming every row above has the height of
        // the first visible child. Example: first visible position 3, child top -40 and height 200
        // give 40 + 600 = 640 px. While the header is first, the position is 0 and the result is
        // just how far the header has moved up. An empty list returns 0.
        View c = listView.getChildAt(0);

        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }


    /**
     * 监听列表滚动
     */

    public void bindLisrener() {

        // Counts screens of rows in its own fields. Its page shadows the fragment's feed page and
        // only tracks how many screens the user has passed, up to 10.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            int page = 1;
            int oneVisibleTo = 0;
            int pageThreeFirstSize = -1;
            boolean isAdd = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads are paused during a fling so rows flying past do not start requests.
                // They resume as soon as the list settles or the user drags again.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(HomePageFragmentNew.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(HomePageFragmentNew.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(HomePageFragmentNew.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // For each of the first 10 screens, the visible item count is added once to
                // oneVisibleTo, and the screen counter advances when the first visible row reaches
                // that total. Example: 5 rows per screen gives thresholds 5, 10, 15 and so on. At
                // screen 10 the running total is kept in pageThreeFirstSize.
                if (page <= 10) {
                    if (isAdd) {
                        oneVisibleTo += visibleItemCount;
                        isAdd = false;
                        if (page == 10) {
                            pageThreeFirstSize = oneVisibleTo;
                        }
                    }
                    if (firstVisibleItem >= oneVisibleTo) {
                        page++;
                        isAdd = true;
                    }
                }

                // The banner auto-scrolls only while the header row is the first visible item, so
                // it does not keep cycling once scrolled away.
                if (firstVisibleItem > 0) {
                    if (viewPagerSpecial != null && viewPagerSpecial.isAutoScroll()) {
                        viewPagerSpecial.stopAutoScroll();
                    }
                } else {
                    if (viewPagerSpecial != null && !viewPagerSpecial.isAutoScroll()) {
                        viewPagerSpecial.startAutoScroll();
                    }
                }
                // Past 240 dp of scroll the floating bar fades in (type 0), otherwise it fades out
                // (type 1). barAnimation ignores repeats of the current state.
                if (getScrollY() >= DisplayUtil.dip2px(getActivity(), 240)) {
                    barAnimation(0);
                } else {
                    barAnimation(1);
                }

                // Runs once the "you want" block has scrolled completely above the top and guide 9
                // has not been seen. A cancel event stops the list's motion, the guide dialog
                // opens, and isScroll is cleared so this runs only once.
                if (llYouWant != null && isScroll) {
                    if (getScrollY() >= llYouWant.getTop() + llYouWant.getMeasuredHeight() && !getUserInstance().isGuidePage(9)) {
                        // 取消listview的滚动
                        listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                        showGuideDialog(getActivity(), 9);
                        isScroll = false;
                    }
                }

            }

        });
    }

    /**
     * Fades the floating bar in (0) or out (1) over 300 ms. The tag remembers the last requested
     * type, so repeated calls with the same type from every scroll callback do nothing, and a null
     * tag disables it entirely. Any running animation is cleared first so the new fade starts from
     * its own beginning.
     */
    private void barAnimation(int type) {
        if (recFamily.getTag() == null || (int) recFamily.getTag() == type) {
            return;
        }
        if (type == 0 && recFamily.getVisibility() == View.GONE) {
            if (recFamily.getAnimation() != null)
                recFamily.clearAnimation();
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300L);
            recFamily.startAnimation(animation);
            recFamily.setVisibility(View.VISIBLE);

        } else if (type == 1 && recFamily.getVisibility() == View.VISIBLE) {
            if (recFamily.getAnimation() != null) {
                recFamily.clearAnimation();
            }
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(300L);
            recFamily.startAnimation(animation);
            recFamily.setVisibility(View.GONE);
        }
        // The tag is stored whichever branch ran, so the next call compares against this type.
        recFamily.setTag(type);
    }

    /**
     * 返回顶部后刷新
     */
    public void setlistViewToTop() {
        // Jumps to the first row and reloads only the first feed page, with a waiting indicator.
        // The header data is not requested again.
        if (listView != null) {
            listView.setSelection(0);
        }
        showWaitingProgress();
        loadData(false);
    }

    /**
     * 添加Head以及实例化控件
     */

    private View initHeraderView() {

        // Inflates the header and hands it to each setHead method, which only finds views and
        // fixes sizes and pager settings. The data is filled in later by setSpecialView, which
        // relies on these fields being set.
        LinearLayout header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.heard_homepage_new, null);
        setHeadBanner(header);
        setheadFamilyButton(header);
        setHeadFamilyRec(header);
        setHeadChoice(header);
        setHeadUserWant(header);
        setheadRecFamily(header);
        return header;
    }

    private void setHeadBanner(View headView) {
        mViewPagerDotView = (ViewPagerDotView) headView.findViewById(R.id.vp_dot);
        // Makes the banner area as tall as getWidth(), giving a square block.
        mViewPagerDotView.getLayoutParams().height = getWidth();
        ivBanner = (ImageView) headView.findViewById(R.id.iv_banner);
        addPageIcon = (LinearLayout) headView.findViewById(R.id.add_page_icon);
        bannerCenter = (ImageView) headView.findViewById(R.id.banner_center);
        bannerCenter.setOnClickListener(this);
        bannerRecFamily = headView.findViewById(R.id.banner_rec_family);
        bannerRecFamily.setOnClickListener(this);
        viewPagerSpecial = mViewPagerDotView.getViewPager();
        viewPagerSpecial.setCycle(true);
        viewPagerSpecial.setInterval(5000);//设置时间间隔
        // Keeps up to three pages on each side alive, so swiping between nearby banners does not
        // inflate them again.
        viewPagerSpecial.setOffscreenPageLimit(3);
    }

    private void setheadFamilyButton(View headView) {
        pageFamily = (ViewPagerDotView) headView.findViewById(R.id.pageFamily);
        viewPagerFamily = pageFamily.getViewPager();
        // Fixed 74 dp height for the button pager. Its pages come from HomePageFamilyButtonAdapter
        // in setSpecialView.
        viewPagerFamily.getLayoutParams().height = DisplayUtil.dip2px(getActivity(), 74);

        viewPagerFamily.setCycle(false);
    }


    private void setHeadFamilyRec(View headView) {
        homePageDiary = (ViewPager) headView.findViewById(R.id.homePage_diary);
        // Keeps a 17:10 ratio on the width minus 60 dp. The integer division happens before the
        // multiply, so the result is rounded down to a multiple of 10. Example: a 1080 px width
        // with 180 px for 60 dp gives 900 / 17 = 52, then 520 px.
        homePageDiary.getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(getActivity(), 60)) / 17 * 10;
        homePageDiary.setPageMargin(DisplayUtil.dip2px(getActivity(), 10));
        homePageDiary.setOffscreenPageLimit(3);
        addDiaryIcon = (LinearLayout) headView.findViewById(R.id.add_diary_icon);
    }


    private void setHeadChoice(View headView) {
        homePageChoice = (ViewPager) headView.findViewById(R.id.homePage_choice);
        homePageChoice.setPageMargin(DisplayUtil.dip2px(getActivity(), 12));
        homePageChoice.setOffscreenPageLimit(3);
        addChoiceIcon = (LinearLayout) headView.findViewById(R.id.add_choice_icon);
    }

    private void setHeadUserWant(View headView) {
        llYouWant = headView.findViewById(R.id.ll_you_want);
        // Only the inner pager is kept; the dot view around it is not stored.
        pageUserWantVp = ((ViewPagerDotView) headView.findViewById(R.id.pageUserWant)).getViewPager();
        pageUserWantVp.setCycle(false);
    }

    private void setheadRecFamily(View headView) {
        homePageRecFamily = (ViewPager) headView.findViewById(R.id.homePage_rec_family);
        // Same pattern with a 14:9 ratio on the width minus 30 dp, applied to the frame holding
        // the pager. Example: 1080 − 90 = 990, 990 / 14 = 70, and 70 × 9 = 630 px.
        headView.findViewById(R.id.fl_rec_family).getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(getActivity(), 30)) / 14 * 9;
        homePageRecFamily.setPageMargin(DisplayUtil.dip2px(getActivity(), 10));
        homePageRecFamily.setOffscreenPageLimit(3);
        addRecFamilyIcon = (LinearLayout) headView.findViewById(R.id.add_rec_family_icon);
    }


    /**
     * 跳转申请寄养
     */
    private void toApply() {
        // Sends guests to login and users without a phone number to phone binding. Otherwise the
        // user type decides. Type 0 goes to the start of the family application, or to feedback
        // when a forbid reason is set. Type 1 goes to feedback. Type 2 logs an event and opens the
        // family service settings. Any other type does nothing.
        if (!UserManage.getInstance().isLogin()) {
            ActNavigator.getInstance().goToLoginAct(getActivity());
            return;
        }

        if (UserManage.getInstance().getUserInfo() != null && TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getPhone())) {
            toast(getAppString(R.string.home_toast_pleasebindphone));
            ActNavigator.getInstance().goToBindPhoneAct(getActivity());
        } else {
            UserInfo userInfo = UserManage.getInstance().getUserInfo();
            switch (userInfo.getType()) {
                case 0:
                    if (!StringUtil.isEmpty(userInfo.getForbidReason())) {
                        ActNavigator.getInstance().goToApplyForFeedback(getActivity(), true);
                    } else {
                        ActNavigator.getInstance().goToApplyFamilyStartAct(getActivity());
                    }
                    break;
                case 1:
                    ActNavigator.getInstance().goToApplyForFeedback(getActivity(), true);
                    break;
                case 2:
                    MobclickAgent.onEvent(getActivity(), "2_3_0_event_home_setting_family");
                    ActNavigator.getInstance().goToSetFosterFamilyServer(getActivity());
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomePageFragment");
        // Restarts the banner's auto-scroll on return only when the header row is still at the
        // top, matching the rule in the scroll listener.
        if (viewPagerSpecial != null && !viewPagerSpecial.isAutoScroll() && listView.getFirstVisiblePosition() < 1) {
            viewPagerSpecial.startAutoScroll();
        }
    }


    @Override
    public void onErrorListener() {
        // The error page's retry runs the full refresh: the header first, then the feed.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePageFragment");
        // Stops auto-scroll while paused so the banner does not keep paging in the background.
        if (viewPagerSpecial != null && viewPagerSpecial.isAutoScroll()) {
            viewPagerSpecial.stopAutoScroll();
        }
    }

    /**
     * Header data, filled by the header request and read by setSpecialView and setViewPagerInd.
     * setSpecialView runs only after these are set.
     */
    List<Button> button1List;
    List<Button> button2List;
    Banner banner;
    Banner bannerTwo;
    Banner bannerTop;
    List<RecDiary> choicenessArticleList;
    List<RecFamily> recFamilyList;
    List<Subject> subject1List;
    List<Subject> subject2List;

    /**
     * 请求头部
     */

    private void loadData() {
        // Requests the header block. On success the fields are stored, the raw response is cached,
        // the views are rebuilt and the first feed page is requested. On a network failure the
        // error page is shown, and if a cached copy exists its fields are restored and drawn; the
        // feed is not requested on this path. Every outcome completes the refresh view.
        HttpRequest.getInstance().getHOmePageHeaderList(new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                hideNotNetworkView();
                showEmptyPage();
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                hideNotNetworkView();
                HomePageModel homePageModel = JSONUtil.getInstance().fromJson(parse.getResult(), HomePageModel.class);
                banner = homePageModel.getBanner();
                bannerTwo = homePageModel.getBannerTwo();
                bannerTop = homePageModel.getBannerTop();
                button1List = homePageModel.getButton1List();
                button2List = homePageModel.getButton2List();
                choicenessArticleList = homePageModel.getChoicenessArticleList();
                recFamilyList = homePageModel.getRecFamilyList();
                subject1List = homePageModel.getSubject1List();
                subject2List = homePageModel.getSubject2List();
                // Saves the raw response under this class's simple name. onNetWorkFailure reads
                // the same key back as the offline copy.
                CacheCheck.CacheCheckAndToSQL(HomePageFragmentNew.class.getSimpleName(), parse.getRequestResult());
                setSpecialView();
                // The feed is requested only after the header has been drawn, so a header failure
                // leaves the feed unloaded as well.
                loadData(false);
                mXRefreshPullView.setComplete();
            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
                mXRefreshPullView.setComplete();
                // Against the test server, one particular error message sends the user to login
                // instead of showing the error page. On any other server the error page is shown.
                if (HttpURL.serverip.equals(HttpURL.SERVERIP.SERVER_IP_TEST)) {
                    if (msg.equals("用户信息错误")) {
                        ActNavigator.getInstance().goToLoginAct(getContext());
                    }
                } else {
                    showErrorPage();
                }
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
                showErrorPage();
                // The error page is shown first, then header data from the cache, if any, is
                // drawn. bannerTwo and bannerTop are not restored here and keep whatever they held
                // before.
                RequestBaseParse parse = CacheCheck.getSQLData(HomePageFragmentNew.class.getSimpleName());
                if (parse != null && !StringUtil.isEmpty(parse.getRequestResult())) {
                    HomePageModel homePageModel = JSONUtil.getInstance().fromJson(parse.getResults(), HomePageModel.class);
                    if (homePageModel != null) {
                        banner = homePageModel.getBanner();
                        button1List = homePageModel.getButton1List();
                        button2List = homePageModel.getButton2List();
                        choicenessArticleList = homePageModel.getChoicenessArticleList();
                        recFamilyList = homePageModel.getRecFamilyList();
                        subject1List = homePageModel.getSubject1List();
                        subject2List = homePageModel.getSubject2List();
                        setSpecialView();
                    }
                }
                mXRefreshPullView.setComplete();
            }

        });
    }


    /**
     * Draws everything the header request returned. Banner heights are getWidth() times the server
     * scale; for example, 1080 px at scale 0.5 gives 540 px. The banner dot row gets that height
     * as bottom padding so the dots sit above the image. Missing banners hide their views. Each
     * pager then gets its adapter, and setViewPagerInd builds the indicator rows.
     */
    private void setSpecialView() {

        if (banner != null) {
            ImageUtil.getInstance().getImage(getActivity(), banner.getImage(), ivBanner);
            ivBanner.getLayoutParams().height = (int) ((double) getWidth() * banner.getScale());
            bannerRecFamily.getLayoutParams().height = (int) ((double) getWidth() * banner.getScale());
            addPageIcon.setPadding(0, 0, 0, bannerRecFamily.getLayoutParams().height);
        } else {
            bannerRecFamily.setVisibility(View.GONE);
        }


        if (bannerTop != null) {
            ImageUtil.getInstance().getImage(getActivity(), bannerTop.getImage(), homeBtnHi);
            // The floating bar and its image both get the top banner height plus 20 dp.
            homeBtnHi.getLayoutParams().height = (int) ((double) getWidth() * bannerTop.getScale()) + DisplayUtil.dip2px(getActivity(), 20);

            recFamily.getLayoutParams().height = (int) ((double) getWidth() * bannerTop.getScale()) + DisplayUtil.dip2px(getActivity(), 20);
        } else {
            recFamily.setVisibility(View.GONE);
        }


        if (bannerTwo == null) {
            bannerCenter.setVisibility(View.GONE);
        } else {
            bannerCenter.setVisibility(View.VISIBLE);
            // The target only forwards to the default behaviour. Loading goes through ImageUtil
            // with a placeholder drawable.
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(bannerCenter) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                }
            };
            ImageUtil.getInstance().getImageViewTarget(getActivity(), bannerTwo.getImage(), R.drawable.viptailwelcome, target);
            bannerCenter.getLayoutParams().width = (getWidth());
            bannerCenter.getLayoutParams().height = (int) ((double) getWidth() * bannerTwo.getScale());
        }
        // Lifts the banner's own dots 90 dp from the bottom.
        mViewPagerDotView.setBottomMargin(DisplayUtil.dip2px(getActivity(), 90));
        HomepageBannerAdapter adapter = new HomepageBannerAdapter(this, getWidth(), subject1List);
        viewPagerSpecial.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {
            @Override
            public void onPageItemClick(View view, int position) {


                // A click opens the subject's skip URL in the web screen, passing the title,
                // description and image along for sharing.
                if (subject1List != null && subject1List.get(position) != null) {
                    Subject subject = subject1List.get(position);
                    WebShare webShare = new WebShare();
                    webShare.setDescription(subject.getsDes());
                    webShare.setTitle(subject.getsTitle());
                    webShare.setUrl(subject.getsSkipUrl());
                    webShare.setIcon(subject.getsImage());
                    ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                }


            }
        });
        // Starts on the first banner each time the adapter is replaced.
        viewPagerSpecial.setCurrentItem(0);

        /** 按每页3个拆分按钮 **/
        List<List<Button>> lists = ListUtils.splitList(button1List, 3) ;
        HomePageFamilyButtonAdapter adapter1 = new HomePageFamilyButtonAdapter(this, lists);
        viewPagerFamily.setAdapter(adapter1);

        /** 每日推荐图标  **/
        homePageDiary.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return subject2List.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_item_diary, null);
                SelectableRoundedImageView iv = (SelectableRoundedImageView) view.findViewById(R.id.iv_image);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                if (subject2List.get(position).getsImage().contains(".gif")) {
                    imageView.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                    GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                        }
                    };
                    ImageUtil.getInstance().getGifImage(getActivity(), subject2List.get(position).getsImage(), 8, target);


                } else {
                    iv.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    ImageUtil.getInstance().getImage(getActivity(), subject2List.get(position).getsImage(), iv);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The click uses the position captured when the page was built, so it
                        // opens that page's subject.
                        if (subject2List != null && subject2List.get(position) != null) {
                            Subject subject = subject2List.get(position);
                            WebShare webShare = new WebShare();
                            webShare.setDescription(subject.getsDes());
                            webShare.setTitle(subject.getsTitle());
                            webShare.setUrl(subject.getsSkipUrl());
                            webShare.setIcon(subject.getsImage());
                            ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });


        // 华为手机不设置翻页动画
        if (!Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            homePageDiary.setPageTransformer(true, new RotateYTransformer(20));
        }

        /** 精选推荐图标  **/

        homePageChoice.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {

                // Makes the carousel effectively endless: any non-empty list reports
                // Integer.MAX_VALUE pages, and each position is folded back onto the real list
                // with a modulo.
                return choicenessArticleList.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Example: with 3 articles, position 3001 maps to 3001 % 3 = 1. Java's % keeps the
                // left operand's sign, so the p < 0 branch moves any negative remainder into
                // 0..size-1.
                int p = position % choicenessArticleList.size();
                if (p < 0) {
                    p += choicenessArticleList.size();
                }

                View itemRoot = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_item_choice, null);
                // The folded index is stored on the view so the click handler opens the real
                // article rather than using the virtual position.
                itemRoot.setTag(p);
                SelectableRoundedImageView bgImageView = (SelectableRoundedImageView) itemRoot.findViewById(R.id.iv_image);
                FaceImageView userImageView = (FaceImageView) itemRoot.findViewById(R.id.iv_user_icon);
                TextView title = (TextView) itemRoot.findViewById(R.id.tv_title);
                TextView praise = (TextView) itemRoot.findViewById(R.id.tv_praise);
                TextView comment = (TextView) itemRoot.findViewById(R.id.tv_comment);
                TextView centent = (TextView) itemRoot.findViewById(R.id.tv_desc);
                TextView centent_another = (TextView) itemRoot.findViewById(R.id.tv_centent);
                View rl_content = itemRoot.findViewById(R.id.rl_content);

                ImageUtil.getInstance().getImage(getActivity(), choicenessArticleList.get(p).getBigImage(), bgImageView);
                ImageUtil.getInstance().getCircleImage(getActivity(), choicenessArticleList.get(p).getuFace(), userImageView.getImageView(), R.drawable.icon_people_head);
                title.setText(choicenessArticleList.get(p).getTitle());
                praise.setText("点赞" + choicenessArticleList.get(p).getPraiseCount());
                comment.setText("评论" + choicenessArticleList.get(p).getCommentCount());
                centent.setText(choicenessArticleList.get(p).getContent());

                // Comparing through string concatenation works whether the type is stored as a
                // number or a string. Type 1 hides the author block and the avatar.
                if ("1".equals("" + choicenessArticleList.get(p).getArticleType())) {
                    rl_content.setVisibility(View.GONE);
                    userImageView.setVisibility(View.GONE);
                } else {
                    rl_content.setVisibility(View.VISIBLE);
                    userImageView.setVisibility(View.VISIBLE);
                    // Author names longer than 7 characters are cut to their first 7 plus "...".
                    // For example, a 10-character name shows 7 characters and the ellipsis.
                    if (!TextUtils.isEmpty(choicenessArticleList.get(p).getuName()) && choicenessArticleList.get(p).getuName().length() > 7) {
                        centent_another.setText(choicenessArticleList.get(p).getuName().substring(0, 7) + "...");
                    } else {
                        centent_another.setText(choicenessArticleList.get(p).getuName());
                    }
                }


                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (choicenessArticleList != null && choicenessArticleList.get(position) != null) {
                            RecDiary subject = choicenessArticleList.get(position);
                            WebShare webShare = new WebShare();
                            webShare.setDescription(subject.getContent());
                            webShare.setTitle(subject.getTitle());
                            webShare.setUrl(subject.getSkipUrl());
                            webShare.setIcon(subject.getBigImage());
                            ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                        }
                    }
                });


                container.addView(itemRoot);
                return itemRoot;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        homePageChoice.setPageTransformer(true, new AlphaPageTransformer());
        // Starts far from both ends so the user can swipe either way. size * 1000 folds back to
        // index 0; for example, 3 articles start at position 3000, which shows the first article.
        homePageChoice.setCurrentItem(choicenessArticleList.size() * 1000);

        // The second button list is split into pages of three for the "you want" pager, the same
        // way as the first.
        List<List<Button>> buttons = ListUtils.splitList(button2List, 3);
        HomePageUserWantButtonAdapter adapter2 = new HomePageUserWantButtonAdapter(this, buttons);
        pageUserWantVp.setAdapter(adapter2);

        /** 推荐家庭图标  **/
        homePageRecFamily.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return recFamilyList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_item_rec_family, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
                View ll = view.findViewById(R.id.ll);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
                RatingBar rb_score = (RatingBar) view.findViewById(R.id.rb_score);
                ImageUtil.getInstance().getImage(getActivity(), recFamilyList.get(position).getImage(), iv);
                // An alpha of 153 out of 255 gives the info and address backgrounds about 60%
                // opacity, while the rating row stays fully opaque.
                tv_info.getBackground().setAlpha(153);
                ll.getBackground().setAlpha(255);
                tv_address.getBackground().setAlpha(153);
                tv_address.setText(recFamilyList.get(position).getCity());
                tv_info.setText(recFamilyList.get(position).getFfName());
                // An empty grade shows "--". The rating bar is set only for a non-empty grade
                // other than "-"; otherwise it keeps its layout default.
                if (TextUtils.isEmpty(recFamilyList.get(position).getGrade())) {
                    tv_score.setText("--");
                } else {
                    tv_score.setText(recFamilyList.get(position).getGrade() + "");
                }
                if (!TextUtils.isEmpty(recFamilyList.get(position).getGrade()) && !"-".equals(recFamilyList.get(position).getGrade())) {
                    rb_score.setRating(Float.parseFloat(recFamilyList.get(position).getGrade()));
                }
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActNavigator.getInstance().goToFamilyDetailAct(getActivity(), recFamilyList.get(position).getFamilyId());
                    }
                });
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        homePageRecFamily.setPageTransformer(true, new NonPageTransformer());
        // Indicator rows are built after all adapters are in place, since their sizes follow the
        // same lists.
        setViewPagerInd();

    }

    /**
     * viewpager ind初始化
     */
    private void setViewPagerInd() {

        // Banner dots appear only when there is more than one subject: one 5 dp dot per subject
        // with a 5 dp left margin, the first one enabled. With zero or one subject the row is
        // hidden.
        if (subject1List != null && subject1List.size() > 1 ) {
            addPageIcon.removeAllViews();
            addPageIcon.setVisibility(View.VISIBLE);
            for (int i = 0; i < subject1List.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.point_background);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 5), DisplayUtil.dip2px(getActivity(), 5));
                layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 5);
                imageView.setLayoutParams(layoutParams);
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                addPageIcon.addView(imageView);
            }
        } else {
            addPageIcon.setVisibility(View.GONE);

        }
        viewPagerSpecial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables every dot and enables the one at the selected position. Pager positions
                // and dot children share the same index because both follow subject1List.
                if (subject1List.size() > 0) {
                    for (int i = 0; i < subject1List.size(); i++) {
                        addPageIcon.getChildAt(i).setEnabled(false);
                        if (position == i) {
                            addPageIcon.getChildAt(position).setEnabled(true);
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        homePageDiary.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every diary marker to transparent and outlines the selected one. The
                // markers are built below in the same order as the diary pages.
                for (int i = 0; i < addDiaryIcon.getChildCount(); i++) {
                    addDiaryIcon.getChildAt(i).setBackgroundResource(R.drawable.bg_transparent);
                }
                addDiaryIcon.getChildAt(position).setBackgroundResource(R.drawable.bg_white_border_black);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addDiaryIcon.removeAllViews();

        // One numbered 11 dp square per diary page, with 4 dp to its right, labelled from 1. The
        // first starts outlined to match the initial page.
        for (int i = 0; i < subject2List.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_diary_ind, null);
            TextView tv = (TextView) view.findViewById(R.id.number);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.bg_white_border_black);
            } else {
                view.setBackgroundResource(R.drawable.bg_transparent);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 11), DisplayUtil.dip2px(getActivity(), 11));
            layoutParams.setMargins(0, 0, DisplayUtil.dip2px(getActivity(), 4), 0);
            view.setLayoutParams(layoutParams);
            tv.setText((i + 1) + "");
            addDiaryIcon.addView(view);
        }


        homePageChoice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same folding as the carousel adapter, so the highlighted bar matches
                // the article shown.
                int p = position % choicenessArticleList.size();
                if (p < 0) {
                    p += choicenessArticleList.size();
                }
                for (int i = 0; i < addChoiceIcon.getChildCount(); i++) {
                    addChoiceIcon.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ind_gray));
                }
                addChoiceIcon.getChildAt(p).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.golden_yellow));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addChoiceIcon.removeAllViews();

        // One thin bar per article, the first highlighted to match the starting page.
        for (int i = 0; i < choicenessArticleList.size(); i++) {
            LinearLayout view = new LinearLayout(getActivity());
            if (i == 0) {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.golden_yellow));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ind_gray));
            }
            // The bars share 214 dp by integer division; for example, 4 articles get 53 dp each,
            // 212 dp in all. The division sits inside the loop, so an empty list never divides by
            // zero.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 214 / choicenessArticleList.size()),
                    DisplayUtil.dip2px(getActivity(), 3));
            view.setLayoutParams(layoutParams);
            addChoiceIcon.addView(view);
        }

        homePageRecFamily.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < addRecFamilyIcon.getChildCount(); i++) {
                    addRecFamilyIcon.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ind_gray));
                }
                addRecFamilyIcon.getChildAt(position).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.golden_yellow));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addRecFamilyIcon.removeAllViews();

        // Same bar row for the recommended families, highlighted by real position because this
        // pager is not endless.
        for (int i = 0; i < recFamilyList.size(); i++) {
            LinearLayout view = new LinearLayout(getActivity());

            if (i == 0) {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.golden_yellow));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ind_gray));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 214 / recFamilyList.size()),
                    DisplayUtil.dip2px(getActivity(), 3));
            view.setLayoutParams(layoutParams);
            addRecFamilyIcon.addView(view);
        }
    }

    /**
     * 需要刷新时重新请求头部
     **/
    @Override
    public void setRefreshBundle(Bundle bundle, boolean isNeedRefresh) {
        // Reloads the header, and through it the feed, only when the caller asks. The base
        // handling runs in either case.
        if (isNeedRefresh) {
            loadData();
        }
        super.setRefreshBundle(bundle, isNeedRefresh);
    }

    /**
     * Whether the server reported more feed pages in its last reply. onLoadMore and loadData(true)
     * both check it.
     */
    boolean hasMore = false;

    /**
     * Next feed page to request; it advances only on a reply that reports more data.
     */
    int page = 1;
    /**
     * Feed page last requested. It is compared with page to skip duplicate load-more calls and
     * rolled back on failure.
     */
    int currentPage = 1;
    /**
     * Rows per feed page, sent with each request.
     */
    int pageSize = 15;
    boolean isPullRefresh = false;
    boolean isPullRefreshAll = false;

    /**
     * 下拉刷新事件
     */

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the header; the feed follows from its success callback.
        isPullRefresh = true;
        loadData();

    }

    @Override
    public void onLoadMore() {
        // With no more pages, the footer is stopped and a toast says so, and no request is made.
        if (hasMore) {
            loadData(true);
        } else {
            mXRefreshPullView.setComplete(hasMore);
            toast(getAppString(R.string.no_more_data));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Mirrors onPause and onResume for show and hide changes, which do not trigger those
        // callbacks on their own.
        if (hidden) {
            if (viewPagerSpecial != null && viewPagerSpecial.isAutoScroll()) {
                viewPagerSpecial.stopAutoScroll();
            }
        } else {
            if (viewPagerSpecial != null && !viewPagerSpecial.isAutoScroll() && listView.getFirstVisiblePosition() < 1) {
                viewPagerSpecial.startAutoScroll();
            }
        }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header rows, so subtracting them gives the feed index; for
        // example, one header and position 3 give row 2. A tap on the header gives a negative
        // index and is ignored.
        int actuallyPosition = position - listView.getHeaderViewsCount();
        if (actuallyPosition < 0) {
            return;
        }
        HomeLog dataModel = list.get(actuallyPosition);
        if (dataModel != null) {
            ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), dataModel.getDairyId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, with an OK result and the isCallbackRefresh extra set, reloads the
        // header and, through it, the feed.
        if (requestCode == 1 && getActivity().RESULT_OK == resultCode) {
            if (data != null) {
                if (data.getBooleanExtra("isCallbackRefresh", false)) {
                    isPullRefreshAll = true;
                    loadData();
                }
            }
        }
    }

    /**
     * 获取会员总虚拟积分
     */
    private void getIntegralCount() {
        // Fetches the member's point total and then opens the mall with it. On any failure only a
        // toast is shown.
        showWaitingProgress();//显示loading
        HttpRequest.getInstance().getIntergalMissions(new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                totalIntergal = parse.getIntegralCount();
                starMerchandiseMall();
            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
            }
        });
    }

    /**
     * 打开网页页跳转积分商城
     */
    private void starMerchandiseMall() {
        // Opens the mall screen with its bar colours and the signed auto-login URL built from
        // totalIntergal.
        UMengMobclickAgent.getInstance().event_home_integral_mall(getActivity());
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreditActivity.class);
        intent.putExtra("navColor", "#f6f6f6");
        intent.putExtra("titleColor", "#88888d");
        intent.putExtra("url", getMerchandiseUrl());
        startActivity(intent);
    }

    /**
     * 获取积分商城url
     *
     * @return 积分商城url
     */
    private String getMerchandiseUrl() {
        // Signs the login URL. The five parameter names are sorted, which gives appKey, appSecret,
        // credits, timestamp, uid, and their values are joined in that order and passed to
        // MD5Helper.Encrypt5. Only the signature draws on the secret; the URL itself lists
        // credits, uid, timestamp, appKey and sign.
        long timeStamp = System.currentTimeMillis();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", appActivity.getUserInstance().getUserId() + "");
        params.put("credits", totalIntergal + "");// 目前这个用户总积分
        params.put("appKey", HttpURL.getInstance().getDuibaKey());
        params.put("timestamp", timeStamp + "");//当前时间，毫秒为单位
        params.put("appSecret", HttpURL.getInstance().getDuibaSecret());

        // Parallel to the sorted key list: strs[i] will hold the value of the i-th key.
        String[] strs = new String[params.size()];
        List<String> lists = new ArrayList<String>(params.size());

        for (Map.Entry<String, String> entry : params.entrySet()) {
            lists.add(entry.getKey());
        }

        // Plain lexicographic order by String.compareTo, so uppercase letters sort before
        // lowercase. Here 'K' comes before 'S', which puts appKey ahead of appSecret.
        Collections.sort(lists, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        for (int i = 0; i < lists.size(); i++) {
            strs[i] = params.get(lists.get(i));
        }

        // Arrays.toString gives "[a, b, c]". Stripping the brackets, spaces and commas leaves the
        // values joined with nothing between them, and any space or comma inside a value is
        // removed as well.
        String sign = MD5Helper.Encrypt5(Arrays.toString(strs).replace("[", "").replace("]", "").replace(" ", "").replace(",", ""));

        // The same timeStamp goes into both the signature and the URL, so both describe one
        // moment.
        return "https://www.duiba.com.cn/autoLogin/autologin?&" + "credits=" + totalIntergal + "&" + "uid=" + appActivity.getUserInstance().getUserId() + "&" + "timestamp=" + timeStamp + "&" + "appKey=" + HttpURL.getInstance().getDuibaKey() + "&sign=" + sign;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; views not listed fall through with no action.
        int id = v.getId();
        switch (id) {
            case R.id.search_rl_qrcode:
                ActNavigator.getInstance().goToErWeiMaAct(getActivity(), "Pop");
                break;
            case R.id.search_rl:
                ActNavigator.getInstance().goToFosterSearchAct(getActivity(), UserManage.getInstance().getFamPosition(), true);
                break;
            case R.id.banner_center:
                // Opens the page only when the centre banner has a non-empty skip URL.
                if (bannerTwo != null&&!TextUtils.isEmpty(bannerTwo.getSkipUrl())) {
                    WebShare webShare= new WebShare();
                    webShare.setTitle(bannerTwo.getTitle());
                    webShare.setDescription(bannerTwo.getDes());
                    webShare.setUrl(bannerTwo.getSkipUrl());
                    webShare.setIcon(bannerTwo.getImage());
                    webShare.setDefaultTitle(getAppString(R.string.share_link_title));
                    webShare.setDefaultDescription(getAppString(R.string.share_link_description));
                    ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                }
                break;
            case R.id.rec_family:
                UMengMobclickAgent.getInstance().event_main_clickBtnFoster(getActivity());
                // Requires the host activity to be MainTabFragmentAct, whose stored position is
                // passed to the foster list.
                ActNavigator.getInstance().goToFosterListAct(getActivity(), ((MainTabFragmentAct) appActivity).mFamPosition);
                break;
            case R.id.iv_go_test_service://宠物健康自检
                ActNavigator.getInstance().goToTestServiceAct(getActivity());
                break;
            case R.id.ll_foster_tack://寄养直通车
                ActNavigator.getInstance().goToHomeStayDetaillAct(getActivity(), 33);
                break;
            case R.id.ll_hospital://宠物医院
                MobclickAgent.onEvent(getActivity(), "2_3_0_event_home_hospital");
                WebShare share = new WebShare();
                share.setUrl(HttpURL.getInstance().getHospitalUrl());
                share.setTitle(getAppString(R.string.home_title_hospitals));
                share.setDefaultTitle(getAppString(R.string.share_hospital_title));
                share.setDrawableId(R.drawable.pic_home_hospital);
                share.setType(5);
                share.setDefaultDescription(getAppString(R.string.share_hospital_description));
                ActNavigator.getInstance().goToWebViewShareAct(getActivity(), share);
                break;

            case R.id.banner_rec_family:
                // Returns without logging or navigating when there is no banner or it has no skip
                // URL.
                if (banner == null || StringUtil.isEmpty(banner.getSkipUrl())) {
                    return;
                }
                UMengMobclickAgent.getInstance().event_main_click_banner(getActivity());
                WebShare webShare= new WebShare();
                webShare.setTitle(banner.getTitle());
                webShare.setDescription(banner.getDes());
                webShare.setUrl(banner.getSkipUrl());
                webShare.setIcon(banner.getImage());
                webShare.setDefaultTitle(getAppString(R.string.share_link_title));
                webShare.setDefaultDescription(getAppString(R.string.share_link_description));
                ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                break;

            case R.id.ll_integral_shop://积分商城
                // Needs a logged-in user with a phone number. A cached point total above zero is
                // used directly; zero or less triggers getIntegralCount first, so a user with no
                // points always causes a request. Without a phone number, a dialog offers phone
                // binding.
                if (!appActivity.isLoginToDialog(appActivity)) {
                    return;
                }
                if (appActivity.getUserInstance().getUserInfo() != null && !StringUtil.isEmpty(appActivity.getUserInstance().getUserInfo().getPhone())) {
                    if (appActivity.getUserInstance().getUserInfo().getIntegral() > 0) {
                        totalIntergal = appActivity.getUserInstance().getUserInfo().getIntegral();
                        starMerchandiseMall();
                    } else {
                        getIntegralCount();
                    }
                } else {
                    showMultiHintDialog(getActivity(), getAppString(R.string.warm_prompt)
                            , getAppString(R.string.convert_merchandise_to_bind_phone)
                            , getAppString(R.string.bindPhone), getAppString(R.string.i_know), new HintDialog.onHihtClick() {
                                @Override
                                public void onLeftClick() {
                                    ActNavigator.getInstance().goToBindPhoneAct(getActivity());
                                }

                                @Override
                                public void onRightClick() {
                                }
                            });
                }
                break;
            case R.id.ll_integral_recommend://推荐寄养家庭
                ActNavigator.getInstance().goToRecommendFamilyAct(getActivity());
                break;
        }

    }

    /**
     * Plain holder pairing a label with a drawable resource id.
     */
    public class ButtonItem {
        String text;
        int icon;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
