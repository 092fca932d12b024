/*
 * Shows a paged home feed of HomeLog entries in a pull-to-refresh ListView. The list has a header
 * of followed channels and a footer of recommended users, and the footer is shown only when the
 * feed comes back empty. loadData picks the page and page size from the isRefresh, isLoadMore and
 * isRefreshAll flags. ParseData merges each reply into mlist and hands it to HomeNewStoryAdapter,
 * and first-page replies are cached so getSql can replay them when offline. Item buttons send
 * praise, comment and follow requests and patch the adapter's items in place. Hiding the fragment,
 * scrolling away or stopping it halts any playing video.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.app.base.OnRecyclerItemListenner;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.cache.CacheCheck;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.FocusChannelAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.RecommendUserAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.dialog.MoreChannelDialog;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.RecommentUser;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.MyGridLayoutManager;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFragment extends AppFragment implements XRefreshPullView.OnRefreshListener, AdapterView.OnItemClickListener {
        private ListView mListView;
        private HomeNewStoryAdapter adapter;
        private ImageView mivBackTop;
        private XRefreshPullView mXRefreshPullView;
        private LinearLayout llNotWork;
        private List<HomeLog> mlist;
        /**
         * Highest page whose load-more reply has been applied. It restarts at 1 on refresh and is
         * not changed by a refresh-all.
         */
        private int page = 1;
        /**
         * Page size for normal and load-more requests. refreshData sets it back to 15.
         */
        private int pageSize = 15;
        /**
         * The three mode flags say which kind of request loadData sends. The success callback
         * clears all three, so at most one is set while a request is in flight.
         */
        private boolean isRefresh = false;
        private boolean isLoadMore = false;
        /**
         * Taken from the last parsed reply. When false, onLoadMore sends no request and just ends
         * the pull.
         */
        private boolean hasMore = true;
        /**
         * Item count for a refresh-all request, computed as page * pageSize so one page-1 request
         * covers everything loaded so far.
         */
        int totalPagerSize = 15;
        private boolean isRefreshAll = false;
        private boolean isShowRecomment = false; // 是否有推荐数据在脚脚部，根据此状态，和参数，决定添加高度还是修改高度
        private boolean isFirst = true;
        /**
         * Last known connection state. refreshNetworkConnectionStatus only reacts when a new state
         * differs from it.
         */
        private boolean NetWorkConnectionState = true;
        private boolean isVisibleToUser = false;
        /**
         * 关注频道头部的相关参数和变量
         */
        private LinearLayout myChannelTopView;
        private RecyclerView recChannel;
        private FocusChannelAdapter recAdapter;
        private LinearLayout llMoreChannel;
        private ImageView ivMoreChannel;
        List<FocusChannel> lfc;
        /**
         * Sent with each channel-list request and replaced by the stamp from every successful
         * reply.
         */
        private String timeStamp;

        /**
         * 底部推荐关注
         **/
        private TextView tvTitle;
        private RecyclerView recRecomment;
        private LinearLayout llReomment;
        private RecommendUserAdapter recRecommentAdapter;
        /**
         * Layout params shared by the footer. Its height switches between 0 (hidden) and 224dp
         * (recommendations shown).
         */
        private AbsListView.LayoutParams mLp;

            /**
             * Registers with EventBus so onEvent gets login notifications. onDestroy unregisters,
             * so both calls must stay paired.
             */
            @Override
            public int getContentView() {
                EventBus.getDefault().register(this);
                return R.layout.frag_page_log;
            }

            /**
             * Set-up order matters here. initHead and initFoot use mListView and build llReomment,
             * so both must run after the list is found and before addFooterView and setAdapter.
             * Adding headers and footers before setAdapter is what older ListView versions
             * require.
             */
            @Override
            public void initView() {
                addNotNetworkView();
                initPage(getActivity());
                mListView = (ListView) findViewById(R.id.lv_list);
                mivBackTop = (ImageView) findViewById(R.id.iv_back_top);
                mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
                mXRefreshPullView.setOnRefreshListener(this);
                initHead();
                initFoot();
                mListView.addFooterView(llReomment,null,false);
                // The footer is a direct child of the ListView, so it needs AbsListView params. A
                // height of 0 keeps it invisible until getRecommendUser has data.
                mLp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                mLp.height = 0;
                tvTitle.setVisibility(View.GONE);
                llReomment.setLayoutParams(mLp);
                adapter = new HomeNewStoryAdapter(getActivity(), mlist);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(this);
                mivBackTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //回到顶部
                        setlistViewToTop();
                    }
                });
                llNotWork = (LinearLayout) findViewById(R.id.foster_ll_notwork);
                // Starts the first load with every mode flag false, so the request is page 1 of 15
                // and its reply gets cached.
                loadData();
                bindLisrener();
            }

            @Override
            public void onClick(View v) {
                // Retry button of the error page, which reruns the current load.
                if (v.getId() == R.id.page_btn_load) {
                    loadData();
                }
            }

            /**
             * Stores the flag in the fragment arguments under "isFocus" so it survives recreation.
             */
            public static NewFragment getInstance(boolean isFocus) {
                NewFragment newFragment = new NewFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFocus", isFocus);
                newFragment.setArguments(bundle);
                return newFragment;
            }

            /**
             * Pull-down refresh: goes back to page 1 of 15, and ParseData will replace mlist
             * instead of appending to it.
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
             * Reloads everything shown so far in a single request and leaves page alone. Example:
             * with page 3 and pageSize 15, the request is page 1 of 45 items, and the next
             * load-more still asks for page 4.
             */
            private void refreshAllData() {
                isRefresh = false;
                isLoadMore = false;
                isRefreshAll = true;
                totalPagerSize = page * pageSize;
                loadData();
            }

            @Override
            public void onRefresh() {
                refreshData();
            }

            /**
             * Load-more only sends a request while the last reply said more pages exist. Otherwise
             * it shows a toast and ends the pull straight away.
             */
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    isRefresh = false;
                    isRefreshAll = false;
                    isLoadMore = true;
                    loadData();
                } else {
                    toast("已经到最后一条了");
                    mXRefreshPullView.setComplete(hasMore);
                }
            }

            @Override
            public void setRefreshBundle(Bundle bundle) {
                // Passes the activity and a fixed guide id to showGuideDialog.
                showGuideDialog(getActivity(), 14);
            }

            /**
             * Builds the recommended-users footer: a horizontal list whose follow button calls
             * onFocus(RecommentUser, int).
             */
            private void initFoot() {
                View view =  LayoutInflater.from(getActivity()).inflate(R.layout.frag_focus_recomment,null);
                llReomment = (LinearLayout) view.findViewById(R.id.ll_recomment);
                recRecomment = (RecyclerView) view.findViewById(R.id.recycler_recomment);
                recRecomment.setHasFixedSize(true);
                recRecomment.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                recRecommentAdapter = new RecommendUserAdapter((AppActivity) getActivity());
                recRecommentAdapter.setOnChildListenner(new ChildOnChickView() {
                    @Override
                    public void onChick(View view, int position) {
                        onFocus(recRecommentAdapter.getData(position),position);
                    }
                });
                recRecomment.setAdapter(recRecommentAdapter);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
            }

            /**
             * Builds the followed-channel header as a 3-column grid and adds it as a
             * non-selectable ListView header. onItemClick subtracts this header from the click
             * position.
             */
            private void initHead() {
                myChannelTopView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.focus_my_channel, null);
                recChannel = (RecyclerView) myChannelTopView.findViewById(R.id.rec_channel);
                llMoreChannel = (LinearLayout) myChannelTopView.findViewById(R.id.llayout_more);
                ivMoreChannel = (ImageView) myChannelTopView.findViewById(R.id.iv_more);
                MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(appActivity, 3, 1, false);
                recChannel.setLayoutManager(gridLayoutManager);
                recAdapter = new FocusChannelAdapter(appActivity);
                recChannel.setAdapter(recAdapter);
                recChannel.setHasFixedSize(true);
                recChannel.setNestedScrollingEnabled(true);
                mListView.addHeaderView(myChannelTopView,null,false);
            }
            /**
             * Follows a recommended user (attention value 1). On success it marks the user as
             * collected, redraws that cell, and refreshes the feed so the followed user's posts
             * can show up.
             */
            private void onFocus(final RecommentUser data,final int position){
                showWaitingProgress();
                HttpRequest.getInstance().setAttention(1, data.getUserId(), new ParseRequestCallBack(getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        data.setIsCollect(1);
                        recRecommentAdapter.notifyItemChanged(position);
                        refreshData();
                    }
                    @Override
                    public void onFailureNoData(String message) {
                        appActivity.closeProgress();
                    }
                    @Override
                    public void onParesFailure(String message) {
                        toast(message);
                        appActivity.closeProgress();
                    }
                    @Override
                    public void onNetWorkFailure(String message) {
                        toastNetWorkTimeOutError();
                        appActivity.closeProgress();
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }

                });
            }

                /**
                 * Stops any playing video when the fragment is no longer visible on screen.
                 */
                @Override
                public void onStop() {
                    super.onStop();
                    adapter.stopVideo();

            }
        /**
         * 获取推荐用户
         */
        private void getRecommendUser(){
            // Recommendations are only fetched for a logged-in user.
            if(!appActivity.isLogin()){
                return;
            }
            // Requests recommended users, expands the footer the first time data arrives, and ends
            // the pull on every outcome.
            HttpRequest.getInstance().getRecommendUser(3, new ParseRequestCallBack(getActivity()) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    List<RecommentUser> recommentUsers = JSONUtil.getInstance().JsonToJavaS(parse.getResults(),RecommentUser.class);
                    // isShowRecomment keeps the footer's layout params from being reset on every
                    // reply. The height is changed only when the shown/hidden state actually
                    // flips.
                    if(!isShowRecomment){
                        mLp.height = DisplayUtil.dip2px(getActivity(),224.0f);
                        tvTitle.setVisibility(View.VISIBLE);
                        llReomment.setLayoutParams(mLp);
                        isShowRecomment = true;
                    }
                    recRecommentAdapter.setData(recommentUsers);
                    if (mXRefreshPullView != null) {
                        mXRefreshPullView.setComplete(hasMore);
                    }
                }

                @Override
                public void onFailureNoData(String message) {
                    if (mXRefreshPullView != null) {
                        mXRefreshPullView.setComplete(hasMore);
                    }
                }
                @Override
                public void onNetWorkFailure(String message) {
                    if (mXRefreshPullView != null) {
                        mXRefreshPullView.setComplete(hasMore);
                    }
                }

                @Override
                public void onParesFailure(String message) {
                    if (mXRefreshPullView != null) {
                        mXRefreshPullView.setComplete(hasMore);
                    }
                }

                @Override
                public boolean showError404() {
                    return false;
                }

            });

        }
            /**
             * Single entry point for feed requests. Offline, it falls back to cached data. Online,
             * it always refreshes the channel header, and then fetches the feed unless the list
             * already has items and no mode flag is set.
             */
            public void loadData() {
                if (!NetworkCheck.isConnect(getActivity())) {
                    NetWorkConnectionState = false;
                    if (mXRefreshPullView != null) {
                        mXRefreshPullView.setComplete(hasMore);
                    }
                    //网络判断，没网的情况
                    NotNetworkShowData();
                    return;
                }
                hideNotNetworkView();
                NetWorkConnectionState = true;
                getFocusChannelList();
                // Example: a second initView or retry click while mlist holds items and all flags
                // are false only refreshes the channels, and the feed is left as it is.
                if (mlist != null && mlist.size() > 0 && !isRefresh && !isLoadMore && !isRefreshAll) { // 此种情况，不需要刷新
                    return;
                }
                int _page;
                int _pageSize = 0;
                // Example with page 2 and pageSize 15: load-more asks for page 3 of 15,
                // refresh-all asks for page 1 of totalPagerSize, and any other case asks for page
                // 2 of 15.
                if (isLoadMore) {
                    _page = page + 1;
                    _pageSize = pageSize;
                } else if (isRefreshAll) {
                    _page = 1;
                    _pageSize = totalPagerSize;
                } else {
                    _page = page;
                    _pageSize = pageSize;
                }
                HttpRequest.getInstance().getHomeLogList(3, _page, _pageSize, new ParseRequestCallBack((AppActivity) getActivity()) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        if (isLoadMore && !isHidden()) {
                            // Advances only when the response is applied below, so a load-more
                            // answered while hidden asks for the same page again.
                            page++;
                        }
                        // A reply that arrives while the fragment is hidden is dropped. The mode
                        // flags are not cleared in that case, so the next loadData repeats the
                        // same kind of request.
                        if (isHidden()) {
                        } else {
                            Log.e("进入NEWFRAGMENT","true");
                            ParseData(parse);
                            /*没数据加载推荐列表，有数据隐藏推荐列表*/
                            if(null == mlist || mlist.size() == 0){
                                getRecommendUser();
                            }else{
                                if (isShowRecomment) {
                                    mLp.height = 0;
                                    tvTitle.setVisibility(View.GONE);
                                    llReomment.setLayoutParams(mLp);
                                    isShowRecomment = false;
                                }
                            }
                            if (mXRefreshPullView != null) {
                                mXRefreshPullView.setComplete(hasMore);
                            }
                            // Only page-1 loads (refresh or first load) are written to the
                            // "FocusFragment" cache, so getSql always replays one first page.
                            if (isRefresh || (!isLoadMore && !isRefreshAll)) {
                                CacheCheck.CacheCheckAndToSQL("FocusFragment", parse.getRequestResult());
                            }
                            isRefresh = false;
                            isLoadMore = false;
                            isRefreshAll = false;
                            showDataPage();
                        }
                    }
                    @Override
                    public void onFailureNoData(String message) {
                        // No data: shows recommendations. Unless loading more, mlist and the
                        // adapter are both emptied.
                        getRecommendUser();
                        if (!isLoadMore) {
                            if (mlist != null) mlist.clear();
                            adapter.setData(null);
                        }
                        if (mXRefreshPullView != null) {
                            mXRefreshPullView.setComplete(hasMore);
                        }
                    }
                    // A parse error keeps the current list and only ends the pull and shows the
                    // message.
                    @Override
                    public void onParesFailure(String message) {
                        if (mXRefreshPullView != null) {
                            mXRefreshPullView.setComplete(hasMore);
                        }
                        toast(message);
                    }
                    // A network failure during the request takes the same offline path as
                    // loadData, showing cached data or the error page.
                    @Override
                    public void onNetWorkFailure(String message) {
                        if (mXRefreshPullView != null) {
                            mXRefreshPullView.setComplete(hasMore);
                        }
                        NotNetworkShowData();
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }

                });
            }
    /**
     * Fetches the user's followed channels for the header, only when logged in. A list of more
     * than 2 channels shows the expand button. Failure callbacks other than network failure
     * re-apply the previous list, so the header keeps its old content.
     */
    private void getFocusChannelList(){
        if(!UserManage.getInstance().isLogin()){
            return ;
        }
        HttpRequest.getInstance().getCollectChannelList(timeStamp, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                lfc = JSONUtil.getInstance().JsonToJavaS(parse.getResults(),FocusChannel.class);
                if (lfc != null && lfc.size() > 2) {
                    llMoreChannel.setVisibility(View.VISIBLE);
                }else{
                    llMoreChannel.setVisibility(View.GONE);
                }
                timeStamp = parse.getTimeStamp();
                recAdapter.setData(false,lfc);
            }

            @Override
            public void onNetWorkFailure(String message) {
                toast(message);
            }

            @Override
            public void onParesFailure(String message) {
                recAdapter.setData(false,lfc);
            }

            @Override
            public void onFailureNoData(String message) {
                recAdapter.setData(false,lfc);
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
     * Acts only when the connection state changes. Coming back online hides the banner and
     * refreshes from page 1, and going offline only shows the banner.
     */
    @Override
    public void refreshNetworkConnectionStatus(boolean netWorkConnectionState) {
//                有网状态判断
        if (NetWorkConnectionState != netWorkConnectionState) {
            if (netWorkConnectionState) {
                hideNotNetworkView();
                onRefresh();
            } else {
                showNotNetworkView();

            }
            NetWorkConnectionState = netWorkConnectionState;
        }
    }

    @Override
    public void onErrorListener() {
        refreshData();
    }

    /**
     * Offline fallback. It replays the cached first page through getSql, then shows the error page
     * if nothing is available, or the list with the no-network banner if something is.
     */
    private void NotNetworkShowData() {
        getSql();
        if (adapter != null && mlist != null && mlist.size() > 0) {
            adapter.setData(mlist);
        }
        if (mlist == null || mlist.size() <= 0) {
            showErrorPage();
        } else {
            showNotNetworkView();
            showDataPage();
        }
    }
        /**
         * Merges a parsed reply into mlist, which is created on first use. It replaces the
         * contents unless in load-more mode and updates hasMore from the reply. A parsing
         * exception is printed and leaves mlist as it was after the clear.
         */
        protected void ParseData(RequestBaseParse parseBase) {

            if (mlist == null) mlist = new ArrayList<HomeLog>();
            if(!isLoadMore){
                mlist.clear();
            }

            hasMore = parseBase.hasMore();
            try {
                List<HomeLog> parseResult = JsonParse.getInstance().parseHomeLogList(parseBase.getResults());
                if (parseResult != null) {
                    // On load-more, the server page may repeat items already at the end of mlist.
                    // The last local item is looked up in the new page with equals, and everything
                    // up to that point is treated as overlap.
                    if(isLoadMore && mlist != null && mlist.size() > 0){
                        int pos = parseResult.indexOf(mlist.get(mlist.size() - 1));
                        if(pos > -1) {
                            // Removes the last pos + 1 entries of mlist, because the index is
                            // recomputed as the list shrinks. Example: size 15, pos 2. idx 2
                            // removes index 12, idx 1 removes index 12 of 14, idx 0 removes index
                            // 12 of 13, so original items 12 to 14 go and the fresh copies are
                            // appended.
                            for (int idx = pos; idx >= 0; idx--) {
                                int index = mlist.size() - 1 - idx;
                                mlist.remove(index);
                            }
                        }
                    }
                    mlist.addAll(parseResult);
                }
                adapter.setData(mlist);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

        /**
         * Loads the cached first page stored by loadData and parses it as a fresh list. It does
         * nothing when no cache entry exists.
         */
        private void getSql() {
        RequestBaseParse parseBase = CacheCheck.getSQLData("FocusFragment");
        if (parseBase != null) {
            if(mlist != null)mlist.clear();
            ParseData(parseBase);
        }

    }
    /**
     * Asks a logged-out user to log in first. Otherwise it opens the comment input with a
     * per-diary draft: the text is saved under the diary id on dismiss and put back 300 ms after
     * showing.
     */
    private void showCommentDialog(final TextView view, final HomeLog item,final int position) {
        if (!UserManage.getInstance().isLogin()) {
            appActivity.showHintLoginDialog(getActivity());
            return;
        }
        final InputFaceDialog dialog = new InputFaceDialog(getActivity());
        dialog.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(final EditText editText) {
                dialog.dismiss();
                ChickComment(view, editText, item.getDairyId(),position);
            }
        });
        dialog.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
            @Override
            public boolean OnDismissSava(EditText editText) {
                UserManage.getInstance().setHomeLogComment(item.getDairyId() + "", editText.getText().toString().trim());
                return false;
            }
        });
        dialog.show();
        // The draft is filled in from a delayed post on the list view rather than right after
        // show().
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.putEditText(UserManage.getInstance().getHomeLogComment(item.getDairyId() + ""));
            }
        }, 300);
    }

        /**
         * Rejects blank text after trimming. On success it bumps the item's comment count, updates
         * the tapped counter view, and clears the saved draft for that diary.
         */
        private void ChickComment(final TextView view, final EditText editText, final int dairyId,final int position) {
            if (StringUtil.isEmpty(editText.getText().toString().trim())) {
                toast("评论内容不能为空");
                return;
            }
            showWaitingProgress();
            HttpRequest.getInstance().getHomeLogToComment(dairyId, -1, editText.getText().toString().trim(), new ParseRequestCallBack(appActivity) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    appActivity.toast("评论成功");
                    adapter.getItem(position).setCommentCount(adapter.getItem(position).getCommentCount() + 1);
                    view.setText("" + adapter.getItem(position).getCommentCount());
                    UserManage.getInstance().setHomeLogComment(dairyId + "", "");
                    closeProgress();
                }

                @Override
                public void onFailureNoData(String message) {

                }

                @Override
                public void onParesFailure(String message) {
                    toast(message);
                    closeProgress();
                }

                @Override
                public void onNetWorkFailure(String message) {
                    toastNetWorkTimeOutError();
                    closeProgress();
                }

                @Override
                public boolean showError404() {
                    return false;
                }
            });
        }

        /**
         * Toggles the praise state: ispraise is true when the item is not yet praised (value 0 or
         * below), so the request praises; otherwise it withdraws the praise. On success the flag,
         * the count, the like icon and the label of the tapped view are updated in place.
         */
        private void ChickPraise(final TextView view, final HomeLog item,final int position) {
            if (!UserManage.getInstance().isLogin()) {
                appActivity.showHintLoginDialog(getActivity());
                return;
            }
            showWaitingProgress();
            final boolean ispraise = item.getIsPraised() <= 0;
            HttpRequest.getInstance().getHomeLogToPraise(ispraise, item.getDairyId(), new ParseRequestCallBack(appActivity) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    adapter.getItem(position).setIsPraised(item.getIsPraised() > 0 ? 0 : 1);
                    adapter.getItem(position).setPraiseCount(item.getIsPraised() > 0 ? adapter.getItem(position).getPraiseCount() + 1 : adapter.getItem(position).getPraiseCount() - 1);
                    if (adapter.getItem(position).getIsPraised() > 0) {
                        Drawable drawable = appActivity.getResources().getDrawable(
                                R.drawable.icon_main_diary_like_pressed);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        view.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = appActivity.getResources().getDrawable(
                                R.drawable.icon_main_diary_like);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        view.setCompoundDrawables(drawable, null, null, null);
                    }
                    view.setText(StringUtil.isEmpty(Integer.valueOf(adapter.getItem(position).getPraiseCount())) ? "赞" : "" + adapter.getItem(position).getPraiseCount());
                    closeProgress();
                }

                @Override
                public void onFailureNoData(String message) {

                }

                @Override
                public void onParesFailure(String message) {
                    toast(message);
                    closeProgress();
                }

                @Override
                public void onNetWorkFailure(String message) {
                    toastNetWorkTimeOutError();
                    closeProgress();
                }

                @Override
                public boolean showError404() {
                    return false;
                }
            });
        }
        /**
         * Wires the header, list, retry and item-button listeners. It must run after initView has
         * created recAdapter, adapter and llNotWork, because the listeners are attached to those
         * objects.
         */
        public void bindLisrener() {
        recAdapter.setOnClickItem(new OnRecyclerItemListenner() {
            @Override
            public void onClickItem(View view,int position) {
                // A channel with a non-negative id opens its detail page. Otherwise, or when no
                // channel list has loaded yet, the more-channels dialog opens.
                if(null != lfc && lfc.get(position).getChannelId() >= 0){
                    ActNavigator.getInstance().goToChannelDetailAct(getActivity(),lfc.get(position).getChannelId());
                }else{
                    MoreChannelDialog mMoreDialog = new MoreChannelDialog(getActivity());
                    mMoreDialog.show();
                }
            }
        });
            ivMoreChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the header between collapsed and expanded and swaps the arrow icon
                    // to match.
                    if(recAdapter.isMore()){
                        recAdapter.setIsMore(false);
                        ((ImageView)v).setImageResource(R.drawable.icon_evaluation_impress_open);
                    }else{
                        recAdapter.setIsMore(true);
                        ((ImageView)v).setImageResource(R.drawable.icon_evaluation_impress_close);
                    }
                }
            });
            // These counters belong to the scroll listener; its page is separate from the
            // fragment's paging field.
            mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
                int oneVisibleTo = 0;
                int page = 1;
                int pageThreeFirstSize = -1;
                boolean isAdd = true;
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Image loading is paused during a fling and resumed when idle or
                    // touch-scrolling.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            ImageUtil.getInstance().resumeRequests(NewFragment.this);
                            break ;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            ImageUtil.getInstance().resumeRequests(NewFragment.this);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            ImageUtil.getInstance().pauseRequests(NewFragment.this);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Counts screens of rows. Each time the first visible row passes the running
                    // total oneVisibleTo, the count grows and the next visibleItemCount is added.
                    // Example: with 5 rows per screen the threshold reaches 50 at screen 10. After
                    // that, the back-to-top button shows whenever row 50 or beyond is at the top
                    // and hides above it.
                    if (page > 10) {
                        if (firstVisibleItem >= pageThreeFirstSize && !mivBackTop.isShown()) {
                            mivBackTop.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItem < pageThreeFirstSize && mivBackTop.isShown()) {
                            mivBackTop.setVisibility(View.GONE);
                        }
                    } else {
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

                    // The playing item's list position is its adapter index plus the header count.
                    // If it scrolls out of the visible range the video is stopped.
                    if(adapter.getCurrentIndex() + mListView.getHeaderViewsCount() < firstVisibleItem || adapter.getCurrentIndex() + mListView.getHeaderViewsCount() > mListView.getLastVisiblePosition()) {
                        adapter.stopVideo();
                    }
                }
            });

            // Tapping the no-network view retries with a refresh from page 1.
            if (llNotWork != null) {
                llNotWork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRefresh();
                    }
                });
            }
            adapter.setChildOnChickView(new ChildStoryOnChickView() {
                @Override
                public void onChick(View view, int position) {
                    HomeLog item = adapter.getItem(position);
                    switch (view.getId()){
                        // An address with no link opens the map at the item's wd/jd coordinates
                        // with the address as city. An item with a link opens a shareable web page
                        // that has default title and description strings.
                        case R.id.log_tv_address:
                            if(item!=null){
                                if(StringUtil.isEmpty(item.getChainUrl())){
                                    FamPosition famPosition = new FamPosition();
                                    famPosition.setLatitude(item.getWd());
                                    famPosition.setLongitude(item.getJd());
                                    famPosition.setCity(item.getAddress());
                                    ActNavigator.getInstance().gotoMapForLocation(getActivity(),famPosition,true);
                                }else{
                                    WebShare webShare = new WebShare();
                                    webShare.setDescription(item.getContent());
                                    webShare.setIcon(item.getFace());
                                    webShare.setTitle(item.getChainTitle());
                                    webShare.setUrl(item.getChainUrl());
                                    webShare.setDefaultTitle(getAppString(R.string.share_link_title));
                                    webShare.setDefaultDescription(getAppString(R.string.share_link_description));
                                    ActNavigator.getInstance().goToWebViewShareAct(getActivity(),webShare);
                                }
                            }
                            break;
                        case R.id.log_tv_praise:
                            ChickPraise((TextView) view, item,position);
                            break;
                        case R.id.log_tv_comment:
                            showCommentDialog((TextView) view, item,position);
                            break;
                        case R.id.tv_to_focus:
                            onFocus(view,position);
                            break;
                    }

                }
                @Override
                public void onChickTopic(int EzoneTopicId, int position){

                }
            });
        }
        /**
         * Follows or unfollows the author of a feed item, and requires login. States 0 and 2 send
         * 1 (follow), and any other state sends 0. The attentionState returned by the server is
         * copied to every loaded item by the same user, so all of that user's posts stay in step.
         */
        private void onFocus(View view,final int position){
            if(!UserManage.getInstance().isLogin()){
                toast("您还没有登录哦~");
                return ;
            }
            final int attention = (adapter.getItem(position).getAttentionState() == 0
                                   || adapter.getItem(position).getAttentionState() == 2 ) ?
                    1 : 0;
            HttpRequest.getInstance().setAttention(attention, adapter.getItem(position).getUserId(), new ParseRequestCallBack(appActivity) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    if(attention == 1){
                        toast("关注成功");
                    }else{
                    toast("取消成功");
                    }
                    try {
                        JSONObject data = new JSONObject(parse.getRequestResult());
                        int attentionState = data.getInt("attentionState");
                        HomeLog homeLog = adapter.getItem(position);
                        if(adapter.getList() != null){
                            for(HomeLog item: adapter.getList()){
                                if(item.getUserId() == homeLog.getUserId()){
                                    item.setAttentionState(attentionState);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureNoData(String message) {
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
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Reloads every loaded page unless the result is OK with data that lacks a true
                // isCallbackRefresh extra.
                if (resultCode != Activity.RESULT_OK || data == null || data.getBooleanExtra("isCallbackRefresh", false)) {
                    refreshAllData();
                }
                super.onActivityResult(requestCode, resultCode, null);
            }

            /**
             * Converts the ListView position to an adapter index by subtracting the header. A tap
             * on the item whose video is currently active is ignored. Items with flags of 2 or
             * more open the article page, and the rest open the log detail page.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = mListView.getHeaderViewsCount();
                position = position - headerCount;

                if(adapter.getCurrentIndex() != position) {
                    HomeLog item = adapter.getItem(position);
                    if(item.getFlags() >= 2) {
                        ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), item.getDairyId());
                    } else {
                        ActNavigator.getInstance().goToLogDetail221Act(getActivity(), NewFragment.class.getName(), item.getUserId(), item.getDairyId(), item.getOrderType(), 1);
                    }
                }
            }

        /**
         * 隐藏时停止视频播放
         * @param hidden
         */
        public void onSuperHiddenChanged(boolean hidden){
        // Hiding stops playback and resets the adapter's video state: no current index, not
        // paused, not playing, cover and play icons shown, and the video view gone.
        if(hidden){
            if(adapter!=null){
                if(adapter.getmVideoView()!=null) {
                    adapter.getmVideoView().stopPlayback();
                    adapter.setCurrentIndex(-1);
                    adapter.setIsPaused(false);
                    adapter.setIsPlaying(false);
                    adapter.getMivBig().setVisibility(View.VISIBLE);
                    adapter.getMivPlay().setVisibility(View.VISIBLE);
                    adapter.getmVideoView().setVisibility(View.GONE);
                }
            }
        }else{
            if(adapter != null){
                adapter.getmVideoView();
            }
        }
        }
        /** viewPager视频停止播放处理 **/
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            this.isVisibleToUser = isVisibleToUser;
            // A ViewPager page that becomes invisible gets the same video reset as in
            // onSuperHiddenChanged.
            if (isVisibleToUser) {
                if(adapter != null){
                    adapter.getmVideoView();
                }
            }else{
                if(adapter != null){
                    if(adapter.getmVideoView()!=null) {
                        adapter.getmVideoView().stopPlayback();
                        adapter.setCurrentIndex(-1);
                        adapter.setIsPaused(false);
                        adapter.setIsPlaying(false);
                        adapter.getMivBig().setVisibility(View.VISIBLE);
                        adapter.getMivPlay().setVisibility(View.VISIBLE);
                        adapter.getmVideoView().setVisibility(View.GONE);
                    }
                }
            }

        }

        /**
         * 隐藏时停止视频，显示时重建列表适配器
         * @param hidden
         */
        @Override
        public void onHiddenChanged(boolean hidden) {
            // Showing the fragment runs the login check and rebuilds the adapter on the same
            // mlist. Hiding it stops video.
            if(!hidden){
                if(appActivity!=null){
                    appActivity.isLoginToDialog(appActivity);
                }
                mListView.setAdapter(null);
                adapter = null;
                System.gc();
                adapter = new HomeNewStoryAdapter(getActivity(), mlist);
                mListView.setAdapter(adapter);
            }else {
                adapter.stopVideo();
            }
            super.onHiddenChanged(hidden);
        }
        /**
         * Jumps to the first row, shows a progress indicator, and reloads from page 1.
         */
        public void setlistViewToTop(){
            if(mListView != null)mListView.setSelection(0);
            showWaitingProgress();
            onRefresh();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BaseBusEvent event){
            //登录通知
            if(event instanceof LoginEvent){
                // A login event reloads every page loaded so far, so per-user fields such as
                // praise and follow state are refreshed.
                if(Looper.getMainLooper() == Looper.myLooper()) {
                    refreshAllData();
                }
            }
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in getContentView.
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }
    }
