/*
 * Shows a paged grid of channels. The user can open a channel, or, when started in choose mode,
 * pick one and hand it back to the caller. initView reads the intent, builds the grid and adapter,
 * starts the first page load and then wires the listeners. Pull-to-refresh, the error-page retry
 * and scrolling to the end all lead into initData through the isRefresh and isLoadMore flags. Each
 * successful page is parsed into FocusChannel objects, the incoming channel is marked by title,
 * items flagged 99 are dropped, and the merged list goes to the adapter.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

public class ChannelList2Act extends AppActivity implements XRefreshPullView.OnRefreshListener{
    private int channelType=-1;
    private boolean isChoose;//true代表为选择频道
    private GridView listChannel;
    private List<FocusChannel> list;
    private ChannelAdapter2 mAdapter;
    private XRefreshPullView mXRefreshPullView;

    /**
     * Channel passed in under the "channel" extra. Any loaded channel with the same title is
     * marked with setIsAdd(true), so the grid can show the current pick.
     */
    FocusChannel mSelectFc;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        isChoose = intent.getBooleanExtra("isChoose", false);
        mSelectFc=(FocusChannel)getIntent().getSerializableExtra("channel");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        setBarCenterText("频道列表");
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void initView() {
        // getIntentData must run first, because isChoose is read into the ChannelAdapter2
        // constructor below; it must be set before the adapter is built.
        getIntentData();
        initActionBar();
        initPage();

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
        }

        listChannel = (GridView) findViewById(R.id.rec_channel);
        listChannel.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mAdapter = new ChannelAdapter2(this, isChoose);
        listChannel.setAdapter(mAdapter);


        // The first load and the listener wiring come last. bindListenner dereferences both
        // mXRefreshPullView and mAdapter, so they must exist by then.
        initData();
        bindListenner();
    }





    /**
     * Toggles the follow state of one channel and restyles its button. It sends 0 when the channel
     * is already collected (getIsCollect() > 0) and 1 otherwise, so a collected channel is
     * unfollowed and any other is followed.
     */
    private void onFocus(final FocusChannel channel, final TextView tvFocus) {
        // 判断是否登录
        if (!UserManage.getInstance().isLogin()) {
            toast("您还没有登录哦~");
            return;
        }
        // Nothing happens until the user is logged in; the request below is sent only after that
        // check passes.
        showWaitingProgress();
        // 请求接口
        HttpRequest.getInstance().collectChannel(channel.getChannelId(), channel.getIsCollect()>0?0:1,
                new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        // 如果之前是关注，之前设为取消关注，否则设为关注
                        if (channel.getIsCollect()>0) {
                            // The local flag is flipped only after the server accepts the change.
                            // After a failed request, the channel and button keep their old state.
                            channel.setIsCollect(0);
                            toast("取消成功");
                        }else {
                            channel.setIsCollect(1);
                            toast("关注成功");
                        }
                        // The button style is read back from the flag just set above. Because of
                        // that, the text, background and color always match the stored state.
                        if (channel.getIsCollect()>0) {
                            // 已关注，按钮显示为取消关注
                            tvFocus.setText(R.string.cancel);
                            tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_grey_padding_white);
                            tvFocus.setTextColor(getResources().getColor(R.color.middle_gray));
                        } else {
                            // 未关注，按钮显示为关注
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
                    public void onNetWorkFailure(String error) {
                        toastNetWorkTimeOutError();
                    }
                });
    }

    private void bindListenner() {
        // 滚动时一些操作
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            // Holds the last scroll state. Only onScrollStateChanged writes it.
            private int state;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                // Image requests pause only during a fling and resume when the list is idle or
                // dragged by touch.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 停止滚动
                        ImageUtil.getInstance().resumeRequests(ChannelList2Act.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 正在滚动
                        ImageUtil.getInstance().resumeRequests(ChannelList2Act.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 开始滚动
                        ImageUtil.getInstance().pauseRequests(ChannelList2Act.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading) {
                    // Fires once the last item is visible. For example, firstVisibleItem 5 plus
                    // visibleItemCount 5 reaches totalItemCount 10. The isLoading check above
                    // stops a repeat request while one is in flight.
                    onLoadMore();
                }
            }
        });

        listChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FocusChannel item = mAdapter.getItem(position);
                // Items flagged 99 open the vote list instead of a channel. This applies in choose
                // mode too.
                if(item.getFlags()==99){
                    ActNavigator.getInstance().goToDiscussVoteListAct(ChannelList2Act.this);
                }else {
                    if(isChoose){
                        if(item.getOperateFlags()>0){
                            toast("您暂无权限选择该频道哦~");
                        }else{
                            // Choose mode returns the tapped channel to the caller under the
                            // "channel" extra with result code 4, then closes. Channels with
                            // operateFlags above 0 are refused with a toast.
                            setResult(4,new Intent().putExtra("channel",item));
                            backKeyCallBack();
                        }
                    }else{
                        ActNavigator.getInstance().goToChannelDetailAct(ChannelList2Act.this, item.getChannelId());
                    }
                }
            }
        });

        // 关注按钮点击事件
        mAdapter.setFocuCallback(new ChildOnChickView() {
            @Override
            public void onChick(View view, int position) {
                // Only TextView follow buttons are handled, because onFocus restyles the view as a
                // TextView.
                if (view instanceof TextView) {
                    TextView tvFocus = (TextView)view;
                    FocusChannel item = mAdapter.getItem(position);
                    onFocus(item,tvFocus);
                }
            }
        });

    }

    /**
     * Last page that has been loaded, starting at 1. It is advanced only after a successful
     * load-more, so a failed request leaves it unchanged.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Taken from each successful response. onLoadMore reads it to decide whether another page
     * exists.
     */
    boolean hasMore = true;

    boolean isRefresh;
    boolean isLoadMore;

    boolean isFirst = true;

    /**
     * True while a list request is in flight. onScroll and onLoadMore check it to avoid sending
     * overlapping page requests.
     */
    private boolean isLoading = false;
    private int votePos = -1;
    /**
     * Counts list requests. Each callback compares its own number against it.
     */
    private int requestSeq = 0;

    /**
     * Picks the page to request from the flags. A refresh resets page to 1 and requests page 1. A
     * load-more requests page + 1, so with page 3 it asks for page 4, and page becomes 4 only on
     * success. With neither flag set, it requests the current page again.
     */
    private void initData() {
        int pageTemp = page;
        if (isRefresh) {
            page = 1;
            pageTemp = page;
        }
        if (isLoadMore) {
            pageTemp = page + 1; // 下一页的Page
        }
        if(isFirst) {
            showLoadingPage();
        }
        // Every callback of the latest request clears this flag again, including the failure and
        // no-data ones. Replies to an older request are ignored.
        final int seq = ++requestSeq;
        isLoading = true;
        HttpRequest.getInstance().getChannelList( pageTemp, pageSize, 1,-1,new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                if (seq != requestSeq) return;
                isFirst = false;
                // hasMore is refreshed on every success. The footer state and the next onLoadMore
                // decision therefore follow the latest server answer.
                hasMore = parse.hasMore();

                if (isLoadMore) {
                    page++;
                }

                // A refresh clears the existing list in place instead of replacing it, so the
                // adapter keeps receiving the same list object.
                if (isRefresh && list != null) {
                    list.clear();
                }
                if (list == null) {
                    list = JSONUtil.getInstance().JsonToJavaS(parse.getResults(),
                            FocusChannel.class);
                    // 遍历比较当前选中的分类并标选
                    if(mSelectFc!=null && list != null){
                        for(FocusChannel ct:list){
                            // Marks the channel whose title matches the one passed in, so it shows
                            // as the current choice. Titles are compared, not ids.
                            if (ct.getTitle().equals(mSelectFc.getTitle())) {
                                ct.setIsAdd(true);
                            }
                        }
                    }
                } else {
                    List<FocusChannel> addAllList = JSONUtil.getInstance().JsonToJavaS(
                            parse.getResults(), FocusChannel.class);
                    // 遍历比较当前选中的分类并标选
                    if(mSelectFc!=null && addAllList != null){
                        for(FocusChannel ct:addAllList){
                            if (ct.getTitle().equals(mSelectFc.getTitle())) {
                                ct.setIsAdd(true);
                            }
                        }
                    }
                    // For a load-more, the new page is appended to what is already shown.
                    list.addAll(addAllList);
                }
                // 去掉投票入口条目
                for(int i=0;i< list.size();i++){
                    // Removes every item flagged 99. The i-- re-checks the same index after each
                    // removal, so neighbors are not skipped. For example, [A, 99, 99, B] removes
                    // index 1 twice and leaves [A, B].
                    if (list.get(i).getFlags() == 99) {
                        list.remove(i);
                        i--;
                    }
                }
                // Tells the pull view whether more pages exist, so it can end its refresh or
                // loading state.
                mXRefreshPullView.setComplete(hasMore);
                mAdapter.setData(list);
                // The flag is cleared only after the adapter has the data. A scroll triggered by
                // the new rows can then safely start the next page.
                isLoading = false;
                showDataPage();

            }

            @Override
            public void onParesFailure(String msg) {
                if (seq != requestSeq) return;
                mXRefreshPullView.setComplete(hasMore);
                showErrorPage(msg);
                isLoading = false;
            }

            @Override
            public void onNetWorkFailure(String error) {
                if (seq != requestSeq) return;
                mXRefreshPullView.setComplete(hasMore);
                showErrorPage();
                isLoading = false;
            }

            @Override
            public void onFailureNoData(String msg) {
                if (seq != requestSeq) return;
                mXRefreshPullView.setComplete(hasMore);

                showEmptyPage("该分类没有数据哦~");
                isLoading = false;
            }
        });
    }

    /**
     * Retrying from the error page always reloads from page 1.
     */
    @Override
    public void onErrorListener() {
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // A load-more goes through only when no request is in flight and the last response
        // reported more data. Otherwise the pull view is just told to finish.
        if (!isLoading) {
            if (hasMore) {
                isRefresh = false;
                isLoadMore = true;
                initData();
            } else {
                mXRefreshPullView.setComplete(hasMore);
            }
        } else {
            mXRefreshPullView.setComplete(hasMore);
            // Shown when the user pulls for more while a request is still running.
            toast(getString(R.string.loading__));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_channel_list2;
    }
}
