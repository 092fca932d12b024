/*
 * Shows a paged, pull-to-refresh list of praise entries for the diary entry whose id comes from
 * the "id" intent extra. onRefresh and onLoadMore set the isRefresh and isLoadMore flags before
 * calling initData. initData uses those flags to choose the page to request, and its success
 * callback moves page, resets or extends the list, and hands the whole list to the adapter.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogDetailAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailPraiseMoreAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener, XRefreshPullView.OnRefreshListener {
    private HomeLogDetailAdapter adapter;
    private XRefreshPullView mXRefreshPullView;
    private ListView mlv;
    private int dairyId;

    @Override
    public int getContentView() {
        return R.layout.act_integral;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        // Falls back to 0 when the intent carries no "id" extra.
        dairyId = getIntent().getIntExtra("id", 0);
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (mXRefreshPullView != null)
            mXRefreshPullView.setOnRefreshListener(this);
        mlv = (ListView) findViewById(R.id.lv_list);
        adapter = new HomeLogDetailAdapter(this, null, false);
        mlv.setAdapter(adapter);
        // Image requests are paused only while the list flings, and resumed when it is idle or
        // dragged by touch.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    // 当滚动时
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    // 由于用户的操作，屏幕产生惯性滑动
                    case SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        initData();
    }

    /**
     * page is the last page loaded successfully; it starts at 1.
     */
    int page = 1, pageSize = 15;
    boolean hasMore = true;
    boolean isFirst = true;

    /**
     * With neither flag set, as on the first call, this requests page. Example: with page 2, a
     * load-more requests page 3 and a success moves page to 3. The flags stay set after the
     * request, so a retry from the error page repeats the same kind of request.
     */
    private void initData() {
        int requestPage = page;
        // A refresh requests page 1; page itself is reset only when the refresh succeeds.
        if (isRefresh) {
            // 刷新
            requestPage = 1;
        }
        if (isLoadMore) {
            // 下一页
            requestPage = page + 1;
        }
        // isFirst stays true until a success, so retries before then also show the loading page.
        if (isFirst)
            showLoadingPage();
        HttpRequest.getInstance().getHomePraiseList(-1, dairyId, requestPage, pageSize, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                isFirst = false;
                hasMore = parse.hasMore();
                if (isLoadMore)
                    page++;
                if (isRefresh) {
                    page = 1;
                    // A refresh empties the accumulated rows before the new page is added, so the
                    // page replaces the old rows.
                    list.clear();
                }
                list.addAll(JsonParse.getInstance().parseLogPraise(parse.getResults()));
                adapter.setData(list, false);
                mXRefreshPullView.setComplete(hasMore);
                showDataPage();
            }

            @Override
            public void onParesFailure(String msg) {
                // Each failure path closes the refresh header or footer using the last known
                // hasMore value.
                mXRefreshPullView.setComplete(hasMore);
                showErrorPage(msg);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                mXRefreshPullView.setComplete(hasMore);
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onFailureNoData(String msg) {
                mXRefreshPullView.setComplete(hasMore);
                // Shows a fixed empty message; the server's msg is not used.
                showEmptyPage(getString(R.string.not_praise));
            }
        });
    }

    @Override
    public void onErrorListener() {
        initData();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBarCenterText(getString(R.string.story_detail));

    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * All rows loaded so far; each successful page is added to the end, and the full list is
     * passed to the adapter each time.
     */
    private List<Object> list = new ArrayList<>();

    boolean isRefresh, isLoadMore;

    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // When the server reported no more data, no request is made; the footer is closed and a
        // toast is shown instead.
        if (
                hasMore) {
            isRefresh = false;
            isLoadMore = true;
            initData();
        } else {
            mXRefreshPullView.setComplete(hasMore);
            toast(R.string.no_more_data);
        }
    }
}
