/*
 * Shows a paged grid of medals for the user id passed in the "userId" extra (-1 when absent), with
 * pull-to-refresh and load-more through XRefreshPullView. initData builds each request from the
 * page counter and the isRefresh and isLoadMore flags, and its callback merges the results into
 * list, the same list MedalAdapter was built with. Tapping a medal opens AddMedalAct only on the
 * current user's own wall, and a RESULT_OK coming back triggers a refresh.
 */
package com.velvivan.xiaogouzaijia.ui.medal;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物勋章墙
 */
public class MedalAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener,XRefreshPullView
        .OnRefreshListener {


    private GridView gv;
    private MedalAdapter adapter;
    private int userId;
    boolean isRefresh,isLoadMore;
    /**
     * page is the last page loaded successfully; a load-more asks for page + 1 and advances page
     * only when that request succeeds.
     */
    int page = 1, pageSize = 15;
    boolean isHasMore = true;
    /**
     * Shows the full-screen loading page only until the first successful response.
     */
    boolean isFirst = true;
    private List<MedalEntity> list = new ArrayList<>();
    private XRefreshPullView mXRefreshPullView;
    @Override
    public void initView() {
        userId = getIntent().getIntExtra("userId",-1);
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);

        if(mXRefreshPullView != null){
            mXRefreshPullView.setOnRefreshListener(this);
            // Holds off image requests while the grid flings and resumes them when scrolling
            // settles or is touched.
            mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_FLING:
                            ImageUtil.getInstance().pauseRequests(getActivity());
                            break;
                        case SCROLL_STATE_IDLE:
                            ImageUtil.getInstance().resumeRequests(getActivity());
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            ImageUtil.getInstance().resumeRequests(getActivity());
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }

        gv = (GridView) findViewById(R.id.gv);
        adapter = new MedalAdapter(this, list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);

        initData();
    }

    private void initData() {
        // Example: with page 2, a load-more requests page 3 and sets page to 3 on success; if it
        // fails page stays 2 and the next attempt asks for 3 again. A refresh resets page to 1
        // before sending.
        int pager = page;
        if(isRefresh){
            page = 1;
            pager = 1;
        }

        if(isLoadMore){
            pager = page + 1;
        }
        if(isFirst){
            showLoadingPage();
        }

        HttpRequest.getInstance().getMedalList(pager, pageSize,1,userId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                isFirst = false;
                isHasMore = requestBaseParse.hasMore();

                if(isLoadMore){
                    page = page + 1;
                }

                // Cleared only once refresh data arrives, so the old medals stay on screen while
                // it loads.
                if(isRefresh){
                    list.clear();
                }

                list.addAll(JsonParse.getInstance().parseMedalEntityList(requestBaseParse.getResults()));
                adapter.updateView(list);
                // Every outcome calls setComplete so the pull indicator stops whether or not data
                // came back.
                mXRefreshPullView.setComplete(isHasMore);
                showDataPage();
            }

            @Override
            public void onParesFailure(String errorMessage) {
                mXRefreshPullView.setComplete(isHasMore);
                showErrorPage(errorMessage);
            }

            @Override
            public void onFailureNoData(String faliureMessage) {
                mXRefreshPullView.setComplete(isHasMore);
                showEmptyPage(getString(R.string.medal_null));
            }

            @Override
            public void onNetWorkFailure(String faliureMessage) {
                mXRefreshPullView.setComplete(isHasMore);
                toastNetWorkError();
                showErrorPage();
            }
        });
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

        // A positive userId gets the he_medal title; -1 or 0 gets my_medal.
        if(userId > 0){
            setBarCenterText(getString(R.string.he_medal));
        }else{
            setBarCenterText(getString(R.string.my_medal));
        }
    }

    @Override
    public void onErrorListener() {
        // Retries with whatever refresh and load-more flags were last set.
        initData();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_medal;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedalEntity medal = adapter.getItem(position);
        // Opens AddMedalAct only when userId equals UserManage's id or no userId was passed (-1);
        // taps on other users' medals do nothing.
        if(medal !=null && (userId == UserManage.getInstance().getUId() || userId < 0)){
            Intent intent = new Intent(this, AddMedalAct.class).putExtra("Medal", medal);
            startActivityForResult(intent,1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK refreshes, which is how a successful AddMedalAct submit
        // shows up here.
        if(resultCode == RESULT_OK){
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // When the last response reported no more pages, no request is sent; the indicator is
        // stopped and a toast shown instead.
        if(isHasMore) {
            isRefresh = false;
            isLoadMore = true;
            initData();
        }else{
            mXRefreshPullView.setComplete(isHasMore);
            toast(R.string.no_more_data);
        }
    }
}
