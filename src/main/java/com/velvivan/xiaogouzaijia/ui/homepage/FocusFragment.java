/*
 * Shows a paged feed of home log entries in a pull-to-refresh list and lets the user play videos,
 * follow authors, praise, comment and open details from each row. refreshData, refreshAllData and
 * onFooterRefresh each set one of the isRefresh, isRefreshAll and isLoadMore flags before they
 * call loadData. loadData picks the page and size from those flags and hands the response to
 * ParseData, which fills mlist and the adapter. The first page of a plain or header refresh is
 * cached through CacheCheck, and NotNetworkShowData reads it back when the network or the request
 * fails. A broadcast receiver, registered in initHloderView and removed in onDestroyView, and
 * onActivityResult both trigger a reload of every page already shown.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.cache.CacheCheck;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.view.HomePullToRefreshView;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FocusFragment extends BasePullRefreshFragment {

    /**
     * Broadcasts with this action reach RefreshBroadcast, but only those carrying
     * isCallbackRefresh=true reload the list.
     */
    public static final String ACTION_NOTIFICTION_REFRESH = "com.xiaogouzaijia.newfragment.refresh";
    private ListView mlv;
    private ImageView mivBackTop;
    private HomeNewStoryAdapter adapter;
    private List<HomeLog> mlist;
    /**
     * Number of pages loaded so far. It advances only after a load-more request succeeds, so page
     * * pageSize is the count of rows the feed expects to hold.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Mode flags read by loadData and its callback. The entry methods leave at most one of
     * isRefresh, isLoadMore and isRefreshAll true, and with none true loadData only requests when
     * mlist is empty.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Row count asked for in one call by refreshAllData, set to page * pageSize. With 3 pages of
     * 15 loaded, a single request for 45 rows from page 1 rebuilds the whole list.
     */
    int totalPagerSize = 15;

    /**
     * Set from each parsed response and compared with page * pageSize to decide whether another
     * page exists.
     */
    private int mTotalCount;//数据总条数
    private boolean isRefreshAll = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_btn_load:
                loadData();
                break;
        }
    }


    private BroadcastReceiver receiver;
    @Override
    public void initHloderView() {
        // The receiver is registered on the host activity here and unregistered in onDestroyView,
        // so the two calls must stay paired for each view lifetime.
        receiver = new RefreshBroadcast();
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICTION_REFRESH);
        getActivity().registerReceiver(receiver, filter);
        mlv = (ListView) findViewById(R.id.lv);
        mivBackTop = (ImageView) findViewById(R.id.iv_back_top);
        // mlist is null until ParseData first runs; the adapter then receives the filled list
        // through setData.
        adapter = new HomeNewStoryAdapter(getActivity(), mlist);
        mlv.setAdapter(adapter);
        mlv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the back-to-top button once the first visible row index passes 2, that is
                // from the fourth row on, and hides it again near the top.
                if (firstVisibleItem > 2) {
                    if (!mivBackTop.isShown()) mivBackTop.setVisibility(View.VISIBLE);
                } else {
                    mivBackTop.setVisibility(View.GONE);
                }
            }
        });

        mivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlv.setSelection(0);
            }
        });
        addNotNetworkView();
        //延迟5秒后自动刷新一次
        mlv.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 5000);

    }

    @Override
    public void onHeaderRefresh(HomePullToRefreshView view) {
        refreshData();
    }
    /**
     * Header refresh: reloads page 1 with 15 rows and replaces the list, and the response is also
     * written to the cache.
     */
    private void refreshData() {
        isRefresh = true;
        isLoadMore = false;
        isRefreshAll = false;
        page = 1;
        pageSize = 15;
        loadData();
    }

    /**
     * Reloads every row shown so far in one request without changing page. For example, with
     * page=2 a 30-row request replaces the list, and load-more still continues from page 3.
     */
    private void refreshAllData() {
        isRefresh = false;
        isLoadMore = false;
        isRefreshAll = true;
        totalPagerSize = page * pageSize;
        loadData();
    }

    @Override
    public void onFooterRefresh(HomePullToRefreshView view) {
        // More rows exist only while the server total exceeds the rows already loaded. With
        // mTotalCount=40 and page=2, 40 > 30, so page 3 is requested; with mTotalCount=30 the
        // last-page toast appears instead.
        if (mTotalCount  > page * pageSize) {
            isRefresh = false;
            isRefreshAll = false;
            isLoadMore = true;
            loadData();
        } else {
            toast(getAppString(R.string.coupon_islastaloaf));
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    public void loadData() {
        if (NetworkCheck.isConnect(getActivity())) {
            hideNotNetworkView();
            // With no mode flag set, a request is made only while the list is still empty, so a
            // call such as the page_btn_load retry does nothing once data is shown.
            if (mlist == null || mlist.size() <= 0 || isRefresh || isLoadMore || isRefreshAll) {
                // The full-screen loading view appears only for the first plain load; pull
                // refreshes rely on the pull view's own indicator.
                if(!isLoadMore && !isRefresh && !isRefreshAll) {
                    startLoading();
                }
                // Chooses the request. Load-more asks for page+1 with pageSize rows, refresh-all
                // asks for page 1 with totalPagerSize rows, and a first load or header refresh
                // asks for the current page (1 after refreshData) with pageSize rows.
                int pager = 1;
                int pagerSize = 1;
                if (isLoadMore) {
                    pager = page + 1;
                    pagerSize = pageSize;
                } else if(isRefreshAll) {
                    pagerSize = totalPagerSize;
                } else {
                    pager = page;
                    pagerSize = pageSize;
                }
                HttpRequest.getInstance().getHomeLogList(3, pager, pagerSize, new ParseRequestCallBack((AppActivity) getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse pares) {
                        // A response arriving while the fragment is hidden is dropped: only the
                        // refresh indicators and the loading view are closed, and mlist and page
                        // stay as they were.
                        if (isHidden()) {
                            if (mPullToRefreshView != null) {
                                mPullToRefreshView.onFooterRefreshComplete();
                                mPullToRefreshView.onHeaderRefreshComplete();
                            }
                            Loaded();
                            return;
                        }
                        // page advances only here, after success, so a failed load-more asks for
                        // the same next page again.
                        if(isLoadMore) ++page;
                        ParseData(pares);
                        if (mPullToRefreshView != null) {
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                        // Only a plain or header refresh is cached, which keeps the cache holding
                        // the first page rather than a later or combined page.
                        if (isRefresh || (!isLoadMore && !isRefreshAll)) {
                            CacheCheck.CacheCheckAndToSQL(FocusFragment.class.getSimpleName(), pares.getRequestResult());
                        }
                        Loaded();
                    }

                    @Override
                    public void onParesFailure(String errmsg) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        // Outside load-more, falls back to the cached first page.
                        if (!isLoadMore) NotNetworkShowData();
                        toast(getAppString(R.string.home_toast_getdatafail));
                    }

                    @Override
                    public void onNetWorkFailure(String errmsg) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        // A network failure falls back to the cache in every mode. When a cache
                        // entry exists, this replaces the list with the cached page even during a
                        // load-more.
                        NotNetworkShowData();
                        toast(getAppString(R.string.home_toast_getdatafail));
                    }
                    @Override
                    public void onFailureNoData(String errmsg) {
                        // This path completes header and footer refresh and the loading view.
                        if (mPullToRefreshView != null) {
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                        Loaded();
                        toast(errmsg);
                    }
                });
            }
        } else {
            // Offline: closes both pull indicators and shows cached data instead of sending a
            // request.
            if (mPullToRefreshView != null) {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            NotNetworkShowData();
        }
    }

    //当网络状态改变的时候会调用
    @Override
    public void refreshNetworkConnectionStatus(boolean isOpenNetwork) {
        // A header refresh runs after either change; when offline, loadData then goes straight to
        // the cached data.
        if (isOpenNetwork) {
            hideNotNetworkView();
        } else {
            showNotNetworkView();
        }
        //保证网络恢复时，自动加载一次
        onHeaderRefresh(mPullToRefreshView);
    }

    private void NotNetworkShowData() {
        // getSql replaces mlist with the cached response when one exists, and the adapter is
        // updated only if that left rows to show.
        getSql();
        if (adapter != null&&mlist!=null&&mlist.size()>0){
            adapter.setData(mlist);
        }
        // With cached rows, the no-network banner is shown over them. With none, a full failure
        // view offers a retry that calls refreshData.
        if (mlist != null && mlist.size() > 0) {
            showNotNetworkView();
            Loaded();
        } else {
            LoadFail(getAppString(R.string.network_error), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //其实跟在联网状态下点击重试是一样的 保证体验一感，让它调用自动刷新
                    refreshData();
                }
            });
        }
    }

    /**
     * 数据拼接
     */
    protected void ParseData(RequestBaseParse pares) {
        // Appends during load-more and replaces otherwise; in both cases mTotalCount takes the
        // response's total.
        if (mlist == null)
            mlist = new ArrayList<>();
        if (!isLoadMore)
            mlist.clear();
        mTotalCount = pares.getTotalCount();
        try {
            List<HomeLog> list = JsonParse.getInstance().parseHomeLogList(pares.getResults());
            mlist.addAll(list);
            adapter.setData(mlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSql() {
        //从数据库读
        RequestBaseParse pares = CacheCheck.getSQLData(FocusFragment.class.getSimpleName());
        if (pares != null) {
            // Clearing first means the cached page replaces the list even when isLoadMore is still
            // true, since ParseData only clears outside load-more.
            if (mlist != null) mlist.clear();
            ParseData(pares);
        }
    }

    /**
     * 弹出评论框
     */
    private void showCommentDialog(final HomeLog log, final int position) {
        //必须登录状态下，才能评论
        if (!UserManage.getInstance().isLogin()) {
            appActivity.showHintLoginDialog(getActivity());
            return;
        }
        final InputFaceDialog lcd = new InputFaceDialog(getActivity());
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(EditText editText) {
                // Submitting closes the dialog before sending; ChickComment then rejects empty
                // text.
                lcd.dismiss();
                ChickComment(editText, log.getDairyId(), position);
            }
        });
        lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {

            @Override
            public boolean OnDismissSava(EditText editText) {
                // On dismiss, the trimmed text is kept as a draft keyed by the entry's getDairyId,
                // so reopening the dialog for the same entry restores it.
                UserManage.getInstance().setHomeLogComment("" + log.getDairyId(), editText.getText().toString().trim());
                return false;
            }
        });
        lcd.show();
        // Puts the saved draft into the input 300 ms after the dialog is shown.
        mlv.postDelayed(new Runnable() {
            @Override
            public void run() {
                lcd.putEditText(UserManage.getInstance().getHomeLogComment("" + log.getDairyId()));
            }
        }, 300);
    }
    /**
     * 评论
     */
    private void ChickComment(EditText editText, final int logId, final int position) {
        // Blank or whitespace-only text is rejected before any progress dialog or request.
        if (StringUtil.isEmpty(editText.getText().toString().trim())) {
            toast(getAppString(R.string.article_toast_commentnotnull));
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(logId, -1, editText.getText().toString().trim(), new ParseRequestCallBack(appActivity) {
            @Override
            public void onParesSuccess(RequestBaseParse pares) {
                toast(getAppString(R.string.article_toast_commentsucceed));
                // On success, the row's comment count is raised locally by one and its saved draft
                // is cleared, without reloading the list.
                adapter.getItem(position).setCommentCount(adapter.getItem(position).getCommentCount() + 1);
                adapter.notifyDataSetChanged();
                UserManage.getInstance().setHomeLogComment("" + logId, "");
                closeProgress();
            }

            @Override
            public void onParesFailure(String errmsg) {
                toast(errmsg);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String errmsg) {
                toastNetWorkTimeOutError();
                closeProgress();
            }
            @Override
            public void onFailureNoData(String errmsg) {
            }
        });
    }

    /**
     * 点赞/取消点赞
     */
    private void ChickPraise(final HomeLog log, final int position) {
        if (!UserManage.getInstance().isLogin()) {
            appActivity.showHintLoginDialog(getActivity());
            return;
        }
        showWaitingProgress();
        // isUp is true when the entry is not yet praised, so the request adds a praise; it is
        // false to withdraw one.
        boolean isUp = log.getIsPraised() > 0 ? false : true;
        HttpRequest.getInstance().getHomeLogToPraise(isUp, log.getDairyId(), new ParseRequestCallBack(appActivity) {
            @Override
            public void onParesSuccess(RequestBaseParse pares) {
                // The flag is flipped first, and the next line reads log's flag after that. Where
                // log is this same item, a new praise turns 0 into 1 and the count goes from, say,
                // 4 to 5, while withdrawing turns 1 into 0 and the count goes from 5 to 4.
                adapter.getItem(position).setIsPraised(log.getIsPraised() > 0 ? 0 : 1);
                adapter.getItem(position).setPraiseCount(log.getIsPraised() > 0 ? adapter.getItem(position).getPraiseCount() + 1 : adapter.getItem(position).getPraiseCount() - 1);
                adapter.notifyDataSetChanged();
                closeProgress();
            }

            @Override
            public void onParesFailure(String errmsg) {
                toast(errmsg);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String errmsg) {
                toastNetWorkTimeOutError();
                closeProgress();
            }
            @Override
            public void onFailureNoData(String errmsg) {
            }
        });
    }


    @Override
    public void bindLisrener() {
        adapter.setChildOnChickView(new ChildStoryOnChickView() {
            @Override
            public void onChick(View view, final int position) {
                final HomeLog log = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.log_iv_bigImage_play://视频链接
                        // On Wi-Fi, the first media URL opens directly in an external player as
                        // video/mp4. Otherwise a warning dialog asks first, and only its left
                        // button plays the video.
                        if (NetworkCheck.isWiFiActive(getActivity())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(log.getMediaList().get(0).getMedia());
                            intent.setDataAndType(uri, "video/mp4");
                            startActivity(intent);
                        } else {
                            showMultiHintDialog(getActivity(), getAppString(R.string.family_dialog_warning), getAppString(R.string.home_dialog_younoopenwifiplayvideo),
                                    getAppString(R.string.play), getAppString(R.string.cancel), new HintDialog.onHihtClick() {
                                        @Override
                                        public void onLeftClick() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            Uri uri = Uri.parse(log.getMediaList().get(0).getMedia());
                                            intent.setDataAndType(uri, "video/mp4");
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onRightClick() {
                                        }
                                    });
                        }
                        break;
                    case R.id.tv_to_focus://关注
                        onFocus(view, position);
                        break;
                    case R.id.log_tv_centent://跳转详情页面
                        // Entries with a positive story id open the story detail screen and pass
                        // NewFragment's class name. Others open the log detail screen with this
                        // fragment's class name.
                        if (log.getStoryId() > 0) {
                            ActNavigator.getInstance().goToFosterStoryDetailAct(getActivity(), NewFragment.class.getName(), log.getStoryId(), log.getOrderType(), 1);
                        } else {
                            ActNavigator.getInstance().goToLogDetail221Act(getActivity(), FocusFragment.class.getName(), log.getUserId(), log.getDairyId(), log.getOrderType(), 1);
                        }
                        break;
                    case R.id.log_tv_praise://点赞/取消点赞
                        ChickPraise(log, position);
                        break;
                    case R.id.log_tv_comment://评论
                        showCommentDialog(log, position);
                        break;
                    case R.id.log_tv_address://地点
                        // Without a link URL, the address opens a map with getWd as latitude,
                        // getJd as longitude and the address as city. With a link, it opens in a
                        // share-enabled web view that uses the entry's content, face and link
                        // title.
                        if (StringUtil.isEmpty(log.getChainUrl())) {
                            FamPosition pos = new FamPosition();
                            pos.setLatitude(log.getWd());
                            pos.setLongitude(log.getJd());
                            pos.setCity(log.getAddress());
                            ActNavigator.getInstance().gotoMapForLocation(getActivity(), pos, true);
                        } else {
                            WebShare webShare = new WebShare();
                            webShare.setDescription(log.getContent());
                            webShare.setIcon(log.getFace());
                            webShare.setTitle(log.getChainTitle());
                            webShare.setUrl(log.getChainUrl());
                            webShare.setDefaultTitle(getAppString(R.string.share_link_title));
                            webShare.setDefaultDescription(getAppString(R.string.share_link_description));

                            ActNavigator.getInstance().goToWebViewShareAct(getActivity(), webShare);
                        }
                        break;
                }
            }

            @Override
            public void onChickTopic(int position, int topicPosition) {

            }
        });
        // Tapping a row itself goes through onItemClick to the log detail screen.
        mlv.setOnItemClickListener(this);
    }

    /**
     * 关注
     */
    private void onFocus(View view, final int position) {
        if (!UserManage.getInstance().isLogin()) {
            toast(getAppString(R.string.home_text_younologin));
            return;
        }
        final int attention;
        // States 0 and 2 request a follow (1); any other state requests an unfollow (0).
        if (adapter.getItem(position).getAttentionState() == 0 || adapter.getItem(position).getAttentionState() == 2) {
            attention = 1;//关注
        } else {
            attention = 0;//取消关注
        }
        HttpRequest.getInstance().setAttention(attention, adapter.getItem(position).getUserId(), new ParseRequestCallBack(appActivity) {
            @Override
            public void onParesSuccess(RequestBaseParse mPares) {
                if (attention == 1) {
                    toast(getAppString(R.string.family_toast_focussucceed));
                } else {
                    toast(getAppString(R.string.family_toast_cancelfocus));
                }
                try {
                    JSONObject jsonObject = new JSONObject(mPares.getRequestResult());
                    // The server's attentionState is written to every listed entry by the same
                    // user, so all of that author's rows show the new state, not just the tapped
                    // one.
                    int focustype = jsonObject.getInt("attentionState");
                    HomeLog log = adapter.getItem(position);
                    if (adapter.getList() != null) {
                        for (HomeLog mlog : adapter.getList()) {
                            if (mlog.getUserId() == log.getUserId()) {
                                mlog.setAttentionState(focustype);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParesFailure(String errmsg) {
                toast(errmsg);
            }

            @Override
            public void onNetWorkFailure(String errmsg) {
                toastNetWorkTimeOutError();
            }
            @Override
            public void onFailureNoData(String errmsg) {
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Reloads all shown rows when the result is not RESULT_OK, has no data, or carries
        // isCallbackRefresh=true. Only an OK result with data and no such flag skips the reload.
        if (activity.RESULT_OK != resultCode || data == null || data.getBooleanExtra("isCallbackRefresh",false)) {
            refreshAllData();
        }
        // super receives null in place of the returned intent.
        super.onActivityResult(requestCode, resultCode, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActNavigator.getInstance().goToLogDetail221Act(getActivity(), FocusFragment.class.getName(), adapter.getItem(position).getUserId(), adapter.getItem(position).getDairyId(), adapter.getItem(position).getOrderType(), 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }
    class RefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // Only broadcasts with isCallbackRefresh=true reload every shown row.
            if (data.getBooleanExtra("isCallbackRefresh",false)) {
                refreshAllData();
            }
        }
    }
    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.frag_page_log;
    }
}
