/*
 * Builds a home feed screen: a two-column staggered list of popular log entries under four header
 * views, namely an auto-scrolling banner, a paged strip of recommended channels, up to two
 * official channel cards and a tabbed daily journal pager. loadData issues the banner, recommended
 * channel, official channel, journal and first log page requests. During the first load, the
 * recommended channel, journal and log list callbacks each set a flag and post to mHandler, which
 * fills every view at once when all three flags are set and then clears isFirst. After that, each
 * response updates its own view directly. Pull-to-refresh reloads every section, load-more pages
 * the log list, and each recommended channel page fetches its own logs through a five-minute
 * cache.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.channel.JournalInfo;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteList;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.homepage.HomeSpecial;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.BroadcastRecAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HotBannerAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HotTabDiurnalAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.RecommendChanelRecAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.recommend.RecyclerViewPager;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.HFRecyclerView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.TabViewPagerIndicator;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.ui.widget.view.AutoScrollViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the banner pager's page change listener and as the list's loading listener, where
 * onRefresh reloads every section and onLoadMore asks for the next log page.
 */
public class HotFragment extends AppFragment implements ViewPager.OnPageChangeListener,HFRecyclerView.LoadingListener {


    private LinearLayoutManager layoutManager;
    /**
     * Two-column vertical staggered layout for the log list. It is created in initHloderView,
     * created again in onResume if the list has lost its layout manager, and re-spanned by the
     * list's scroll listener while a fling settles.
     */
    private StaggeredGridLayoutManager layoutManager1;


    private View ivTop;
    private HFRecyclerView rvBroadcast;
    private AutoScrollViewPager tabViewPager;
    private TabViewPagerIndicator tabIndex;
    AutoScrollViewPager viewPager;
    private RecyclerViewPager rvNormalChannel;
    private ImageView ivOfficial1, ivOfficial2;
    private View flOfficial1, flOfficial2;
    private LinearLayout llOfficial1, llOfficial2;
    private TextView tvOfficial1Title, tvOfficial2Title;
    private TextView tvOfficial1Subhead, tvOfficial2Subhead;

    ViewPagerDotView dotView;

    /**
     * Log entries shown in the grid. A first-page load replaces them, a load-more appends to them,
     * and they are de-duplicated by dairy id before each display.
     */
    private List<HomeLog> list;
    private List<FocusChannel> mRecommendChannelList;
    private List<FocusChannel> mOfficialChannelList;
    private List<HomeSpecial> mHotTopBannerList;
    private List<JournalInfo> mJournalList;
    private RecommendChanelRecAdapter mRecommendChnnelAdapter;
    private BroadcastRecAdapter mBroadcastRecAdapter;


    /**
     * First-load gate, one flag per gated request: recommended channels, journal and log list. A
     * no-data answer counts as loaded and sets the flag. A parse or network failure clears it.
     */
    boolean loadRecommendChannel = false;
    boolean loadOfficialDiurnal = false;
    boolean loadOfficialBroadcast = false;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment, and messages are handled on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is sent when a gated request finishes as loaded. Until all three flags
                // are true, the page only switches to data when the network is up, and to the
                // error page otherwise. Once they are, every header and the grid are filled in one
                // pass. This pass includes the banner, whose callback only stores its list while
                // isFirst holds.
                case 0:
                    rvBroadcast.reset();
                    if (loadRecommendChannel && loadOfficialDiurnal && loadOfficialBroadcast) {
                        showDataPage();
                        setBannerView();
                        setOfficialDiurnalView();
                        setOfficialBroadcastView();
                        setRecommendChannelView();
                        isFirst = false;
                    } else {
                        if(!NetworkCheck.isConnect(getActivity())) {
                            showErrorPage();
                        } else {
                            showDataPage();
                        }
                    }
                    break;
                // Message 1: each sender clears its own flag just before posting, so this
                // condition holds for every such message and the error page is shown.
                case 1:
                    rvBroadcast.reset();
                    if (!loadRecommendChannel || !loadOfficialDiurnal || !loadOfficialBroadcast)
                        showErrorPage();
                    break;
            }
        }
    };


    /**
     * page is the next page to ask for and currentPage is the page last requested. A fresh load
     * sets both to 1. A successful page with more data bumps page, so a load-more only proceeds
     * while currentPage lags behind page.
     */
    int page = 0;
    int currentPage = 0;
    boolean hasMore = true;
    /**
     * Stays true until mHandler fills the views or a log list failure clears it. While it is true,
     * the gated callbacks store data and post to mHandler instead of drawing.
     */
    boolean isFirst = true;
    boolean isADDItemDecoration = false;
    /**
     * These guards add the scroll, page change and layout listeners only once, because the
     * set...View methods run again on every refresh.
     */
    boolean isAddBroadcastScrollListener = false;
    boolean isAddChannelListener = false;

    // 每项右侧留出间距，第一项左侧也留出间距
    RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            isADDItemDecoration = true;
            outRect.right = DisplayUtil.dip2px(getActivity(), 15.0F);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DisplayUtil.dip2px(getActivity(), 15.0F);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Restores the staggered layout if the list has none on resume. The banner's auto-scroll
        // is restarted here only when it is not already running.
        if (rvBroadcast.getLayoutManager() == null) {
            layoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager1.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            rvBroadcast.setLayoutManager(layoutManager1);
        }
        if (viewPager!=null && !viewPager.isAutoScroll()){
            viewPager.startAutoScroll(2000);
        }
    }

    @Override
    public void onErrorListener() {
        // Retry from the error page: shows the loading page and repeats every request. Official
        // channels are skipped if they already loaded.
        showLoadingPage();
        loadData();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in getContentView, so the bus stops delivering events once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        // Registers for bus events at the point the layout is requested. onEvent then handles
        // login events until onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.fm_hot;
    }

    @Override
    public void initView() {
        initHloderView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        // Only a LoginEvent arriving on the main looper refetches the recommended channels; every
        // other event is ignored.
        if (event instanceof LoginEvent) {
            if (Looper.getMainLooper() == Looper.myLooper())
                loadRecommendChannel();
        }
    }

    /**
     * 回到列表顶部并重新加载数据
     */
    public void setlistViewToTop() {
        // Does nothing until initHloderView has found the list. Otherwise it hides the back-to-top
        // button, scrolls to the first position and reloads every section, which resets the log
        // list to page 1.
        if (rvBroadcast != null) {
            ivTop.setVisibility(View.GONE);
            showWaitingProgress();
            rvBroadcast.scrollToPosition(0);
            loadData();
        }
    }

    public void initHloderView() {
        initPage(getActivity());
        ivTop = findViewById(R.id.iv_back_top);
        ivTop.setOnClickListener(this);
        rvBroadcast = (HFRecyclerView) findViewById(R.id.rv_broadcast);
        // Headers are added in this order: banner, recommended channels, official channels, daily
        // journal. The log grid's adapter is only set later, in setOfficialBroadcastView, once
        // entries arrive.
        layoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager1.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvBroadcast.setLayoutManager(layoutManager1);
        rvBroadcast.addHeaderView(initTopHeaderView());
        rvBroadcast.addHeaderView(initNormalChannelHeaderView());
        rvBroadcast.addHeaderView(initOfficialHeaderView());
        rvBroadcast.addHeaderView(initDiurnalHeaderView());
        rvBroadcast.setLoadingMoreProgressStyle(22);
        rvBroadcast.setLoadingListener(this);
        rvBroadcast.setLoadingMoreEnabled(true);
        // The loading page stays until mHandler or a failure callback replaces it.
        showLoadingPage();
        loadData();
    }

    /**
     * 顶部Banner
     */
    private View initTopHeaderView() {
        View viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.fm_hot_heard, null);
        dotView = (ViewPagerDotView) viewContent.findViewById(R.id.viewpagerdotview);
        // The banner pager belongs to the dot view. The fragment keeps a reference to it so it can
        // set the adapter in setBannerView and restart auto-scroll in onResume.
        viewPager = dotView.getViewPager();
        viewPager.setInterval(5000);
        viewPager.addOnPageChangeListener(this);
        return viewContent;
    }

    /**
     * 推荐频道
     */
    private View initNormalChannelHeaderView() {
        View viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.inc_hot_channel_recommend, null);
        // The RecyclerViewPager only gets its size, adapter, layout manager and listeners later,
        // in setRecommendChannelView.
        rvNormalChannel = (RecyclerViewPager) viewContent.findViewById(R.id.rv_recommendChannel);
        viewContent.findViewById(R.id.tv_recommendAll).setOnClickListener(this);

        return viewContent;
    }

    /**
     * 官方频道
     */
    private View initOfficialHeaderView() {
        View viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.inc_hot_channel_official, null);

        ivOfficial1 = (ImageView) viewContent.findViewById(R.id.iv_official1);
        ivOfficial2 = (ImageView) viewContent.findViewById(R.id.iv_official2);
        viewContent.findViewById(R.id.tv_checkOfficialAll).setOnClickListener(this);

        tvOfficial1Title = (TextView) viewContent.findViewById(R.id.tv_official1_title);
        tvOfficial2Title = (TextView) viewContent.findViewById(R.id.tv_official2_title);
        tvOfficial1Subhead = (TextView) viewContent.findViewById(R.id.tv_official1_subhead);
        tvOfficial2Subhead = (TextView) viewContent.findViewById(R.id.tv_official2_subhead);
        flOfficial1 = viewContent.findViewById(R.id.fl_official1);
        flOfficial2 = viewContent.findViewById(R.id.fl_official2);
        llOfficial1 = (LinearLayout) viewContent.findViewById(R.id.ll_official1);
        llOfficial1.setOnClickListener(this);
        llOfficial2 = (LinearLayout) viewContent.findViewById(R.id.ll_official2);
        llOfficial2.setOnClickListener(this);

        return viewContent;
    }

    /**
     * 每日狗日记
     */
    private View initDiurnalHeaderView() {
        View viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.inc_hot_official_daily, null);
        // Pager and tab indicator stay empty until setOfficialDiurnalView sets their size, adapter
        // and tab count.
        tabViewPager = (AutoScrollViewPager) viewContent.findViewById(R.id.vp_tab_diurnal);
        tabIndex = (TabViewPagerIndicator) viewContent.findViewById(R.id.tab_index);
        return viewContent;
    }

    /**
     * The log list always restarts from page 1 here. Each callback then updates its own section or
     * reports to mHandler during the first load.
     */
    private void loadData() {
        loadBanner();
        loadOtherData();
        loadOfficialBroadcast(false);
    }


    private void loadOtherData() {
        loadRecommendChannel(); //获取推荐频道
        loadOfficialChannel();  //官方频道
        loadOfficialDiurnal();  //狗狗日志;
    }

    //app点赞数较高日志 加载数据
    private void loadOfficialBroadcast(final boolean loadMore) {
        // A load-more only asks when page is ahead of currentPage. Example: the first load sets
        // both to 1, and its success with more data makes page 2. A load-more then sets
        // currentPage to 2 and requests it. A second load-more before that answer sees currentPage
        // == page and returns, so one page is never requested twice at once. Once the server
        // reports no more pages, hasMore is false and every load-more just ends the loading
        // indicator.
        if (loadMore) {
            if (currentPage == page || !hasMore) {
                showDataPage();
                rvBroadcast.setComplete(loadMore);
                return;
            } else {
                currentPage = page;
            }
        } else {
            // A fresh load restarts paging at page 1, wherever load-more had reached.
            page = 1;
            currentPage = 1;
        }
        HttpRequest.getInstance().getRecommendDairyByPraiseEnough(currentPage, new ParseRequestCallBack(getActivity()) {
            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                // page advances only when the response reports more data, so a final page leaves
                // page equal to currentPage.
                hasMore = baseParse.hasMore();
                showGuideDialog(getActivity(), 16);//弹出引导对话框
                showDataPage(); //显示数据
                List<HomeLog> list = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(), HomeLog.class);
                if (hasMore) {
                    page++;
                }

                // An empty or unparsable page leaves the held list unchanged. A first-page result
                // replaces the list; a load-more result is appended only when a list is already
                // held.
                if (list != null && list.size() > 0) {
                    if (loadMore) {
                        if (HotFragment.this.list != null) HotFragment.this.list.addAll(list);
                    } else {
                        if (HotFragment.this.list != null) {
                            HotFragment.this.list.clear();
                            HotFragment.this.list = list;
                        } else HotFragment.this.list = list;
                    }
                }
                // During the first load this response only sets its flag and lets mHandler draw.
                // Later responses redraw the grid directly.
                if (isFirst) {
                    loadOfficialBroadcast = true;
                    mHandler.sendEmptyMessage(0);
                } else {
                    setOfficialBroadcastView();
                }
                rvBroadcast.setComplete(loadMore);
                rvBroadcast.setIsnomore(hasMore ? false : true);
            }

            // Parse and no-data failures change the page only during the first load, and they end
            // it by clearing isFirst. Pending responses then update their own views directly. A
            // network failure shows the error page unless a list is already shown.
            @Override
            public void onParesFailure(String msg) {
                rvBroadcast.setComplete(loadMore);
                // On a failed load-more, currentPage steps back to page - 1, so the next load-more
                // passes the currentPage == page check and retries the same page. Example: page is
                // 3 with currentPage 3 in flight; the failure sets currentPage to 2, and the next
                // call sets it back to 3 and asks again.
                if (loadMore) currentPage = page - 1;
                if (isFirst) {
                    showErrorPage(msg);
                    isFirst = false;
                }
            }

            @Override
            public void onNetWorkFailure(String message) {
                rvBroadcast.setComplete(loadMore);
                if (loadMore) currentPage = page - 1;
                toastNetWorkError();
                if (list == null || list.isEmpty())
                    showErrorPage();
                isFirst = false;
            }

            @Override
            public void onFailureNoData(String msg) {
                rvBroadcast.setComplete(loadMore);
                if (loadMore) currentPage = page - 1;
                if (isFirst) {
                    showEmptyPage(msg);
                    isFirst = false;
                }
            }

        });
    }

    //填充日志列表
    private void setOfficialBroadcastView() {
        // With no entries held this does nothing, so the grid keeps its last content.
        if (list != null && list.size() > 0) {
            // Runs before every display, so an entry repeated across appended pages is shown once.
            list = dereplication(list); //去重
            // The adapter is created on the first display and reused afterwards, receiving each
            // new list through updateView.
            if (mBroadcastRecAdapter == null) {
                mBroadcastRecAdapter = new BroadcastRecAdapter(appActivity, list);
                rvBroadcast.setAdapter(mBroadcastRecAdapter);
                rvBroadcast.setNestedScrollingEnabled(true);
            } else {
                mBroadcastRecAdapter.updateView(list);
            }

            if (!isAddBroadcastScrollListener) {
            isAddBroadcastScrollListener = true;
            // Glide image requests pause while a fling settles and resume on drag or idle. While
            // settling, invalidateSpanAssignments clears the staggered layout's item-to-column
            // assignments and requests a new layout. This matters because GAP_HANDLING_NONE never
            // rebalances the columns on its own.
            rvBroadcast.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            Glide.with(getActivity().getApplicationContext()).resumeRequests();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            Glide.with(getActivity().getApplicationContext()).pauseRequests();
                            layoutManager1.invalidateSpanAssignments();
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            Glide.with(getActivity().getApplicationContext()).resumeRequests();
                            break;
                    }
                }
            });
            }

            // The click listener is set again on every display and reads the current list by
            // position. An entry whose flags equal 2 opens the article detail screen; any other
            // entry opens the log detail screen, passing this class's name.
            mBroadcastRecAdapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
                @Override
                public void onAdapterItemClick(View view, int position) {

                    if (HotFragment.this.list != null && HotFragment.this.list.get(position) != null) {
                        HomeLog info = HotFragment.this.list.get(position);
                        if (info.getFlags() == 2)
                            ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), info.getDairyId());
                        else
                            ActNavigator.getInstance().goToLogDetaiAct(getActivity(), HotFragment.class.getName(), info.getDairyId());
                    }
                }
            });
        }
    }

    // 两层循环去除重复记录
    private List<HomeLog> dereplication(List<HomeLog> list) {
        // Keeps the first occurrence of each dairy id and removes later ones in place. The inner
        // loop runs backward, so a removal never shifts an index it has yet to visit. Example: ids
        // [5,7,5,9,7]. With i=0 the 5 at index 2 is removed, leaving [5,7,9,7]. With i=1 the 7 at
        // index 3 is removed, leaving [5,7,9]. With i=2 the loop bound size-1 is 2, so it stops.
        // The same list object is returned.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getDairyId() == list.get(i).getDairyId()) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 官方频道
     */
    private void loadOfficialChannel() {
        //二次请求不加载官方频道
        if (mOfficialChannelList != null && mOfficialChannelList.size() > 0)
            return;
        // Not part of the first-load gate: the response writes straight into the two card views,
        // and every outcome calls rvBroadcast.reset().
        HttpRequest.getInstance().getChannelList(1, 2, -1, 1, new ParseRequestCallBack(getActivity()) {
            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                mOfficialChannelList = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(), FocusChannel.class);
                if (mOfficialChannelList != null && mOfficialChannelList.size() > 0) {
                    // Each card spans getWidth() minus 30dp and is a quarter of that high.
                    // Example: getWidth() is 1080 at density 3, so 30dp is 90 pixels, giving a
                    // width of 990 and a height of 990 * 1 / 4 = 247 in integer division.
                    int width = getWidth() - DisplayUtil.dip2px(getActivity(), 30);
                    ivOfficial1.getLayoutParams().width = width;
                    ivOfficial1.getLayoutParams().height = width * 1 / 4;
                    llOfficial1.getLayoutParams().width = width;
                    llOfficial1.getLayoutParams().height = width * 1 / 4;
                    ImageUtil.getInstance().getImage(getActivity(), mOfficialChannelList.get(0).getIconPressed(), ivOfficial1);
                    tvOfficial1Title.setText(mOfficialChannelList.get(0).getTitle());
                    tvOfficial1Subhead.setText(mOfficialChannelList.get(0).getDescription());
                    flOfficial1.setVisibility(View.VISIBLE);
                    // flOfficial2 is shown only when a second channel exists. flOfficial1 is
                    // hidden only when the list is empty.
                    if (mOfficialChannelList.size() > 1 && mOfficialChannelList.get(1) != null) {
                        flOfficial2.setVisibility(View.VISIBLE);
                        ivOfficial2.getLayoutParams().width = width;
                        ivOfficial2.getLayoutParams().height = width * 1 / 4;
                        llOfficial2.getLayoutParams().width = width;
                        llOfficial2.getLayoutParams().height = width * 1 / 4;
                        ImageUtil.getInstance().getImage(getActivity(), mOfficialChannelList.get(1).getIconPressed(), ivOfficial2);
                        tvOfficial2Title.setText(mOfficialChannelList.get(1).getTitle());
                        tvOfficial2Subhead.setText(mOfficialChannelList.get(1).getDescription());
                    } else {
                        flOfficial2.setVisibility(View.GONE);
                    }

                } else {
                    flOfficial1.setVisibility(View.GONE);
                    flOfficial2.setVisibility(View.GONE);
                }
                rvBroadcast.reset();
            }
            @Override
            public void onParesFailure(String msg) {
                rvBroadcast.reset();
            }

            @Override
            public void onNetWorkFailure(String message) {
                rvBroadcast.reset();
            }

            @Override
            public void onFailureNoData(String msg) {
                rvBroadcast.reset();
            }
        });
    }

    /**
     * 推荐频道
     */
    private void loadRecommendChannel() {
        // Unlike the journal request, any failure here also sets the pager's visibility. It stays
        // visible if channels from an earlier load are held and is hidden otherwise.
        HttpRequest.getInstance().getChannelList(1, 8, 1, 1, new ParseRequestCallBack(getActivity()) {
            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                // The held list is replaced even by a null or empty result, in which case
                // setRecommendChannelView hides the pager.
                mRecommendChannelList = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(), FocusChannel.class);
                if (isFirst) {
                    loadRecommendChannel = true;
                    mHandler.sendEmptyMessage(0);
                } else {
                    setRecommendChannelView();
                }
            }

            @Override
            public void onParesFailure(String msg) {
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    rvNormalChannel.setVisibility(View.VISIBLE);
                } else {
                    rvNormalChannel.setVisibility(View.GONE);
                }
                // Only during the first load does a parse failure clear the gate flag and post
                // message 1. Later failures leave mHandler untouched.
                if (isFirst) {
                    loadRecommendChannel = false;
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onNetWorkFailure(String message) {
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    rvNormalChannel.setVisibility(View.VISIBLE);
                } else {
                    rvNormalChannel.setVisibility(View.GONE);
                }
                if (isFirst) {
                    loadRecommendChannel = false;
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailureNoData(String msg) {
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    rvNormalChannel.setVisibility(View.VISIBLE);
                } else {
                    rvNormalChannel.setVisibility(View.GONE);
                }
                if (isFirst) {
                    // A no-data answer counts as loaded, so an empty channel list alone never
                    // brings up the error page.
                    loadRecommendChannel = true;
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    static long mRecommendTime;
    /**
     * Per-page cache for the recommended channel pager, keyed by page position: map holds fetched
     * logs and refTimeMap the time of the last successful fetch. Each setRecommendChannelView
     * creates both anew and empty, so every redraw drops the cache. Both must exist before
     * loadChannelLogs runs, because its callbacks write to refTimeMap without a null check.
     */
    Map<Integer, List<HomeLog>> map;
    Map<Integer, Long> refTimeMap;


    //推荐频道的二级日志 加载数据
    private void loadChannelLogs(final boolean refresh, final int position, final int channelId) {
        // Without refresh, a page is skipped when it has logs in map and was fetched at most 5 *
        // 60 * 1000 = 300000 ms ago. Example: a page fetched at time t and revisited 4 minutes
        // later is skipped; revisited 6 minutes later, it is fetched again.
        if (!refresh) {
            if (refTimeMap != null && refTimeMap.get(position) != null && refTimeMap.get(position) > 0) {
                long nowTime = System.currentTimeMillis() - refTimeMap.get(position);
                if ((map != null && map.get(position) != null) && nowTime <= 5 * 60 * 1000)
                    return;
            }
        }

        Log.e("flags", mRecommendChannelList.get(0).getFlags() + "");
        // Only page 0 can take the vote branch, and only when the first channel's flags equal 99.
        // This branch records a fetch time but stores nothing in map, so the age check never skips
        // it and every visit without refresh requests again.
        if (position == 0 && mRecommendChannelList.get(0).getFlags() == 99) {
            HttpRequest.getInstance().getDiscussVoteList(1, new ParseRequestCallBack(getActivity()) {

                @Override
                public void onParesSuccess(RequestBaseParse baseParse) {
                    List<DiscussVoteList> list = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(), DiscussVoteList.class);
                    long refreshTime = System.currentTimeMillis();
                    refTimeMap.put(position, refreshTime);
                    if (list != null && list.size() > 0) {
                        // Vote items reach the adapter through the updateChannelLogs overload that
                        // takes only the list, not the position map.
                        mRecommendChnnelAdapter.updateChannelLogs(list);
                    }

                }

                @Override
                public void onParesFailure(String msg) {
                }

                @Override
                public void onNetWorkFailure(String message) {
                }

                @Override
                public void onFailureNoData(String msg) {
                }
            });
        } else {
            HttpRequest.getInstance().getChannelLogList(1, 3, channelId, -1, new ParseRequestCallBack(getActivity()) {
                @Override
                public boolean setClosePreogress() {
                    return true;
                }

                @Override
                public void onParesSuccess(RequestBaseParse baseParse) {
                    // The fetch time is stored even for an empty result. The age check also needs
                    // data in map, though, so an empty page is fetched again on the next visit.
                    long refreshTime = System.currentTimeMillis();
                    refTimeMap.put(position, refreshTime);
                    List<HomeLog> list = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(), HomeLog.class);
                    // A non-empty result is cached under its page position, and the adapter is
                    // told which position changed.
                    if (list != null && list.size() > 0 && map != null) {
                        map.put(position, list);
                        mRecommendChnnelAdapter.updateChannelLogs(map, position);
                    }

                }

                @Override
                public void onParesFailure(String msg) {
                }

                @Override
                public void onNetWorkFailure(String message) {
                }

                @Override
                public void onFailureNoData(String msg) {
                }
            });
        }
    }

    /**
     * 每日狗日记
     */
    private void loadOfficialDiurnal() {
        HttpRequest.getInstance().getlistByCommunityOperations(new ParseRequestCallBack(getActivity()) {
            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                mJournalList = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(), JournalInfo.class);
                if (isFirst) {
                    loadOfficialDiurnal = true;
                    mHandler.sendEmptyMessage(0);
                } else {
                    setOfficialDiurnalView();
                }
            }

            // Failures leave the journal pager as it is. Only during the first load do they clear
            // the gate flag and post message 1.
            @Override
            public void onParesFailure(String msg) {
                if (isFirst) {
                    loadOfficialDiurnal = false;
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onNetWorkFailure(String message) {
                if (isFirst) {
                    loadOfficialDiurnal = false;
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailureNoData(String msg) {
                // As with recommended channels, no data counts as loaded for the gate;
                // setOfficialDiurnalView then hides the pager and indicator.
                if (isFirst) {
                    loadOfficialDiurnal = true;
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void setOfficialDiurnalView() {
        // A new adapter is built on every call. The pager takes the full getWidth() and is
        // getWidth() / 2 plus 120dp high. Example: 1080 at density 3 gives 540 + 360 = 900 pixels.
        if (mJournalList != null && mJournalList.size() > 0) {
            tabViewPager.setVisibility(View.VISIBLE);
            tabIndex.setVisibility(View.VISIBLE);
            HotTabDiurnalAdapter adapter = new HotTabDiurnalAdapter(this, mJournalList);
            tabViewPager.getLayoutParams().width = getWidth();
            tabViewPager.getLayoutParams().height = getWidth() / 2 + DisplayUtil.dip2px(getActivity(), 120);
            tabIndex.setViewPager(tabViewPager, mJournalList.size(), getWidth(), getActivity().getResources().getColor(R.color.dark_gray));
            tabViewPager.setAdapter(adapter);
            adapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {
                @Override
                public void onPageItemClick(View view, int position) {
                    // Opens the article detail for the journal at the clicked position, checking
                    // the list and entry for null first.
                    if (mJournalList != null && mJournalList.get(position) != null) {
                        JournalInfo info = mJournalList.get(position);
                        ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), info.getDairyId());
                    }
                }
            });
        } else {
            tabViewPager.setVisibility(View.GONE);
            tabIndex.setVisibility(View.GONE);
        }
    }

    private void setRecommendChannelView() {
        if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
            // Sorts ascending by isCollect, so channels with 0 come before those with a higher
            // value. Collections.sort is stable, so channels with equal values keep their response
            // order. onFocus keeps this order by moving a newly followed channel to the end.
            Collections.sort(mRecommendChannelList, new Comparator<FocusChannel>() {
                public int compare(FocusChannel one, FocusChannel two) {
                    return one.getIsCollect() - two.getIsCollect();
                }
            });
            mRecommendTime = System.currentTimeMillis();
            // Creating these anew discards every page's cached logs and fetch times.
            map = new HashMap<>(mRecommendChannelList.size());
            refTimeMap = new HashMap<>(mRecommendChannelList.size());
            mRecommendChnnelAdapter = new RecommendChanelRecAdapter(getActivity(), mRecommendChannelList);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            // Three cards fit in getWidth() minus 80dp and 40dp, each card as high as it is wide
            // plus 90dp. Example: 1080 at density 3 gives (1080 - 240 - 120) / 3 = 240 wide and
            // 270 + 240 = 510 high, which becomes the pager's height.
            int cardWidth = (getWidth() - DisplayUtil.dip2px(getActivity(), 80) - DisplayUtil.dip2px(getActivity(), 40)) / 3;
            int cardHeight = DisplayUtil.dip2px(getActivity(), 90) + cardWidth;
            rvNormalChannel.getLayoutParams().height = cardHeight;
            rvNormalChannel.setAdapter(mRecommendChnnelAdapter);
            rvNormalChannel.setLayoutManager(layoutManager);
            rvNormalChannel.setHasFixedSize(true);
            rvNormalChannel.setLongClickable(true);
            rvNormalChannel.setSinglePageFling(false);
            // Because the list can be redrawn many times, the page change, scroll and layout
            // listeners are attached only on the first draw. They read mRecommendChannelList and
            // rvNormalChannel, so they always see the latest data.
            if (!isAddChannelListener) {
            isAddChannelListener = true;
            rvNormalChannel.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                                                         @Override
                                                         public void OnPageChanged(int oldPosition, int newPosition) {
                                                             // A newly centred page loads its logs without
                                                             // refresh, so the five-minute cache decides whether
                                                             // a request is made.
                                                             if (mRecommendChannelList != null && mRecommendChannelList.size() > 0)
                                                                 if (mRecommendChannelList.size() >= newPosition) {
                                                                     loadChannelLogs(false, newPosition, mRecommendChannelList.get(newPosition).getChannelId());
                                                                 }
                                                         }
                                                     }
            );

            rvNormalChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scales each card by its distance from the centre slot, whose left edge is
                    // padding. The scale runs from 1 at the centre down to 0.9 one card width to
                    // either side, and cards farther out stay at 0.9. Example: a pager 1080 wide
                    // with 240-wide cards gives padding 420. A card at left 300 has rate 120/240 =
                    // 0.5 and scale 0.95. On the right side, a card at left 540 has rate (660 -
                    // 540)/240 = 0.5 and also scale 0.95. Every card is measured against the first
                    // child's width.
                    int childCount = rvNormalChannel.getChildCount();
                    int width = rvNormalChannel.getChildAt(0).getWidth();
                    int padding = (rvNormalChannel.getWidth() - width) / 2;
                    for (int j = 0; j < childCount; j++) {
                        View v = recyclerView.getChildAt(j);

                        if (v.getLeft() <= padding) {

                            if (v.getLeft() >= padding - v.getWidth()) {
                                float rate = (padding - v.getLeft()) * 1f / v.getWidth();
                                float scale = 1 - 0.1f * rate;
                                v.setScaleY(scale);
                                v.setScaleX(scale);
                            } else {
                                v.setScaleY(0.9f);
                                v.setScaleX(0.9f);
                            }
                        } else {
                            if (v.getLeft() <= recyclerView.getWidth() - padding) {
                                float rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                                float scale = 0.9f + 0.1f * rate;
                                v.setScaleY(scale);
                                v.setScaleX(scale);
                            } else {
                                v.setScaleY(0.9f);
                                v.setScaleX(0.9f);
                            }
                        }
                    }
                }
            });
            // After each layout, the neighbours of the centred card are shrunk to 0.9 so they
            // start small before any scroll. With fewer than three children, the one beside the
            // current page is shrunk: child 1 when at position 0, child 0 otherwise. With three or
            // more, children 0 and 2 are shrunk and the middle child keeps its scale.
            rvNormalChannel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (rvNormalChannel.getChildCount() < 3) {
                        if (rvNormalChannel.getChildAt(1) != null) {
                            if (rvNormalChannel.getCurrentPosition() == 0) {
                                View v1 = rvNormalChannel.getChildAt(1);
                                v1.setScaleY(0.9f);
                                v1.setScaleX(0.9f);
                            } else {
                                View v1 = rvNormalChannel.getChildAt(0);
                                v1.setScaleY(0.9f);
                                v1.setScaleX(0.9f);
                            }
                        }
                    } else {

                        if (rvNormalChannel.getChildAt(0) != null) {
                            View v1 = rvNormalChannel.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }

                        if (rvNormalChannel.getChildAt(2) != null) {
                            View v1 = rvNormalChannel.getChildAt(2);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }

                }
            });
            }

            mRecommendChnnelAdapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
                @Override
                public void onAdapterItemClick(View view, int position) {
                    // The focus button toggles following. A tap elsewhere opens the vote list for
                    // a channel whose flags equal 99, and that channel's detail screen for any
                    // other.
                    if (view.getId() == R.id.tv_focus) {
                        onFocus(position, mRecommendChannelList.get(position), (TextView) view);
                    } else {
                        if (mRecommendChannelList == null || mRecommendChannelList.size() <= 0) {
                            return;
                        }
                        if (mRecommendChannelList.get(position).getFlags() == 99) {
                            ActNavigator.getInstance().goToDiscussVoteListAct(getActivity());
                        } else
                            ActNavigator.getInstance().goToChannelDetailAct(getActivity(), mRecommendChannelList.get(position).getChannelId());
                    }

                }
            }
            );

            // The first two pages are fetched with refresh true, bypassing the cache check.
            if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                loadChannelLogs(true, 0, mRecommendChannelList.get(0).getChannelId());
                if (mRecommendChannelList.size() > 1)
                    loadChannelLogs(true, 1, mRecommendChannelList.get(1).getChannelId());
            }

            rvNormalChannel.setVisibility(View.VISIBLE);
        } else {
            rvNormalChannel.setVisibility(View.GONE);
        }

    }

    // channel.getIsCollect() > 0 取消，= 0 关注
    private void onFocus(final int position, final FocusChannel channel, final TextView tvFocus) {
        // Following requires login. Without it, only a toast is shown and no request is sent.
        if (!UserManage.getInstance().isLogin()) {
            toast("您还没有登录哦~");
            return;
        }
        showWaitingProgress();
        // Sends 0 to unfollow a channel whose isCollect is above 0, and 1 to follow otherwise. The
        // local value is flipped only after the server confirms.
        HttpRequest.getInstance().collectChannel(channel.getChannelId(), channel.getIsCollect() > 0 ? 0 : 1, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse httpRequestParse) {
                if (channel.getIsCollect() > 0) {
                    channel.setIsCollect(0);
                    toast("取消成功");
                } else {
                    channel.setIsCollect(1);
                    toast("关注成功");
                }

                // A newly followed channel loses its button and moves to the end of the adapter's
                // list, matching the ascending isCollect sort. UpdateMoveMap gets the position it
                // left. An unfollowed channel gets the follow button back with its text,
                // background and colour.
                if (channel.getIsCollect() > 0) {
                    tvFocus.setVisibility(View.GONE);
                    mRecommendChnnelAdapter.getList().remove(position);
                    mRecommendChnnelAdapter.getList().add(channel);
                    mRecommendChnnelAdapter.UpdateMoveMap(position);
                    mRecommendChnnelAdapter.notifyDataSetChanged();
                } else {
                    tvFocus.setVisibility(View.VISIBLE);
                    tvFocus.setText(R.string.add_focus);
                    tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_yellow_padding_white);
                    tvFocus.setTextColor(getResources().getColor(R.color.yellow));
                }
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onNetWorkFailure(String message) {
                toastNetWorkTimeOutError();
            }

            @Override
            public boolean showError404() {
                return false;
            }
        });
    }


    private void loadBanner() {
        // Not part of the first-load gate. Any failure hides the whole banner, dots included.
        HttpRequest.getInstance().getHomepageData("communityHome", new ParseRequestCallBack(getActivity()) {
            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                mHotTopBannerList = JsonParse.getInstance().parseHomePageSpecialList(baseParse.getRequestResult());
                // While isFirst holds, the list is only stored and message 0 in mHandler draws it
                // once the gate opens. A later answer draws it directly.
                if (!isFirst)
                    setBannerView();
            }

            @Override
            public void onParesFailure(String msg) {
                dotView.setVisibility(View.GONE);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                dotView.setVisibility(View.GONE);
            }

            @Override
            public void onFailureNoData(String msg) {
                dotView.setVisibility(View.GONE);
            }
        });
    }

    private void setBannerView() {
        if (mHotTopBannerList != null && mHotTopBannerList.size() > 0) {
            // The banner is a third of the width high: a getWidth() of 1080 gives 360 pixels,
            // passed both to the adapter and to the dot view.
            HotBannerAdapter gampolasPagerAdapter = new HotBannerAdapter(this, getWidth() / 3, mHotTopBannerList);
            int width = getWidth();
            dotView.setVisibility(View.VISIBLE);
            dotView.setViewPage(width * 1 / 3, mHotTopBannerList.size());
            viewPager.setAdapter(gampolasPagerAdapter);
            // A tap copies the item's title, description, link and image into a WebShare and opens
            // it in the in-app web screen.
            gampolasPagerAdapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {

                @Override
                public void onPageItemClick(View view, int position) {
                    if (mHotTopBannerList != null && mHotTopBannerList.get(position) != null) {
                        HomeSpecial info = mHotTopBannerList.get(position);
                        WebShare webShare = new WebShare();
                        webShare.setDescription(info.getDes());
                        webShare.setTitle(info.getTitle());
                        webShare.setUrl(info.getUri());
                        webShare.setIcon(info.getImage());

                        ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                    }
                }
            });

        } else {
            dotView.setVisibility(View.GONE);
        }


    }


    /**
     * This fragment is registered on the banner pager in initTopHeaderView, but page movement
     * needs no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_top:
                setlistViewToTop();
                break;
            case R.id.tv_recommendAll:
                ActNavigator.getInstance().goToChannelListAct(getActivity(), false);//进入频道目录
                break;
            case R.id.tv_checkOfficialAll:
                // The full official channel list opens only when a network connection is present;
                // otherwise the tap does nothing.
                if(NetworkCheck.isConnect(getActivity())){
                    ActNavigator.getInstance().goToOfficialChannelAct(getActivity());//查看全部官方频道
                }
                break;
            case R.id.ll_official1:
                // Each card opens its own channel's detail screen, guarded by the list size so a
                // card with no channel behind it does nothing.
                if (mOfficialChannelList != null && mOfficialChannelList.size() > 0) {
                    ActNavigator.getInstance().goToOfficialChannelDetailAct(getActivity(), mOfficialChannelList.get(0).getChannelId());//官方频道二级
                }
                break;
            case R.id.ll_official2:
                if (mOfficialChannelList != null && mOfficialChannelList.size() > 1) {
                    ActNavigator.getInstance().goToOfficialChannelDetailAct(getActivity(), mOfficialChannelList.get(1).getChannelId());//官方频道二级
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returning result 6 refetches the recommended channels; any other result
        // is ignored here.
        if (1 == requestCode) {
            if (resultCode == 6) {
                loadRecommendChannel();
            }

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats every section's request. Once isFirst is false, each answer
        // updates its own view directly.
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next log page. loadOfficialBroadcast returns early when a request for that
        // page is in flight or no pages remain.
        loadOfficialBroadcast(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
