/*
 * Shows the app's home screen: a pull-to-refresh list with two header views (an auto-scrolling
 * special pager, a jump-button grid, shortcut tiles and banners) above a paged community feed.
 * initView wires the views, then starts two loads. loadData() fetches the banners and specials,
 * falling back to a SQL cache when the network fails. loadData(boolean) pages the feed, sharing
 * page, currentPage and hasMore with onLoadMore and the refresh view. A scroll listener fades the
 * search bar, toggles a back-to-top button and a "today" overlay, and pauses image loading and the
 * pager while scrolling; login events, activity results and refresh gestures reload the feed from
 * page 1.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.velvivan.xiaogouzaijia.object.homepage.HomeSpecial;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.channel.adapter.CommunityAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HotBannerAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.JumpAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.integral.CreditActivity;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.ui.widget.view.AutoScrollViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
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
 * Refresh and load-more gestures arrive through the XRefreshPullView callbacks and feed taps
 * through onItemClick. View clicks registered with setOnClickListener(this) are handled in
 * onClick.
 */
public class HomePageFragment extends AppFragment implements XRefreshPullView.OnRefreshListener, AdapterView.OnItemClickListener {
    private TextView tvSearch;
    private ImageView ivQRCode, ivBanner;
    private ViewPagerDotView mViewPagerDotView;
    private AutoScrollViewPager viewPagerSpecial;
    private RelativeLayout search_rl, search_rl_qrcode;
    private LinearLayout search_title_ll;
    private ImageView search_iv;
    private JumpAdapter jumpAdapter;
    private View ivTop;
    private Banner banner = null;
    private int totalIntergal;
    /**
     * Grid positions matched in setJumpButton's click switch; they follow the order of the
     * home_btn string array and of iconArray.
     */
    public final int FOSTER = 0;
    public final int FAMILY = 1;
    public final int DEMAND = 2;
    public final int AGREEMENT = 3;

    private List<HomeSpecial> mSpecialList;
    /**
     * Jump grid icons, indexed in step with the home_btn string array, so that array may hold at
     * most four entries or setJumpButton runs past this one.
     */
    int[] iconArray = {
            R.drawable.button_home_foster, R.drawable.button_home_family,
            R.drawable.button_home_demand, R.drawable.button_home_agreement
    };

    /**
     * space receives the grid's horizontal spacing computed in setJumpButton.
     */
    int pad = 0, space = 0;
    private LinearLayout ll_today;
    private TextView xuzhiTitle, xuzhiDes;
    private ImageView iv_familyimage;
    private LinearLayout llBanner;
    XRefreshPullView mXRefreshPullView;
    private ListView listView;
    private View mVLine;

    /**
     * Of the four click targets, the title bar and search text open search in onClick, and the two
     * QR views open the QR screen.
     */
    private void initSearchBar() {
        search_title_ll = (LinearLayout) findViewById(R.id.search_title_bar);
        ivQRCode = (ImageView) findViewById(R.id.search_iv_qrcode);
        tvSearch = (TextView) findViewById(R.id.search_ed_search);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        search_rl = (RelativeLayout) findViewById(R.id.search_rl);
        search_rl_qrcode = (RelativeLayout) findViewById(R.id.search_rl_qrcode);
        search_title_ll.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivQRCode.setOnClickListener(this);
        search_rl_qrcode.setOnClickListener(this);
    }

    /**
     * Feed items on screen: replaced by a page-1 load, appended to by load-more, and indexed by
     * onItemClick after the header count is subtracted.
     */
    List<HomeLog> list;

    /**
     * Only LoginEvent is handled, reloading the feed from page 1 so it is refetched with the new
     * user id. The Looper check skips the reload unless the event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//接收事件后,默认主线程执行(可选)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent) {
            if (Looper.getMainLooper() == Looper.myLooper()) {//判断当前线程是否主线程
                isPullRefreshAll = true;
                loadData(false);
            }
        }
    }  //接收事件

    /**
     * Loads one feed page. isMore=false restarts at page 1; isMore=true requests the page that the
     * last successful response advanced page to. Trace: the first load uses page=currentPage=1; a
     * success with hasMore sets page=2; the next load-more sets currentPage=2 and requests page 2.
     */
    private void loadData(final boolean isMore) {
        if (isMore) {
            // If a load-more fires again before the pending response has bumped page, currentPage
            // still equals page, so no duplicate request is sent; the same happens once the server
            // reports no more data.
            if (currentPage == page || !hasMore) {
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
            currentPage = page;
        } else {
            page = 1;
            currentPage = 1;
        }
        // Requests page currentPage of pageSize (15) items for the current user id.
        HttpRequest.getInstance().getlistByCommunityHomepage(currentPage, pageSize, getUserInstance().getUserId(), 1,
                new ParseRequestCallBack(getActivity()) {

                    @Override
                    public void onFailureNoData(String result) {
                        // Each callback ends the pull animation through setComplete, passing
                        // hasMore so the view knows whether to offer further pages.
                        mXRefreshPullView.setComplete(hasMore);
                        showEmptyPage(result);
                    }

                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        // json -> bean,并更新到adapter
                        hasMore = parse.hasMore();
                        List<HomeLog> listT = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), HomeLog.class);
                        // page moves one ahead of currentPage only while the server reports more,
                        // which is what the guard at the top of this method relies on.
                        if (hasMore) {
                            page++;
                        }
                        // An empty or unparsable page leaves list, adapter and the shown page
                        // state untouched.
                        if (listT == null || listT.size() <= 0) {
                        } else {
                            if (isMore) {
                                // On load-more with no list yet, the fetched items are dropped.
                                if (list != null) {
                                    list.addAll(listT);
                                }
                            } else {
                                // A page-1 load swaps in the new list object, which updateView or
                                // the new adapter then receives below.
                                if (list != null) {
                                    list.clear();
                                    list = listT;
                                } else {
                                    list = listT;
                                }
                            }
                            showDataPage();
                            // The adapter is only created on the first non-empty result, after
                            // initView has added both header views.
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
                    public void onNetWorkFailure(String result) {
                        mXRefreshPullView.setComplete(hasMore);
                        toastNetWorkError();
                        showErrorPage(result);
                    }

                    @Override
                    public void onParesFailure(String result) {
                        mXRefreshPullView.setComplete(hasMore);
                        showErrorPage(result);
                    }
                }
        );

    }

    /**
     * Unregisters from EventBus to match the register call in getContentView, so the bus stops
     * delivering events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);//反注册 与注册对应
        super.onDestroy();
    }

    /**
     * Registers with EventBus here, when the base class asks for the layout, so LoginEvent can
     * reach onEvent from then until onDestroy.
     */
    @Override
    public int getContentView() {
        EventBus.getDefault().register(this);//注册
        return R.layout.frag_home_page;
    }

    @Override
    public void initView() {
        // Order matters: the search bar and header views must exist before initNavData,
        // setJumpButton and bindLisrener dereference viewPagerSpecial, rVJump, search_title_ll and
        // ivTop.
        addNotNetworkView();
        initSearchBar();
        initPage(getActivity());
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        ll_today = (LinearLayout) findViewById(R.id.ll_today);
        ll_today.setVisibility(View.GONE);
        mXRefreshPullView.setOnRefreshListener(this);
        ivTop = findViewById(R.id.iv_back_top);
        ivTop.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        // Both headers are added before any adapter is set on the list; the adapter comes later
        // from loadData(boolean).
        listView.addHeaderView(initHeraderView());
        listView.addHeaderView(initTodayView());
        listView.setOnItemClickListener(this);
        addListViewLoadError(listView);
        showLoadingPage();
        isPullRefresh = true;
        initNavData();
        setJumpButton();
        bindLisrener();
        // Starts the header data load (banners and specials) and the first feed page; the two
        // requests run independently.
        loadData();
        loadData(false);
    }

    /**
     * Estimates the scroll offset from the first attached child, assuming every row is as tall as
     * that child. Example: first visible position 0 and top -120 gives 120; position 2, top -30
     * and row height 400 gives 830. Returns 0 before any child is laid out.
     */
    public int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Installs the one scroll listener that drives image loading, the pager's auto-scroll, the
     * search bar fade, the back-to-top button and the today overlay.
     */
    public void bindLisrener() {

        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            // These fields belong to the listener and shadow the fragment's paging fields. page
            // counts screenfuls scrolled, oneVisibleTo is the running item total at the end of the
            // current screenful, and pageThreeFirstSize is that total once page reaches 10.
            int page = 1;
            int oneVisibleTo = 0, pageThreeFirstSize = -1;
            boolean isAdd = true;

            // Image requests pause during a fling and resume on touch scroll or idle, so fast
            // flings do not start loads for rows that only pass by.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(HomePageFragment.this);
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(HomePageFragment.this);
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(HomePageFragment.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // After ten screenfuls the back-to-top button tracks the threshold: shown at or
                // past pageThreeFirstSize, hidden above it. Example with 5 visible rows each time:
                // oneVisibleTo grows 5, 10, ... 50, pageThreeFirstSize becomes 50, and the button
                // shows once item 50 is first visible.
                if (page > 10) {
                    if (firstVisibleItem >= pageThreeFirstSize && !ivTop.isShown()) {
                        ivTop.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < pageThreeFirstSize && ivTop.isShown()) {
                        ivTop.setVisibility(View.GONE);
                    }
                } else {
                    // isAdd makes the visible count be added once per screenful; the next addition
                    // waits until the first visible item passes oneVisibleTo and page advances.
                    if (isAdd) {
                        oneVisibleTo = oneVisibleTo + visibleItemCount;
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
                //滚动时停止viewpager滚动，停止时开始滚动
                if (firstVisibleItem > 0) {
                    if (viewPagerSpecial != null && viewPagerSpecial.isAutoScroll()) {
                        viewPagerSpecial.stopAutoScroll();
                    }
                } else {
                    if (viewPagerSpecial != null && !viewPagerSpecial.isAutoScroll()) {
                        viewPagerSpecial.startAutoScroll();
                    }
                }

                // Scale the search bar alpha to the scroll offset, fully opaque on white once past
                // the first row or once offset*0.8 exceeds 255. Example: offset 120 gives alpha
                // 96; offset 320 gives 256, over 255, so it is opaque.
                if (getScrollY() * 0.8 > 255 || firstVisibleItem > 0) {
                    search_rl.setBackgroundColor(getResources().getColor(R.color.white));
                    search_title_ll.getBackground().mutate().setAlpha(255);
                } else {
                    search_rl.setBackgroundResource(R.drawable.home_title_bg);
                    //getScrollY()*0.8 每划一次
                    search_title_ll.getBackground().mutate().setAlpha((int) (getScrollY() * 0.8));
                }

                // The today overlay stays hidden while the top row's bottom edge is still below
                // the search bar's height, and appears at alpha 200 of 255 once the header scrolls
                // under the bar. It is checked only after the feed adapter exists.
                if (adapter != null && view.getChildAt(0) != null) {
                    if ((firstVisibleItem <= 0 && view.getChildAt(0)
                            .getBottom() > search_title_ll
                            .getMeasuredHeight())) {
                        ll_today.setVisibility(View.GONE);
                    } else {
                        ll_today.setVisibility(View.VISIBLE);
                        ll_today.getBackground().mutate().setAlpha(200);
                    }
                }
            }
        });
    }

    /**
     * Back-to-top jumps to the first row, shows a waiting indicator and reloads page 1 of the
     * feed.
     */
    public void setlistViewToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
        showWaitingProgress();
        loadData(false);
    }

    /**
     * Fetches the two header banners by key. The activity banner hides its row and divider on
     * every failure or empty result; the family notice only changes on success.
     */
    private void initData() {
        // 活动
        HttpRequest.getInstance().getBannerUrl("home_page", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {

                List<Banner> bannerList = JSONUtil.getInstance()
                        .JsonToJavaS(parse.getResults(), Banner.class);
                // Only the first banner is shown; it is kept in banner so onClick can open its
                // skip URL.
                if (bannerList != null && bannerList.size() > 0) {
                    banner = bannerList.get(0);
                    llBanner.setVisibility(View.VISIBLE);
                    mVLine.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage(appActivity,
                            banner.getImage(), ivBanner);
                } else {
                    llBanner.setVisibility(View.GONE);
                    mVLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailureNoData(String result) {
                llBanner.setVisibility(View.GONE);
                mVLine.setVisibility(View.GONE);

            }

            @Override
            public void onNetWorkFailure(String result) {
                llBanner.setVisibility(View.GONE);
                mVLine.setVisibility(View.GONE);
            }

            @Override
            public void onParesFailure(String result) {
                mVLine.setVisibility(View.GONE);
                llBanner.setVisibility(View.GONE);
            }
        });
        //宠爸守护须知
        HttpRequest.getInstance().getBannerUrl("home_family", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {

                List<Banner> bannerList = JSONUtil.getInstance()
                        .JsonToJavaS(parse.getResults(), Banner.class);
                // Only the first family notice entry is shown; on failure or empty data the header
                // keeps whatever it already displays.
                if (bannerList != null && bannerList.size() > 0) {
                    ImageUtil.getInstance().getTopRoundImage(appActivity,
                            bannerList.get(0).getImage(), iv_familyimage, 3, 0);
                    xuzhiTitle.setText(bannerList.get(0).getTitle());
                    xuzhiDes.setText(bannerList.get(0).getDes());
                }
            }

            @Override
            public void onFailureNoData(String result) {
            }

            @Override
            public void onNetWorkFailure(String result) {
            }

            @Override
            public void onParesFailure(String result) {
            }
        });
    }

    /**
     * Inflated with no parent so it can be added as a list header. It is a separate view from
     * ll_today, which comes from the fragment layout.
     */
    private View initTodayView() {
        LinearLayout heraderView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.home_today_layout, null);
        return heraderView;
    }

    /**
     * Builds the main header and stores its views in fields used later: viewPagerSpecial, rVJump,
     * the family notice views, llBanner, ivBanner and mVLine.
     */
    private View initHeraderView() {
        LinearLayout heraderView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.heard_homepage, null);
        mViewPagerDotView = (ViewPagerDotView) heraderView.findViewById(R.id.vp_dot);
        viewPagerSpecial = mViewPagerDotView.getViewPager();
        // The special pager cycles around and auto-advances every 5000 ms, keeping three pages on
        // each side alive.
        viewPagerSpecial.setCycle(true);
        viewPagerSpecial.setInterval(5000);
        viewPagerSpecial.setOffscreenPageLimit(3);

        rVJump = (GridView) heraderView.findViewById(R.id.home_rv_jump);
        rVJump.setSelector(R.color.transparent);
        heraderView.findViewById(R.id.ll_foster_tack).setOnClickListener(this);
        heraderView.findViewById(R.id.ll_integral_shop).setOnClickListener(this);
        heraderView.findViewById(R.id.ll_hospital).setOnClickListener(this);
        heraderView.findViewById(R.id.ll_integral_recommend).setOnClickListener(this);
        xuzhiTitle = (TextView) heraderView.findViewById(R.id.xuzhi_title);
        xuzhiDes = (TextView) heraderView.findViewById(R.id.xuzhi_des);
        iv_familyimage = (ImageView) heraderView.findViewById(R.id.iv_image);
        ImageView iv_zhezhao = (ImageView) heraderView.findViewById(R.id.iv_zhezhao);
        // The family image and its overlay are sized to the width minus 30dp and a quarter of that
        // in height. Example: width 1080 and 30dp = 90px give 990 x 247.
        iv_familyimage.getLayoutParams().width = getWidth() - DisplayUtil.dip2px(getActivity(), 30);
        iv_familyimage.getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(getActivity(), 30)) / 4;
        iv_zhezhao.getLayoutParams().width = getWidth() - DisplayUtil.dip2px(getActivity(), 30);
        iv_zhezhao.getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(getActivity(), 30)) / 4;
        llBanner = (LinearLayout) heraderView.findViewById(R.id.ll_banner);
        ivBanner = (ImageView) heraderView.findViewById(R.id.iv_banner);
        // The activity banner spans the activity width at a 5:1 ratio, e.g. 1080 x 216.
        ivBanner.getLayoutParams().width = appActivity.getWidth();
        ivBanner.getLayoutParams().height = appActivity.getWidth() / 5;
        mVLine = heraderView.findViewById(R.id.v_line);
        llBanner.setOnClickListener(this);

        return heraderView;
    }

    /**
     * 定义设置viewpage展示的集合
     */
    private GridView rVJump;
    String[] buttonArray;
    List<ButtonItem> mButtonList;

    /**
     * item 对象
     */
    public class ButtonItem {
        int icon;
        String text;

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

    /**
     * Builds the grid items from home_btn, pairing entry i with iconArray[i]; when the fragment is
     * not attached the list stays empty and the grid shows no items.
     */
    private void setJumpButton() {
        mButtonList = new ArrayList<>();
        if (isAdded()) {
            buttonArray = (getAppResources().getStringArray(R.array.home_btn));
            for (int i = 0; i < buttonArray.length; i++) {
                ButtonItem item = new ButtonItem();
                item.setIcon(iconArray[i]);
                item.setText(buttonArray[i]);
                mButtonList.add(item);
            }
        }
        // getWidth()/9 is integer division before widening. Example: 1080/9 = 120, and 60% of it
        // gives a spacing of 72px.
        double margin = getWidth() / 9;
        space = (int) (margin * 0.6);
        rVJump.setHorizontalSpacing(space);
        jumpAdapter = new JumpAdapter(getActivity(), mButtonList);
        rVJump.setAdapter(jumpAdapter);
        jumpAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to the constants above: foster list, family application (via
                // toApply), demand list, and the agreement web page with share defaults.
                switch (position) {
                    case FOSTER:
                        UMengMobclickAgent.getInstance().event_main_clickBtnFoster(getActivity());
                        ActNavigator.getInstance().goToFosterListAct(getActivity(), ((MainTabFragmentAct) appActivity).mFamPosition);
                        break;
                    case FAMILY:
                        UMengMobclickAgent.getInstance().event_familyDetail_clickBtnContact_phone(getActivity());
                        toApply();
                        break;
                    case DEMAND:
                        UMengMobclickAgent.getInstance().event_home_demand_list(getActivity());
                        ActNavigator.getInstance().goToDemandListAct(getActivity());
                        break;
                    case AGREEMENT:
                        WebShare share = new WebShare();
                        share.setUrl(HttpURL.getInstance().getHomeAgreementUrl());
                        share.setDefaultTitle(getAppString(R.string.share_guarantee_title));
                        share.setDefaultDescription(getAppString(R.string.share_guarantee_description));
                        share.setIcon(HttpURL.DEFAULT_ICON);
                        share.setType(4);
                        ActNavigator.getInstance().goToWebViewShareAct(getActivity(), share);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Routes the family-button tap by account state. Not logged in goes to login, and a missing
     * phone goes to phone binding. After that the user type decides: 0 opens feedback if a forbid
     * reason exists and otherwise starts the application, 1 opens feedback, 2 opens the family
     * service settings, and any other type does nothing.
     */
    private void toApply() {
        if (!UserManage.getInstance().isLogin()) {
            ActNavigator.getInstance().goToLoginAct(getActivity());
            return;
        } else if (UserManage.getInstance().getUserInfo() != null && TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getPhone())) {
            toast(getAppString(R.string.home_toast_pleasebindphone));
            ActNavigator.getInstance().goToBindPhoneAct(getActivity());
            return;
        }
        UserInfo user = UserManage.getInstance().getUserInfo();
        if (user == null) return;
        switch (user.getType()) {
            case 0:
                if (!StringUtil.isEmpty(user.getForbidReason())) {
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

    /**
     * Restarts the pager only when the list is at its first row, matching the scroll listener's
     * rule.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomePageFragment");
        if (viewPagerSpecial != null && !viewPagerSpecial.isAutoScroll() && listView.getFirstVisiblePosition() < 1) {
            viewPagerSpecial.startAutoScroll();
        }
        // Relabels grid item 1 on each resume: the family label for a logged-in user of type 2,
        // the apply label otherwise, so it follows login changes made elsewhere.
        if (jumpAdapter != null) {
            if (!UserManage.getInstance().isLogin()) {
                if (jumpAdapter != null) {
                    jumpAdapter.notifyItemChanged(1, getAppString(R.string.home_button_apply));//更新指定小iamge和text
                }
            } else if ((UserManage.getInstance().isLogin() && UserManage.getInstance().getUserInfo().getType() == 2)) {
                if (jumpAdapter != null) {
                    jumpAdapter.notifyItemChanged(1, getAppString(R.string.home_button_famliy));
                }
            } else {
                if (jumpAdapter != null) {
                    jumpAdapter.notifyItemChanged(1, getAppString(R.string.home_button_apply));
                }
            }
        }
    }

    /**
     * Retry from the error page runs the same full reload as a pull-down.
     */
    @Override
    public void onErrorListener() {
        onRefresh();
    }

    /**
     * Stops the pager's auto-scroll while the fragment is not resumed; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePageFragment");
        if (viewPagerSpecial != null && viewPagerSpecial.isAutoScroll()) {
            viewPagerSpecial.stopAutoScroll();
        }
    }

    /**
     * Loads the header content: the banners through initData, then the special list. A successful
     * response is parsed and saved to the cache under this class's simple name.
     */
    private void loadData() {
        initData();
        HttpRequest.getInstance().getHomepageData("homepage", new ParseRequestCallBack(getActivity()) {

            @Override
            public void onFailureNoData(String result) {
                toast(result);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                mSpecialList = JsonParse.getInstance().parseHomePageSpecialList(parse.getRequestResult());
                CacheCheck.CacheCheckAndToSQL(HomePageFragment.class.getSimpleName(), parse.getRequestResult());
                setSpecialView();
            }

            @Override
            public void onNetWorkFailure(String result) {
                toast(result);
                // On network failure the last cached response is used if one exists; otherwise the
                // pager keeps its current content.
                RequestBaseParse cacheParse = CacheCheck.getSQLData(HomePageFragment.class.getSimpleName());
                if (cacheParse == null || StringUtil.isEmpty(cacheParse.getRequestResult())) {
                    return;
                }
                mSpecialList = JsonParse.getInstance().parseHomePageSpecialList(cacheParse.getRequestResult());
                setSpecialView();
            }

            @Override
            public void onParesFailure(String result) {
                toast(result);
            }

            @Override
            public boolean showError404() {
                return false;
            }
        });
    }

    /**
     * Rebuilds the pager adapter and resets to the first page whenever specials arrive; an empty
     * or null list leaves the pager as it was.
     */
    private void setSpecialView() {
        if (mSpecialList != null && mSpecialList.size() > 0) {
            mViewPagerDotView.setViewPage((int) (getWidth() * 0.64), mSpecialList.size());
            HotBannerAdapter adapter = new HotBannerAdapter(this, getWidth() / 2 + DisplayUtil.dip2px(getActivity(), 75), mSpecialList);
            viewPagerSpecial.setAdapter(adapter);
            viewPagerSpecial.setCurrentItem(0);
            adapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {

                @Override
                public void onPageItemClick(View convertView, int position) {
                    // Reads mSpecialList at click time, so the click follows the list assigned by
                    // the latest load.
                    if (mSpecialList == null || mSpecialList.get(position) == null) {
                        return;
                    }
                    HomeSpecial special = mSpecialList.get(position);
                    WebShare share = new WebShare();
                    share.setDescription(special.getDes());
                    share.setTitle(special.getTitle());
                    share.setUrl(special.getUri());
                    share.setIcon(special.getImage());
                    ActNavigator.getInstance().gotoUrlAct(appActivity, share);
                }
            });
        }
    }

    /**
     * Sizes the pager to half the screen width plus 20dp. Example: 1080px at density 3 gives 540 +
     * 60 = 600px.
     */
    private void initNavData() {
        viewPagerSpecial.getLayoutParams().height = getAppResources().getDisplayMetrics().widthPixels / 2
                + DisplayUtil.dip2px(getActivity(), 20);
    }

    // 上拉加载更多
    boolean hasMore = false;
    /**
     * page is the next page to request and currentPage the one last requested; they differ only
     * after a success that reported more data.
     */
    int page = 1;
    int currentPage = 1;
    int pageSize = 15;

    /**
     * A pull-down reloads both the feed from page 1 and the header content.
     */
    @Override
    public void onRefresh() {
        isPullRefresh = true;
        loadData(false);
        loadData();
    }

    /**
     * Without more data the load-more animation is closed at once and a toast says so, without a
     * request.
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            loadData(true);
        } else {
            mXRefreshPullView.setComplete(hasMore);
            toast(getAppString(R.string.no_more_data));
        }
    }

    CommunityAdapter adapter;
    boolean isPullRefresh = false;
    boolean isPullRefreshAll = false;//隐藏刷新

    /**
     * Mirrors onPause and onResume for when the fragment is hidden or shown as a tab, stopping the
     * pager and refreshing the label of grid item 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (viewPagerSpecial != null && viewPagerSpecial.isAutoScroll()) {
                viewPagerSpecial.stopAutoScroll();
            }
        } else {
            if (viewPagerSpecial != null && !viewPagerSpecial.isAutoScroll() && listView.getFirstVisiblePosition() < 1) {
                viewPagerSpecial.startAutoScroll();
            }
            if (jumpAdapter != null) {
                if (!UserManage.getInstance().isLogin()) {
                    if (jumpAdapter != null) {
                        jumpAdapter.notifyItemChanged(1, getAppString(R.string.home_button_apply));
                    }
                } else if ((UserManage.getInstance().isLogin() && UserManage.getInstance().getUserInfo().getType() == 2)) {
                    if (jumpAdapter != null) {
                        jumpAdapter.notifyItemChanged(1, getAppString(R.string.home_button_famliy));
                    }
                } else {
                    if (jumpAdapter != null) {
                        jumpAdapter.notifyItemChanged(1, getAppString(R.string.home_button_apply));
                    }
                }
            }

        }
        super.onHiddenChanged(hidden);
    }

    /**
     * listView的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list positions include the two headers, so they are shifted before indexing list.
        // Example: position 5 maps to item 3, and positions 0 and 1 are headers and are ignored.
        int position1 = position - listView.getHeaderViewsCount();
        if (position1 < 0) return;
        HomeLog bean = list.get(position1);
        if (bean != null) {
            ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), bean.getDairyId());
        }
    }


    /**
     * Only request code 1 is handled: a RESULT_OK with isCallbackRefresh set to true reloads the
     * feed from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.getBooleanExtra("isCallbackRefresh", false)) {
                            isPullRefreshAll = true;
                            loadData(false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches the points balance when no cached value is positive, then opens the mall; every
     * failure path only shows a toast.
     */
    private void getIntegralCount() {
        showWaitingProgress();
        HttpRequest.getInstance().getIntergalMissions(new ParseRequestCallBack(getActivity()) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                totalIntergal = parse.getIntegralCount();
                starMerchandiseMall();
            }

            @Override
            public void onParesFailure(String result) {
                toast(result);
            }

            @Override
            public void onNetWorkFailure(String result) {
                toast(result);
            }

            @Override
            public void onFailureNoData(String result) {
                toast(result);
            }

            @Override
            public boolean showError404() {
                return false;
            }
        });
    }

    /***
     * 打开小狗商城
     */
    private void starMerchandiseMall() {
        UMengMobclickAgent.getInstance().event_home_integral_mall(getActivity());
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreditActivity.class);
        intent.putExtra("navColor", "#f6f6f6");
        intent.putExtra("titleColor", "#88888d");
        String url = getMerchandiseUrl();
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Builds the mall auto-login URL. The sign is the MD5 of the parameter values concatenated in
     * key order, and the secret only enters the sign, not the URL.
     */
    private String getMerchandiseUrl() {
        long timeStamp = System.currentTimeMillis();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + appActivity.getUserInstance().getUserId());
        params.put("credits", "" + totalIntergal);
        params.put("appKey", HttpURL.getInstance().getDuibaKey());
        params.put("timestamp", "" + timeStamp);
        params.put("appSecret", HttpURL.getInstance().getDuibaSecret());

        String[] paramsArray = new String[params.size()];
        List<String> containKey = new ArrayList<String>(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            containKey.add(entry.getKey());
        }
        // Plain String.compareTo order is case-sensitive and gives appKey, appSecret, credits,
        // timestamp, uid.
        Collections.sort(containKey, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        for (int i = 0; i < containKey.size(); i++) {
            String paramValue = params.get(containKey.get(i));
            paramsArray[i] = paramValue;
        }
        // Arrays.toString yields "[a, b, c]". Removing brackets, spaces and commas leaves the bare
        // values joined, e.g. "[K, S, 120, 1000, 7]" becomes "KS12010007". Any space or comma
        // inside a value is removed too.
        String paramsArrayStr = Arrays.toString(paramsArray);
        paramsArrayStr = paramsArrayStr.replace("[", "");
        paramsArrayStr = paramsArrayStr.replace("]", "");
        paramsArrayStr = paramsArrayStr.replace(" ", "");
        paramsArrayStr = paramsArrayStr.replace(",", "");
        String sign = MD5Helper.Encrypt5(paramsArrayStr);
        String requestStr = "https://www.duiba.com.cn/autoLogin/autologin?&credits=" + totalIntergal + "&uid="
                + appActivity.getUserInstance().getUserId() + "&timestamp=" + timeStamp + "&appKey="
                + HttpURL.getInstance().getDuibaKey() + "&sign=" + sign;
        return requestStr;
    }

    /**
     * Handles the search bar, back-to-top and header tile clicks registered with
     * setOnClickListener(this).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                setlistViewToTop();
                break;
            case R.id.search_title_bar:
            case R.id.search_ed_search:
                ActNavigator.getInstance().goToFosterSearchAct(getActivity(), UserManage.getInstance().getFamPosition(), true);
                break;
            case R.id.search_rl_qrcode:
            case R.id.search_iv_qrcode:
                ActNavigator.getInstance().goToErWeiMaAct(getActivity(), "Pop");
                break;
            case R.id.ll_banner:
                // The banner row only navigates once a banner with a non-empty skip URL has been
                // loaded by initData.
                if (banner != null && !StringUtil.isEmpty(banner.getSkipUrl())) {
                    UMengMobclickAgent.getInstance().event_main_click_banner(getActivity());
                    WebShare share = new WebShare();
                    share.setTitle(banner.getTitle());
                    share.setDescription(banner.getDes());
                    share.setUrl(banner.getSkipUrl());
                    share.setIcon(banner.getImage());
                    share.setDefaultTitle(getAppString(R.string.share_link_title));
                    share.setDefaultDescription(getAppString(R.string.share_link_description));
                    ActNavigator.getInstance().gotoUrlAct(appActivity, share);
                }
                break;
            case R.id.ll_foster_tack:
                ActNavigator.getInstance().goToHomeStayDetaillAct(getActivity(),33);
                break;
            case R.id.ll_integral_recommend:
                ActNavigator.getInstance().goToRecommendFamilyAct(getActivity());
                break;
            case R.id.ll_integral_shop:
                // The mall needs login (isLoginToDialog) and a bound phone; without a phone a
                // dialog offers phone binding on the left button and nothing on the right.
                if (appActivity.isLoginToDialog(appActivity)) {
                    if (appActivity.getUserInstance().getUserInfo() != null && !StringUtil.isEmpty(appActivity.getUserInstance().getUserInfo().getPhone())) {
                        // A positive cached balance opens the mall at once; zero or less triggers
                        // a network fetch first.
                        if (appActivity.getUserInstance().getUserInfo().getIntegral() > 0) {
                            //缓存
                            totalIntergal = appActivity.getUserInstance().getUserInfo().getIntegral();
                            starMerchandiseMall();
                        } else {
                            //上网获取
                            getIntegralCount();
                        }
                    } else {
                        showMultiHintDialog(getActivity(), getAppString(R.string.warm_prompt),
                                getAppString(R.string.convert_merchandise_to_bind_phone),
                                getAppString(R.string.bindPhone), getAppString(R.string.i_know),
                                new HintDialog.onHihtClick() {
                                    @Override
                                    public void onLeftClick() {
                                        ActNavigator.getInstance().goToBindPhoneAct(getActivity());
                                    }

                                    @Override
                                    public void onRightClick() {
                                    }
                                });
                    }
                }
                break;
            case R.id.ll_hospital:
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
        }
    }

}
