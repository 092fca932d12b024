/*
 * Shows a paged, filterable list of demands. Once a location is known, from the position cached in
 * UserManage or from a fresh location fix, it writes coordinates and region into one shared
 * DemandScreenInfo and requests page 1. Every request goes through loadData, which either restarts
 * at page 1 or fetches the next page. Its callback replaces or appends rows in demandList, which
 * the adapter displays. The sort popup, screen popup, returned position results and
 * pull-to-refresh either change DemandScreenInfo or call loadData again, while page, currentPage
 * and hasMore are changed only inside loadData and its callback.
 */
package com.velvivan.xiaogouzaijia.ui.demand;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.DemandInfo;
import com.velvivan.xiaogouzaijia.object.demand.DemandScreenInfo;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.demand.adapter.DemandAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求列表
 */

public class DemandListAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener, XRefreshPullView.OnRefreshListener {
    private ListView listView;
    private XRefreshPullView mXRefreshPullView;

    private TextView tvSort;
    private TextView tvScreen;
    private TextView tvCity;
    /**
     * Backing list shared with DemandAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the same object.
     */
    List<DemandInfo> demandList = new ArrayList<>();
    private DemandAdapter demandAdapter;


    /**
     * Becomes false when a response reports no more data or when any request fails. While false,
     * load-more does nothing until a page-1 reload succeeds and reports more data.
     */
    boolean hasMore = true;
    /**
     * page is the next page to ask for and currentPage is the one last requested. After page 1
     * loads with more data, page is 2 and currentPage is 1, so load-more asks for 2. Equal values
     * mean that page was already requested, which stops duplicate load-more requests.
     */
    int page = 0;
    int currentPage = 0;
    FamPosition mFamPosition;

    //排序相关参数
    int checkSortCount = 0;//上一次点击的item
    DemandSortPopWindow sortPopWindow;

    DemandScreenPopWindow screenPopWindow;
    /**
     * Filter and sort parameters sent with every list request. Location, region, order and ptIds
     * are all written into this one object and kept across reloads.
     */
    DemandScreenInfo mDemandScreenInfo = new DemandScreenInfo();

    /**
     * Last chosen screen item, restored in the popup on reuse. Item 0 means no ptIds filter.
     */
    int screenPosition = 0 ;

    @Override
    public int getContentView() {
        return R.layout.act_demand_list;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.demand_title_demandlist));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        // Publishing needs a logged-in user; otherwise the login screen opens instead.
        addRightOnClickListener(getString(R.string.demand_text_iwantpublish), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getUserInstance().isLogin())
                    ActNavigator.getInstance().goToDemandPublishAct(DemandListAct.this);
                else
                    ActNavigator.getInstance().goToLoginAct(DemandListAct.this);
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Only the sort popup is dismissed and dropped here before the activity finishes.
        if (sortPopWindow != null) {
            sortPopWindow.dismiss();
            sortPopWindow = null;
        }
        finish();
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        tvSort = (TextView) findViewById(R.id.demand_tv_sort);
        findViewById(R.id.demand_ly_sort).setOnClickListener(this);

        tvScreen = (TextView) findViewById(R.id.demand_tv_screen);
        findViewById(R.id.demand_ly_screen).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        tvCity = (TextView) findViewById(R.id.demand_tv_ctiy);
        findViewById(R.id.demand_ly_city).setOnClickListener(this);

        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(this);
        demandAdapter = new DemandAdapter(this, demandList);
        listView.setAdapter(demandAdapter);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);

        // Image loading is paused while the list flings and resumed on touch scroll and when
        // scrolling stops. This keeps fast scrolling from starting loads for rows that fly past.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Runs last so the list, adapter and refresh view exist before the first request can
        // return.
        initLocation();
    }


    private void initLocation() {
        // A position already held by UserManage is used at once. Otherwise a location fix is
        // requested and the list loads from its callback.
        if (UserManage.getInstance().getFamPosition() != null) {
            showLoadingPage();
            mFamPosition = UserManage.getInstance().getFamPosition();
            mDemandScreenInfo.setWd(mFamPosition.getLatitude());
            mDemandScreenInfo.setJd(mFamPosition.getLongitude());
            // A region code must be numeric text when present, or parseInt throws. An empty code
            // leaves the region id unchanged.
            if (!StringUtil.isEmpty(mFamPosition.getRegionCode()))
                mDemandScreenInfo.setRegionId(Integer.parseInt(mFamPosition.getRegionCode()));
            tvCity.setText(mFamPosition.getCity());
            loadData(false);
        } else {
            startLocation(new MapApi.OnLocationListenner() {
                @Override
                public void succeed(FamPosition famPosition) {
                    mFamPosition = famPosition;//成功获取定位
                    if (!StringUtil.isEmpty(mFamPosition.getRegionCode())) {
                        mDemandScreenInfo.setRegionId(Integer.valueOf(mFamPosition.getRegionCode()));
                    }
                    mDemandScreenInfo.setWd(mFamPosition.getLatitude());
                    mDemandScreenInfo.setJd(mFamPosition.getLongitude());
                    showLoadingPage();
                    loadData(false);
                    tvCity.setText(mFamPosition.getCity());
                }

                @Override
                public void fail(FamPosition famPosition, String errormsg) {
                    toast(errormsg);
                    mFamPosition = famPosition;
                    tvCity.setText(mFamPosition.getCity());
                    mDemandScreenInfo.setWd(mFamPosition.getLatitude());
                    mDemandScreenInfo.setJd(mFamPosition.getLongitude());
                    if (!StringUtil.isEmpty(mFamPosition.getRegionCode())) {
                        mDemandScreenInfo.setRegionId(Integer.parseInt(mFamPosition.getRegionCode()));
                    }
                    loadData(false);
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With loadMore false, it resets both counters to 1 and requests page 1. With loadMore true,
     * it requests the page held in page, unless that equals currentPage or hasMore is false; in
     * that case it only ends the refresh view's loading state and returns. Example: after page 1
     * loads with more data, page is 2 and currentPage is 1, so load-more sets currentPage to 2 and
     * asks for 2. A second load-more before the reply sees 2 == 2 and returns.
     */
    private void loadData(final boolean loadMore) {
        if (loadMore) {
            int page = this.page;
            if (currentPage == page || !hasMore) {
                showDataPage();
                mXRefreshPullView.setComplete(hasMore);
                return;
            } else {
                currentPage = page;
            }
        } else {
            page = currentPage = 1;
        }
        HttpRequest.getInstance().getDemandList(currentPage, mDemandScreenInfo, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // This local list holds the parsed page. The field with the same name is reached
                // through DemandListAct.this.
                List<DemandInfo> demandList = JsonParse.getInstance().parseDemandList(parse.getResults());
                hasMore = parse.hasMore();
                // page advances only when the server reports more. After the last page,
                // currentPage equals page, so further load-more calls return early.
                if (hasMore)
                    page++;
                DemandListAct.this.showDataPage();
                // Load-more appends rows and a fresh load replaces them. A null parse result
                // leaves the list unchanged in both cases.
                if (loadMore) {
                    if (demandList != null)
                        DemandListAct.this.demandList.addAll(demandList);
                } else {
                    if (demandList != null) {
                        DemandListAct.this.demandList.clear();
                        DemandListAct.this.demandList.addAll(demandList);
                    }
                }
                demandAdapter.notifyDataSetChanged();
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onFailureNoData(String errorMsg) {
                // No data ends paging. On a fresh load, the old rows are cleared and the empty
                // page is shown. On load-more, the rows already shown are kept.
                hasMore = false;
                if (!loadMore && demandList != null)
                    demandList.clear();
                demandAdapter.notifyDataSetChanged();
                if (loadMore)
                    showDataPage();
                else
                    showEmptyPage(R.drawable.pic_demand_empty, getString(R.string.demand_nodemanddata_and_publish));
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onNetWorkFailure(String errStr) {
                // Network and parse failures also stop paging and show the error page, for both
                // fresh and load-more requests. Retrying goes through onErrorListener.
                hasMore = false;
                toastNetWorkError();
                showErrorPage();
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onParesFailure(String errStr) {
                hasMore = false;
                showErrorPage(errStr);
                mXRefreshPullView.setComplete(hasMore);
            }
        });
    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted by the list's header and footer counts before indexing
        // demandList. The detail screen gets false when the demand's publisher id equals the
        // current user id, and true otherwise.
        if (demandList != null && demandList.size() > 0) {
            position = position - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
            if (demandList.get(position).getPublishUserId() == UserManage.getInstance().getUId())
                ActNavigator.getInstance().goToDemandDetailAct(this, false, demandList.get(position).getDemandId());
            else
                ActNavigator.getInstance().goToDemandDetailAct(this, true, demandList.get(position).getDemandId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.demand_ly_sort:
                // Tapping the tab while its popup is open closes it. The dismiss listener then
                // clears the selected state and resets the drawable with 1; opening the popup sets
                // the drawable with 2.
                if (tvSort.isSelected()) {
                    oncreatSortPopWindow().dismiss();
                } else {
                    tvSort.setSelected(true);
                    ImageUtil.getInstance().setTagRightCompoundDrawable(this, tvSort,
                            2);
                    oncreatSortPopWindow().showAsDropDown(view);
                }
                break;
            case R.id.demand_ly_screen:
                if (tvScreen.isSelected()) {
                    oncreatScreenPopWindow().dismiss();
                } else {
                    tvScreen.setSelected(true);
                    ImageUtil.getInstance().setTagRightCompoundDrawable(this, tvScreen,
                            2);
                    oncreatScreenPopWindow().showAsDropDown(view);
                }
                break;
            case R.id.demand_ly_city:
                // Passes the current position, which is still null if no location result has
                // arrived yet.
                ActNavigator.getInstance().goToCitySelectAct(this,mFamPosition);
                break;
        }
    }

    /**
     * Creates the popup once, at full screen width and wrap-content height. Later calls pass the
     * last chosen index to updateWindow so the highlight matches. Both listeners are set again on
     * every call.
     */
    private DemandSortPopWindow oncreatSortPopWindow() {
        if (sortPopWindow == null) {
            sortPopWindow = new DemandSortPopWindow(this, getDisplaySize().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            sortPopWindow.updateWindow(checkSortCount);
        }
        sortPopWindow.setOnSortClickListener(new DemandSortPopWindow.OnSortClickListener() {
            @Override
            public void onSortItemClick(int position, DemandSortPopWindow.OrderBy orderBy) {
                // Any sort choice stores its index, sets the order value and reloads from page 1.
                // The tab label changes only when the option has a non-empty name.
                checkSortCount = position;
                mDemandScreenInfo.setOrderBy(orderBy.getSort());
                if (!StringUtil.isEmpty(orderBy.getName()))
                    tvSort.setText(orderBy.getName());
                showLoadingPage();
                loadData(false);
            }
        });
        sortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSort.setSelected(false);
                ImageUtil.getInstance().setTagRightCompoundDrawable(DemandListAct.this, tvSort,
                        1);
            }
        });
        return sortPopWindow;
    }

    private DemandScreenPopWindow oncreatScreenPopWindow() {
        if (screenPopWindow == null) {
            screenPopWindow = new DemandScreenPopWindow(this, getDisplaySize().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }  else {
            screenPopWindow.updateWindow(screenPosition);
        }
        screenPopWindow.setOnScreenClickListener(new DemandScreenPopWindow.OnScreenClickListener() {
            @Override
            public void onScreenItemClick(int position,String id) {
                screenPosition = position;
                // Item 0 clears the ptIds filter with null, and any other item filters by its id.
                // Either choice reloads from page 1.
                if (position == 0)
                    mDemandScreenInfo.setPtIds(null);
                else
                    mDemandScreenInfo.setPtIds(id);
                showLoadingPage();
                loadData(false);
            }
        });
        screenPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvScreen.setSelected(false);
                ImageUtil.getInstance().setTagRightCompoundDrawable(DemandListAct.this, tvScreen,
                        1);
            }
        });
        return screenPopWindow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any started screen that returns 5 or 6 is
        // handled here.
        switch (resultCode) {
            case 5://需要刷新
                showLoadingPage();
                loadData(false);
                // Passes 5 on as this activity's own result, so its caller also receives it.
                setResult(5);
                break;
            case 6:
                // The local mFamPosition holds the returned position and shadows the field. The
                // update runs only when the field already holds a position. It then copies the
                // coordinates, the region and a non-empty city into the filter and reloads page 1.
                FamPosition mFamPosition=(FamPosition) data.getSerializableExtra("FamPosition");
                if (this.mFamPosition!=null) {
                    this.mFamPosition = mFamPosition;
                    mDemandScreenInfo.setWd(this.mFamPosition.getLatitude());
                    mDemandScreenInfo.setJd(this.mFamPosition.getLongitude());
                    if (!StringUtil.isEmpty(this.mFamPosition.getRegionCode()))
                        mDemandScreenInfo.setRegionId(Integer.parseInt(this.mFamPosition.getRegionCode()));
                    if (!StringUtil.isEmpty(this.mFamPosition.getCity()))
                        tvCity.setText(this.mFamPosition.getCity());
                    showLoadingPage();
                    loadData(false);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // With no more pages, it makes no request. It only ends the refresh view's loading state
        // and shows a toast.
        if (hasMore)
            loadData(true);
        else {
            mXRefreshPullView.setComplete(hasMore);
            toast(getString(R.string.no_more_data));
        }
    }
}
