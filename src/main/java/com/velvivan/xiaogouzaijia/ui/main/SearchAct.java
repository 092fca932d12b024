/*
 * Runs a search screen over four categories, users, families, articles and demands, chosen by
 * searchType, and shows either past searches or paged results in one list. A query starts in
 * sendSearch, which stores the text and either starts the pull view's refresh or calls loadData
 * directly; onRefresh and onLoadMore also go through loadData, which records the query in history
 * and sends it to one of four search methods. Each method sends an HttpRequest and, on success,
 * fills the category's list in place and updates its adapter. The paging counters page,
 * currentPage and hasMore are shared by all categories, and the history panel and the result list
 * are shown in turn.
 */
package com.velvivan.xiaogouzaijia.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.growingio.android.sdk.collection.GrowingIO;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.cache.CacheCheck;
import com.velvivan.xiaogouzaijia.cache.SearchHistoryCache;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.DemandInfo;
import com.velvivan.xiaogouzaijia.object.demand.DemandScreenInfo;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamily;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.search.SearchArticle;
import com.velvivan.xiaogouzaijia.object.search.SearchUser;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.demand.adapter.DemandAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FosterListAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.SearchHistoryAdapter;
import com.velvivan.xiaogouzaijia.ui.main.adapter.ArticleAdapter;
import com.velvivan.xiaogouzaijia.ui.main.adapter.UserAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringTranscodeUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Item clicks open a detail screen for the active category, and the refresh listener drives the
 * first page and the following pages.
 */
public class SearchAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        XRefreshPullView.OnRefreshListener{

    private SearchHistoryAdapter mHistoryAdapter;
    /**
     * Tag cloud of past queries, refilled from CacheCheck each time the history panel is shown.
     */
    private TagCloudLayout mLvSeachHistory;
    /**
     * Container for the history title and tags; it is shown when listView is hidden, and hidden
     * when results arrive.
     */
    private View mSeachHistoryView;
    private ListView listView;
    /**
     * Comes from the "searchData" extra, or from MapUtil's default when that extra is missing or
     * has no region code, so it is non-null after getIntentData; searchFamily dereferences it
     * without a check.
     */
    private FamPosition mLl;
    private ClearEditText etSearch;
    private TextView tvSearchType;
    private TextView tvSearchHistory;
    private TextView tvClear;
    private View statusBarView;
    private FosterListAdapter mFamilyAdapter;
    private UserAdapter mUserAdapter;
    private ArticleAdapter mArticleAdapter;
    private DemandAdapter mDemandAdapter;
    /**
     * Read from the intent and passed unchanged to the family detail screen.
     */
    private OrderDate mOrderDate;
    /**
     * Demand filter built once in getIntentData with coordinates and region id, and sent with
     * every demand search.
     */
    private DemandScreenInfo info;
    /**
     * Each of these four lists is handed to its adapter's constructor in initView, and the search
     * callbacks clear or append to them in place before calling updateView.
     */
    List<FosterFamily> mFamilyList = new ArrayList<FosterFamily>();
    List<SearchUser> mUserList = new ArrayList<SearchUser>();
    List<SearchArticle> mArticleList = new ArrayList<SearchArticle>();
    List<DemandInfo> mDemandList = new ArrayList<DemandInfo>();
    /**
     * 0=狗粉1=家庭2=日记3=需求
     */
    int searchType = 0;
    /**
     * Rebuilt from the cache each time history is shown; the history adapter is also updated from
     * it.
     */
    private List<SearchHistoryCache> listHistory;
    /**
     * Set only by searchFamily; while it is null the family request sends -1 for both coordinates.
     */
    LatLng latLng;
    boolean isFoster;
    /**
     * Last non-empty query taken by sendSearch; onRefresh and onLoadMore reuse it, so pulling the
     * list does not read the edit box again.
     */
    String mSearchName;
    /**
     * Created on the first tap of the type label and reused afterwards.
     */
    SearchPopWindow screenPopWindow;
    XRefreshPullView mXRefreshPullView;

    @Override
    public int getContentView() {
        return R.layout.act_main_search;
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * getIntentData must run before the isFoster branch below, and initSeachHistoryView and the
     * listView lookup must run before the final setShowHistoryView(true), which uses the history
     * adapter, the history views and listView.
     */
    @Override
    public void initView() {
        setStatusBar();
        getIntentData();
        initPage();
        initSeachHistoryView();
        statusBarView = findViewById(R.id.search_status_bar_view);
        // Sets the spacer view's height to the status bar height taken from ScreenUtils.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        tvSearchType = (TextView) findViewById(R.id.search_tv_searchType);
        etSearch=(ClearEditText)findViewById(R.id.search_ed_search);
        GrowingIO.getInstance().trackEditText(etSearch);
        tvSearchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });
        // Passing true makes an empty box show the search_null toast.
        findViewById(R.id.search_iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSearch(true);
            }
        });
        // Cancel uses the same path as back: it hides the keyboard and finishes.
        findViewById(R.id.search_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        // Every adapter is built once, and a category change only swaps which one listView uses.
        mFamilyAdapter = new FosterListAdapter(this, mFamilyList);
        mUserAdapter = new UserAdapter(this, mUserList);
        mDemandAdapter = new DemandAdapter(this, mDemandList);
        mArticleAdapter = new ArticleAdapter(this, mArticleList);
        listView.setOnItemClickListener(this);
        // Returning false leaves the editor's default handling in place after the search starts.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sendSearch(true);
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the box brings the history back, but typing does not hide it; only a
            // successful search swaps the history for the list.
            @Override
            public void afterTextChanged(Editable editable) {
                if(StringTranscodeUtil.isEmpty(etSearch.getText().toString().trim())){
                    setShowHistoryView(true);
                }
            }
        });
        // A family search (type 1) starts the screen in the family category; otherwise it opens on
        // users (type 0).
        if(isFoster){
            tvSearchType.setText(R.string.family);
            etSearch.setHint(R.string.main_search_edit_hint_family);
            searchType = 1;
            listView.setAdapter(mFamilyAdapter);
        }else{
            tvSearchType.setText(R.string.user);
            etSearch.setHint(R.string.main_search_edit_hint);
            searchType = 0;
            listView.setAdapter(mUserAdapter);
        }
        setShowHistoryView(true);
        showSoftKeyboard(etSearch);
    }
    /**
     * The first call sizes the window from the anchor, for example a 120 px label gives 180 px
     * width and 50 dp height. Later calls pass the current searchType to updateWindow, and the
     * click listener is set again on every show.
     */
    private void showPopWindow(View view){
        if(screenPopWindow == null){
            int width = (int) (view.getWidth() * 1.5d);
            int height = DisplayUtil.dip2px(this,50);
            screenPopWindow = new SearchPopWindow(this,width,height);
        }
        else{
            screenPopWindow.updateWindow(searchType);
        }
        Drawable drawable=getResources().getDrawable(R.drawable.bg_border_radius_gary_and_white);
        screenPopWindow.setBackgroundDrawable(drawable);
        screenPopWindow.setOnScreenClickListener(new SearchPopWindow.OnScreenClickListener() {
            @Override
            public void onScreenItemClick(int type, String str) {
                // Picking a type clears that category's list, points listView at its adapter and
                // sets the hint and label. sendSearch(false) then reruns the current text without
                // a toast, and does nothing when the box is empty.
                SearchAct.this.searchType = type;
                switch (SearchAct.this.searchType){
                    case 0:
                        etSearch.setHint(R.string.search_edit_hint_user);
                        mUserList.clear();
                        listView.setAdapter(mUserAdapter);
                        break;
                    case 1:
                        etSearch.setHint(R.string.main_search_edit_hint_family);
                        mFamilyList.clear();
                        listView.setAdapter(mFamilyAdapter);
                        break;
                    case 2:
                        etSearch.setHint(R.string.search_edit_hint_article);
                        mArticleList.clear();
                        listView.setAdapter(mArticleAdapter);
                        break;
                    case 3:
                        etSearch.setHint(R.string.search_edit_hint_demnd);
                        mDemandList.clear();
                        listView.setAdapter(mDemandAdapter);
                        break;
                }
                tvSearchType.setText(str);
                sendSearch(false);
            }
        });
        screenPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        int[] location = new int[2] ;
        // 获取点击View 的坐标
        view.getLocationOnScreen(location);
        screenPopWindow.showAsDropDown(view);
    }
    /**
     * isNotNull only decides whether empty text shows the search_null toast. The raw, untrimmed
     * text becomes the stored query.
     */
    private void sendSearch(boolean isNotNull){
        if(!StringUtil.isEmpty(etSearch.getText().toString())){
            setSearchName(etSearch.getText().toString());
            // When the pull view exists, the search goes through its refresh; loadData(false) is
            // called directly only if mXRefreshPullView is null.
            if(mXRefreshPullView != null){
                mXRefreshPullView.startRefreshing();
            }else{
                loadData(false, getSearchName());
            }
        }else{
            if(isNotNull)
                SearchAct.this.toast(getString(R.string.search_null));
        }
    }
    /**
     * 初始化搜索历史视图
     */
    private void initSeachHistoryView() {

        // Finds the history views and binds a fresh list to the history adapter; this must run
        // before setShowHistoryView reads these fields.
        mSeachHistoryView = findViewById(R.id.page_seachhistory);
        mLvSeachHistory = (TagCloudLayout) findViewById(R.id.seachHistory_lv);
        tvSearchHistory = (TextView)findViewById(R.id.seachHistory_title);

        listHistory = new ArrayList<SearchHistoryCache>();
        mHistoryAdapter = new SearchHistoryAdapter(this, listHistory);
        mLvSeachHistory.setAdapter(mHistoryAdapter);

        // Tapping a history tag copies its text into the box and searches with the toast enabled.
        mLvSeachHistory.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                SearchHistoryCache cache = SearchAct.this.mHistoryAdapter.getItem(position);
                String textSearch = cache.getSearch();
                SearchAct.this.etSearch.setText(textSearch);
                sendSearch(true);
            }
        });

    }

    /**
     * 设置搜索历史视图显示or隐藏
     */
    private void setShowHistoryView(boolean isShow) {

        // Only the true case does anything; with false the views stay as they are, so the success
        // callbacks show listView and hide the history container themselves.
        if (isShow) {

            listView.setVisibility(View.GONE);
            //如果listHistory不为空,则清空
            if (listHistory != null) {
                listHistory.clear();
            } else {
                listHistory = new ArrayList<SearchHistoryCache>();
            }

            // A null result and an empty list lead to the same display: the container is shown
            // with the not_used title and the tag cloud hidden.
            List<SearchHistoryCache> cacheList = CacheCheck.selectSearchCache();
            if (cacheList != null) {
                //把从数据库查到的数据添加到listHistory
                listHistory.addAll(cacheList);

                //更新adapter里的数据
                mHistoryAdapter.updateView(listHistory);

                if (listHistory.size() > 0) {
                    mSeachHistoryView.setVisibility(View.VISIBLE);
                    tvSearchHistory.setText(R.string.search_history);
                    mLvSeachHistory.setVisibility(View.VISIBLE);
                } else {
                    tvSearchHistory.setText(R.string.not_used);
                    mSeachHistoryView.setVisibility(View.VISIBLE);
                    mLvSeachHistory.setVisibility(View.GONE);
                }
            } else {
                tvSearchHistory.setText(R.string.not_used);
                mSeachHistoryView.setVisibility(View.VISIBLE);
                mLvSeachHistory.setVisibility(View.GONE);
            }

        }
    }

    //获取搜索结果失败后执行的操作
    private void getSearchFail(String strTip) {

        //显示搜索历史
        setShowHistoryView(true);
        // The title is set after setShowHistoryView because that call writes its own title, which
        // this tip replaces.
        tvSearchHistory.setText(strTip);

    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here; each button has its own listener in initView.
        switch (v.getId()) {
            default:
                break;
        }
    }

    public String getSearchName() {
        return mSearchName;
    }

    public void setSearchName(String mSearchName) {
        this.mSearchName = mSearchName;
    }
    /**
     * Hides the keyboard before finishing, so it does not stay open over the previous screen.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        hideSoftKeyboard();
        finish();
    }
    /**
     * page is the next page to request and currentPage is the page last requested. A new search
     * sets both to 1; if page 1 reports more, page becomes 2, and a load-more sees 1 != 2, sets
     * currentPage to 2 and requests page 2.
     */
    int page = 0;
    int currentPage = 0;
    /**
     * A refresh always starts again from page 1 with the stored query.
     */
    @Override
    public void onRefresh() {
        loadData(false, getSearchName());
    }

    /**
     * When the last response reported no more, the toast shows and the pull view is closed without
     * a request.
     */
    @Override
    public void onLoadMore() {
        if(hasMore){
            loadData(true, getSearchName());
        }else{
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete(hasMore);
        }
    }

    @Override
    protected void getIntentData() {
        // The missing-or-empty region code check lets the default position replace the intent
        // value before any coordinates are read.
        mLl =(FamPosition) getIntent().getSerializableExtra("searchData"); // 地址
        isFoster =  getIntent().getBooleanExtra("isFoster",false); // 是否在搜索家庭
        info = new DemandScreenInfo();
        if(mLl == null || StringUtil.isEmpty(mLl.getRegionCode())){
            mLl = MapUtil.getInstance().getDefaultFamPosition();
        }
        info.setWd(mLl.getLatitude());
        info.setJd(mLl.getLongitude());
        // parseInt throws NumberFormatException if the region code is not a plain integer.
        info.setRegionId(Integer.parseInt(mLl.getRegionCode()));
        mOrderDate =(OrderDate) getIntent().getSerializableExtra("mOrderDate"); // 预订订单时间
    }

    /**
     * Starts true so the first load-more is allowed; each success callback overwrites it, and
     * failures leave it unchanged.
     */
    boolean hasMore = true;
    protected void loadData(boolean isMoreData, String searchName){
        if(!StringUtil.isEmpty(searchName)){
            // Every non-empty call records the query in history under the current type, load-more
            // included.
            CacheCheck.insertSearchCache(searchType,searchName);
            if(isMoreData){
                // Returns early when no newer page exists. For example, after page 1 with no more,
                // page and currentPage are both 1. It also returns early when a load-more fires
                // again before the previous response has raised page.
                if(currentPage == page || !hasMore){
                    showDataPage();
                    mXRefreshPullView.setComplete(hasMore);
                    return;
                }
                currentPage = page;
            }else{
                // A fresh search resets paging and shows the loading page before the request.
                page = 1;
                currentPage = 1;
                showLoadingPage();
            }
            // A searchType outside 0 to 3 sends no request.
            switch (searchType) {
                case 0:
                    searchUser(isMoreData, searchName);
                    break;
                case 1:
                    searchFamily(isMoreData, searchName);
                    break;
                case 2:
                    searchArticle(isMoreData, searchName);
                    break;
                case 3:
                    searchDemand(isMoreData, searchName);
                    break;
            }
        }else{
            toast(getString(R.string.search_null));
        }
    }

    /**
     * Requests currentPage with the demand filter in info; the callback replaces or appends the
     * list depending on isMoreData.
     */
    private void searchDemand(final boolean isMoreData,String searchName){
        HttpRequest.getInstance().searchDemand(currentPage, searchName, info,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        List<DemandInfo> mListTem = JsonParse.getInstance().parseDemandList(parse.getResults());
                        // The server's hasMore flag decides whether page advances, so a last page
                        // leaves page equal to currentPage.
                        hasMore = parse.hasMore();
                        if(hasMore){
                            page ++;
                        }
                        if(isMoreData){
                            if(mDemandList != null) {
                                mDemandList.addAll(mListTem);
                            }
                        }else{
                            mDemandList.clear();
                            mDemandList.addAll(mListTem);
                        }
                        // Switches the screen to results: the data page is shown, history hidden,
                        // list visible, and the keyboard closed.
                        showDataPage();
                        setShowHistoryView(false);

                        listView.setVisibility(View.VISIBLE);
                        mSeachHistoryView.setVisibility(View.GONE);
                        mDemandAdapter.updateView(mDemandList);
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onFailureNoData(String codeMsg) {
                        getSearchFail(getString(R.string.hiht_sorry_nodata));
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onNetWorkFailure(String message) {

                        getSearchFail(getString(R.string.listview_head_not_network));
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onParesFailure(String codeMsg) {
                        getSearchFail(getString(R.string.hiht_sorry_nodata));
                        mXRefreshPullView.setComplete(hasMore);
                    }
                });
    }

    /**
     * Works like searchDemand, but without the filter and with the article parser and adapter.
     */
    private void searchArticle(final boolean isMoreData,String searchName){
        HttpRequest.getInstance().searchArticle(currentPage, searchName,new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                List<SearchArticle> mListTem = JsonParse.getInstance().parseArticleList(parse.getResults());
                hasMore = parse.hasMore();
                if(hasMore){
                    page ++;
                }
                if(isMoreData){
                    if(mArticleList != null) {
                        mArticleList.addAll(mListTem);
                    }
                }else{
                    mArticleList.clear();
                    mArticleList.addAll(mListTem);
                }
                showDataPage();
                setShowHistoryView(false);

                listView.setVisibility(View.VISIBLE);
                mSeachHistoryView.setVisibility(View.GONE);
                mArticleAdapter.updateView(mArticleList);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onFailureNoData(String codeMsg) {
                getSearchFail(getString(R.string.hiht_sorry_nodata));
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onNetWorkFailure(String message) {

                getSearchFail(getString(R.string.listview_head_not_network));
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onParesFailure(String codeMsg) {
                getSearchFail(getString(R.string.hiht_sorry_nodata));
                mXRefreshPullView.setComplete(hasMore);
            }
        });
    }

    /**
     * Works like searchDemand for users; the pull view is closed before the keyboard is hidden.
     */
    private void searchUser(final boolean isMoreData,String searchName){
        HttpRequest.getInstance().searchUser(currentPage, searchName,new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                List<SearchUser> mListTem = JsonParse.getInstance().parseUserList(parse.getResults());
                hasMore = parse.hasMore();
                if(hasMore){
                    page ++;
                }
                if(isMoreData){
                    if(mUserList != null) {
                        mUserList.addAll(mListTem);
                    }
                }else{
                    mUserList.clear();
                    mUserList.addAll(mListTem);
                }
                showDataPage();
                setShowHistoryView(false);

                listView.setVisibility(View.VISIBLE);
                mSeachHistoryView.setVisibility(View.GONE);
                mUserAdapter.updateView(mUserList);
                mXRefreshPullView.setComplete(hasMore);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }

            @Override
            public void onFailureNoData(String codeMsg) {
                getSearchFail(getString(R.string.hiht_sorry_nodata));
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onNetWorkFailure(String message) {

                getSearchFail(getString(R.string.listview_head_not_network));
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onParesFailure(String codeMsg) {
                getSearchFail(getString(R.string.hiht_sorry_nodata));
                mXRefreshPullView.setComplete(hasMore);
            }
        });
    }
    /**
     * The coordinates are converted through map_tx2bd on every call and sent with the region code
     * of the same position.
     */
    private void searchFamily(final boolean isMoreData,String searchName){
        if(mLl != null){
            double mLatitude = mLl.getLatitude();
            double mLongitude = mLl.getLongitude();
            latLng = MapUtil.getInstance().map_tx2bd(mLatitude, mLongitude);
        }
        HttpRequest.getInstance().searchFamilyInfo(currentPage, searchName,
                latLng ==null? -1:latLng.latitude, latLng ==null? -1:latLng.longitude, mLl.getRegionCode(),
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        // Results are read with parse.getResult() and JSONUtil, not with
                        // getResults() and JsonParse as in the other categories, so the list may
                        // be null.
                        List<FosterFamily> mListTem = JSONUtil.getInstance().JsonToJavaS(parse.getResult(), FosterFamily.class);
                        // Family results set hasMore from whether this page had any rows, not from
                        // parse.hasMore(). An empty or null page sets hasMore to false.
                        hasMore = mListTem != null && mListTem.size() > 0;
                        if(hasMore){
                            page ++;
                        }
                        if(isMoreData){
                            // Both null checks let a null page leave the list unchanged on
                            // load-more, and leave it empty on a new search.
                            if(mFamilyList != null && mListTem != null) {
                                mFamilyList.addAll(mListTem);
                            }
                        }else{
                            mFamilyList.clear();
                            if(mListTem != null) {
                                mFamilyList.addAll(mListTem);
                            }
                        }
                        showDataPage();
                        setShowHistoryView(false);

                        listView.setVisibility(View.VISIBLE);
                        mSeachHistoryView.setVisibility(View.GONE);
                        // The family adapter also gets the box text along with the list.
                        mFamilyAdapter.updateView(mFamilyList, etSearch.getText().toString());
                        mXRefreshPullView.setComplete(hasMore);
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }

                    @Override
                    public void onFailureNoData(String codeMsg) {
                        getSearchFail(getString(R.string.hiht_sorry_nodata));
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        getSearchFail(getString(R.string.listview_head_not_network));
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onParesFailure(String codeMsg) {
                        getSearchFail(getString(R.string.hiht_sorry_nodata));
                        mXRefreshPullView.setComplete(hasMore);
                    }
                });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (searchType) {
            case 0:
                ActNavigator.getInstance().goToLinkUserInfoAct(this,mUserList.get(position).getUserId(),getClass().getName());
                break;
            case 1:
                ActNavigator.getInstance().goToFamilyDetailAct(this,mFamilyList.get(position).getFfId(),mOrderDate);
                break;
            case 2:
                // An article's flags pick its screen: 0 opens the log detail, 1 the foster story
                // and 2 the article detail; any other value opens nothing.
                if(mArticleList.get(position).getFlags() == 0){
                    ActNavigator.getInstance().goToLogDetail221Act(this,getClass().getName(),mArticleList.get(position).getUserId(),mArticleList.get(position).getDairyId(),-1,-1);
                }else if(mArticleList.get(position).getFlags() == 1){
                    ActNavigator.getInstance().goToFosterStoryDetailAct(this,getClass().getName(),mArticleList.get(position).getDairyId(),-1);
                }else if(mArticleList.get(position).getFlags() == 2){
                    ActNavigator.getInstance().gotoArticleDetailAct(this,mArticleList.get(position).getDairyId());
                }
                break;
            case 3:
                ActNavigator.getInstance().goToDemandDetailAct(this, true, mDemandList.get(position).getDemandId());
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 sets result 10 and closes this screen, passing the result on to the
        // screen that opened it; other request codes are ignored.
        if(requestCode == 10){
            setResult(10);
            backKeyCallBack();
        }
    }

}
