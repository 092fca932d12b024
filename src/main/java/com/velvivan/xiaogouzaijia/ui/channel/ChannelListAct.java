/*
 * Shows a category list next to a paged list of channels. The user can open a channel, or, in
 * choose mode, pick one and return it to the caller. Categories come from UserManage with the
 * first one marked chosen. Tapping a category stores its type id, marks it chosen and reloads from
 * page 1. Header and footer pulls set isRefresh and isLoadMore, which initData reads to pick the
 * page and to decide whether to replace or append the list. Follow buttons toggle a channel's
 * collect state through a separate request.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.base.OnRecyclerItemListenner;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.init.ChannelType;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.view.HomePullToRefreshView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

/**
 * 频道列表界面
 */

public class ChannelListAct extends AppActivity implements
        HomePullToRefreshView.OnHeaderRefreshListener,
        HomePullToRefreshView.OnFooterRefreshListener{
    private HomePullToRefreshView mPullToRefreshView;
    /**
     * Type id of the chosen category. It starts at -1 and is set from the first category at
     * startup and from each category tap.
     */
    private int channelType=-1;
    private int choose;
    private boolean isChoose;//true代表为选择频道
    private ListView listChannel;
    private List<FocusChannel> list;
    private ChannelAdapter mAdapter;
    private ChannelCategoryAdapter mCategoryAdapter;
    private RecyclerView recCategory;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        isChoose = intent.getBooleanExtra("isChoose", false);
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
        getIntentData();
        initActionBar();
        initPage();

        // Both header pull and footer pull are enabled and routed to this activity's refresh
        // callbacks.
        mPullToRefreshView = (HomePullToRefreshView) findViewById(R.id.refresh_view);//下拉刷新
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setOnFooterRefreshListener(this);
            mPullToRefreshView.setPullRefreshEnable(true);
            mPullToRefreshView.setPullLoadEnable(true);
        }

        //分类recyclerview
        recCategory = (RecyclerView) findViewById(R.id.rec_category);
        recCategory.setItemAnimator(new DefaultItemAnimator());
        recCategory.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recCategory.setLayoutManager(layoutManager);
        mCategoryAdapter = new ChannelCategoryAdapter(this);

        recCategory.setAdapter(mCategoryAdapter);
        List<ChannelType> data = UserManage.getInstance().getChannelTypesAddAll();
        // 有分类数据时默认选中第一个分类并加载
        if(data != null && data.size()>0) {
            // All categories are cleared to unchosen first, so exactly the first one ends up
            // chosen, whatever flags were stored before.
            for(ChannelType ct:data){
                ct.setIsChoose(0);
            }
            data.get(0).setIsChoose(1);
            channelType = data.get(0).getTypeId();
            // The first page is requested only when at least one category exists. With no
            // categories, no list request is made here.
            initData();
        }
        mCategoryAdapter.setData(data);

        // 总分类
        listChannel = (ListView) findViewById(R.id.rec_channel);
        // isChoose is read in getIntentData before this line, so the adapter knows which mode it
        // is in.
        mAdapter = new ChannelAdapter(this, isChoose);
        listChannel.setAdapter(mAdapter);

        bindListenner();
    }


    /**
     * Toggles the follow state of one channel and restyles its button. It sends 0 when the channel
     * is already collected and 1 otherwise. The local flag and the button change only after the
     * server replies with success.
     */
    private void onFocus(final FocusChannel channel, final TextView tvFocus) {
        // 判断是否登录
        if (!UserManage.getInstance().isLogin()) {
            // Not logged in: only a toast is shown and no request is sent.
            toast("您还没有登录哦~");
            return;
        }
        showWaitingProgress();
        // 请求接口
        HttpRequest.getInstance().collectChannel(channel.getChannelId(), channel.getIsCollect()>0?0:1,
                new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        // 如果之前是关注，之前设为取消关注，否则设为关注
                        if (channel.getIsCollect()>0) {
                            channel.setIsCollect(0);
                            toast("取消成功");
                        }else {
                            channel.setIsCollect(1);
                            toast("关注成功");
                        }
                        // The style is read back from the flag just set, so the button text,
                        // background and color match the stored state.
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
        mCategoryAdapter.setOnClickItem(new OnRecyclerItemListenner() {
            @Override
            public void onClickItem(View view, int i) {
                ChannelType channelType = mCategoryAdapter.getChannelTypes().get(i);
                ChannelListAct.this.channelType = channelType.getTypeId();
                // isFirst is set back to true so the reload shows the loading page, as on first
                // entry.
                isFirst = true;
                // onHeaderRefresh does not use its view argument, so passing null is fine. It
                // resets to page 1 and replaces the list.
                onHeaderRefresh(null);
                mCategoryAdapter.setChoose(i);
            }
        });
        listChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted so the position maps onto the adapter's own
                // index.
                FocusChannel fc = mAdapter.getItem(position-listChannel.getHeaderViewsCount());
                if(isChoose){
                    if(fc.getOperateFlags()>0){
                        toast(getString(R.string.channel_not_permission));
                    }else{
                        // Choose mode returns the channel under the "channel" extra with result
                        // code 4, then closes. Channels with operateFlags above 0 are refused with
                        // a toast.
                        setResult(4,new Intent().putExtra("channel",fc));
                        backKeyCallBack();
                    }
                }else{
                    // Channel id 33 opens the home-stay detail screen. Every other id opens the
                    // normal channel detail screen.
                    if(fc.getChannelId() == 33){
                        ActNavigator.getInstance().goToHomeStayDetaillAct(ChannelListAct.this,fc.getChannelId());
                    }else{
                        ActNavigator.getInstance().goToChannelDetailAct(ChannelListAct.this, fc.getChannelId());
                    }
            }

            }
        });


        // 关注按钮点击事件
        mAdapter.setFocuCallback(new ChildOnChickView() {
            @Override
            public void onChick(View view, int position) {
                if (view instanceof TextView) {
                    TextView tvFocus = (TextView)view;
                    FocusChannel fc = mAdapter.getItem(position);
                    onFocus(fc, tvFocus);
                }
            }
        });

    }


    /**
     * Last loaded page, starting at 1. It is advanced only when a load-more succeeds.
     */
    int page = 1;
    int pageSize = 15;
    /**
     * Total item count from the last successful response. onFooterRefresh compares it against page
     * * pageSize.
     */
    int totalCount = 0;

    boolean isRefresh;
    boolean isLoadMore;

    boolean isFirst = true;

    /**
     * Chooses the page from the flags. A refresh resets page to 1. A load-more requests page + 1,
     * so page 2 asks for 3, and page becomes 3 only on success. With neither flag set, the current
     * page is requested again.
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
        HttpRequest.getInstance().getChannelList( pageTemp, pageSize, 0,-1, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                isFirst = false;
                //结束加载和刷新
                mPullToRefreshView.onFooterRefreshComplete();
                // Both the header and footer animations are ended on every outcome, so whichever
                // pull started the request is finished.
                mPullToRefreshView.onHeaderRefreshComplete();
                totalCount = parse.getTotalCount();
                if (isLoadMore) {
                    page++;
                }
                // A refresh clears the list in place, and the new page is then appended to the
                // empty list.
                if (isRefresh && list != null) {
                    list.clear();
                }
                if (list == null) {
                    list = JSONUtil.getInstance().JsonToJavaS(parse.getResults(),
                            FocusChannel.class);
                } else {
                    list.addAll(JSONUtil.getInstance().JsonToJavaS(
                            parse.getResults(), FocusChannel.class));
                }
                // The whole accumulated list is handed to the adapter after each page.
                mAdapter.updateView(list);

                showDataPage();
            }

            @Override
            public void onParesFailure(String msg) {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                showErrorPage(msg);
            }

            @Override
            public void onNetWorkFailure(String error) {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onFailureNoData(String msg) {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                 showEmptyPage();
            }
        });
    }

    @Override
    public void onErrorListener() {
        // Retries with whatever flags the last request left set. After a failed load-more, it asks
        // for the same next page again.
        initData();
    }

    @Override
    public void onFooterRefresh(HomePullToRefreshView view) {
        // More data exists while totalCount is above the items loaded so far. For example,
        // totalCount 40 with page 2 gives 40 > 30, so page 3 is loaded. At page 3, 40 > 45 is
        // false, so the "no more data" toast is shown.
        if (totalCount > page * pageSize) {
            isRefresh = false;
            isLoadMore = true;
            initData();
        } else {
            mPullToRefreshView.onFooterRefreshComplete();
            toast(R.string.no_more_data);
        }
    }

    @Override
    public void onHeaderRefresh(HomePullToRefreshView view) {
        // Header pulls and category taps both come here to reload from page 1.
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public int getContentView() {
        return R.layout.act_channel_list;
    }
}
