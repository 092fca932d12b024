/*
 * Drives a community feed screen: a list header holds a horizontal, endlessly wrapping carousel of
 * recommended channels and two tab labels, and below it a paged list of HomeLog entries fetched
 * from one of two endpoints depending on the selected tab. initHloderView builds the header and
 * the list adapter, then fires the channel and banner requests and the first feed request; their
 * callbacks fill mRecommendChannelList, activityLists and mlist and push them to the adapters,
 * with the first banner inserted at feed index 2 by whichever of the banner or feed responses
 * completes second, when the list is long enough. Paging is coordinated through shared fields
 * (page, currentPage, hasMore, isPullRefresh, isPullRefreshAll, isMain) that refresh, load-more,
 * tab clicks and activity results set before calling loadData(boolean). The EventBus subscription
 * opened in getContentView lasts until onDestroy, and a LoginEvent reloads the channel list.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.PetGroupChanelRecAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.recommend.RecyclerViewPager;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.HFRecyclerView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh and load-more from XRefreshPullView arrive in onRefresh and onLoadMore, feed row
 * taps in onItemClick, and header button taps in onClick; the ViewPager page callbacks at the end
 * of the class have empty bodies.
 */
public class PetGroupFragment extends AppFragment implements ViewPager.OnPageChangeListener, HFRecyclerView.LoadingListener, XRefreshPullView.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Pull container wrapping the feed list; every feed callback ends its refreshing or loading
     * state through setComplete(hasMore).
     */
    XRefreshPullView mXRefreshPullView;

    private RecyclerViewPager rvNormalChannel;
    private ImageView bg_exclusive_image;

    /**
     * Replaced as a whole on each successful channel response; the carousel listeners read this
     * field at event time and index it with a position modulo its size, so they always follow the
     * latest list.
     */
    private List<FocusChannel> mRecommendChannelList;//推荐圈子列表
    private TextView pet_group_choose;
    private TextView pet_group_follow;
    private TextPaint tpChoose;
    private TextPaint tpFollow;
    private HomeNewStoryAdapter mCategoryListAdapter;
    private LinearLayoutManager layoutManager;
    private PetGroupChanelRecAdapter mpetGroupChnnelAdapter;

    /**
     * Written by the channel callbacks only while isFirst is true, and read by mHandler to choose
     * between building the carousel (message 0) and showing the error page (message 1).
     */
    boolean loadRecommendChannel = false;
    /**
     * Back-to-top button, toggled by the feed scroll listener once the user is roughly ten screens
     * down.
     */
    private View ivTop;
    private ListView listView;

    /**
     * Starts Umeng page tracking; the page name must match the one passed to onPageEnd in onPause
     * for the two calls to pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PetGroupFragment");
    }

    /**
     * Retry from the error page re-requests only the channel list and banner through loadData();
     * the feed list is not reloaded here.
     */
    @Override
    public void onErrorListener() {
        showLoadingPage();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PetGroupFragment");
    }

    /**
     * Releases the EventBus registration made in getContentView, so the event method no longer
     * runs after this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registers with EventBus while the layout id is being supplied, so LoginEvent delivery is
     * live from view creation until onDestroy.
     */
    @Override
    public int getContentView() {
        EventBus.getDefault().register(this);
        return R.layout.fm_pet;
    }

    /**
     * Order matters: initHloderView creates mCategoryListAdapter inside setListView, and
     * bindLisrener dereferences that adapter, so views must be built before listeners are
     * attached.
     */
    @Override
    public void initView() {
        initHloderView();
        showGuideDialog(getActivity(), 16);
        bindLisrener();
    }

    /**
     * Attaches the feed scroll listener and the adapter's child-view click callback.
     */
    public void bindLisrener() {

        // These counters belong to the listener and are separate from the fragment's page field.
        // While page is 10 or less, each step adds the current visibleItemCount to the threshold
        // oneVisibleTo and moves to the next page once firstVisibleItem reaches it; at page 10 the
        // threshold is frozen into threeFirstSize. With 5 rows visible each time the thresholds
        // are 5, 10, …, 50, so threeFirstSize is 50 and the top button shows whenever the first
        // visible row is 50 or later.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            int page = 1;
            int oneVisibleTo = 0;
            int threeFirstSize = -1;
            boolean isAdd = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during a fling and resumes on idle or touch scroll, so
                // images are not requested for rows that fly past.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(PetGroupFragment.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(PetGroupFragment.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(PetGroupFragment.this);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (page > 10) {
                    if (firstVisibleItem >= threeFirstSize) {
                        if (!ivTop.isShown())
                            ivTop.setVisibility(View.VISIBLE);
                    } else {
                        if (ivTop.isShown())
                            ivTop.setVisibility(View.GONE);
                    }
                } else {
                    if (isAdd) {
                        oneVisibleTo = oneVisibleTo + visibleItemCount;
                        isAdd = false;
                        if (page == 10) {
                            threeFirstSize = oneVisibleTo;
                        }
                    }
                    if (firstVisibleItem >= oneVisibleTo) {
                        page++;
                        isAdd = true;
                    }
                }
                // getCurrentIndex is an adapter index, so header views are added to compare it
                // with list positions; when the playing row falls above the first or below the
                // last visible position, its video is stopped.
                if (mCategoryListAdapter.getCurrentIndex() != -1) {
                    if (mCategoryListAdapter.getCurrentIndex() + listView.getHeaderViewsCount() < firstVisibleItem || mCategoryListAdapter.getCurrentIndex() + listView.getHeaderViewsCount() > listView.getLastVisiblePosition()) {
                        mCategoryListAdapter.stopVideo();
                    }
                }
            }
        });

        mCategoryListAdapter.setViewTab(1);

        // A tap on the address opens a map at the entry's coordinates when it carries no chain
        // URL, and otherwise opens a web share page for that link; a tap on the follow button
        // toggles following the entry's author.
        mCategoryListAdapter.setChildOnChickView(new ChildStoryOnChickView() {
            @Override
            public void onChick(View view, int position) {
                HomeLog homeLog = mCategoryListAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.log_tv_address:
                        if (homeLog != null) {
                            if (StringUtil.isEmpty(homeLog.getChainUrl())) {
                                FamPosition position2 = new FamPosition();
                                position2.setLatitude(homeLog.getWd());
                                position2.setLongitude(homeLog.getJd());
                                position2.setCity(homeLog.getAddress());
                                ActNavigator.getInstance().gotoMapForLocation(getActivity(), position2, true);
                            } else {
                                WebShare hag = new WebShare();
                                hag.setDescription(homeLog.getContent());
                                hag.setIcon(homeLog.getFace());
                                hag.setTitle(homeLog.getChainTitle());
                                hag.setUrl(homeLog.getChainUrl());
                                hag.setDefaultTitle(getAppString(R.string.share_link_title));
                                hag.setDefaultDescription(getAppString(R.string.share_link_description));
                                ActNavigator.getInstance().goToWebViewShareAct(getActivity(), hag);
                            }
                        }
                        break;
                    case R.id.tv_to_focus:
                        onFocus(view, position);
                        break;
                }
            }

            @Override
            public void onChickTopic(int position, int topicId) {

            }
        });
    }

    /**
     * Posted on the main thread; a LoginEvent reloads the recommended channels, and the looper
     * check restricts the reload to main-thread delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                loadRecommendChannel();
            }
        }
    }

    /**
     * The header view is added before setListView attaches the adapter, which ListView on older
     * platform versions requires.
     */
    public void initHloderView() {
        initPage(getActivity());
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        listView.addHeaderView(initNormalChannelHeaderView());
        listView.setOnItemClickListener(this);
        setListView();
        addListViewLoadError(listView);
        ivTop = findViewById(R.id.iv_back_top);
        ivTop.setOnClickListener(this);
        showLoadingPage();
        // loadData() fetches the channels and banner; loadData(false) then fetches the feed with
        // currentPage still 0, because isPullRefresh becomes true only afterwards, and from then
        // on that flag makes the next non-append load reset paging to page 1 and show the waiting
        // progress.
        loadData();
        loadData(false);
        isPullRefresh = true;
    }

    /**
     * Fetches the banner list under the "community_banner" key and keeps it in activityLists for
     * both feed parsers and onItemClick; failures are ignored and leave any previous banner list
     * in place.
     */
    private void loadAllActivity() {
        //首页活动(此活动在首页大版块有位置的展示)
        HttpRequest.getInstance().getBannerUrl("community_banner", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                activityLists = JSONUtil.getInstance().JsonToJavaS(requestBaseParse.getResults(), HomeLog.class);
                // Inserts the first banner at index 2 only when the feed holds more than 3 rows
                // and its third row has a null id; the feed parser uses size >= 3, so with exactly
                // 3 rows only a feed response that arrives after the banner performs the
                // insertion.
                if (activityLists != null && activityLists.size() > 0 && mlist != null && mlist.size() > 0 && mlist.size() > 3 && mlist.get(2).getId() == null) {
                    mlist.add(2, activityLists.get(0));
                    mCategoryListAdapter.setData(mlist);
                }
            }

            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onParesFailure(String message) {

            }

            @Override
            public void onNetWorkFailure(String message) {

            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });

    }

    /**
     * Creates the adapter once with no data and attaches it; later calls only refresh the existing
     * adapter.
     */
    private void setListView() {
        if (this.mCategoryListAdapter == null) {
            mCategoryListAdapter = new HomeNewStoryAdapter(appActivity, null, true);
            listView.setAdapter(mCategoryListAdapter);
        } else {
            mCategoryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created as a field on the main thread, so it is bound to the main looper; messages from the
     * channel callbacks are handled on a later pass of the main loop. isFirst is cleared only when
     * message 0 finds the flag true, after which channel successes call setRecommendChannelView
     * directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loadRecommendChannel) {
                        setRecommendChannelView();
                        isFirst = false;
                    }
                    break;
                case 1:
                    if (!loadRecommendChannel) {
                        //推荐圈子加载错误放到公共错误
                        showErrorPage();

                    }
                    break;
            }
        }
    };


    /**
     * Inflates the header holding the carousel, its background image, the "recommend all" link and
     * the two tab labels; the choose tab starts yellow, bold and large to match the default isMain
     * = true.
     */
    private View initNormalChannelHeaderView() {
        View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.inc_hot_channel_recommend, null);
        rvNormalChannel = (RecyclerViewPager) mHeaderView.findViewById(R.id.rv_recommendChannel);
        bg_exclusive_image = (ImageView) mHeaderView.findViewById(R.id.bg_exclusive_image);
        mHeaderView.findViewById(R.id.tv_recommendAll).setOnClickListener(this);
        pet_group_choose = (TextView) mHeaderView.findViewById(R.id.pet_group_choose);
        pet_group_follow = (TextView) mHeaderView.findViewById(R.id.pet_group_follow);
        pet_group_choose.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
        tpChoose = pet_group_choose.getPaint();
        tpChoose.setFakeBoldText(true);
        tpChoose.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_big));
        pet_group_choose.setOnClickListener(this);
        pet_group_follow.setOnClickListener(this);
        return mHeaderView;
    }

    /**
     * The no-argument overload loads header data (channels and banner); the boolean overload loads
     * the feed.
     */
    private void loadData() {
        loadOtherData();

    }

    private void loadOtherData() {
        loadRecommendChannel();
        loadAllActivity();
    }

    /**
     * hasMore comes from the last successful feed response and gates onLoadMore.
     */
    boolean hasMore = true;
    boolean isFirst = true;
    /**
     * Selects the feed endpoint: true for the choose tab, false for the follow tab.
     */
    private boolean isMain = true;
    /**
     * When true, the next non-append feed load resets page to 0 and currentPage to 1 and shows the
     * waiting progress, then clears itself.
     */
    boolean isPullRefresh = false;
    /**
     * When true, the next feed request asks for page 1 with a size covering every page already
     * loaded, reloading the whole visible list at once; a successful response clears it.
     */
    boolean isPullRefreshAll = false;

    /**
     * page counts successful appends and grows only in the success callbacks with loadMore set;
     * currentPage is the page index sent in the next request.
     */
    int page = 0;
    int currentPage = 0;
    int pageSize = 15;


    /**
     * The first successful response hands off to mHandler, later ones rebuild the carousel
     * directly, and showDataPage runs in both cases.
     */
    private void loadRecommendChannel() {
        HttpRequest.getInstance().getChannelList(1, 20, 1, 1, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                mRecommendChannelList = JSONUtil.getInstance().JsonToJavaS(requestBaseParse.getResults(), FocusChannel.class);
                if (isFirst) {
                    loadRecommendChannel = true;
                    mHandler.sendEmptyMessage(0);
                } else {
                    setRecommendChannelView();
                }
                showDataPage();
            }

            @Override
            public void onParesFailure(String message) {
                //如果有缓存数据，就显示缓存数据，否则显示提示信息
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    rvNormalChannel.setVisibility(View.VISIBLE);
                } else if (mRecommendChannelList == null || mRecommendChannelList.size() <= 0) {
                    rvNormalChannel.setVisibility(View.GONE);
                }
                if (isFirst) {
                    loadRecommendChannel = false;
                    mHandler.sendEmptyMessage(1);
                }
                showErrorPage();
            }

            @Override
            public void onNetWorkFailure(String message) {
                //如果有缓存数据，就显示缓存数据，否则显示提示信息
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    rvNormalChannel.setVisibility(View.VISIBLE);
                } else if (mRecommendChannelList == null || mRecommendChannelList.size() <= 0) {
                    rvNormalChannel.setVisibility(View.GONE);
                }
                if (isFirst) {
                    loadRecommendChannel = false;
                    mHandler.sendEmptyMessage(1);
                }
                showErrorPage();
            }

            @Override
            public void onFailureNoData(String message) {
                //如果有缓存数据，就显示缓存数据，否则显示提示信息
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    rvNormalChannel.setVisibility(View.VISIBLE);
                } else if (mRecommendChannelList == null || mRecommendChannelList.size() <= 0) {
                    rvNormalChannel.setVisibility(View.GONE);
                }
                if (isFirst) {
                    loadRecommendChannel = true;
                    mHandler.sendEmptyMessage(0);
                }
                showEmptyPage();
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }

    /**
     * Backing list for the feed, handed to the adapter through setData and mutated in place by
     * both parsers and by the banner callback.
     */
    private ArrayList<HomeLog> mlist;
    List<HomeLog> activityLists;//大活动

    /**
     * Example: after two successful appends page is 2, so load-more requests currentPage 3 and
     * success raises page to 3; a reset load sets page 0 and currentPage 1. A failed append leaves
     * page unchanged, so the next load-more asks for the same page again.
     */
    private void loadData(final boolean loadMore) {
        if (loadMore) {
            currentPage = page + 1;
        } else {
            if (isPullRefresh) {
                page = 0;
                currentPage = 1;

            }
        }

        if (isPullRefresh) {
            showWaitingProgress();
            isPullRefresh = false;
        }
        if (isMain) {
            // With isPullRefreshAll the request asks for page 1 with size max(page, 1) * pageSize,
            // e.g. page 3 gives 45 rows; otherwise it asks for currentPage with 15 rows.
            HttpRequest.getInstance().getlistByCommunityHomepage(isPullRefreshAll ? 1 : currentPage, isPullRefreshAll ? Math.max(page, 1) * pageSize : pageSize, getUserInstance().getUserId(), 2, new ParseRequestCallBack(
                    getActivity()) {

                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    listViewLoaded();
                    if (loadMore) {
                        // page grows only after the server answered, so it always reflects pages
                        // actually appended.
                        ++page;
                    }
                    hasMore = requestBaseParse.hasMore();
                    ParseData(requestBaseParse);
                    isPullRefreshAll = false;
                    mXRefreshPullView.setComplete(hasMore);
                    showDataPage();
                }

                @Override
                public void onParesFailure(String message) {
                    // A parse failure only ends the refresh state and shows the message; the list
                    // and page are left unchanged.
                    xListViewConfiguration(loadMore);
                    toast(message);
                }

                @Override
                public void onFailureNoData(String message) {
                    // A fresh load with no data empties the list so rows from the previous tab or
                    // request do not remain; an append keeps the rows already shown.
                    if (mlist != null && !loadMore) {
                        mlist.clear();
                    }
                    mCategoryListAdapter.setData(mlist);
                    listViewLoadFailNull(getAppString(R.string.no_more_data));
                    mXRefreshPullView.setComplete(hasMore);
                }

                @Override
                public void onNetWorkFailure(String message) {
                    xListViewConfiguration(loadMore);
                    listViewLoadFailNull(getAppString(R.string.network_xlistview_header_error));
                }

                // Clears mlist first on a fresh load. On an append, if the last row already held
                // appears at index k of the new page, the last k+1 rows are removed before the
                // whole page is appended. Example: mlist ends A, B, C and the page is B, C, D, E;
                // C is at index 1, so B then C are removed and appending gives A, B, C, D, E.
                // Matching uses HomeLog.equals.
                private void ParseData(RequestBaseParse requestBaseParse) {
                    if (mlist == null) {
                        mlist = new ArrayList<>();
                    }
                    if (!loadMore) {
                        mlist.clear();
                    }

                    try {
                        List<HomeLog> list = JsonParse.getInstance().parseHomeLogList(requestBaseParse.getResults());
                        if (list != null) {
                            if (loadMore && mlist != null && mlist.size() > 0) {
                                int index = list.indexOf(mlist.get(mlist.size() - 1));

                                if (index > -1) {
                                    for (; index >= 0; index--) {
                                        mlist.remove(mlist.size() - 1 - index);
                                    }
                                }
                            }
                            mlist.addAll(list);
                            mCategoryListAdapter.stopVideo();
                        }
                        // Same banner insertion as the banner callback, but with size >= 3, so it
                        // also applies to a feed of exactly three rows.
                        if (activityLists != null && activityLists.size() > 0 && mlist.size() >= 3 && mlist.get(2).getId() == null) {
                            mlist.add(2, activityLists.get(0));
                        }
                        mCategoryListAdapter.setData(mlist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The follow tab uses the same paging arguments as the choose tab, with 3 as the first
            // argument.
            HttpRequest.getInstance().getHomeLogList(3, !isPullRefreshAll ? currentPage : 1, isPullRefreshAll ? Math.max(page, 1) * pageSize : pageSize, new ParseRequestCallBack(
                    getActivity()) {

                @Override

                public void onParesFailure(String message) {
                    mXRefreshPullView.setComplete(hasMore);
                }

                @Override
                public void onFailureNoData(String message) {
                    if (mlist != null && !loadMore) {
                        mlist.clear();
                    }
                    mCategoryListAdapter.setData(mlist);
                    listViewLoadFailNull(getAppString(R.string.no_more_focus));
                    mXRefreshPullView.setComplete(hasMore);
                }

                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    // setComplete runs twice on this path: first with hasMore from the previous
                    // response, then through xListViewConfiguration with the value just read.
                    mXRefreshPullView.setComplete(hasMore);
                    listViewLoaded();
                    if (loadMore) {
                        ++page;
                    }
                    hasMore = requestBaseParse.hasMore();
                    ParseData(requestBaseParse);
                    isPullRefreshAll = false;
                    showDataPage();
                    xListViewConfiguration(loadMore);
                }

                @Override
                public void onNetWorkFailure(String message) {
                    xListViewConfiguration(loadMore);
                    listViewLoadFailNull(getAppString(R.string.network_xlistview_header_error));
                }

                @Override
                public boolean showError404() {
                    return false;
                }

                // Same merge and de-duplication as the choose-tab parser, without inserting the
                // banner.
                private void ParseData(RequestBaseParse requestBaseParse) {
                    if (mlist == null) {
                        mlist = new ArrayList<HomeLog>();
                    }
                    if (!loadMore) {
                        mlist.clear();
                    }
                    try {
                        List<HomeLog> list = JsonParse.getInstance().parseHomeLogList(requestBaseParse.getResults());
                        if (list != null) {
                            if (loadMore && mlist != null && mlist.size() > 0) {
                                int index = list.indexOf(mlist.get(mlist.size() - 1));

                                if (index > -1) {
                                    for (; index >= 0; index--) {
                                        mlist.remove(mlist.size() - 1 - index);
                                    }
                                }
                            }
                            mlist.addAll(list);
                            mCategoryListAdapter.stopVideo();
                        }
                        mCategoryListAdapter.setData(mlist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Ignores loadMore and ends the pull view's refresh or loading state with the current hasMore.
     */
    private void xListViewConfiguration(boolean loadMore) {
        mXRefreshPullView.setComplete(hasMore);
    }

    /**
     * Jumps to the top and reloads the feed from the first page.
     */
    public void setlistViewToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
        showWaitingProgress();
        // Setting the flag makes loadData(false) reset page to 0 and currentPage to 1 before
        // requesting the current tab.
        isPullRefresh = true;
        loadData(false);
    }

    /**
     * Static, so the time of the last carousel update is shared by every instance of this
     * fragment.
     */
    static long mRecommendTime;
    Map<Integer, Long> refTimeMap;
    Map<Integer, List<HomeLog>> map;

    /**
     * Runs only when the channel list has items, and otherwise hides the carousel. The first call
     * builds the adapter, layout manager, height and listeners; later calls pass the new list to
     * the existing adapter. The maps below are recreated on every call and sized to the channel
     * count.
     */
    private void setRecommendChannelView() {
        if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
            mRecommendTime = System.currentTimeMillis();
            map = new HashMap<>(mRecommendChannelList.size());
            refTimeMap = new HashMap<>(mRecommendChannelList.size());
            boolean firstSetup = mpetGroupChnnelAdapter == null;
            if (mpetGroupChnnelAdapter == null) {
                mpetGroupChnnelAdapter = new PetGroupChanelRecAdapter(getActivity(), mRecommendChannelList);
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                // Height is the width minus 180dp and the pet_pad dimension, plus 20dp. For
                // example, a width of 1080px at density 3 with pet_pad 30px gives 1080 - 540 - 30
                // + 60 = 570px.
                int imageHight = getWidth() - DisplayUtil.dip2px(getActivity(), 180) - getResources().getDimensionPixelOffset(R.dimen.pet_pad) + DisplayUtil.dip2px(getContext(), 20);
                rvNormalChannel.getLayoutParams().height = imageHight;
                rvNormalChannel.setAdapter(mpetGroupChnnelAdapter);
                rvNormalChannel.setLayoutManager(layoutManager);
                rvNormalChannel.setHasFixedSize(true);
                rvNormalChannel.setSinglePageFling(false);
                // Starts at size * 100, which maps to channel 0 under the modulo used by every
                // listener; with 5 channels that is position 500, and 500 % 5 = 0.
                rvNormalChannel.scrollToPosition(mRecommendChannelList.size() * 100);

            } else {
                mpetGroupChnnelAdapter.updateView(mRecommendChannelList);
            }

            // The add methods accumulate listeners, so this guard keeps repeated list updates from
            // stacking duplicate page-change, scroll and layout listeners on the carousel.
            if (firstSetup) {
            rvNormalChannel.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    // Shows the banner of the newly centered channel as the header background,
                    // mapping the raw carousel position back with modulo size.
                    ImageUtil.getInstance().getImage(getActivity(),
                            mRecommendChannelList.get(newPosition % mRecommendChannelList.size()).getBanner(), bg_exclusive_image);
                }
            });

            // padding is the side gap left when a child sits centered. A child left of center
            // scales from 1.0 at left == padding down to 0.9 one child width further left; a child
            // to the right grows from 0.9 at left == width - padding to 1.0 at left == padding.
            // Example: carousel 1000px, child 600px, so padding is 200; a child at left 500 gives
            // rate 300/600 = 0.5 and scale 0.95. The code reads child 0 and assumes at least one
            // child is attached.
            rvNormalChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int childCount = rvNormalChannel.getChildCount();
                    int width = rvNormalChannel.getChildAt(0).getWidth();
                    int padding = (rvNormalChannel.getWidth() - width) / 2;

                    for (int j = 0; j < childCount; j++) {// 设置缩放
                        View v = recyclerView.getChildAt(j);
                        if (v.getLeft() <= padding) {
                            float rate;
                            if (v.getLeft() >= padding - v.getWidth()) {
                                rate = (padding - v.getLeft()) * 1f / v.getWidth();
                            } else {
                                rate = 1;
                            }
                            v.setScaleY(1 - rate * 0.1f);
                            v.setScaleX(1 - rate * 0.1f);

                        } else {
                            float rate;
                            if (v.getLeft() <= recyclerView.getWidth() - padding) {
                                rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();

                            } else {
                                rate = 0;
                            }
                            v.setScaleY(0.9f + rate * 0.1f);
                            v.setScaleX(0.9f + rate * 0.1f);

                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });

            // onScrolled does not fire until the carousel moves, so after each layout the
            // neighbors are set to 0.9 directly. With fewer than three children the neighbor is
            // child 1 when the current position is 0, otherwise child 0; with three or more,
            // children 0 and 2 are shrunk and the middle one is left as it is.
            rvNormalChannel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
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
                            View v0 = rvNormalChannel.getChildAt(0);
                            v0.setScaleY(0.9f);
                            v0.setScaleX(0.9f);
                        }
                        if (rvNormalChannel.getChildAt(2) != null) {
                            View v2 = rvNormalChannel.getChildAt(2);
                            v2.setScaleY(0.9f);
                            v2.setScaleX(0.9f);
                        }
                    }
                }
            });
            }

            // Set again on every update and replaces the previous listener. A tap on the follow
            // button toggles the channel at position modulo size; any other tap opens the vote
            // list when that channel's flags equal 99, and otherwise that channel's detail page.
            mpetGroupChnnelAdapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
                @Override
                public void onAdapterItemClick(View itemView, int itemPosition) {
                    switch (itemView.getId()) {
                        case R.id.tv_focus:
                            onFocus(itemPosition % mRecommendChannelList.size(),mRecommendChannelList.get(itemPosition % mRecommendChannelList.size()), (TextView) itemView);
                            break;
                        default:
                            if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                                if (mRecommendChannelList.get(itemPosition % mRecommendChannelList.size()).getFlags() == 99) {
                                    ActNavigator.getInstance().goToDiscussVoteListAct(getActivity());
                                } else {
                                    ActNavigator.getInstance().goToChannelDetailAct(getActivity(), mRecommendChannelList.get(itemPosition % mRecommendChannelList.size()).getChannelId());
                                }
                            }
                            break;
                    }
                }
            });

            rvNormalChannel.setVisibility(View.VISIBLE);
        } else {
            rvNormalChannel.setVisibility(View.GONE);
        }

    }

    /**
     * Requires a logged-in user. The request asks for the inverse of the channel's current
     * isCollect. Only on success is the local flag flipped and the button restyled; after
     * following, the button is made invisible. The changed channel is then written back at
     * position and the list passed to the adapter. Failures only show a message.
     */
    private void onFocus(final int position, final FocusChannel channel, final TextView tvFocus) {
        if (!UserManage.getInstance().isLogin()) {
            toast("您还没有登录哦~");
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().collectChannel(channel.getChannelId(),channel.getIsCollect() > 0 ? 0 : 1, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                if (channel.getIsCollect() > 0) {
                    channel.setIsCollect(0);
                    tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_yellow_padding_white);
                    tvFocus.setTextColor(ContextCompat.getColor(getContext(),R.color.yellow));
                    tvFocus.setText("+ 关注");
                    tvFocus.setVisibility(View.VISIBLE);
                    toast("取消成功");
                } else {
                    channel.setIsCollect(1);
                    tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_grey_padding_white);
                    tvFocus.setTextColor(ContextCompat.getColor(getContext(),R.color.gray));
                    tvFocus.setText("已关注");
                    tvFocus.setVisibility(View.INVISIBLE);
                    toast("关注成功");
                }
                mRecommendChannelList.set(position,channel);
                mpetGroupChnnelAdapter.setList(mRecommendChannelList);
            }

            @Override
            public void onFailureNoData(String message) {
                toast(message);
            }

            @Override
            public void onParesFailure(String message) {
                toast(message);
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

    /**
     * The request follows the entry's author when attentionState is 0 or 2, and unfollows
     * otherwise. On success, the server's attentionState is copied to every loaded row whose user
     * id matches that author, so all of that author's rows update together. No waiting progress is
     * shown for this request.
     */
    private void onFocus(View view, final int position) {
        if (!UserManage.getInstance().isLogin()) {
            toast(getAppString(R.string.home_text_younologin));
            return;
        }
        int attention;
        if((mCategoryListAdapter.getItem(position).getAttentionState()==0)||(mCategoryListAdapter.getItem(position).getAttentionState()==2)){
            attention=1;
        }else {
            attention=0;
        }
        HttpRequest.getInstance().setAttention(attention, mCategoryListAdapter.getItem(position).getUserId(), new ParseRequestCallBack(appActivity) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                if (attention == 1) {
                    toast(getAppString(R.string.family_toast_focussucceed));
                } else {
                    toast(getAppString(R.string.family_toast_cancelfocus));
                }

                try {
                    JSONObject dataJson = new JSONObject(requestBaseParse.getRequestResult());
                    int attengtionSate = dataJson.getInt("attentionState");
                    HomeLog homeLog = mCategoryListAdapter.getItem(position);
                    if (mCategoryListAdapter.getList() != null) {
                        for (HomeLog item : mCategoryListAdapter.getList()) {
                            if (item.getUserId() == homeLog.getUserId()) {
                                item.setAttentionState(attengtionSate);
                            }
                        }
                    }
                    mCategoryListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParesFailure(String message) {
                toast(message);
            }

            @Override
            public void onNetWorkFailure(String message) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String message) {

            }
        });
    }

    /**
     * Both tab labels swap their styles, set isMain and isPullRefresh, and reload the feed from
     * page 1 on the chosen endpoint. The official-channel link opens only when a network
     * connection is present.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_checkOfficialAll: // 官方圈子
                if (NetworkCheck.isConnect(getActivity())) {
                    ActNavigator.getInstance().goToOfficialChannelAct(getActivity());
                }
                break;
            case R.id.tv_recommendAll: // 推荐圈子
                ActNavigator.getInstance().goToChannelListAct(getActivity(), false);
                break;
            case R.id.pet_group_choose:
                isMain = true;
                isPullRefresh = true;
                pet_group_follow.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayness));
                pet_group_choose.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
                tpChoose = pet_group_choose.getPaint();
                tpChoose.setFakeBoldText(true);
                tpChoose.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_big));
                tpFollow = pet_group_follow.getPaint();
                tpFollow.setFakeBoldText(false);
                tpFollow.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_small));
                showWaitingProgress();
                loadData(false);
                break;
            case R.id.pet_group_follow:
                isMain = false;
                isPullRefresh = true;
                pet_group_follow.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
                pet_group_choose.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayness));
                tpChoose = pet_group_choose.getPaint();
                tpChoose.setFakeBoldText(false);
                tpChoose.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_small));
                tpFollow = pet_group_follow.getPaint();
                tpFollow.setFakeBoldText(true);
                tpFollow.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_big));
                showWaitingProgress();
                loadData(false);
                break;
            case R.id.iv_back_top:
                setlistViewToTop();
                break;
            default:
                break;

        }
    }

    /**
     * For request code 1, result code 6 reloads the channel list; otherwise an isCallbackRefresh
     * extra set to true reloads the whole feed in one request sized to the pages already loaded,
     * leaving page unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (6 == resultCode) {
                    loadRecommendChannel();
                } else if (data != null && data.getBooleanExtra("isCallbackRefresh", false)) {
                    isPullRefreshAll = true;
                    loadData(false);
                }
                break;
        }
    }

    /**
     * Reloads channels and banner, then resets the feed to page 1; isPullRefresh must be set
     * before loadData(false) so the reset applies.
     */
    @Override
    public void onRefresh() {
        loadData();
        isPullRefresh = true;
        loadData(false);
    }

    /**
     * Uses hasMore from the last successful feed response; when false, the loading state is closed
     * and a toast is shown instead of sending a request.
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

    /**
     * Adapter index of the last tapped row, after the header count is subtracted; -1 until the
     * first tap.
     */
    private int selectPosition = -1;

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {

        // ListView positions include the header views, so they are subtracted to get the adapter
        // index.
        position = position - listView.getHeaderViewsCount();
        selectPosition = position;
        if (activityLists != null && activityLists.size() > 0) {
            // Position 2 opens the banner's link only if it holds the banner and it has a skip URL.
            // Any other row falls through to the normal detail navigation.
            if ((!StringUtil.isEmpty(activityLists.get(0).getSkipUrl())) && position == 2 && activityLists.get(0).equals(mCategoryListAdapter.getItem(position))) {

                HomeLog dcim = activityLists.get(0);
                UMengMobclickAgent.getInstance().event_main_click_banner(getActivity());

                WebShare hag = new WebShare();
                hag.setTitle(dcim.getTitle());
                hag.setDescription(dcim.getDes());
                hag.setUrl(dcim.getSkipUrl());
                hag.setIcon(dcim.getImage());
                hag.setDefaultTitle(getAppString(R.string.share_link_title));
                hag.setDefaultDescription(getAppString(R.string.share_link_description));
                ActNavigator.getInstance().gotoUrlAct(appActivity, hag);
            } else {
                // A tap on the row whose video is currently playing does nothing; other rows open
                // an article detail when flags equal 2, and a log detail otherwise.
                if (mCategoryListAdapter.getCurrentIndex() != position) {
                    final HomeLog homeLog = mCategoryListAdapter.getItem(position);
                    if (homeLog != null) {
                        if (homeLog.getFlags() == 2) {
                            ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), homeLog.getDairyId());
                        } else {
                            ActNavigator.getInstance().goToLogDetaiAct(getActivity(), NewFragment.class.getName(), mCategoryListAdapter.getItem(position).getDairyId());
                        }
                    }
                }
            }
        } else {
            // Without banners, every row uses the same detail navigation as the non-banner branch
            // above.
            if (mCategoryListAdapter.getCurrentIndex() != position) {
                final HomeLog homeLog = mCategoryListAdapter.getItem(position);
                if (homeLog != null) {
                    if (homeLog.getFlags() == 2) {
                        ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), homeLog.getDairyId());
                    } else {
                        ActNavigator.getInstance().goToLogDetaiAct(getActivity(), NewFragment.class.getName(), mCategoryListAdapter.getItem(position).getDairyId());
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }
}
