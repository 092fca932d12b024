/*
 * Shows the demand list returned by getLoseDemandList, page by page, with pull-to-refresh,
 * load-more and a swipe-to-delete action. loadData runs both modes through page and currentPage: a
 * refresh restarts at page 1 and replaces demandList, while a load-more requests the next page and
 * appends it. MyDemandAdapter shares demandList, so each change is followed by
 * notifyDataSetChanged. Deleting asks for confirmation, calls the server and removes the item
 * locally on success. Tapping a row opens the demand detail screen, and result codes 2 and 5 from
 * opened screens trigger a reload.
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

public class LoseDemandAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener, XRefreshPullView.OnRefreshListener {

    XRefreshPullView mXRefreshPullView;
    private SwipeMenuListView listView;
    List<MyDemandInfo> demandList = new ArrayList<>();
    private MyDemandAdapter adapter;
    /**
     * Set from each successful response; true means the server reports another page after the one
     * just received.
     */
    boolean hasMore = false;
    /**
     * page is the next page number to fetch and currentPage is the one last requested. When they
     * are equal, no further page is known, and a load-more sends no request.
     */
    int page = 0, currentPage = 0;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.demand_title_losedemand));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        addRightOnClickListener(getString(R.string.demand_text_iwantpublish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a signed-in user, so a user who is not logged in is sent to the
                // login screen instead.
                if (UserManage.getInstance().isLogin()) {
                    ActNavigator.getInstance().goToDemandPublishAct(LoseDemandAct.this);
                } else {
                    ActNavigator.getInstance().goToLoginAct(LoseDemandAct.this);
                }
            }
        });

    }

    @Override
    public void onErrorListener() {
        // Retrying from the error page shows the loading page and reloads from page 1.
        showLoadingPage();
        loadData(false);
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_demand_lose;
    }


    @Override
    public void initView() {
        initActionBar();
        initPage();
        listView = (SwipeMenuListView) findViewById(R.id.lv_list);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        // Pausing image requests during a fling avoids loading pictures for rows that only fly
        // past; requests resume once the user touches or the list settles.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://		 The view is not scrolling. 当屏幕停止滚动时
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: //The user is scrolling using touch, and their finger is still on the screen
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case SCROLL_STATE_FLING:  //the list has been fling.  由于用户的操作，屏幕产生惯性滑动
                        ImageUtil.getInstance().pauseRequests(getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(this);
        //建立划动menu栏
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.red);
                // 80 dp is converted to pixels, so the delete button keeps the same physical width
                // at any screen density.
                deleteItem.setWidth(DisplayUtil.dip2px(LoseDemandAct.this, 80));
                deleteItem.setIcon(R.drawable.ic_delete);
                deleteItem.setTitle(getString(R.string.delete));
                menu.addMenuItem(deleteItem);
            }
        };
        //设置划动menu
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The only menu item is delete, at index 0.
                switch (index) {
                    case 0:
                        //确认删除对话框
                        showMultiHintDialog(LoseDemandAct.this, getString(R.string.demand_dialog_yousuredelete), new HintDialog.onHihtClick() {
                            @Override
                            public void onLeftClick() {
                                // position is captured when the menu is clicked but used only
                                // after the dialog's left button is pressed. The size check guards
                                // against a list that has emptied in the meantime.
                                if (demandList != null && demandList.size() > 0)
                                    deleteDemand(demandList.get(position));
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


        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        // The loading page stays until the first response arrives. The adapter is bound to the
        // same demandList that loadData fills in place, so no adapter needs to be rebuilt.
        showLoadingPage();
        adapter = new MyDemandAdapter(this, demandList);
        listView.setAdapter(adapter);
        loadData(false);
    }

    /**
     * The item is removed by object only after the server confirms, so the matching entry goes
     * even if positions have shifted. When the last entry is gone, an error page offers a button
     * that opens this screen again.
     */
    private void deleteDemand(final MyDemandInfo info) {
        showWaitingProgress();
        HttpRequest.getInstance().deleteDemand(info.getDemandId(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse result) {
                LoseDemandAct.this.toast(result.getRespDesc());
                demandList.remove(info);
                adapter.notifyDataSetChanged();
                if (demandList == null || demandList.size() == 0) {
                    showErrorPage(getString(R.string.demand_nodemanddata_and_publish), getString(R.string.demand_text_checklosedemand)
                            , R.drawable.pic_demand_empty, YELLOW, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActNavigator.getInstance().goToLoseDemandAct(LoseDemandAct.this);
                                }
                            });
                }
            }

            @Override
            public void onNetWorkFailure(String errorStr) {
                LoseDemandAct.this.toast(errorStr);
            }

            @Override
            public void onParesFailure(String RespDesc) {
                LoseDemandAct.this.toast(RespDesc);

            }

            @Override
            public void onFailureNoData(String respDesc) {

            }
        });

    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // With no further page, the pull view is completed at once and the user sees a
        // no-more-data message, without any request being sent.
        if (hasMore) {
            loadData(true);
        } else {
            mXRefreshPullView.setComplete(hasMore);
            toast(getString(R.string.no_more_data));
        }
    }

    private void xListViewConfiguration(boolean isLoadMore) {
        // isLoadMore is not read; the pull view is only told whether more pages remain, which ends
        // its refresh or load-more state.
        mXRefreshPullView.setComplete(hasMore);
    }

    private void loadData(final boolean isLoadMore) {
        // Example: the first load sets page and currentPage to 1, and a response with more data
        // moves page to 2. The next load-more then sets currentPage to 2 and requests page 2. If
        // that response reports no more pages, page stays 2, so the following load-more finds the
        // two equal and returns. A failed load-more also leaves them equal, so that page is not
        // requested again until a refresh resets both.
        if (isLoadMore) {
            if (currentPage == page) {
                xListViewConfiguration(isLoadMore);
                return;
            } else {
                currentPage = page;
            }
        } else {
            page = 1;
            currentPage = 1;
        }
        // The loading page appears only when nothing is shown yet, so a refresh over existing rows
        // keeps them visible.
        if (demandList.size() == 0) {
            showLoadingPage();
        }
        HttpRequest.getInstance().getLoseDemandList(currentPage, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse result) {
                List<MyDemandInfo> list = JsonParse.getInstance().parseMyDemandList(result.getResults());
                hasMore = result.hasMore();
                // page advances only when another page exists, and that is what later stops
                // load-more requests.
                if (hasMore) {
                    page++;
                }
                if (isLoadMore) {
                    if (list != null) {
                        demandList.addAll(list);
                    }
                } else {
                    // On refresh, the rows are replaced only when parsing returns a list; a null
                    // result keeps the old rows on screen.
                    if (list != null) {
                        demandList.clear();
                        demandList.addAll(list);
                    }
                }
                xListViewConfiguration(isLoadMore);
                showDataPage();
                adapter.notifyDataSetChanged();
            }

            // Every failure path still completes the pull view, so its refresh or load-more
            // indicator does not stay active.
            @Override
            public void onParesFailure(String RespDesc) {
                showErrorPage(RespDesc);
                xListViewConfiguration(isLoadMore);
            }

            @Override
            public void onFailureNoData(String respDesc) {
                showEmptyPage(R.drawable.pic_demand_empty, getString(R.string.demand_nodemanddata_and_publish));
                xListViewConfiguration(isLoadMore);
            }

            @Override
            public void onNetWorkFailure(String errorStr) {
                toastNetWorkError();
                LoseDemandAct.this.showErrorPage();
                xListViewConfiguration(isLoadMore);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (demandList != null && demandList.size() > 0) {
            // The position includes header rows, so the header count is subtracted to get the
            // demandList index.
            int pos = position - listView.getHeaderViewsCount();
            ActNavigator.getInstance().goToDemandDetailAct(this, false, demandList.get(pos).getDemandId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 only reloads. Code 5 reloads and also returns 5 to the screen that opened
        // this one, so it can update too.
        switch (resultCode) {
            case 2://更新
                loadData(false);
                break;
            case 5:
                loadData(false);
                setResult(5);
                break;
        }
    }


}
