/*
 * Builds a feed screen: a ListView with four stacked headers (an auto-scrolling banner pager, a
 * horizontal strip of activities, a block holding the first two home logs, and a
 * recommended-article pager) above a paged list of the remaining home logs. loadData fires five
 * independent requests, and each callback stores its list and then either reports to mHandler
 * while isFirst is true or redraws its own section directly. On the first load the handler renders
 * the data page only once both the recommended-article and home-log requests have flagged success,
 * then clears isFirst. Home logs are paged through page, currentPage and hasMore. Pull-to-refresh
 * restarts at page 1, and load-more asks for the next page.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.channel.BeanActivity;
import com.velvivan.xiaogouzaijia.object.channel.JournalInfo;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.homepage.HomeSpecial;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.FindActivityChannelAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.FindAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.FindRecommendAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HotBannerAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.ui.widget.view.AutoScrollViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Found Fragment ing
 */
public class FindFragment extends AppFragment implements ViewPager.OnPageChangeListener, XRefreshPullView.OnRefreshListener {

    /**
     * Created on the first non-empty render in setOfficialBroadcastView; later renders hand it the
     * new rows through updateView.
     */
    private FindAdapter mFindAdapter;
    /**
     * Every home log fetched since the last refresh, across pages. The first newsSize entries feed
     * the highlight block, and the rest feed the list adapter.
     */
    private List<HomeLog> list;
    private List<HomeSpecial> mHotTopBannerList;
    /**
     * Backs both the recommended-article pager and its add_icon indicator dots, one dot per entry.
     */
    private List<JournalInfo> mJournalList;//官方推荐
    private List<FocusChannel> mRecommendChannelList;//推荐频道

    private ListView listView;
    ViewPagerDotView dotView;
    AutoScrollViewPager viewPager;
    AutoScrollViewPager recommendView;

    /**
     * First-load gates set by the request callbacks. mHandler checks only loadOfficialDiurnal and
     * loadOfficialBroadcast before the full render.
     */
    boolean loadOfficialDiurnal = false;
    boolean loadOfficialBroadcast = false;
    boolean loadRecommendChannel = false;

    /**
     * Built once in setBannerView; later banner responses swap its list and notify it instead of
     * replacing it.
     */
    private HotBannerAdapter hotBannerAdapter;
    XRefreshPullView mXRefreshPullView;
    private LinearLayout addView;
    private View ivTop;
    private LinearLayout add_icon;
    private RecyclerView horRecView;
    private FindActivityChannelAdapter actAdapter;
    /**
     * Wraps the recommended-article pager. Its own dots are hidden in setBannerView, so add_icon
     * shows the position.
     */
    ViewPagerDotView recommendVp;
    List<BeanActivity> activityLists;


    /**
     * Collects results during the first load only. Message 0 means a request succeeded (or
     * returned no data) and message 1 means it failed. Because messages are queued, the render
     * happens after the posting callback returns.
     */
    Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) { //成功
                // Full render only when both gating requests have succeeded. setRecommentView
                // iterates mJournalList, which either the success callback or the no-data callback
                // has already set.
                if (loadOfficialDiurnal && loadOfficialBroadcast) {
                    showDataPage();
                    setBannerView(); //轮播相关view
                    setRecommentView();
                    setOfficialBroadcastView();//list
                    // From here on, the request callbacks redraw their sections themselves instead
                    // of posting messages.
                    isFirst = false;
                }else if (!NetworkCheck.isConnect(getActivity())) {
                    showErrorPage();
                } else {
                    showDataPage();
                }
            } else if (msg.what == 1) { //失败
                // A failure switches to the error page only while one of the two gating requests
                // has not succeeded.
                if (!loadOfficialDiurnal || !loadOfficialBroadcast) {
                    showErrorPage();
                }
            }
        }

    };
    /**
     * page is the next page the server can supply, and currentPage is the page last requested. A
     * load-more runs only when they differ.
     */
    int page = 0;
    int currentPage = 0;
    /**
     * Taken from the last successful home-log response. When it is false, further load-more calls
     * stop before sending a request.
     */
    boolean hasMore = true;
    /**
     * True until the first full render, or until the home-log request fails or returns no data on
     * the first load.
     */
    boolean isFirst = true;
    /**
     * Rows requested per home-log page.
     */
    int pageSize = 15;
    /**
     * Number of leading home logs shown in the highlight block and skipped by the list adapter.
     * With 15 logs, 2 go to the block and 13 become list rows.
     */
    int newsSize = 2;
    /**
     * Holds list minus its first newsSize entries. It is the list handed to mFindAdapter and is
     * refilled on each render.
     */
    private List<HomeLog> mFindList = new ArrayList<>();


    /**
     * Restarts the top banner's auto-scroll when returning to the screen. The pager is null only
     * before initView has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null && !viewPager.isAutoScroll()) {
            viewPager.startAutoScroll(2000);
        }
        // Umeng page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("FindFragment");
    }

    /**
     * Retry from the error page: shows the loading page again and refires every request, starting
     * the home-log paging over at page 1.
     */
    @Override
    public void onErrorListener() {
        showLoadingPage();
        loadData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindFragment");
    }


    /**
     * Unregisters the EventBus subscription made in getContentView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registers for bus events while supplying the layout, so the subscription exists before any
     * view is built.
     */
    @Override
    public int getContentView() {
        EventBus.getDefault().register(this);
        return R.layout.fm_hot;
    }


    @Override
    public void initView() {
        initHloderView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
            }
        }
    }
    /**
     * Scrolls to the first row and refetches all sections. This does nothing until initHloderView
     * has assigned listView.
     */
    public void setlistViewToTop() {
        if (listView != null) {
            ivTop.setVisibility(View.GONE);
            showWaitingProgress();
            listView.setSelection(0);
            loadData();
        }
    }
    /**
     * Wires the refresh view to this fragment and adds the headers, then starts the first load.
     * Headers appear above the list rows in the order they are added, and they are in place before
     * setOfficialBroadcastView sets the adapter.
     */
    public void initHloderView() {
        initPage(getActivity());
        ivTop = findViewById(R.id.iv_back_top);
        ivTop.setOnClickListener(this);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        listView.addHeaderView(initTopHeaderView());//header
        listView.addHeaderView(initActivityChannel());
        listView.addHeaderView(initNewsWeek());
        listView.addHeaderView(initRecommend());//大图推荐
        showLoadingPage();
        loadData();
    }

    /**
     * Inflates the activity strip header. The RecyclerView gets a horizontal layout manager here,
     * but its adapter is only attached once loadAllActivity succeeds.
     */
    private View initActivityChannel() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.inc_find_activity_channel, null);
        horRecView = (RecyclerView) rootView.findViewById(R.id.log_rv_image);
        TextView tvAllActivity = (TextView) rootView.findViewById(R.id.tv_all_activity);
        tvAllActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActNavigator.getInstance().goToAllActivityAct(getActivity());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
        horRecView.setLayoutManager(layoutManager);
        return rootView;
    }

    /**  加载推荐频道 */
    private void loadRecommendChannel() {
        // On success the channel list is stored. On the first load the gating message is posted;
        // afterwards the recommended-article pager is redrawn, and that pager is built from
        // mJournalList. On failure the pager stays visible only if an earlier response left
        // channels.
        HttpRequest.getInstance().getChannelList(1, 8, 1, 1, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                mRecommendChannelList = JSONUtil.getInstance().JsonToJavaS(
                        request.getResults(), FocusChannel.class);
                if (isFirst) {
                    loadRecommendChannel = true;
                    mHandler.sendEmptyMessage(0);
                } else {
                    setRecommentView();
                }
            }

            @Override
            public void onParesFailure(String result) {
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    recommendView.setVisibility(View.VISIBLE);
                } else {
                    recommendView.setVisibility(View.GONE);
                }
                if (isFirst) {
                    loadRecommendChannel = false;
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onNetWorkFailure(String result) {
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    recommendView.setVisibility(View.VISIBLE);
                } else {
                    recommendView.setVisibility(View.GONE);
                }
                if (isFirst) {
                    loadRecommendChannel = false;
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailureNoData(String messageSuccess) {
                if (mRecommendChannelList != null && mRecommendChannelList.size() > 0) {
                    recommendView.setVisibility(View.VISIBLE);
                } else {
                    recommendView.setVisibility(View.GONE);
                }
                if (isFirst) {
                    loadRecommendChannel = true;
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }

    /**
     * The recommended pager advances every 5000 ms. add_icon is the row that setRecommentView
     * fills with indicator dots.
     */
    private View initRecommend() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.find_header_recommend, null);
        recommendVp = (ViewPagerDotView) rootView.findViewById(R.id.viewpagerdotview);
        add_icon = (LinearLayout) rootView.findViewById(R.id.add_icon);
        recommendView = recommendVp.getViewPager();
        recommendView.setInterval(5000);
        return rootView;
    }

    /**
     * Sizes the pager to the full width, with a height of half the width plus 140dp. For example,
     * if getWidth() is 1080 and 140dp converts to 420px, the height is 540 + 420 = 960.
     * mJournalList must be non-null here.
     */
    private void setRecommentView() {
            FindRecommendAdapter adapter = new FindRecommendAdapter(getActivity(), mJournalList);
            recommendView.getLayoutParams().width = getWidth();
            recommendView.getLayoutParams().height = getWidth()/2+DisplayUtil.dip2px(getActivity(),140);
            recommendView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {
            @Override
            public void onPageItemClick(View v, int index) {
                if (mJournalList != null && mJournalList.get(index) != null) {
                    JournalInfo journalInfo = mJournalList.get(index);
                    ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), journalInfo.getDairyId());
                }
            }
        });
        recommendView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < add_icon.getChildCount(); i++) {
                    add_icon.getChildAt(i).setBackgroundResource(R.drawable.ico_found_fanye_huise);
                }
                add_icon.getChildAt(position).setBackgroundResource(R.drawable.ico_found_fanye_orange);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });

        // Rebuilds the dots from scratch: one 5dp square per article with a 10dp right margin. The
        // first dot starts highlighted to match page 0.
        add_icon.removeAllViews();
        for (int i = 0; i < mJournalList.size(); i++) {
            ImageView view = new ImageView(getActivity());
            if (i == 0) {
                view.setBackgroundResource(R.drawable.ico_found_fanye_orange);
            } else {
                view.setBackgroundResource(R.drawable.ico_found_fanye_huise);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 5), DisplayUtil.dip2px(getActivity(), 5));
            params.setMargins(0, 0, DisplayUtil.dip2px(getActivity(), 10), 0);
            view.setLayoutParams(params);
            add_icon.addView(view);
        }
    }

    /**
     * The banner pager advances every 5000 ms. Its page callbacks go to this fragment's listener
     * methods.
     */
    private View initTopHeaderView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fm_hot_heard, null);
        dotView = (ViewPagerDotView) rootView.findViewById(R.id.viewpagerdotview);
        viewPager = dotView.getViewPager();
        viewPager.setInterval(5000);
        viewPager.addOnPageChangeListener(this);
        return rootView;
    }

    /**
     * addView is the container that setNewsView refills with the leading home logs. The header's
     * link opens the official channel only while the network is connected.
     */
    private View initNewsWeek() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.find_header_newsweek, null);

        addView = (LinearLayout) rootView.findViewById(R.id.add_View);

        TextView tvNewsWeek = (TextView) rootView.findViewById(R.id.tv_NewsWeek);
        tvNewsWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.isConnect(getActivity())) {
                    ActNavigator.getInstance().goToOfficialChannelAct(getActivity());
                }
            }
        });
        return rootView;
    }


    /**
     * Refreshes every section. The home-log request resets paging to page 1 instead of appending.
     */
    private void loadData() {
        loadOtherData();
        loadOfficialBroadcast(false);
    }

    private void loadOtherData() {
        loadBanner();
        loadOfficialDiurnal();
        loadAllActivity();
        loadRecommendChannel();
    }


    /**
     * Fetches the recommended articles into mJournalList. On the first load its flag is one of the
     * two that gate the full render. After that, a success redraws the recommended pager directly,
     * while failures are ignored.
     */
    private void loadOfficialDiurnal() {
        HttpRequest.getInstance().getlistByCommunityOperations(
                new ParseRequestCallBack(getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse request) {
                        mJournalList = JSONUtil.getInstance().JsonToJavaS(
                                request.getResults(), JournalInfo.class);
                        if (isFirst) {
                            loadOfficialDiurnal = true;
                            mHandler.sendEmptyMessage(0);
                        } else {
                            setRecommentView();
                        }

                    }

                    @Override
                    public void onParesFailure(String result) {
                        if (isFirst) {
                            loadOfficialDiurnal = false;
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onNetWorkFailure(String result) {
                        if (isFirst) {
                            loadOfficialDiurnal = false;
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailureNoData(String messageSuccess) {
                        if (isFirst) {
                            // Guarantees a non-null list so that the render mHandler then triggers
                            // can iterate it.
                            if (mJournalList == null) {
                                mJournalList = new ArrayList<>();
                            }
                            loadOfficialDiurnal = true;
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public boolean setClosePreogress() {
                        return true;
                    }
                });
    }

    /**
     * The adapter is created once and later given new data. The click listener is set again on
     * every success, and it reads activityLists when clicked, so it always indexes the latest
     * response. Each click opens the activity's URL with its name, description and banner as share
     * data.
     */
    private void loadAllActivity() {
        HttpRequest.getInstance().getRecommentActvityList(1, 8, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                activityLists = JSONUtil.getInstance().JsonToJavaS(request.getResults(), BeanActivity.class);
                if (actAdapter == null) {
                    actAdapter = new FindActivityChannelAdapter(getActivity(), activityLists);
                    horRecView.setAdapter(actAdapter);
                } else {
                    actAdapter.setData(activityLists);
                }
                actAdapter.setOnChildView(new ChildOnChickView() {
                    @Override
                    public void onChick(View view, int pos) {
                        BeanActivity act = activityLists.get(pos);
                        if (act != null) {
                            WebShare webShare = new WebShare();
                            webShare.setDescription(act.getDescription());
                            webShare.setTitle(act.getName());
                            webShare.setUrl(act.getUrl());
                            webShare.setIcon(act.getBanner());
                            ActNavigator.getInstance().gotoUrlAct((AppActivity) getActivity(), webShare);
                        }
                    }
                });
            }

            // Unlike the other loaders, this one shows no error page: no-data and network failures
            // only toast, and a parse failure is silent.
            @Override
            public void onFailureNoData(String messageSuccess) {
                toast(messageSuccess);
            }

            @Override
            public void onParesFailure(String result) {

            }

            @Override
            public void onNetWorkFailure(String result) {
                toast(result);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }

    /**
     * Worked paging: a refresh sets page and currentPage to 1 and requests page 1, and if hasMore
     * is true, success moves page to 2. Load-more sees currentPage 1 differ from page 2, so it
     * requests page 2 and success moves page to 3. If page 2 fails, currentPage rolls back to page
     * − 1 = 1, so the next load-more retries page 2.
     */
    private void loadOfficialBroadcast(final boolean loadMore) {
        if (loadMore) {
            // No page beyond the last one requested, or the server has said there is no more: just
            // end the load-more spinner.
            if (currentPage == page || !hasMore) {
                showDataPage();
                mXRefreshPullView.setComplete(loadMore);
                return;
            } else {
                currentPage = page;
            }
        } else {
            this.page = 1;
            this.currentPage = 1;
        }
        HttpRequest.getInstance().getHomeLogList(9, 2, currentPage, pageSize, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                // page advances only when the server reports more, so after the last page
                // currentPage equals page and load-more stops.
                hasMore = request.hasMore();
                showDataPage();
                List<HomeLog> tempList = JSONUtil.getInstance().JsonToJavaS(request.getResults(), HomeLog.class);
                if (hasMore) {
                    page++;
                }
                // An empty page leaves list untouched. Load-more appends to the existing list, and
                // a refresh replaces the list with the new page.
                if (tempList != null && tempList.size() > 0) {
                    if (loadMore) {
                        if (list != null) {
                            list.addAll(tempList);
                        }
                    } else {
                        if (list != null) {
                            list.clear();
                            list = tempList;
                        } else {
                            list = tempList;
                        }
                    }
                }
                if (isFirst) {

                    loadOfficialBroadcast = true;
                    mHandler.sendEmptyMessage(0);
                } else {
                    setOfficialBroadcastView();
                }
                //周刊  数据
                setNewsView();
                mXRefreshPullView.setComplete(loadMore);
            }

            @Override
            public void onParesFailure(String result) {
                // Undoes the currentPage advance so the same page can be requested again.
                if (loadMore) {
                    currentPage = page - 1;
                }
                mXRefreshPullView.setComplete(loadMore);
                if (isFirst) {
                    showErrorPage(result);
                    isFirst = false;
                }
            }

            @Override
            public void onNetWorkFailure(String result) {
                if (loadMore) {
                    currentPage = page - 1;
                }
                mXRefreshPullView.setComplete(loadMore);
                toastNetWorkError();
                showErrorPage(result);
                isFirst = false;
            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onFailureNoData(String msg) {
                mXRefreshPullView.setComplete(loadMore);
                if (isFirst) {
                    showEmptyPage(msg);
                    isFirst = false;
                }
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }

    /** 周刊 */
    private void setNewsView() {
        addView.removeAllViews();
        for (int i = 0; list != null && i < newsSize && i < list.size(); i++) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_find_recommend, null);
            ImageView ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            TextView tvDes = (TextView) rootView.findViewById(R.id.tv_des);
            TextView tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            TextView tvType = (TextView) rootView.findViewById(R.id.tv_type);
            LinearLayout llytType = (LinearLayout) rootView.findViewById(R.id.rl_type);

            HomeLog log = list.get(i);
            if (log.getChannelList() != null && log.getChannelList().size() > 0) {
                tvType.setText(log.getChannelList().get(0).getTitle());
            }
            if (log.getRecommendCover() != null) {
                ImageUtil.getInstance().getRoundImage(getActivity(), log.getRecommendCover(), ivCover, 8, 0);
            } else {
                if (log.getPhotos() != null && log.getPhotos().size() > 0) {
                    ImageUtil.getInstance().getRoundImage(getActivity(), log.getPhotos().get(0).getOriginal(), ivCover, 8, 0);
                } else {
                    ImageUtil.getInstance().getRoundImage(getActivity(), "", ivCover, 8, 0);
                }
            }
            tvDes.setText(log.getContent());
            tvTime.setText(StringUtil.fromDateCompareToString(log.getDateTime()));

            if (!TextUtils.isEmpty(log.getTitle())) {
                tvTitle.setText(log.getTitle());
            }
            // Each clickable view carries its log as a tag, and the listeners read the log back
            // from the view that was clicked.
            rootView.setTag(log);
            tvType.setTag(log);
            llytType.setTag(log);

            llytType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeLog log = (HomeLog) view.getTag();
                    // Reads the first channel only when one exists. The type label text is set
                    // only when a channel exists.
                    if (log.getChannelList() != null && log.getChannelList().size() > 0) {
                        ActNavigator.getInstance().goToChannelDetailAct(getActivity(), log.getChannelList().get(0).getChannelId());
                    }
                }
            });
            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeLog log = (HomeLog) view.getTag();
                    if (log.getChannelList() != null && log.getChannelList().size() > 0) {
                        ActNavigator.getInstance().goToChannelDetailAct(getActivity(), log.getChannelList().get(0).getChannelId());
                    }
                }
            });
            // Tapping the item body opens the article by its dairy id.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeLog log = (HomeLog) view.getTag();
                    ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), log.getDairyId());
                }
            });
            addView.addView(rootView);
        }
    }

    /**
     * Deduplicates list in place, then copies everything from index newsSize onward into
     * mFindList, because the leading logs already appear in the highlight block. With fewer than
     * newsSize + 1 logs the adapter receives an empty list.
     */
    private void setOfficialBroadcastView() {
        if (list != null && list.size() > 0) {
            list = dereplication(list);
            mFindList.clear();
            for (int i = newsSize; i < list.size(); i++) {
                mFindList.add(list.get(i));
            }
            if (mFindAdapter == null) {
                mFindAdapter = new FindAdapter((AppActivity) getActivity(), mFindList);
                listView.setAdapter(mFindAdapter);
            } else {
                mFindAdapter.updateView(mFindList);
            }
        }
    }

     /** 去重*/
    private List<HomeLog> dereplication(List<HomeLog> list) {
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
     * Requests the "communityHome" data and parses the banner list from the raw result. Every
     * failure kind hides the banner header.
     */
    private void loadBanner() {
        HttpRequest.getInstance().getHomepageData("communityHome",
                new ParseRequestCallBack(getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse request) {
                        mHotTopBannerList = JsonParse.getInstance().parseHomePageSpecialList(request.getRequestResult());
                        setBannerView();
                    }

                    @Override
                    public void onParesFailure(String result) {
                        if (dotView != null) {
                            dotView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNetWorkFailure(String result) {
                        if (dotView != null) {
                            dotView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        if (dotView != null) {
                            dotView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }

                    @Override
                    public boolean setClosePreogress() {
                        return true;
                    }
                });
    }

    /**
     * The adapter is built once, with a third of the width as its size argument, and the dot views
     * are configured at the same time. Later responses swap the list into the existing adapter. A
     * null or empty list hides the banner header.
     */
    private void setBannerView() {
        if (mHotTopBannerList != null && mHotTopBannerList.size() > 0) {
            if (hotBannerAdapter == null) {
                hotBannerAdapter = new HotBannerAdapter(this, getWidth() / 3, mHotTopBannerList);
                int mPagerWidth = getWidth();
                dotView.setVisibility(View.VISIBLE);
                dotView.setViewPage(mPagerWidth / 3, mHotTopBannerList.size(), 10);

                recommendVp.setViewPage(DisplayUtil.dip2px(getActivity(), 300),mHotTopBannerList.size());
                recommendVp.setDotVisible(View.GONE);
                viewPager.setAdapter(hotBannerAdapter);
            } else {
                hotBannerAdapter.setList(mHotTopBannerList);
                hotBannerAdapter.notifyDataSetChanged();
            }
            // A banner tap opens its URI in the web page activity, with its title, description and
            // image as share data.
            hotBannerAdapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {
                @Override
                public void onPageItemClick(View v, int index) {
                    if (mHotTopBannerList != null && mHotTopBannerList.get(index) != null) {
                        HomeSpecial bannerSpecial = mHotTopBannerList.get(index);
                        WebShare webShare = new WebShare();
                        webShare.setDescription(bannerSpecial.getDes());
                        webShare.setTitle(bannerSpecial.getTitle());
                        webShare.setUrl(bannerSpecial.getUri());
                        webShare.setIcon(bannerSpecial.getImage());
                        ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                    }
                }
            });
        } else {
            if (dotView != null) {
                dotView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Routes clicks by view id. The official-channel link requires a network connection, and the
     * recommend link opens the channel list with false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_checkOfficialAll:
                if (NetworkCheck.isConnect(getActivity())) {
                    ActNavigator.getInstance().goToOfficialChannelAct(getActivity());
                }
                break;
            case R.id.tv_recommendAll:
                ActNavigator.getInstance().goToChannelListAct(getActivity(), false);
                break;
            case R.id.iv_back_top:
                break;

        }
    }

    /**
     * Reloads every section only for request code 1 returning result code 6.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((1 == requestCode) && (resultCode == 6)) {
            loadData();
        }
    }

    /**
     * Pull-to-refresh refetches all sections and restarts home-log paging at page 1.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Requests the next home-log page. loadOfficialBroadcast decides whether there is one.
     */
    @Override
    public void onLoadMore() {
        loadOfficialBroadcast(true);
    }


    /**
     * These callbacks receive the top banner's page changes, registered in initTopHeaderView. All
     * three take no action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
