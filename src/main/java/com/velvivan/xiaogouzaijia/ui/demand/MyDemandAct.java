/*
 * Shows a pull-to-refresh list of demand records fetched page by page through
 * HttpRequest.getValidDemandList, with a swipe action that closes one demand on the server.
 * initView wires the views, builds MyDemandAdapter over demandList and requests page 1; onRefresh,
 * onErrorListener and result codes 2 and 5 reload page 1, while onLoadMore asks for the next page.
 * The fields page, currentPage and hasMore carry the paging state between requests and their
 * callbacks. A footer row linking to lost demands is expanded while demandList has rows and
 * collapsed otherwise, and an empty first page swaps in an error page with the same link.
 */
package com.velvivan.xiaogouzaijia.ui.demand;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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

/**
 * Serves as its own item-click and refresh/load-more listener; its View.OnClickListener callback
 * has an empty body.
 */
public class MyDemandAct extends AppActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, XRefreshPullView.OnRefreshListener {

    XRefreshPullView mXRefreshPullView;
    /**
     * Footer row linking to the lost-demand screen; it is hidden by both zero height and GONE so
     * it takes no space in the list.
     */
    LinearLayout loseView;

    private SwipeMenuListView listView;
    private MyDemandAdapter adapter;

    /**
     * Rows shown by the list; the adapter is built over this same instance, and each change below
     * is followed by adapter.notifyDataSetChanged().
     */
    List<MyDemandInfo> demandList = new ArrayList<MyDemandInfo>();
    /**
     * Starts true so the first onLoadMore reaches loadData; afterwards it mirrors
     * request.hasMore() of the last successful page, or becomes false when a later page returns no
     * data.
     */
    boolean hasMore = true;
    /**
     * page is the next page to request and currentPage the last one requested. Example: a refresh
     * sets both to 1; if the reply has more, page becomes 2, so the next load-more sees 1 != 2,
     * sets currentPage to 2 and requests page 2. A failed page leaves the two equal, so load-more
     * stops at the guard until a refresh resets them.
     */
    int page = 0;
    int currentPage = 0;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.demand_title_mydemand));
        // The back arrow takes the same path as the back key, which finishes the activity.
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        // The right-hand action opens the publish screen only for a logged-in user; otherwise it
        // sends the user to login.
        addRightOnClickListener(getString(R.string.demand_text_iwantpublish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManage.getInstance().isLogin())
                    ActNavigator.getInstance().goToDemandPublishAct(MyDemandAct.this);
                else
                    ActNavigator.getInstance().goToLoginAct(MyDemandAct.this);
            }
        });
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

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        listView = (SwipeMenuListView) findViewById(R.id.lv_list);

        mXRefreshPullView.setOnRefreshListener(this);
        // Pauses ImageUtil requests during a fling and resumes them when the list is idle or
        // follows the finger.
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

        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(this);
        // Added before setAdapter, which older ListView versions require; the false flag marks the
        // footer as not selectable.
        listView.addFooterView(initLoseView(), null, false);
        adapter = new MyDemandAdapter(this, demandList);
        listView.setAdapter(adapter);

        // Every row gets the same single menu item, 80 dp converted to pixels, so the click
        // handler only has to handle index 0.
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth(DisplayUtil.dip2px(MyDemandAct.this, 80));
                deleteItem.setIcon(R.drawable.ic_delete);
                deleteItem.setTitle(getString(R.string.close));
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(menuCreator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Closing asks for confirmation first; only the left dialog button acts,
                        // the right one has an empty handler.
                        showMultiHintDialog(MyDemandAct.this, getString(R.string.demand_dialog_closedemand),
                                new HintDialog.onHihtClick() {
                                    @Override
                                    public void onLeftClick() {
                                        // The size check skips the lookup if the list was emptied
                                        // while the dialog was open.
                                        if (demandList != null && demandList.size() > 0)
                                            closeDemand(demandList.get(position));
                                    }

                                    @Override
                                    public void onRightClick() {
                                    }
                                });
                        break;
                }
                return false;
            }
        });

        // The loading page stays until the first reply's callback shows the data, empty or error
        // page.
        showLoadingPage();
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates the lost-demand footer, keeps its inner coupon_ly_lose layout in loseView and
     * returns the root for addFooterView. The inner layout starts collapsed; its params are cast
     * to LinearLayout.LayoutParams, so its parent in the layout file must be a LinearLayout.
     */
    private LinearLayout initLoseView() {
        View v = LayoutInflater.from(this).inflate(R.layout.item_demand_lose, null);
        loseView = (LinearLayout) v.findViewById(R.id.coupon_ly_lose);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loseView.getLayoutParams();
        layoutParams.height = 0;
        loseView.setLayoutParams(layoutParams);
        loseView.setVisibility(View.GONE);
        loseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToLoseDemandAct(MyDemandAct.this);
            }
        });
        return (LinearLayout) v;
    }

    /**
     * Setting the height back to WRAP_CONTENT as well as VISIBLE undoes both parts of the collapse
     * done in initLoseView and hideLoseView.
     */
    public void showLoseView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loseView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        loseView.setLayoutParams(layoutParams);
        loseView.setVisibility(View.VISIBLE);
    }

    public void hideLoseView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loseView.getLayoutParams();
        layoutParams.height = 0;
        loseView.setLayoutParams(layoutParams);
        loseView.setVisibility(View.GONE);
    }

    /**
     * Asks the server to close one demand behind a waiting progress indicator. On success the row
     * is dropped locally instead of reloading the list; network and parse failures only toast and
     * leave demandList unchanged, and a no-data reply does nothing.
     */
    private void closeDemand(final MyDemandInfo info) {
        showWaitingProgress();
        HttpRequest.getInstance().closeUserDemand(info.getDemandId(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                toast(request.getRespDesc());
                // List.remove(Object) matches info by equals, not by the swiped position.
                demandList.remove(info);
                // With rows left the footer stays; closing the last row swaps in the same empty
                // page that loadData shows for a first page with no data.
                if (demandList != null && demandList.size() != 0) {
                    showLoseView();
                } else {
                    hideLoseView();
                    showErrorPage(getString(R.string.demand_nodemanddata_and_publish),
                            getString(R.string.demand_text_checklosedemand),
                            R.drawable.pic_demand_empty,
                            AppActivity.YELLOW,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActNavigator.getInstance().goToLoseDemandAct(MyDemandAct.this);
                                }
                            });
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNetWorkFailure(String netErrorMsg) {
                toast(netErrorMsg);
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onFailureNoData(String msg) {
            }

        });
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * With no more pages it skips the request, reports completion to the pull view and tells the
     * user there is nothing more.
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
     * Reports the end of a refresh or load to the pull view with the current hasMore; the
     * isLoadMore argument is not read.
     */
    private void xListViewConfiguration(boolean isLoadMore) {
        mXRefreshPullView.setComplete(this.hasMore);
    }

    /**
     * Requests one page: loadMore true appends the next page, false replaces the list with page 1.
     * The early return and every callback end with xListViewConfiguration, so the pull view leaves
     * its loading state whatever the outcome.
     */
    private void loadData(final boolean loadMore) {
        if (loadMore) {
            // No request is sent when the next page was already asked for or the server reported
            // no more pages.
            if (currentPage == page || !hasMore) {
                showDataPage();
                xListViewConfiguration(loadMore);
                return;
            }
            currentPage = page;
        } else {
            currentPage = 1;
            page = 1;
        }

        HttpRequest.getInstance().getValidDemandList(currentPage, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                List<MyDemandInfo> list = JsonParse.getInstance().parseMyDemandList(request.getResults());
                // page advances only when the server reports more, so the guard above blocks a
                // repeat request for the last page.
                hasMore = request.hasMore();
                if (hasMore)
                    page++;
                // A null parse result leaves the current rows untouched on either path rather than
                // clearing them.
                if (loadMore) {
                    if (list != null)
                        demandList.addAll(list);
                } else {
                    if (list != null) {
                        demandList.clear();
                        demandList.addAll(list);
                    }
                }

                if (demandList != null && demandList.size() > 0)
                    showLoseView();
                else
                    hideLoseView();

                adapter.notifyDataSetChanged();
                showDataPage();
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onFailureNoData(String msg) {
                // Having no data on a later page ends paging and keeps the rows shown. Otherwise it
                // clears the rows and swaps in the empty page, which links to lost demands.
                if (loadMore) {
                    hasMore = false;
                    showDataPage();
                    xListViewConfiguration(loadMore);
                    return;
                }
                if (demandList != null) {
                    demandList.clear();
                }
                adapter.notifyDataSetChanged();
                hideLoseView();
                showErrorPage(getString(R.string.demand_nodemanddata_and_publish),
                        getString(R.string.demand_text_checklosedemand),
                        R.drawable.pic_demand_empty,
                        AppActivity.YELLOW,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActNavigator.getInstance().goToLoseDemandAct(MyDemandAct.this);
                            }
                        });
                // Still reported to the pull view so a pull-to-refresh that found nothing ends its
                // refreshing state.
                xListViewConfiguration(loadMore);
            }

            // Network and parse failures show an error page for first and later pages alike; only
            // the network case also toasts.
            @Override
            public void onNetWorkFailure(String netErrorMsg) {
                toastNetWorkError();
                showErrorPage();
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage(msg);
                xListViewConfiguration(loadMore);
            }
        });
    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Subtracting the header count maps the list position to an index in demandList.
        int selectPos = position - listView.getHeaderViewsCount();
        if (demandList != null && demandList.size() > 0)
            ActNavigator.getInstance().goToDemandDetailAct(MyDemandAct.this, false, demandList.get(selectPos).getDemandId());
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; codes 2 and 5 both reload from page 1, and any other
        // result leaves the list as it is.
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
        return R.layout.act_demand_my;
    }
}
