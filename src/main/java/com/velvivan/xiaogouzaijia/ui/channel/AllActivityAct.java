/*
 * Shows a paged, pull-to-refresh list of activities, with a share and bookmark menu in the action
 * bar and a header that switches between an ongoing and a past label as the list scrolls. initView
 * wires the views and starts the first load. loadData fetches 15 rows per page and either replaces
 * or extends the shared list field, which the adapter and the click and scroll handlers all read.
 * page, currentPage and hasMore together stop a load-more from requesting a page twice. Refresh,
 * error retry and the first load all restart from page 1.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.channel.BeanActivity;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.channel.adapter.AllActivitydapter;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

public class AllActivityAct extends AppActivity implements AdapterView.OnItemClickListener,
        XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {
    private ListView listView;
    private XRefreshPullView mXRefreshPullView;
    private ImageView iv_title;
    private TextView tv_title_hot;
    AllActivitydapter mAllActivitydapter;
    /**
     * Next page to request; it only advances after a response reports that more data exists.
     */
    int page = 0;
    /**
     * Page of the last request; a load-more that finds it equal to page returns without sending
     * anything.
     */
    int currentPage = 0;
    boolean hasMore = true;
    TitlePopWindow menu;
    /**
     * Rows shown by the adapter: replaced on refresh, extended on load-more, and read by index in
     * onItemClick and onScroll.
     */
    List<BeanActivity> list;
    /**
     * Index of the last row whose status differs from the row before it; stays -1 until onScroll
     * finds such a change.
     */
    int endPosition = -1;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("全部活动");
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        ImageView rightImage = (ImageView) findViewById(R.id.bar_iv_right);
        rightImage.setImageResource(R.drawable.icon_introdution_button_share);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup and its callbacks are built on the first tap and reused; setIsCollect
                // and showAsDropDown run on every tap.
                if (menu == null) {
                    menu = new TitlePopWindow(AllActivityAct.this, TitlePopWindow.TitleType.RECOMMENDFAMILY);
                    menu.setPopCallBack(new PopCallBack(AllActivityAct.this) {
                        @Override
                        public void onShare() {
                            WebShare share = new WebShare();
                            share.setTitle("宠物界最热门的活动");
                            share.setDescription("刚发现了这些热门有趣的宠友活动，快来和我一起参与吧。");
                            share.setDrawableId(R.drawable.ic_launcher);
                            // Share and bookmark both use the same all-activities URL from
                            // HttpURL.
                            share.setUrl(HttpURL.getInstance().getShareAllActivityUrl());
                            UmengApi.getInstance().share(AllActivityAct.this.getActivity(), share);
                        }

                        @Override
                        public void onCollect() {
                            Bookmark bookmark = new Bookmark();
                            bookmark.setTitle("宠物界最热门的活动");
                            bookmark.setContent("刚发现了这些热门有趣的宠友活动，快来和我一起参与吧。");
                            bookmark.setIcon(bookmark.getIcon());
                            bookmark.setUrl(HttpURL.getInstance().getShareAllActivityUrl());
                            HttpRequest.getInstance().addBookmark(AllActivityAct.this, bookmark);
                        }
                    });
                }
                menu.setIsCollect(true);
                menu.showAsDropDown(v);
            }
        });
    }


    @Override
    public void onErrorListener() {
        // Retrying after an error page always reloads from page 1 rather than resuming a
        // load-more.
        loadData(false);
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_title_hot = (TextView) findViewById(R.id.tv_title_hot);
        listView.setOnItemClickListener(this);
        mXRefreshPullView.setOnAbsListViewScrollListener(this);
        // The loading page shows until one of the request callbacks swaps in the data, empty or
        // error page.
        showLoadingPage();
        loadData(false);
    }

    /**
     * With loadMore false both counters reset to 1; with true, currentPage takes page only if page
     * has moved past the last request. Example: page 1 returns hasMore, so page becomes 2 while
     * currentPage stays 1, and the next load-more asks for page 2; a second load-more before that
     * reply sees currentPage == page == 2 and only ends the spinner.
     */
    private void loadData(boolean loadMore) {
        if (loadMore) {
            if (currentPage == page || !hasMore) {
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
            currentPage = page;
        } else {
            page = 1;
            currentPage = 1;
        }
        // Requests 15 rows for currentPage.
        HttpRequest.getInstance().getActvityList(currentPage, 15, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse bean) {
                // The server's hasMore decides both whether page advances and what setComplete
                // tells the pull view about further loading.
                hasMore = bean.hasMore();
                List<BeanActivity> list = JSONUtil.getInstance().JsonToJavaS(bean.getResults(), BeanActivity.class);
                if (hasMore) {
                    page++;
                }
                // An empty or unparsed page leaves the list and adapter as they were; only the
                // pull view is finished.
                if (list != null && list.size() > 0) {
                    if (loadMore) {
                        // Rows from a load-more are appended only when a list already exists.
                        if (AllActivityAct.this.list != null)
                            AllActivityAct.this.list.addAll(list);
                    } else {
                        if (AllActivityAct.this.list != null) {
                            AllActivityAct.this.list.clear();//将之前的数据清除
                            AllActivityAct.this.list = list;//在进行赋值
                        } else {
                            AllActivityAct.this.list = list;
                        }
                    }
                    showDataPage();
                    // The adapter is created on the first non-empty result and bound to the
                    // ListView; later results go through updateView with the current list.
                    if (mAllActivitydapter == null) {
                        mAllActivitydapter = new AllActivitydapter(AllActivityAct.this, AllActivityAct.this.list);
                        listView.setAdapter(mAllActivitydapter);
                    } else {
                        mAllActivitydapter.updateView(AllActivityAct.this.list);
                    }
                }
                // setComplete runs on every outcome, success or failure, so the pull view always
                // stops its refresh or load-more state.
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onFailureNoData(String data) {
                mXRefreshPullView.setComplete(hasMore);
                showEmptyPage(data);
            }

            @Override
            public void onNetWorkFailure(String noticeInfo) {
                mXRefreshPullView.setComplete(hasMore);
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String noticeInfo) {
                mXRefreshPullView.setComplete(hasMore);
                showErrorPage(noticeInfo);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions, so subtracting their count maps the tapped row to
        // an index in list.
        position = position - listView.getHeaderViewsCount();
        BeanActivity item = list.get(position);
        if (item != null) {
            // Copies the row's name, description, URL and banner into a WebShare and opens it in
            // the in-app web page.
            WebShare share = new WebShare();
            share.setDescription(item.getDescription());
            share.setTitle(item.getName());
            share.setUrl(item.getUrl());
            share.setIcon(item.getBanner());
            ActNavigator.getInstance().gotoUrlAct(this, share);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 6 from a screen opened here is passed on to this screen's caller; other
        // codes are ignored.
        if (resultCode == 6) {
            setResult(6);
        }
    }


    @Override
    public int getContentView() {
        return R.layout.act_allactivity;
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image requests pause during a fling and resume on touch scroll or idle, so rows flying
        // past don't start loads.
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:  //触摸滑动
                ImageUtil.getInstance().resumeRequests(this);
                break;
            case SCROLL_STATE_FLING:     //惯性滑动
                ImageUtil.getInstance().pauseRequests(this);
                break;
            case SCROLL_STATE_IDLE:  //闲置状态
                ImageUtil.getInstance().resumeRequests(this);
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (list == null) {
            return;
        }
        // Scans every adjacent pair, so endPosition ends at the last index where status changes;
        // statuses 0,0,1,1 give endPosition 2.
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).getStatus() != list.get(i + 1).getStatus()) {
                endPosition = i + 1;
            }
        }
        BeanActivity activity = list.get(firstVisibleItem);
        // At the top, status 0 shows the hot icon and ongoing label; any other status shows the
        // ended icon and past label.
        if (firstVisibleItem == 0) {
            if (activity.getStatus() == 0) {
                iv_title.setBackgroundResource(R.drawable.ico_activity_hot);
                tv_title_hot.setText("正在进行");
            } else {
                iv_title.setBackgroundResource(R.drawable.ico_activity_end);
                tv_title_hot.setText("往期活动");
            }
        } else if (firstVisibleItem == endPosition) {
            iv_title.setBackgroundResource(R.drawable.ico_activity_end);
            tv_title_hot.setText("往期活动");
        }

    }
}
