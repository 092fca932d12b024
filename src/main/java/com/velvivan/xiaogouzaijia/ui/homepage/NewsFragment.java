/*
 * Shows a paged, two-column staggered feed of home log entries fetched from the server, with
 * pull-to-refresh and load-more driven by the HFRecyclerView loading callbacks.
 * loadOfficialBroadcast requests one page and replaces or extends the shared list field. On the
 * first load it then posts message 0 to mHandler; after that it rebinds the adapter directly
 * through setOfficialBroadcastView. The page, currentPage and hasMore fields carry paging state
 * between calls, and isFirst decides whether a failure swaps in a full error or empty page.
 * Tapping an item opens a detail screen, and a later "com.xiaogouzaijia.find" broadcast re-fetches
 * just that entry to update its row.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ArticleHead;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.BroadcastRecAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.HFRecyclerView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends AppFragment implements ViewPager.OnPageChangeListener, HFRecyclerView.LoadingListener {

    private View ivTop;
    private BroadcastRecAdapter mBroadcastRecAdapter;
    private HFRecyclerView rvBroadcast;
    private StaggeredGridLayoutManager layoutManager1;
    /**
     * Dairy id of the last tapped entry, -1 until a tap; the broadcast receiver uses it to find
     * which row to refresh.
     */
    private long selectDairyId = -1;
    MessageReceiver receiver;
    /**
     * Shared feed data, null until the first non-empty page arrives; a refresh points it at the
     * new page, a load-more appends to it, and it is handed to the adapter.
     */
    private List<HomeLog> list;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsFragment");
        // If the list view has lost its layout manager, a fresh two-column vertical one is
        // installed; GAP_HANDLING_NONE turns off automatic gap moving between the columns.
        if (rvBroadcast.getLayoutManager() == null) {
            layoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager1.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            rvBroadcast.setLayoutManager(layoutManager1);
        }
    }

    @Override
    public void onErrorListener() {
        // Retry from the error page: shows the loading state and reloads from page 1.
        showLoadingPage();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsFragment");
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration made in getContentView, so the bus no longer holds this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        // Registration happens here, so getContentView must be called only once per instance;
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        return R.layout.fm_news;
    }

    @Override
    public void initView() {
        initHloderView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent) { //登录
            LoginEvent loginevent = (LoginEvent) event;
        }
    }

    /**
     * Set true once a first load succeeds, so that message 0 shows the data instead of checking
     * connectivity.
     */
    boolean loadOfficialBroadcast = false;
    /**
     * Message 0 follows the first successful load and message 1 reports a failure. Both first
     * reset the list view's refresh state; message 1 shows the error page only if no load has
     * succeeded yet.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    rvBroadcast.reset();
                    if (loadOfficialBroadcast) {
                        showDataPage();
                        setOfficialBroadcastView();
                        // Clearing isFirst here sends later successes straight to
                        // setOfficialBroadcastView instead of through this handler.
                        isFirst = false;
                    } else {
                        if (
                                !NetworkCheck.isConnect(getActivity()))
                            showErrorPage();
                        else
                            showDataPage();
                    }
                    break;
                case 1:
                    rvBroadcast.reset();
                    if (!loadOfficialBroadcast)
                        showErrorPage();
                    break;
            }
        }
    };

    /**
     * 刷新
     */
    public void setlistViewToTop() {
        // Does nothing until initHloderView has found the list view. It then hides the back-to-top
        // button, jumps to the top and reloads page 1.
        if (
                rvBroadcast != null) {
            ivTop.setVisibility(View.GONE);
            showWaitingProgress();
            rvBroadcast.scrollToPosition(0);
            loadData();
        }
    }


    //分页加载所需数据
    int page = 0, currentPage = 0;
    boolean hasMore = true;
    boolean isFirst = true;
    int pageSize = 20;


    /**
     * 加载加载所需数据
     */
    public void initHloderView() {
        initPage(getActivity());
        registerReceiverMessage();
        ivTop = findViewById(R.id.iv_back_top);
        ivTop.setOnClickListener(this);
        // The list view must be found before loadData runs, because the request callbacks and
        // mHandler call into rvBroadcast.
        rvBroadcast = (HFRecyclerView) findViewById(R.id.rv_broadcast);
        layoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvBroadcast.setLayoutManager(layoutManager1);
        rvBroadcast.setLoadingMoreProgressStyle(22);
        rvBroadcast.setLoadingListener(this);
        rvBroadcast.setLoadingMoreEnabled(true);
        showLoadingPage();
        loadData();
    }

    private void loadData() {
        loadOfficialBroadcast(false);
    }

    boolean isPullRefreshAll = false;

    /**
     * Fetches one page of entries. A refresh (loadMore false) restarts at page 1 and replaces the
     * list; a load-more requests the next page and appends to it.
     */
    private void loadOfficialBroadcast(final boolean loadMore) {
        if (loadMore) {
            // A load-more is refused when the last response did not advance page (currentPage ==
            // page) or the server reported no more data. Example: after a final page with hasMore
            // false, page and currentPage are both 1, so the call returns and only closes the
            // footer.
            if (currentPage == page || !hasMore) {
                rvBroadcast.setComplete(hasMore);
                return;
            }
            currentPage = page;
        } else {
            // A refresh resets both counters, dropping any earlier paging position.
            currentPage = page = 1;
        }

        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogList(0, currentPage, pageSize,
                new ParseRequestCallBack(getActivity()) {

                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        hasMore = parse.hasMore();
                        isPullRefreshAll = false;
                        showDataPage();
                        List<HomeLog> temp = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), HomeLog.class);
                        // page advances only when the server reports more data, which is what
                        // makes the currentPage == page check above stop further load-mores after
                        // the last page.
                        if (hasMore) {
                            page = page + 1;
                        }
                        if (
                                temp != null && temp.size() > 0) {
                            // An empty or null page leaves the current list untouched. A load-more
                            // result is appended only if a list already exists; otherwise it is
                            // dropped.
                            if (
                                    loadMore) {
                                if (list != null) {
                                    list.addAll(temp);
                                }
                            } else {
                                if (list != null) {
                                    // The old list object, which the adapter was given, is emptied
                                    // before the field is pointed at the new page.
                                    list.clear();
                                    list = temp;
                                } else
                                    list = temp;
                            }
                        }
                        // The first success goes through mHandler message 0, which also sets the
                        // data flag; later successes rebind at once.
                        if (isFirst) {
                            loadOfficialBroadcast = true;
                            mHandler.sendEmptyMessage(0);
                        } else {
                            setOfficialBroadcastView();
                        }
                        if (rvBroadcast != null) {
                            rvBroadcast.setComplete(loadMore);
                        }
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        // Rolls currentPage back so it differs from page and the same page can be
                        // asked for again. Example: page 3 fails, currentPage becomes 2, and the
                        // next load-more requests page 3 again.
                        if (loadMore) currentPage = page - 1;
                        if (rvBroadcast != null) {
                            rvBroadcast.setComplete(loadMore);
                        }
                        // Only a failed first load replaces the screen with the error page; later
                        // failures keep the current rows visible.
                        if (isFirst) {
                            showErrorPage(msg);
                            isFirst = false;
                        }
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        if (loadMore) currentPage = page - 1;
                        if (rvBroadcast != null) {
                            rvBroadcast.setComplete(loadMore);
                        }

                        if (isFirst) {
                            showEmptyPage(msg);
                            isFirst = false;
                        }
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        if (loadMore) currentPage = page - 1;
                        if (rvBroadcast != null) {
                            rvBroadcast.setComplete(loadMore);
                        }
                        toastNetWorkError();
                        // Always toasts, but shows the error page only when there are no rows to
                        // keep on screen.
                        if (list == null || list.isEmpty())
                            showErrorPage(msg);
                        isFirst = false;
                    }

                    @Override
                    public boolean setClosePreogress() {
                        return true;
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }
                });
    }

    /**
     * 官方广播数据展示
     * 点击某一个消息查看详情
     */
    int selectPosition = -1;

    /**
     * Removes duplicate entries from the list in place, then binds it: the adapter is created on
     * the first call and given the list, and later calls pass the list to updateView. The created
     * flag means the scroll listener is added only once, while the item click listener is set
     * again on every call.
     */
    private void setOfficialBroadcastView() {
        if (
                list != null && list.size() > 0) {
            list = dereplication(list);
            boolean created = mBroadcastRecAdapter == null;
            if (mBroadcastRecAdapter == null) {
                mBroadcastRecAdapter = new BroadcastRecAdapter((AppActivity) getActivity(), list);
                rvBroadcast.setAdapter(mBroadcastRecAdapter);
                rvBroadcast.setNestedScrollingEnabled(true);

            } else {
                mBroadcastRecAdapter.updateView(list);
            }
            //滚动事件
            if (created)
            rvBroadcast.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        // 当不滚动时
                        case RecyclerView.SCROLL_STATE_IDLE:
                            break;
                        // 当屏幕滚动且用户使用的触碰或手指还在屏幕上
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            break;
                        // 由于用户的操作，屏幕产生惯性滑动
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            // During a fling, asks the staggered layout to recompute which column
                            // each item is placed in.
                            layoutManager1.invalidateSpanAssignments();
                            break;
                    }
                }
            });
            // 点击item方法

            mBroadcastRecAdapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
                @Override
                public void onAdapterItemClick(View v, int position) {
                    selectPosition = position;
                    selectDairyId = list.get(position).getDairyId();
                    if (
                            list != null && list.get(position) != null) {
                        HomeLog log = list.get(position);
                        // Entries with flags 2 open the article detail screen; any other value
                        // opens the log detail screen with this class name passed along.
                        if (log.getFlags() == 2) {
                            ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), log.getDairyId());
                        } else {
                            ActNavigator.getInstance().goToLogDetaiAct(getActivity(), NewsFragment.class.getName(), log.getDairyId());
                        }
                    }
                }
            });

        }
    }

    /*消除列表数据的重复性*/
    private List<HomeLog> dereplication(List<HomeLog> journeyMapInfoList) {
        // Keeps the first entry for each dairy id and removes later copies from the same list
        // object. The inner loop runs from the end, so a removal never shifts an index that is
        // still to be checked. Example: ids [5,7,5,9,7] become [5,7,9,7] when i is 0, then [5,7,9]
        // when i is 1. An empty list skips both loops.
        for (int i = 0; i < journeyMapInfoList.size() - 1; i++) {
            for (int j = journeyMapInfoList.size() - 1; j > i; j--) {
                if (journeyMapInfoList.get(j).getDairyId() == journeyMapInfoList.get(i).getDairyId()) {
                    journeyMapInfoList.remove(j);
                }
            }
        }
        return journeyMapInfoList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                setlistViewToTop();
                break;
            case R.id.tv_recommendAll:
                ActNavigator.getInstance().goToChannelListAct(getActivity(), false);
                break;
            // The official channel screen opens only while a network connection is present;
            // otherwise the tap is ignored.
            case R.id.tv_checkOfficialAll:
                if (
                        NetworkCheck.isConnect(getActivity()))
                    ActNavigator.getInstance().goToOfficialChannelAct(getActivity());
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver added in initHloderView; nulling the field lets
        // registerReceiverMessage register a new one if the view is created again.
        getActivity().unregisterReceiver(receiver);
        receiver = null;
    }

    private void registerReceiverMessage() {

        // The null check keeps this at one receiver per view lifetime.
        if (receiver == null) {
            try {
                receiver = new MessageReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.xiaogouzaijia.find");
                getActivity().registerReceiver(receiver, intentFilter);
            } catch (Exception e) {
            }
        }

    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xiaogouzaijia.find".equals(intent.getAction())) {
                //intent对象获取对象
                boolean isCallbackRefresh = intent.getBooleanExtra("isCallbackRefresh", false);
                // Acts only when the sender sets isCallbackRefresh. It then finds the last row
                // whose adapter item has selectDairyId, falling back to 0. Example: the tapped
                // entry's id sits at row 3, so row 3 is refetched.
                if (isCallbackRefresh) {
                    if (
                            list != null && list.size() > 0) {
                        int selectPositionList = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (selectDairyId == mBroadcastRecAdapter.getItem(i).getDairyId())
                                selectPositionList = i;
                        }
                        refreshItemForList(list, selectPositionList);
                    }
                }

            }
        }
    }

    /**
     * Refreshes one entry in place. For flags 2 it fetches the article head and copies praise,
     * public, collect and comment fields onto the existing item; otherwise it replaces the entry
     * with a freshly fetched one. Either way it notifies adapter position selectPosition + 1, one
     * past the list index. The same list reference is returned.
     */
    private List<HomeLog> refreshItemForList(final List<HomeLog> list, final int selectPosition) {
        final HomeLog item = list.get(selectPosition);
        if (
                selectPosition > -1) {
            if (item.getFlags() == 2) {
                HttpRequest.getInstance().getLongArticleHead(list.get(selectPosition).getDairyId(), -1, new ParseRequestCallBack(getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        ArticleHead longArticleHead = JsonParse.getInstance().parseArticleHead(parse.getRequestResult());
                        item.setIsPraised(longArticleHead.getIsPraised());
                        item.setPraiseCount(longArticleHead.getPraiseCount());
                        item.setIsPublic(longArticleHead.getIsPublic());
                        item.setIsCollect(longArticleHead.getIsCollect());
                        item.setCommentCount(longArticleHead.getCommentCount());
                        list.set(selectPosition, item);
                        mBroadcastRecAdapter.notifyItemChanged(selectPosition + 1, list.get(selectPosition));
                    }

                    @Override
                    public void onParesFailure(String msg) {

                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        // Only the no-data case shows an error page; the other failures leave the
                        // row as it was.
                        showErrorPage(msg);
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {

                    }

                    @Override
                    public boolean setClosePreogress() {
                        return true;
                    }
                });

            } else {
                HttpRequest.getInstance().getHomeLogDetail(item.getDairyId(), new ParseRequestCallBack(getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        // A parse error is caught here, so the old entry stays in the list.
                        try {
                            HomeLog temp = JsonParse.getInstance().parseHomeLog(parse.getRequestResult());
                            list.set(selectPosition, temp);
                            mBroadcastRecAdapter.notifyItemChanged(selectPosition + 1, list.get(selectPosition));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onParesFailure(String msg) {
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                    }
                });
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and result code 6 triggers a full refresh.
        if (

                1 == requestCode && resultCode == 6)
            this.onRefresh();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onRefresh() {
        // Marks the load as a pull refresh of the whole list; a successful response clears the
        // flag.
        isPullRefreshAll = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadOfficialBroadcast(true);
    }

}
