/*
 * Lets the user pick a city and returns it as a FamPosition with result code 6, from one of four
 * sources: the sorted list, the hot-city grid, the current-location label, or a fresh location
 * fix. initView binds the views and shows a loading page, then getIntentData loads the region list
 * on a background thread. That thread reads the regions from the database, or saves them there
 * first, parses the hot-city XML, sorts everything by pinyin and signals mHander with message 5.
 * Only after that message does setView build the adapter, the hot-city header, the side index, the
 * search filter and the location request. All list positions allow for that one header view, which
 * is removed in search mode and added back on cancel.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.other.RegionInfo;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.tools.InsuranceUtil;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.HotCityAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.SortAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.utils.XmlCityHandler;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.pullto.PullToRefreshSwipeMenuListView;
import com.velvivan.xiaogouzaijia.ui.widget.view.SideBar;
import com.velvivan.xiaogouzaijia.utils.Cn2Spell;
import com.velvivan.xiaogouzaijia.utils.PinyinComparator;
import com.velvivan.xiaogouzaijia.utils.StringTranscodeUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择
 */
public class CitySelectAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView sortListView;
    private SideBar sideBar;
    private EditText mClearEditText;
    private View ivSearch;
    private View mHotGirdView;
    private int mCurrent;
    /**
     * The position passed in under the "longLat" extra; when it is present, its latitude and
     * longitude go into every returned city.
     */
    private FamPosition locationInfo;
    private TextView tvAddress;
    private View llItem1, llItem2;
    private TextView tvGroup;

    /**
     * The last successful location fix, which the current-location label needs before it can
     * return anything.
     */
    FamPosition currentFamPosition;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;

    /**
     * The full sorted region list; the search filter reads it and the cancel button restores it.
     */
    private List<RegionInfo> SourceDateList = new ArrayList<RegionInfo>();

    public FamPosition getRegionLocation() {
        return locationInfo;
    }

    private void initLocation() {
        startLocation(new MapApi.OnLocationListenner() {
            @Override
            public void succeed(FamPosition famPosition) {
                setLocationView(famPosition);
            }
            @Override
            public void fail(FamPosition famPosition, String code) {
                setLocationView(null);
            }
        });
    }

    /**
     * A null argument means locating failed: with no network only a toast is shown, otherwise a
     * dialog asks the user to turn on location permission and both of its buttons do nothing.
     */
    private void setLocationView(FamPosition info) {
        if (info != null) {
            currentFamPosition = info;
            // A fix without a city name is shown the same way as a failed fix.
            if (!StringUtil.isEmpty(currentFamPosition.getCity())){
                tvAddress.setText(info.getCity());
            }else {
                tvAddress.setText(getString(R.string.map_text_locationfail));
            }
        } else {
            tvAddress.setText(getString(R.string.map_text_locationfail));
            if (!isNetworkAvailable()) {
                toast(getString(R.string.map_text_error_noGps));
            } else {
                showMultiHintDialog(this, "温馨提示", getResources().getString(R.string.map_text_pleaseOpenGpsJurisdiction),
                        getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                            }
                        });
            }
        }
    }


    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        hideSoftKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        setStatusBar();
        initPage();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        ivSearch = findViewById(R.id.iv_search);
        findViewById(R.id.tv_location).setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.tv_cacel).setOnClickListener(this);
        llItem2 = findViewById(R.id.ll_item2);
        llItem1 = findViewById(R.id.ll_item1);
        tvGroup = (TextView) findViewById(R.id.tv_group);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(this);
        findViewById(R.id.select_iv_goback).setOnClickListener(this);
        mClearEditText = (EditText) findViewById(R.id.filter_edit);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        locationInfo = (FamPosition) getIntent().getSerializableExtra("longLat");
        // The current-city label only counts as located when both the intent position and the
        // user's saved position exist; otherwise it shows the locating text until initLocation
        // answers.
        if(getRegionLocation()!=null && getUserInstance().getFamPosition()!=null){
            if (!TextUtils.isEmpty(getUserInstance().getFamPosition().getCity())) {
                tvAddress.setText(getString(R.string.map_text_currentcity) + getUserInstance().getFamPosition().getCity());
            } else {
                tvAddress.setText(getString(R.string.map_text_locationfail));
            }
        }else{
            tvAddress.setText(R.string.map_text_locationing);
        }
        tvAddress.setOnClickListener(this);

        // The loading page stays up until the background load posts message 5.
        showLoadingPage();

        getIntentData();
    }

    @Override
    protected void getIntentData() {
        locationInfo = (FamPosition) getIntent().getSerializableExtra("longLat");
        // Runs off the main thread because of the database and XML work; views are touched only
        // after mHander receives the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On the first run the regions are not in the database yet, so saveCityRegionList
                // fills it and returns the list.
                if (DBUtil.getInstance().isExist(RegionInfo.class)) {
                    doParseCity = RegionModelUtil.getInstance().getCityRegionList();
                } else {
                    doParseCity = RegionModelUtil.getInstance().saveCityRegionList(CitySelectAct.this);
                }
                XmlCityHandler handler = new XmlCityHandler();
                handler.doParseCity(CitySelectAct.this, "hotcitylist.xml");
                hotCityList = handler.getCityList();
                SourceDateList.addAll(doParseCity);
                pinyinComparator = new PinyinComparator();
                Collections.sort(SourceDateList, pinyinComparator);
                // Message 5 is the only one mHander acts on; it shows the data page and builds the
                // list.
                mHander.sendEmptyMessage(5);
            }
        }).start();
    }

    private List<RegionInfo> doParseCity;

    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                showDataPage();
                setView();
            }
        }

    };

    /**
     * Must run only once the data has loaded: the adapter wraps SourceDateList, and hotCityList
     * must already be filled for the header grid.
     */
    private void setView() {
        adapter = new SortAdapter(CitySelectAct.this, SourceDateList);
        View hotCityListGirdView = initHotCityListGirdView();
        sortListView.addHeaderView(hotCityListGirdView);
        sortListView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The hot-city mark jumps to the header at position 0, and a letter jumps to its
                // first section entry plus one to skip past the header; a letter with no entries
                // (-1) leaves the list where it is.
                if (s.equals("热")) {
                    sortListView.setSelection(0);
                } else {
                    //该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    }
                }
            }
        });
        sortListView.setOnScrollListener(new PullToRefreshSwipeMenuListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                if (ivSearch.getVisibility() == View.VISIBLE) {
                    if (tvGroup != null && firstVisibleItem >= 0 && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                        // Row 0 is the hot-city header, so adapter row n is at list row n+1, which
                        // is why the group label reads item firstVisibleItem-1.
                        if (firstVisibleItem == 0) {
                            tvGroup.setText("热门");
                        } else {
                            tvGroup.setText(adapter.getList().get(firstVisibleItem-1).getSortLetters());
                        }
                    }
                }else {
                    tvGroup.setText("搜索结果");
                }
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is first converted from traditional to simplified characters, so
                // either script matches the stored names.
                String filterStr = StringTranscodeUtil.changeComplexFont(s.toString());
                filterData(filterStr);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initLocation();
    }

    List<RegionInfo> hotCityList = new ArrayList<>();

    /**
     * 展示热门城市GridView
     */
    private View initHotCityListGirdView() {
        mHotGirdView = LayoutInflater.from(CitySelectAct.this).inflate(R.layout.gv_item_hotcity, null);
        FullGridView hotCityGridView = (FullGridView) mHotGirdView.findViewById(R.id.country_gv_hotCity);
        TextView catalog = (TextView) mHotGirdView.findViewById(R.id.catalog);
        catalog.setText(R.string.map_text_hot);
        HotCityAdapter hotCityAdapter = new HotCityAdapter(CitySelectAct.this, hotCityList);
        hotCityGridView.setAdapter(hotCityAdapter);
        hotCityGridView.setOnItemClickListener(onItemClickListener);
        return mHotGirdView;
    }

    /**
     * A city matches when its name contains the query or its pinyin spelling starts with it; for
     * example, "bei" matches 北京 through its spelling and "京" matches it by substring. An empty
     * query gives the adapter null, which clears the search list.
     */
    private void filterData(String filterStr) {
        List<RegionInfo> filterDateList = new ArrayList<RegionInfo>();
        if (TextUtils.isEmpty(filterStr)) {
            adapter.updateView(null,false);
        } else {
            filterDateList.clear();
            for (RegionInfo sortModel : SourceDateList) {
                String name = sortModel.getRegionName();
                String nameSpell = Cn2Spell.converterToSpell(name.toString());
                if (name.indexOf(filterStr.toString()) != -1 || nameSpell.startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateView(filterDateList,false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                mClearEditText.setText("");
                break;
            // Enters search mode: it hides the header and side index and empties the list until
            // the user types.
            case R.id.iv_search:
                ivSearch.setVisibility(View.GONE);
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.VISIBLE);
                sortListView.removeHeaderView(mHotGirdView);
                adapter.updateView(null,false);
                sideBar.setVisibility(View.GONE);
                showSoftKeyboard(mClearEditText);
                break;
            case R.id.select_iv_goback:
                backKeyCallBack();
                break;
            // Returns the intent position with its city and region code replaced by the last
            // location fix, keeping the intent's coordinates. This needs both an intent position
            // that has a region code and a successful fix; otherwise it only shows a toast.
            case R.id.tv_address:
                if (getRegionLocation() != null && !TextUtils.isEmpty(getRegionLocation().getRegionCode())) {
                    if (currentFamPosition != null) {
                        Intent intent = new Intent();
                        getRegionLocation().setCity(currentFamPosition.getCity());
                        getRegionLocation().setRegionCode(currentFamPosition.getRegionCode());
                        intent.putExtra("FamPosition", getRegionLocation());
                        setResult(6, intent);
                        backKeyCallBack();
                    } else {
                        toast(getString(R.string.map_toast_cantgetGps));
                    }
                } else {
                    toast(getString(R.string.map_toast_cantgetGps));
                }
                break;
            // Asks for a fresh location fix and, on success, returns that position at once; on
            // failure it only updates the label.
            case R.id.tv_location:
                tvAddress.setText("正在定位");
                startLocation(new MapApi.OnLocationListenner() {
                    @Override
                    public void succeed(FamPosition famPosition) {
                        setLocationView(famPosition);
                        Intent intent = new Intent();
                        intent.putExtra("FamPosition", famPosition);
                        setResult(6, intent);
                        backKeyCallBack();
                    }

                    @Override
                    public void fail(FamPosition famPosition, String code) {
                        setLocationView(null);
                    }
                });
                break;
            // Leaves search mode: it puts the header back and reloads the full list into the
            // adapter.
            case R.id.tv_cacel:
                ivSearch.setVisibility(View.VISIBLE);
                llItem1.setVisibility(View.VISIBLE);
                llItem2.setVisibility(View.GONE);
                sortListView.addHeaderView(mHotGirdView);
                adapter.updateView(SourceDateList,true);
                sideBar.setVisibility(View.VISIBLE);
                hideSoftKeyboard();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come before adapter rows, so the header count is subtracted; a negative
        // result means the header itself was tapped and nothing is returned.
        mCurrent = position - sortListView.getHeaderViewsCount();
        if (mCurrent < 0) {
            return;
        }
        Intent intent = new Intent();
        RegionInfo regionInfo = adapter.getItem(mCurrent);
        InsuranceUtil.loadInsuranceOpen(this,regionInfo.getRegionCode(),true);
        FamPosition famPosition = new FamPosition();
        famPosition.setRegionCode(regionInfo.getRegionCode());
        famPosition.setCity(regionInfo.getRegionName());

        // The chosen city gets the intent position's coordinates, or the map default ones when
        // none were passed.
        if(getRegionLocation()!=null){
            famPosition.setLatitude(getRegionLocation().getLatitude());
            famPosition.setLongitude(getRegionLocation().getLongitude());
        }else {
            famPosition.setLatitude(MapUtil.getInstance().getDefaultFamPosition().getLatitude());
            famPosition.setLongitude(MapUtil.getInstance().getDefaultFamPosition().getLongitude());
        }

        intent.putExtra("FamPosition", famPosition);
        setResult(6, intent);
        backKeyCallBack();
    }

    @Override
    public int getContentView() {
        return R.layout.act_foster_cityselect;
    }


    @Override
    public void onErrorListener() {
    }

    /**
     * Handles taps in the hot-city grid; the grid has no header, so the position indexes
     * hotCityList directly. It builds the same result as a list tap.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            RegionInfo regionInfo = hotCityList.get(position);
            InsuranceUtil.loadInsuranceOpen(CitySelectAct.this,regionInfo.getRegionCode(),true);
            FamPosition famPosition = new FamPosition();
            famPosition.setRegionCode(regionInfo.getRegionCode());
            famPosition.setCity(regionInfo.getRegionName());
            if(getRegionLocation()!=null){
                famPosition.setLatitude(getRegionLocation().getLatitude());
                famPosition.setLongitude(getRegionLocation().getLongitude());
            }else {
                famPosition.setLatitude(MapUtil.getInstance().getDefaultFamPosition().getLatitude());
                famPosition.setLongitude(MapUtil.getInstance().getDefaultFamPosition().getLongitude());
            }

            intent.putExtra("FamPosition", famPosition);
            setResult(6, intent);
            backKeyCallBack();
        }
    };
}
