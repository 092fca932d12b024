/*
 * Shows a paged, filterable list of foster families for one location and keeps the filter bar and
 * tag strips in step with it. `initView` restores the saved `familyFilters` and starts location.
 * `changeLocation` or a city result then reaches `loadDataAndSetMap`, which calls
 * `loadFosterFamilyList`. That request posts the whole filter object as JSON with a page number
 * and `recommendFamily`. A successful response merges the server's filter options into
 * `familyFilters` via `setFamilyFilters`, fills `list`, can insert a banner row, and
 * `refreshListData` redraws the adapter and every filter label. Filter sub-screens opened from
 * `onClick` hand back an edited `FamilyFilters` through `onActivityResult`, which replaces the
 * shared object and reloads. `backKeyCallBack` saves filters and location for the current user.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.FilterEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterOption;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterPet;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilters;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterKeyValue;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamily;
import com.velvivan.xiaogouzaijia.object.foster.FosterInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.InsuranceUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FilterTagAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FosterListAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotRightView;
import com.velvivan.xiaogouzaijia.ui.widget.view.DialogShowView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭列表
 **/
public class FosterListAct extends AppActivity implements View.OnClickListener, XRefreshPullView.OnRefreshListener, AdapterView.OnItemClickListener, AppRecyclerAdapter.AdapterItemClick {

    /**
     * Hosts the family rows; `listViewHeader` is added as its header and holds the banner pager, a
     * second tag strip and the empty-result hint.
     */
    private ListView listView;
    private View listViewHeader;
    private View marginTopView;
    private DialogShowView addressChooseView;
    private TextView fosterTvAddress;
    private View fosterAddressView;
    private ImageView fosterIvAddress;
    /**
     * `tagList` is the strip in the activity layout and `horizontalListView` the copy inside the
     * list header. Both show `labels`, scroll together through `syncScrollView`, and the list's
     * `onScroll` decides which one is visible.
     */
    private RecyclerView tagList;
    private RecyclerView horizontalListView;
    /**
     * Both adapters are built over the same `labels` list, so a toggle in `onAdapterItemClick`
     * only needs `updateView` on each.
     */
    FilterTagAdapter fosterListTagAdapter,
            listFosterListTagAdapter;
    private ImageView ivSearch, ivMap;
    TextView tvCity;
    private TextView tvChooseTime;
    /**
     * False until the first request is sent, so the first refresh relies on the loading page from
     * `initView`; every later refresh shows the waiting progress.
     */
    boolean isShowWaitPage = false;
    private TextView mtvSortSelecte;
    private ImageView fosterIvSelect;
    private View sortSelectView;
    private ImageView fosterIvScreentag;
    TextView tvScreenTag;
    private View llNoNetwork;
    private View tvAgain;
    private View llEmpty;

    /**
     * Rows for the adapter: families from each page, plus at most one banner row per refresh. The
     * adapter is created over this same instance, and the code mutates it in place.
     */
    protected List<FosterFamily> list = new ArrayList<>();
    private FosterListAdapter mListAdapter;
    /**
     * `page` is the next page to ask for; it is set to 1 on refresh and raised only when a
     * response holds families.
     */
    private int page = 0;//分页
    /**
     * False after a refresh starts and after any empty page; `onLoadMore` reads it before asking
     * for more.
     */
    private boolean hasMore = true;//是否还有数据

    /**
     * Page number sent with the current or last request; `loadFosterFamilyList` compares it with
     * `page` to block overlapping load-more calls.
     */
    int currentPage = 0;
    private XRefreshPullView mXRefreshPullView;
    /**
     * Value taken from each response and sent back with the next request. `loadDataAndSetMap`
     * resets it to 0 for a new query, and a value of 1 shows `llEmpty` in `refreshListData`.
     */
    private int recommendFamily = 0;
    FamPosition mLocation;//定位
    /**
     * Region code of `mLocation`, sent with the banner request; an empty value is sent as "".
     */
    private String currentRegionCode;//当前定位的区域code
    /**
     * Points at the label list of `familyFilters`, taken in `setTagLayout`; `onAdapterItemClick`
     * toggles entries in place.
     */
    private List<FilterKeyValue> labels;//标签列表
    /**
     * Built from the filter's start and end dates in `setChooseTime`, and null when neither is
     * set. It is passed on to the search and family detail screens.
     */
    OrderDate mOrderDate;
    private LinearLayout mSearchTitleBar;
    private ViewPagerDotRightView vpBanner;

    /**
     * Turned off once the user closes a row with `iv_close`. Later refreshes then stop inserting
     * the server's inline banner row.
     */
    private boolean isShowBanner = true;

    /**
     * All filter and sort state, sent as the request body. It is saved per user in
     * `backKeyCallBack` and replaced wholesale by the objects filter screens return.
     */
    private FamilyFilters familyFilters;


    /**
     * Stays true until the first successful list load; while true, `setFamilyFilters` only fills
     * the parts of the restored filters that are empty.
     */
    private boolean isFirstOpen = true;
    private View headView;

    /**
     * Saves filters under `FAMILY_FILTER` and the location under `FOSTERFAMILYPOSITION` in
     * per-user preferences, then closes. `getIntentData` and `initLocation` read these keys back
     * on the next open.
     */
    @Override
    protected void backKeyCallBack() {
        SPUtils.getInstance(this, getUserInstance().getUserId()).edit()
                .putString(SPUtils.FAMILY_FILTER, JSONUtil.getInstance().toJsonString(familyFilters))
                .commit();
        SPUtils.getInstance(this, UserManage.getInstance().getUserId()).edit().putString(SPUtils.FOSTERFAMILYPOSITION, JSONUtil.getInstance().toJsonString(mLocation)).commit();
        finish();
    }

    /**
     * Retries only when a location is known, as a full refresh from page 1.
     */
    @Override
    public void onErrorListener() {
        if (mLocation != null) {
            showWaitingProgress();
            loadFosterFamilyList(true, false);
        }
    }

    private void initTitleBar() {

        mSearchTitleBar = (LinearLayout) findViewById(R.id.search_title_bar);
        tvCity = (TextView) findViewById(R.id.tv_city);
        findViewById(R.id.ll_city).setOnClickListener(this);
        tvChooseTime = (TextView) findViewById(R.id.tv_chooseTime);
        // The back icon goes through `backKeyCallBack` so the filters and location are saved
        // before finishing.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        ivMap = (ImageView) findViewById(R.id.iv_map);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivMap.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    private void setSearchTitleBar() {
        tvChooseTime.setOnClickListener(this);

        mSearchTitleBar.setVisibility(View.VISIBLE);
        ivMap.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the saved filter JSON rather than intent extras. When there is none, or parsing gives
     * null, it starts from an empty `FamilyFilters`, so `familyFilters` is never null after this
     * call.
     */
    @Override
    protected void getIntentData() {
        String filterStr = SPUtils.getInstance(this, getUserInstance().getUserId()).getString(SPUtils.FAMILY_FILTER, "");
        familyFilters = JSONUtil.getInstance().JsonToJava(filterStr, FamilyFilters.class);
        if (familyFilters == null) {
            familyFilters = new FamilyFilters();
        }

    }

    /**
     * Order matters. `familyFilters` must exist before `initListView` and any request, and views
     * must be bound before `initLocation`, whose callback writes to `tvCity` and loads the list.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setStatusBar();
        getIntentData();
        llNoNetwork = findViewById(R.id.ll_no_network);
        addressChooseView = (DialogShowView) findViewById(R.id.address_choose_view);
        addressChooseView.setVisibility(View.GONE);
        llNoNetwork.setOnClickListener(this);
        marginTopView = findViewById(R.id.foster_top_margin_view);
        // Sizes the spacer to the status bar height so the title bar is drawn below it.
        ViewGroup.LayoutParams params = marginTopView.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(this);
        marginTopView.setLayoutParams(params);
        initPage();
        initTitleBar();
        setSearchTitleBar();

        initListView();

        showLoadingPage();
        initLocation();
        showGuideDialog(this, 1);
    }

    /**
     * Shows the inline prompt asking whether to switch to the freshly located city. The caller has
     * already applied the saved location, so "暂不切换" re-applies `mLocation` (which reloads) and
     * "确认切换" applies `info`.
     */
    private void setAddressDialogView(final FamPosition info) {
        addressChooseView.setVisibility(View.VISIBLE);
        SpannableString ss = new SpannableString("当前定位城市为" + info.getCity() + ",是否切换到该城市？");
        // The span starts at 7, the length of the "当前定位城市为" prefix, and covers exactly the city
        // name. For a three-character city it styles characters 7 to 10.
        ss.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_golden_yellow_18),
                7, 7 + info.getCity().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressChooseView.getTvDesc().setText(ss, TextView.BufferType.SPANNABLE);
        addressChooseView.getTvLeft().setTextColor(ContextCompat.getColor(this, R.color.white));
        addressChooseView.getTvLeft().setText("暂不切换");

        addressChooseView.getTvRight().setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
        addressChooseView.getTvRight().setText("确认切换");

        addressChooseView.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressChooseView.setVisibility(View.GONE);
                changeLocation(mLocation);

            }
        });
        addressChooseView.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressChooseView.setVisibility(View.GONE);
                changeLocation(info);

            }
        });

    }

    /**
     * Copies coordinates into the filters and, when present, the region code as an int, so the
     * code must be all digits. It then queries insurance availability for that region and reloads
     * the list.
     */
    private void changeLocation(FamPosition info) {
        mLocation = info;
        familyFilters.setLat(mLocation.getLatitude());
        familyFilters.setLon(mLocation.getLongitude());
        if (!TextUtils.isEmpty(mLocation.getRegionCode())) {
            familyFilters.setRegionCode(Integer.parseInt(mLocation.getRegionCode()));
        }
        InsuranceUtil.loadInsuranceOpen(this, mLocation.getRegionCode(), false);
        loadDataAndSetMap();
    }

    /**
     * Prefers the location saved at the last exit over the GPS fix, replacing it only when no
     * usable saved region code exists (missing or shorter than 4 characters).
     */
    private void initLocation() {
        startLocation(new MapApi.OnLocationListenner() {
            @Override
            public void succeed(FamPosition info) {
                String famInfo = SPUtils.getInstance(FosterListAct.this, UserManage.getInstance().getUserId()).getString(SPUtils.FOSTERFAMILYPOSITION, "");
                if (!TextUtils.isEmpty(famInfo)) {
                    mLocation = JSONUtil.getInstance().fromJson(famInfo, FamPosition.class);
                }
                if (mLocation == null || TextUtils.isEmpty(mLocation.getRegionCode()) || mLocation.getRegionCode().length() < 4) {
                    changeLocation(info);
                } else {


                    // Compares the first four characters of both region codes. For example,
                    // "310115" and "310101" share "3101" and count as the same area, so the saved
                    // location is kept silently. The GPS code must also be at least four
                    // characters long here.
                    if (!TextUtils.equals(mLocation.getRegionCode().substring(0, 4), info.getRegionCode().substring(0, 4))) {
                        // Only while the application-level first-open flag is set does a differing
                        // area also show the switch prompt; the flag is cleared below, so the
                        // prompt appears at most once while the flag stays cleared.
                        if (VelviVanApplication.getInstance().isFilterFirstOpen()) {
                            changeLocation(mLocation);
                            setAddressDialogView(info);
                        } else {
                            changeLocation(mLocation);
                        }


                    } else {
                        changeLocation(mLocation);
                    }
                }
                VelviVanApplication.getInstance().setFilterFirstOpen(false);
            }

            @Override
            public void fail(FamPosition info, String str) {
                // Both dialog buttons do nothing. The list still loads below with whatever
                // `mLocation` holds, which is null on a first start, so the city label stays
                // unchanged.
                showMultiHintDialog(FosterListAct.this, "温馨提示",
                        getResources().getString(R.string.map_text_pleaseOpenGpsJurisdiction), getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                            }
                        });
                loadDataAndSetMap();
                VelviVanApplication.getInstance().setFilterFirstOpen(false);
            }
        });
    }

    /**
     * Refreshes the city label and region code when a location is known, then starts a new query
     * from page 1 with `recommendFamily` cleared.
     */
    private void loadDataAndSetMap() {

        if (mLocation != null) {
            currentRegionCode = this.mLocation.getRegionCode();
            if (!TextUtils.isEmpty(mLocation.getCity())) {
                // Names longer than three characters are cut to three plus "...", e.g. "哈尔滨市"
                // becomes "哈尔滨...". Shorter names lose a trailing "市", so "上海市" shows as "上海".
                if (!TextUtils.isEmpty(mLocation.getCity()) && mLocation.getCity().length() > 3) {
                    tvCity.setText(mLocation.getCity().substring(0, 3) + "...");
                } else {
                    tvCity.setText(mLocation.getCity().endsWith("市") ? mLocation.getCity().substring(0, mLocation.getCity().length() - 1) : mLocation.getCity());
                }
            }
        }
        recommendFamily = 0;
        loadFosterFamilyList(true, false);

    }


    @Override
    public void onRefresh() {
        loadFosterFamilyList(true, false);
    }

    /**
     * With no more pages it only shows a toast and ends the footer state; no request is sent.
     */
    @Override
    public void onLoadMore() {
        if (!hasMore) {
            toast(getString(R.string.no_more_data));
            mXRefreshPullView.setComplete(hasMore);
        } else {
            loadFosterFamilyList(false, true);
        }
    }

    private void initListView() {
        findViewById(R.id.foster_ly_screentag).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        // Both strips use the id `R.id.tagList`. This one is looked up on the activity before the
        // header is added, and the header copy is found through `listViewHeader` below.
        tagList = (RecyclerView) findViewById(R.id.tagList);
        headView = findViewById(R.id.headView);
        // Inflated without a parent and added as a list header, so `onItemClick` positions include
        // it and must subtract the header count.
        listViewHeader = LayoutInflater.from(this).inflate(R.layout.family_list_header, null);
        listView.addHeaderView(listViewHeader);
        horizontalListView = (RecyclerView) listViewHeader.findViewById(R.id.tagList);
        vpBanner = (ViewPagerDotRightView) listViewHeader.findViewById(R.id.vp_banner);
        llEmpty = listViewHeader.findViewById(R.id.ll_empty);
        tvAgain = listViewHeader.findViewById(R.id.tv_again);
        tvAgain.setOnClickListener(this);
        tvScreenTag = (TextView) findViewById(R.id.foster_tv_screentag);
        fosterIvScreentag = (ImageView) findViewById(R.id.foster_iv_screentag);
        sortSelectView = findViewById(R.id.foster_ll_selecte);
        mtvSortSelecte = (TextView) findViewById(R.id.foster_tv_selecte);
        fosterIvSelect = (ImageView) findViewById(R.id.foster_iv_select);
        sortSelectView.setOnClickListener(this);
        fosterAddressView = findViewById(R.id.foster_ly_address);
        fosterTvAddress = (TextView) findViewById(R.id.foster_tv_address);
        fosterIvAddress = (ImageView) findViewById(R.id.foster_iv_address);
        fosterAddressView.setOnClickListener(this);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mListAdapter = new FosterListAdapter(this, list);
        mListAdapter.setChildClick(new ChildOnChickView() {
            @Override
            public void onChick(View v, int id) {
                // `id` is the row index in `list`. The bounds check ignores stale clicks, and
                // clearing `isShowBanner` keeps later refreshes from inserting the banner row
                // again.
                if (v.getId() == R.id.iv_close) {
                    if (list.size() > id) {
                        list.remove(id);
                        mListAdapter.updateView(list, false, !TextUtils.equals("3", familyFilters.getRecommendSort()));
                        isShowBanner = false;
                    }
                }
            }
        });
        listView.setAdapter(mListAdapter);

        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only during a fling and resumed when scrolling by touch
                // or when idle, which keeps flings smooth.
                switch (scrollState) {
                    // 当不滚动时
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(FosterListAct.this);
                        break;
                    // 正在滚动时
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(FosterListAct.this);
                        break;
                    // 是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
                    case OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(FosterListAct.this);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the list has scrolled past the banner height, the sticky strip in the
                // activity is shown and the header copy hidden. INVISIBLE rather than GONE keeps
                // the header's height, so the list does not jump.
                if (vpBanner != null) {
                    if (getScrollY() > vpBanner.getMeasuredHeight()) {
                        headView.setVisibility(View.VISIBLE);
                        horizontalListView.setVisibility(View.INVISIBLE);
                    } else {
                        headView.setVisibility(View.INVISIBLE);
                        horizontalListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagList.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalListView.setLayoutManager(layoutManager2);


        listView.setOnItemClickListener(this);
        syncScrollView(tagList, horizontalListView);
    }

    /**
     * Mirrors each strip's horizontal scroll onto the other. The state check stops an echo loop:
     * the `scrollBy` target stays idle, so its own listener ignores the movement it receives.
     */
    private void syncScrollView(final RecyclerView rv1, final RecyclerView rv2) {
        rv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rv2.scrollBy(dx, dy);
                }
            }
        });
        rv2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rv1.scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * Estimates the list's vertical offset assuming every row is as tall as the first visible
     * child. For example, first visible position 2, child height 300 and top -50 give 50 + 600 =
     * 650. The header counts as position 0.
     */
    public int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void onClick(View view) {
        // Each filter button opens its own sub-screen with the current `familyFilters`; the edited
        // object comes back through `onActivityResult` under result codes 61 to 64.
        switch (view.getId()) {
            case R.id.iv_search:
                ActNavigator.getInstance().goToFosterSearchAct(this, mLocation, true, mOrderDate);
                break;
            case R.id.tv_chooseTime:
                ActNavigator.getInstance().goToFamilyFilterChooseTimeAct(this, familyFilters);
                break;
            case R.id.tv_again:
                ActNavigator.getInstance().goToFamilyFilterAct(this, familyFilters);
                break;
            case R.id.ll_no_network:
                onRefresh();
                break;
            case R.id.iv_map:
                ActNavigator.getInstance().goToFosterMapAct(this, mLocation);
                // The requested animations are replaced by this class's own
                // `overridePendingTransition`, which always uses the share-board pair.
                overridePendingTransition(R.anim.translation_bottom_in, R.anim.translation_out);
                break;
            case R.id.foster_ly_screentag:
                ActNavigator.getInstance().goToFamilyFilterAct(this, familyFilters);
                break;
            case R.id.foster_ll_selecte:
                ActNavigator.getInstance().goToFamilyFilterChooseSortAct(this, familyFilters);
                break;
            case R.id.foster_ly_address:
                ActNavigator.getInstance().goToFamilyFilterChooseAreaAct(this, familyFilters);
                break;
            case R.id.ll_city:
                UMengMobclickAgent.getInstance().event_familyList_clickBtnSwitchCity_list(this);
                // The waiting progress is shown before leaving; it is dismissed only by the next
                // load started when a city result returns.
                showWaitingProgress();
                ActNavigator.getInstance().goToCitySelectAct(this, mLocation);
                overridePendingTransition(R.anim.translation_bottom_in, 0);
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null list hides the pager. Otherwise the pager spans the screen width, and its
     * height is the width times the first banner's scale, e.g. 1080 × 0.4 = 432 px; each page
     * opens its link in the web screen.
     */
    private void setBanner(final List<Banner> banners) {
        if (banners != null && banners.size() > 0) {
            vpBanner.setViewPage(getWidth() / 3, banners.size(), 10);
            vpBanner.getViewPager().getLayoutParams().width = getWidth();
            vpBanner.getViewPager().getLayoutParams().height = (int) (getWidth() * banners.get(0).getScale());
            vpBanner.getViewPager().setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return banners.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = LayoutInflater.from(FosterListAct.this).inflate(R.layout.page_guide_item, null);
                    final Banner banner = banners.get(position);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    ImageUtil.getInstance().getImage(FosterListAct.this, banner.getImage(), imageView);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebShare shareView = new WebShare();
                            shareView.setDescription(banner.getDes());
                            shareView.setTitle(banner.getTitle());
                            shareView.setUrl(banner.getSkipUrl());
                            shareView.setIcon(banner.getImage());
                            ActNavigator.getInstance().gotoUrlAct(FosterListAct.this,
                                    shareView);

                        }
                    });
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Pages are added and removed in `instantiateItem` and `destroyItem`, and
                    // `isViewFromObject` matches by identity because each page's key is its own
                    // view.
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            vpBanner.setVisibility(View.VISIBLE);
        } else {
            vpBanner.setVisibility(View.GONE);
        }


    }

    /**
     * Hides both strips when there are no labels. Each adapter is created once and only updated
     * afterwards, so click listeners are not set twice.
     */
    private void setTagLayout() {
        labels = familyFilters.getLabels();
        if (labels == null || labels.size() == 0) {
            tagList.setVisibility(View.GONE);
            horizontalListView.setVisibility(View.GONE);
        } else {
            tagList.setVisibility(View.VISIBLE);
            horizontalListView.setVisibility(View.VISIBLE);
        }
        if (fosterListTagAdapter == null) {
            fosterListTagAdapter = new FilterTagAdapter(this, labels);
            fosterListTagAdapter.setOnItemClickListener(this);
            tagList.setAdapter(fosterListTagAdapter);
        } else {
            fosterListTagAdapter.updateView(labels);
        }

        if (listFosterListTagAdapter == null) {
            listFosterListTagAdapter = new FilterTagAdapter(this, labels);
            listFosterListTagAdapter.setOnItemClickListener(this);
            horizontalListView.setAdapter(listFosterListTagAdapter);
        } else {
            listFosterListTagAdapter.updateView(labels);
        }

    }

    /**
     * Needs a location, because latitude and longitude come from `mLocation`. All failure
     * callbacks are empty, so a failed request leaves the pager as it was.
     */
    private void loadBanner() {
        if (mLocation != null) {
            HttpRequest.getInstance().getSubjectBanners("family_list_notice",
                    TextUtils.isEmpty(currentRegionCode) ? "" : currentRegionCode,
                    mLocation.getLatitude(),
                    mLocation.getLongitude().doubleValue(),
                    new ParseRequestCallBack(this) {
                        @Override
                        public void onParesSuccess(RequestBaseParse requestBaseParse) {
                            List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(requestBaseParse.getResults(), Banner.class);
                            setBanner(banners);
                        }

                        @Override
                        public void onFailureNoData(String errStr) {

                        }

                        @Override
                        public void onNetWorkFailure(String errStr) {

                        }

                        @Override
                        public void onParesFailure(String errStr) {

                        }
                    });
        }

    }


    public void loadFosterFamilyList(final boolean isRefresh, final boolean loadMore) {

        if (loadMore) {
            // Guards against overlapping load-more requests. After a refresh succeeds with
            // results, page is 2 and currentPage is 1, so the next load-more asks for page 2 and
            // sets currentPage to 2. Until that response raises page to 3, further load-more calls
            // find currentPage equal to page and return early. If a load comes back empty, page
            // is not raised and load-more stays blocked until the next refresh. A failed
            // load-more steps currentPage back, so the next one asks for the same page again.
            if (currentPage != page && hasMore) {
                currentPage = page;
            } else {
                showDataPage();
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
        } else {
            // A refresh also reloads the top banner pager and restarts paging at 1, with `hasMore`
            // false until the response says otherwise.
            loadBanner();
            hasMore = false;
            page = 1;
            currentPage = 1;
            if (isShowWaitPage) {
                showWaitingProgress();
            }
        }
        // Set after the check above, so only refreshes after the first one show the waiting
        // progress.
        isShowWaitPage = true;
        // The whole filter object is sent as JSON together with the page number and the last
        // `recommendFamily` value.
        HttpRequest.getInstance().getFamilyListSearch(JSONUtil.getInstance().toJsonString(familyFilters), currentPage, recommendFamily,
                new ParseRequestCallBack(this) {

                    @Override
                    public void onFailureNoData(String errStr) {
                        // The no-data failure shows the error page with the not-open message, and
                        // hides the network error view.
                        showErrorPage(getString(R.string.famliy_text_notopenfamliy));
                        mXRefreshPullView.setComplete(hasMore);
                        llNoNetwork.setVisibility(View.GONE);
                    }

                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        llNoNetwork.setVisibility(View.GONE);
                        FosterInfo fosterInfo = JSONUtil.getInstance().fromJson(requestBaseParse.getResult(), FosterInfo.class);
                        recommendFamily = fosterInfo.getRecommendFamily();
                        List<FosterFamily> familys = fosterInfo.getFamilys();
                        // Merges the server's filter options before the list is redrawn, so
                        // `refreshListData` draws labels, counts and sort text from the merged
                        // filters.
                        setFamilyFilters(fosterInfo);
                        if (familys == null || familys.size() == 0) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        // 如果还有更多数据
                        if (hasMore) {
                            page++;
                        }
                        if (loadMore) {
                            if (familys != null && familys.size() > 0) {
                                FosterListAct.this.list.addAll(familys);
                            } else {
                                toast("没有更多数据了~");
                            }
                        } else {
                            // A refresh replaces the rows; only load-more appends.
                            list.clear();
                            if (familys != null && familys.size() > 0) {
                                list.addAll(familys);
                            }
                        }

                        // The banner becomes a pseudo-row only on refresh and only if the user has
                        // not closed one. It goes at the server's position when the list is longer
                        // than that position, and is appended otherwise. For example, with 10 rows
                        // position 3 lands at index 3, while position 12 is appended.
                        if (fosterInfo.getBanner() != null && isShowBanner && isRefresh) {
                            FosterFamily foBanner = new FosterFamily();
                            foBanner.setCanClose(fosterInfo.getBanner().getCanClose());
                            foBanner.setImage(fosterInfo.getBanner().getImage());
                            foBanner.setCode(fosterInfo.getBanner().getCode());
                            foBanner.setDes(fosterInfo.getBanner().getDes());
                            foBanner.setScale(fosterInfo.getBanner().getScale());
                            foBanner.setPosition(fosterInfo.getBanner().getPosition());
                            foBanner.setTitle(fosterInfo.getBanner().getTitle());
                            foBanner.setSkipUrl(fosterInfo.getBanner().getSkipUrl());
                            if (list.size() > fosterInfo.getBanner().getPosition()) {
                                list.add(fosterInfo.getBanner().getPosition(), foBanner);
                            } else {
                                list.add(foBanner);
                            }
                        }
                        showDataPage();
                        // Scrolls to the top only when the call is a refresh; load-more keeps the
                        // user's place.
                        refreshListData(isRefresh, list, false);
                        mXRefreshPullView.setComplete(hasMore);
                        isFirstOpen = false;
                    }


                    @Override
                    public void onNetWorkFailure(String errStr) {
                        if (loadMore) {
                            // Steps `currentPage` back so the next load-more passes the guard and
                            // asks for the same page again.
                            currentPage = page - 1;
                        }
                        llNoNetwork.setVisibility(View.VISIBLE);
                        mXRefreshPullView.setComplete(hasMore);

                    }

                    @Override
                    public void onParesFailure(String errStr) {
                        if (loadMore) {
                            currentPage = page - 1;
                        }
                        // Parse failures keep the current rows and only show the server message.
                        toast(errStr);
                        llNoNetwork.setVisibility(View.GONE);
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }

                });
    }

    /**
     * On the first load it keeps the restored selections and fills only the missing parts from the
     * server. After that, the server's filters, holiday options, pet types and labels replace the
     * local ones. For pets, the server list is the base, and each server entry whose `pId` matches
     * a saved pet is swapped for the saved object, so the user's selection carries over. For
     * example, saved [5 selected] and server [3, 5] end as [server 3, saved 5].
     */
    private void setFamilyFilters(FosterInfo fosterInfo) {

        if (isFirstOpen) {
            if (familyFilters.getFilters() == null || familyFilters.getFilters().size() == 0) {
                familyFilters.setFilters(fosterInfo.getFilters());
            }

            if (familyFilters.getFosHols() == null) {
                familyFilters.setFosHols(fosterInfo.getFosHols());
            }

            if (familyFilters.getPetTypes() == null || familyFilters.getPetTypes().size() == 0) {
                familyFilters.setPetTypes(fosterInfo.getPetTypes());
            }

            if (familyFilters.getLabels() == null || familyFilters.getLabels().size() == 0) {
                familyFilters.setLabels(fosterInfo.getLabels());
            }
        } else {
            familyFilters.setFilters(fosterInfo.getFilters());
            familyFilters.setFosHols(fosterInfo.getFosHols());
            familyFilters.setPetTypes(fosterInfo.getPetTypes());
            familyFilters.setLabels(fosterInfo.getLabels());
        }
        if (familyFilters.getPets() == null) {
            familyFilters.setPets(fosterInfo.getPets());
        } else {
            if (fosterInfo.getPets() != null) {
                for (int i = 0; i < familyFilters.getPets().size(); i++) {
                    for (int j = 0; j < fosterInfo.getPets().size(); j++) {
                        if (fosterInfo.getPets().get(j).getpId() == familyFilters.getPets().get(i).getpId()) {
                            fosterInfo.getPets().set(j, familyFilters.getPets().get(i));
                        }
                    }
                }
            } else {
                familyFilters.setPets(fosterInfo.getPets());
            }
        }
        // The pet list always ends up as the server's, with matches swapped in, including null
        // when the server sent none.
        familyFilters.setPets(fosterInfo.getPets());


        // Splits the combined sort string into area and recommend parts, e.g. "n3,1" gives area
        // "n3" and recommend "1". An empty sort string leaves both unchanged.
        if (!TextUtils.isEmpty(familyFilters.getSort())) {
            if (familyFilters.getSort().contains("n3")) {
                familyFilters.setAreaSort("n3");
            } else if (familyFilters.getSort().contains("n5")) {
                familyFilters.setAreaSort("n5");
            } else {
                familyFilters.setAreaSort("");
            }
            if (familyFilters.getSort().contains("0")) {
                familyFilters.setRecommendSort("0");
            } else if (familyFilters.getSort().contains("1")) {
                familyFilters.setRecommendSort("1");
            } else if (familyFilters.getSort().contains("2")) {
                familyFilters.setRecommendSort("2");
            } else if (familyFilters.getSort().contains("3") && (TextUtils.equals("3", familyFilters.getSort()) || TextUtils.equals("n3,3", familyFilters.getSort()) || TextUtils.equals("n5,3", familyFilters.getSort()))) {
                familyFilters.setRecommendSort("3");
            }

        }
    }

    /**
     * Ignores the passed animations; every transition started from this screen uses the
     * share-board pair.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.anim.umeng_socialize_shareboard_animation_in, R.anim.umeng_socialize_shareboard_animation_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.lv_list) {
            // Subtracting the header count turns the list position into a `list` index; header
            // clicks give a negative value and are ignored.
            int position = i - listView.getHeaderViewsCount();
            if (position >= 0) {
                // Rows with a non-empty image, such as the banner row built in
                // `loadFosterFamilyList`, are treated as links and open the web screen. Other rows
                // open the family detail with the chosen dates.
                if (!TextUtils.isEmpty(list.get(position).getImage())) {
                    WebShare shareView = new WebShare();
                    shareView.setTitle(list.get(position).getTitle());
                    shareView.setDescription(list.get(position).getDes());
                    shareView.setUrl(list.get(position).getSkipUrl());
                    shareView.setIcon(list.get(position).getImage());
                    ActNavigator.getInstance().gotoUrlAct(this, shareView);
                } else {
                    ActNavigator.getInstance().goToFamilyDetailAct(this, list.get(position).getFfId(), mOrderDate);
                }
            }
        }

    }

    private void setChooseTime() {

        // With neither date set, the label shows the placeholder and `mOrderDate` is cleared, so
        // later screens get no dates.
        if (TextUtils.isEmpty(familyFilters.getDateEnd()) && TextUtils.isEmpty(familyFilters.getDateStart())) {
            tvChooseTime.setText("选择寄养时间");
            tvChooseTime.setTextColor(ContextCompat.getColor(this, R.color.gray_5d5d5d));
            tvChooseTime.setTextSize(13);
            tvChooseTime.getPaint().setFakeBoldText(false);

            mOrderDate = null;
        } else {
            tvChooseTime.setTextSize(14);
            tvChooseTime.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvChooseTime.getPaint().setFakeBoldText(true);
            // The else branch expects both dates to be present and at least five characters long.
            // Each drops its first five characters and turns dashes into dots, so year-month-day
            // values show as month.day-month.day.
            tvChooseTime.setText(new StringBuilder().append(familyFilters.getDateStart().substring(5).replace("-", ".")).append("-").append(familyFilters.getDateEnd().substring(5).replace("-", ".")).toString());

            if (mOrderDate == null) {
                mOrderDate = new OrderDate();
            }
            mOrderDate.setStartTime(familyFilters.getDateStart());
            mOrderDate.setStopTime(familyFilters.getDateEnd());
            // The day count comes from `DateUtil` using the same two strings, and the object is
            // reused when it already exists.
            mOrderDate.setCount(DateUtil.getDayCount(familyFilters.getDateStart(), familyFilters.getDateEnd()));
        }
    }

    /**
     * Any area sort, "n3" or "n5", shows as "附近优先" in gold; no area sort shows the default label
     * in black.
     */
    private void setChooseArea() {
        if (!TextUtils.isEmpty(familyFilters.getAreaSort())) {
            fosterTvAddress.setText("附近优先");
            fosterTvAddress.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
            fosterIvAddress.setImageResource(R.drawable.filter_row_golden_yellow);
        } else {
            fosterTvAddress.setText("位置区域");
            fosterTvAddress.setTextColor(ContextCompat.getColor(this, R.color.black));
            fosterIvAddress.setImageResource(R.drawable.filter_row_black);
        }
    }

    private void setChooseSort() {
        // `recommendSort` is used as an index into these labels, so it must be "0" to "3". For
        // example, "2" shows "价格  低-高".
        String[] _str = {"推荐排序", "好评优先", "价格  低-高", "价格  高-低"};
        if (!TextUtils.isEmpty(familyFilters.getRecommendSort())) {
            mtvSortSelecte.setText(_str[Integer.parseInt(familyFilters.getRecommendSort())]);
            mtvSortSelecte.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
            fosterIvSelect.setImageResource(R.drawable.filter_row_golden_yellow);
        } else {
            fosterIvSelect.setImageResource(R.drawable.filter_row_black);
            mtvSortSelecte.setText("推荐排序");
            mtvSortSelecte.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    private void setChooseShaixuan() {
        // Gold with a "·N" count when at least one filter is active; the count is computed twice
        // here, once for the test and once for the text.
        if (getShaixuanCount() > 0) {
            fosterIvScreentag.setImageResource(R.drawable.filter_row_golden_yellow);
            tvScreenTag.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
            tvScreenTag.setText(new StringBuilder().append("筛选条件").append("·").append(getShaixuanCount()).toString());
        } else {
            fosterIvScreentag.setImageResource(R.drawable.filter_row_black);
            tvScreenTag.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvScreenTag.setText("筛选条件");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs on the main thread and appends the event's pet to the filter pets without reloading;
     * the next request carries it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent myEvent) {
        if (myEvent instanceof FilterEvent) {
            if (familyFilters.getPets() == null) {
                familyFilters.setPets(new ArrayList<FamilyFilterPet>());
            }
            familyFilters.getPets().add(((FilterEvent) myEvent).getPet());

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            // Result 60 is a city choice. It applies location, label, region code and coordinates,
            // remembers the city name under `USERSELECTCITY`, and reloads; the region code must be
            // numeric.
            case 60:
                FamPosition info = (FamPosition) intent
                        .getSerializableExtra("FamPosition");
                if (info != null) {
                    mLocation = info;
                    if (!StringUtil.isEmpty(info.getCity())) {
                        if (!TextUtils.isEmpty(info.getCity()) && info.getCity().length() > 3) {
                            tvCity.setText(info.getCity().substring(0, 3) + "...");
                        } else {
                            tvCity.setText(mLocation.getCity().endsWith("市") ? mLocation.getCity().substring(0, mLocation.getCity().length() - 1) : mLocation.getCity());
                        }
                        SPUtils.getInstance(this, getUserInstance().getUserId()).edit().putString(SPUtils.USERSELECTCITY, info.getCity()).commit();
                        currentRegionCode = info.getRegionCode();
                        mLocation.setRegionCode(currentRegionCode);
                        familyFilters.setRegionCode(Integer.parseInt(currentRegionCode));
                        familyFilters.setLon(info.getLongitude());
                        familyFilters.setLat(info.getLatitude());
                        showWaitingProgress();
                        loadDataAndSetMap();
                    }
                }
                break;
            // Results 61 and 64 replace the filters with the returned object and reload as they
            // are.
            case 61:
                familyFilters = (FamilyFilters) intent.getSerializableExtra("filters");
                loadDataAndSetMap();
                break;
            // Results 62 and 63 both rebuild the sort string as area then recommend joined by a
            // comma, e.g. "n5" and "3" give "n5,3". The comma form is what `setFamilyFilters`
            // parses back.
            case 62:
                familyFilters = (FamilyFilters) intent.getSerializableExtra("filters");
                if (!TextUtils.isEmpty(familyFilters.getAreaSort())) {
                    if (!TextUtils.isEmpty(familyFilters.getRecommendSort())) {
                        familyFilters.setSort(familyFilters.getAreaSort() + "," + familyFilters.getRecommendSort());
                    } else {
                        familyFilters.setSort(familyFilters.getAreaSort());
                    }
                } else {
                    if (!TextUtils.isEmpty(familyFilters.getRecommendSort())) {
                        familyFilters.setSort(familyFilters.getRecommendSort());
                    } else {
                        familyFilters.setSort("");
                    }
                }
                loadDataAndSetMap();
                break;
            case 63:
                familyFilters = (FamilyFilters) intent.getSerializableExtra("filters");
                if (!TextUtils.isEmpty(familyFilters.getRecommendSort())) {
                    if (!TextUtils.isEmpty(familyFilters.getAreaSort())) {
                        familyFilters.setSort(familyFilters.getAreaSort() + "," + familyFilters.getRecommendSort());
                    } else {
                        familyFilters.setSort(familyFilters.getRecommendSort());
                    }
                } else {
                    if (!TextUtils.isEmpty(familyFilters.getAreaSort())) {
                        familyFilters.setSort(familyFilters.getAreaSort());
                    } else {
                        familyFilters.setSort("");
                    }
                }
                loadDataAndSetMap();
                break;
            case 64:
                familyFilters = (FamilyFilters) intent.getSerializableExtra("filters");
                loadDataAndSetMap();
                break;
            // Result 39 adds one pet to the filters without reloading the list.
            case 39:
                if (intent != null) {
                    FamilyFilterPet pet = (FamilyFilterPet) intent.getSerializableExtra("filterPet");
                    if (familyFilters.getPets() == null) {
                        familyFilters.setPets(new ArrayList<FamilyFilterPet>());
                    }
                    familyFilters.getPets().add(pet);
                }
                break;
            default:

                break;

        }
        switch (requestCode) {
            // Request 1 with result 6 applies a city exactly like result 60, but does not store
            // the selected city name.
            case 1:
                if (resultCode == 6) {
                    FamPosition info = (FamPosition) intent
                            .getSerializableExtra("FamPosition");
                    if (info != null) {
                        mLocation = info;
                        if (!StringUtil.isEmpty(info.getCity())) {
                            if (!TextUtils.isEmpty(info.getCity()) && info.getCity().length() > 3) {
                                tvCity.setText(info.getCity().substring(0, 3) + "...");
                            } else {
                                tvCity.setText(mLocation.getCity().endsWith("市") ? mLocation.getCity().substring(0, mLocation.getCity().length() - 1) : mLocation.getCity());
                            }
                            currentRegionCode = info.getRegionCode();
                            mLocation.setRegionCode(currentRegionCode);
                            familyFilters.setRegionCode(Integer.parseInt(currentRegionCode));
                            familyFilters.setLon(info.getLongitude());
                            familyFilters.setLat(info.getLatitude());
                            showWaitingProgress();
                            loadDataAndSetMap();
                        }
                    }
                }
                break;
            // Request 10 passes result 18 to this screen's caller, then saves state and closes.
            case 10:
                setResult(18);
                backKeyCallBack();
                break;
            // Unlike the result-code branch, this one checks for a null intent before reading the
            // extra.
            case 60:
                FamPosition info = intent == null ? null : (FamPosition) intent
                        .getSerializableExtra("FamPosition");
                if (info != null) {
                    mLocation = info;
                    if (!StringUtil.isEmpty(info.getCity())) {
                        if (!TextUtils.isEmpty(info.getCity()) && info.getCity().length() > 3) {
                            tvCity.setText(info.getCity().substring(0, 3) + "...");
                        } else {
                            tvCity.setText(mLocation.getCity().endsWith("市") ? mLocation.getCity().substring(0, mLocation.getCity().length() - 1) : mLocation.getCity());
                        }
                        currentRegionCode = info.getRegionCode();
                        mLocation.setRegionCode(currentRegionCode);
                        familyFilters.setRegionCode(Integer.parseInt(currentRegionCode));
                        familyFilters.setLon(info.getLongitude());
                        familyFilters.setLat(info.getLatitude());
                        showWaitingProgress();
                        loadDataAndSetMap();
                    }
                }
                break;
            default:
                break;

        }


    }

    /**
     * Counts active filters for the badge. The min/max pair adds one if either is set, then one is
     * added for each pet, filter option and holiday option whose value is 1. For example, a max of
     * 3, one selected pet and two options give 4. When `pets` is empty it counts `petTypes`
     * instead, which must then be non-null, and every filter must have a non-null option list.
     */
    private int getShaixuanCount() {
        int count = familyFilters.getFosMin() + familyFilters.getFosMax() > 0 ? 1 : 0;
        if (familyFilters.getPets() == null || familyFilters.getPets().size() <= 0) {
            for (FamilyFilterPet pet : familyFilters.getPetTypes()) {
                if (pet.getValue() == 1) {
                    count++;
                }
            }
        } else {
            for (FamilyFilterPet pet : familyFilters.getPets()) {
                if (pet.getValue() == 1) {
                    count++;
                }
            }
        }

        if (familyFilters.getFilters() != null && familyFilters.getFilters().size() > 0) {
            for (int i = 0; i < familyFilters.getFilters().size(); i++) {
                for (int j = 0; j < familyFilters.getFilters().get(i).getOptions().size(); j++) {
                    if (familyFilters.getFilters().get(i).getOptions().get(j).getValue() == 1) {
                        count++;

                    }
                }

            }
        }
        if (familyFilters.getFosHols() != null && familyFilters.getFosHols().getOptions() != null && familyFilters.getFosHols().getOptions().size() > 0) {
            for (FamilyFilterOption familyFilterOption : familyFilters.getFosHols().getOptions()) {
                if (familyFilterOption.getValue() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Toggles the tapped label between 1 and 0 and redraws both strips. It then writes the labels
     * back, runs both merge steps on the filters and reloads from page 1.
     */
    @Override
    public void onAdapterItemClick(View view, int position) {
        labels.get(position).setValue(labels.get(position).getValue() == 1 ? 0 : 1);
        fosterListTagAdapter.updateView(labels);
        listFosterListTagAdapter.updateView(labels);
        familyFilters.setLabels(labels);
        familyFilters.mergeLablesAndFilters(1);
        familyFilters.mergeLablesAndFos(1);
        loadDataAndSetMap();
    }

    /**
     * 加载数据完成，通知刷新列表
     *
     * @param ifScrollToTop 是否滑动到顶部
     */
    public void refreshListData(boolean ifScrollToTop, List<FosterFamily> list, boolean showHotLabel) {
        // 是否滚动到顶部
        if (ifScrollToTop) {
            // Scrolls both the list and the pull view back to the top, so a new result set starts
            // at the first row.
            listView.scrollTo(0, 0);
            listView.setSelection(0);
            listView.smoothScrollToPosition(0);
            mXRefreshPullView.scrollTo(0, 0);
        }

        if (mListAdapter != null) {
            // The third argument is true unless the recommend sort is "3".
            mListAdapter.updateView(list, false, !TextUtils.equals("3", familyFilters.getRecommendSort()));
        } else {
            mListAdapter = new FosterListAdapter(this, list);
            listView.setAdapter(mListAdapter);
        }
        // A `recommendFamily` of 1 from the last response shows the empty hint in the header.
        if (recommendFamily == 1) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        // Every load redraws the whole filter bar from `familyFilters`, so changes from
        // sub-screens and server merges appear together.
        setTagLayout();
        setChooseTime();
        setChooseShaixuan();
        setChooseArea();
        setChooseSort();
    }


    @Override
    public void onDestroy() {
        // Pairs with the `register` call in `initView` so events stop reaching this screen once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.act_foster_list;
    }


}
