/*
 * Shows a pull-to-refresh list of demands fetched page by page through
 * HttpRequest.getUserRespondList, reloading from page 1 on every onResume rather than in initView.
 * Rows whose flags are 10, 14 or 15 can be swiped and, after a confirmation, removed through
 * ignoreRespondDemand; setSwipe rebuilds that per-row permission after each change to demandList,
 * and the menu click checks the same flags again. page, currentPage and hasMore hold the paging
 * state, and a failed load-more rolls currentPage back so the same page can be asked for again.
 */
package com.velvivan.xiaogouzaijia.ui.demand;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.MyDemandInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.demand.adapter.MyDemandAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenu;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuCreator;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuItem;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ResponseDemandAct extends AppActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, XRefreshPullView.OnRefreshListener {

    XRefreshPullView mXRefreshPullView;

    private SwipeMenuListView listView;
    private MyDemandAdapter adapter;

    /**
     * Rows shown by the list; setSwipe reads it to build the swipe flags, so those flags have to
     * be rebuilt whenever it changes.
     */
    List<MyDemandInfo> demandList = new ArrayList<MyDemandInfo>();
    /**
     * Starts false, so an onLoadMore before any successful reply only reports completion and
     * toasts; afterwards it mirrors request.hasMore().
     */
    boolean hasMore = false;
    /**
     * page is the next page to request and currentPage the last one requested; loadData resets
     * both to 1 on a refresh.
     */
    int page = 0;
    int currentPage = 0;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.demand_title_responsedemand));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        // The right-hand action opens the demand list for a logged-in user and the login screen
        // otherwise.
        addRightOnClickListener(getString(R.string.demand_text_iwantresponse), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManage.getInstance().isLogin())
                    ActNavigator.getInstance().goToDemandListAct(ResponseDemandAct.this);
                else
                    ActNavigator.getInstance().goToLoginAct(ResponseDemandAct.this);
            }
        });
    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        loadData(false);
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        initPage();
        initActionBar();

        listView = (SwipeMenuListView) findViewById(R.id.lv_list);
        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(this);

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
                editItem.setBackground(R.color.red);
                editItem.setWidth(DisplayUtil.dip2px(ResponseDemandAct.this, 80));
                editItem.setIcon(R.drawable.ic_delete);
                editItem.setTitle(getString(R.string.delete));
                menu.addMenuItem(editItem);
            }
        };
        listView.setMenuCreator(menuCreator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Swipe permission is checked again at click time against the row's flags; other
                // rows get a short toast instead of the dialog. position indexes demandList
                // directly.
                if (demandList.get(position).getFlags() == 10 || demandList.get(position).getFlags() == 14 || demandList.get(position).getFlags() == 15) {
                    switch (index) {
                        case 0:
                            showMultiHintDialog(ResponseDemandAct.this, getString(R.string.demand_dialog_yousuredelete),
                                    new HintDialog.onHihtClick() {
                                        @Override
                                        public void onLeftClick() {
                                            // The guard skips the lookup if the list was emptied
                                            // while the dialog was open.
                                            if (demandList != null && demandList.size() > 0)
                                                ignoreRespondDemand(demandList.get(position));
                                        }

                                        @Override
                                        public void onRightClick() {
                                        }
                                    });
                            break;
                    }
                } else {
                    toastShort(getString(R.string.demand_toast_demandisactivatecantdelete));
                }
                return false;
            }
        });

        // No request is sent here; the list is filled from onResume. setSwipe runs on the still
        // empty list, giving an array of length zero.
        showLoadingPage();
        setSwipe();
        adapter = new MyDemandAdapter(this, demandList, true);
        listView.setAdapter(adapter);
    }

    /**
     * 设置SwipeListView侧滑选项
     */
    private void setSwipe() {
        // One Boolean per row, in demandList order, true only for flags 10, 14 or 15. Example:
        // flags [10, 3, 15] give [true, false, true]. The array is sized at call time, so it no
        // longer matches once rows are added or removed without calling this again.
        Boolean[] canSwipe = new Boolean[demandList.size()];
        for (int i = 0; i < demandList.size(); i++) {
            if (demandList.get(i).getFlags() == 10 || demandList.get(i).getFlags() == 14 || demandList.get(i).getFlags() == 15) {
                canSwipe[i] = true;
            } else {
                canSwipe[i] = false;
            }

        }
        listView.setCanSwipe(canSwipe);
    }

    /**
     * 删除已回应的需求
     */
    private void ignoreRespondDemand(final MyDemandInfo info) {
        // On success the row is removed locally, then the swipe flags are rebuilt to line up with
        // the shortened list, and an emptied list switches to the empty page. Every kind of
        // failure only toasts.
        showWaitingProgress();
        HttpRequest.getInstance().ignoreRespondDemand(info.getDemandId(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                toast(request.getRespDesc());
                // remove(Object) matches by equals, not by the swiped position.
                demandList.remove(info);
                adapter.notifyDataSetChanged();
                setSwipe();
                if (demandList == null || demandList.size() == 0) {
                    showEmptyPage(R.drawable.pic_demand_empty,
                            getString(R.string.demand_text_demandlistisnull));
                }
            }

            @Override
            public void onNetWorkFailure(String netErrorMsg) {
                toast(netErrorMsg);
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * Skips the request when no more pages are known, reporting completion and showing a
     * no-more-data toast.
     */
    @Override
    public void onLoadMore() {
        if (this.hasMore)
            loadData(true);
        else {
            mXRefreshPullView.setComplete(this.hasMore);
            toast(getString(R.string.no_more_data));
        }
    }

    /**
     * Reports the end of a refresh or load to the pull view with the current hasMore; isLoadMore
     * is not read.
     */
    private void xListViewConfiguration(boolean isLoadMore) {
        mXRefreshPullView.setComplete(this.hasMore);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData(false);
    }

    /**
     * Requests one page: loadMore true appends the next page, false replaces the list with page 1.
     * The early return and every callback report back through xListViewConfiguration, so the pull
     * view leaves its loading state.
     */
    private void loadData(final boolean loadMore) {
        if (loadMore) {
            // Unlike the refresh path, hasMore is not checked here; onLoadMore checks it before
            // calling.
            if (currentPage == page) {
                showDataPage();
                xListViewConfiguration(loadMore);
                return;
            }
            currentPage = page;
        } else {
            currentPage = 1;
            page = 1;
        }
        // The full loading page appears only when there are no rows yet, so refreshing a filled
        // list keeps its rows on screen.
        if (demandList.size() == 0)
            showLoadingPage();
        HttpRequest.getInstance().getUserRespondList(currentPage, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                List<MyDemandInfo> list = JsonParse.getInstance().parseMyDemandList(request.getResults());
                hasMore = request.hasMore();
                // page advances only when more pages exist, so after the last page loads,
                // currentPage equals page and further load-more calls stop at the guard.
                if (hasMore)
                    page++;
                // A null parse result leaves the rows as they are on either path.
                if (loadMore) {
                    if (list != null)
                        demandList.addAll(list);
                } else {
                    if (list != null) {
                        demandList.clear();
                        demandList.addAll(list);
                    }
                }
                adapter.notifyDataSetChanged();
                // Swipe flags are rebuilt after the adapter update so they match the new rows.
                setSwipe();
                showDataPage();
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onFailureNoData(String msg) {
                // The empty page is shown for a first or later page alike, and demandList is not
                // cleared.
                showEmptyPage(R.drawable.pic_demand_empty,
                        getString(R.string.demand_text_demandlistisnull));
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onNetWorkFailure(String netErrorMsg) {
                // Rolls currentPage back because page was not advanced. Example: after page 1 with
                // more, page is 2; load-more sets currentPage to 2 and fails, so currentPage
                // returns to 1 and the next load-more passes the guard and asks for page 2 again.
                if (loadMore)
                    currentPage = page - 1;
                toastNetWorkError();
                showErrorPage();
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onParesFailure(String msg) {
                if (loadMore)
                    currentPage = page - 1;
                // Parse failures toast without switching to the error page.
                toast(msg);
                xListViewConfiguration(loadMore);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (demandList != null && demandList.size() > 0) {
            // Header views are subtracted so the position indexes demandList; the detail screen
            // gets true here, where MyDemandAct passes false.
            int selectPos = position - listView.getHeaderViewsCount();
            ActNavigator.getInstance().goToDemandDetailAct(ResponseDemandAct.this, true, demandList.get(selectPos).getDemandId());
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 2 and 5 both reload from page 1; other result codes only reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 2:
                loadData(false);
                break;
            case 5:
                loadData(false);
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_demand_response;
    }
}
