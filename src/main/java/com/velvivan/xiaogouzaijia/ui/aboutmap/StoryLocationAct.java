/*
 * Lets the user pick a story location: it gets a device location fix, reverse-geocodes it into
 * nearby points of interest, lists them with a single check mark, and returns the chosen one.
 * Control starts in initView, which creates the geocoder, wires the views and calls initLocation;
 * a successful fix stores mLocation and calls loadData, whose asynchronous reverse-geocode answer
 * arrives in onRegeocodeSearched and fills the list. Typing in the search box replaces the list
 * with keyword POI results for the current city. The adapter and onItemClick share the states map,
 * and each click copies the chosen POI into address, which the Finish button puts in the result
 * intent.
 */
package com.velvivan.xiaogouzaijia.ui.aboutmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The annotation covers the HashMap<Integer, Boolean> used for row check states.
 */
@SuppressLint("UseSparseArrays")
public class StoryLocationAct extends AppActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener,
    GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener,
    XRefreshPullView.OnRefreshListener {

  /**
   * Source of the coordinates used by loadData: the device fix from initLocation or, on refresh,
   * the user's stored position.
   */
  private FamPosition mLocation = null;
  private GeocodeSearch mSearch = null;

  private ListView listView;
  private ClearEditText metSearch;
  private PoiSearch poiSearch;
  private SearchAdapter mAdapter;
  /**
   * Adapter index of the last clicked row, after subtracting list header views.
   */
  private int selected;
  XRefreshPullView mXRefreshPullView;

  private ArrayAdapter<String> sugAdapter = null;
  /**
   * Check flag per adapter position, rebuilt by every SearchAdapter constructor; after
   * construction or a click exactly one entry is true.
   */
  HashMap<Integer, Boolean> states = null;

  /**
   * Value returned by Finish; region fields come from the location fix, and coordinates, city and
   * street are filled by setData when a row is clicked.
   */
  FamPosition address = new FamPosition();

  @SuppressLint("NewApi")
  private void initLocation() {
    // On success the region and city are saved before loadData, because later searches need
    // getCity() to be non-empty; on failure the error page replaces the list.
    startLocation(new MapApi.OnLocationListenner() {
      @Override
      public void succeed(FamPosition familyAddress) {
        mLocation = familyAddress;
        getAddress().setRegionCode(mLocation.getRegionCode());
        getAddress().setRegionName(mLocation.getRegionName());
        setCity(mLocation.getCity());
        loadData();
      }

      @Override
      public void fail(FamPosition position, String error) {
        showErrorPage(error);
      }
    });
  }

  String city;

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  private void initSearchMode() {
    mSearch = new GeocodeSearch(this);
    mSearch.setOnGeocodeSearchListener(StoryLocationAct.this);
  }

  @Override
  public void initView() {
    initPage();
    initActionBar();

    metSearch = (ClearEditText) findViewById(R.id.et_search);
    listView = (ListView) findViewById(R.id.storyLocation_lv_listview);

    mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
    mXRefreshPullView.setOnRefreshListener(this);
    mXRefreshPullView.setPullLoadEnable(false);

    // The geocoder must exist before initLocation, since its success path reaches
    // getLatlonPointAddress, which calls mSearch.
    initSearchMode();
    setView();
    showLoadingPage(getString(R.string.hiht_loadinglocation));
    initLocation();
  }

  /**
   * 根据搜索查询地址
   */
  public void getLatlon(final String name, String city) {
    // Keyword search with an empty type filter, limited to the given city, asking only for the
    // first page of 20 results; results go to searched.
    PoiSearch.Query query = new PoiSearch.Query(name, "", city);
    query.setPageSize(20);
    query.setPageNum(0);
    poiSearch = new PoiSearch(this, query);
    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
      @Override
      public void onPoiItemSearched(PoiItem item, int code) {

      }

      @Override
      public void onPoiSearched(PoiResult result, int code) {
        if (result != null && result.getPois() != null) {
          searched(result.getPois());
        }
      }
    });
    poiSearch.searchPOIAsyn();
  }

  @Override
  public void onRefresh() {
    // Falls back to the user's stored position when no location fix has been received yet.
    if (mLocation == null) {
      mLocation = getUserInstance().getFamPosition();
    }
    loadData();
  }

  @Override
  public void onLoadMore() {

  }

  private void loadData() {
    try {

      // If mLocation is still null the exception is caught and only printed, so no page change
      // happens.
      getLatlonPointAddress(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 逆地理编码查询
   */
  public void getLatlonPointAddress(LatLonPoint latlon) {
    RegeocodeQuery query = new RegeocodeQuery(latlon, 1000, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
    mSearch.getFromLocationAsyn(query);
  }

  private void setView() {
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setOnItemClickListener(StoryLocationAct.this);

    // Each non-empty text change starts a new POI search for the current city, replacing
    // poiSearch; whichever callback arrives rebuilds the list.
    metSearch.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence newText, int start, int before, int count) {
        if (!TextUtils.isEmpty(newText.toString()) && !TextUtils.isEmpty(getCity())) {
          if (TextUtils.isEmpty(metSearch.getText().toString())) {
            return;
          }
          String newText1 = metSearch.getText().toString();
          if (!TextUtils.isEmpty(getCity())) {
            getLatlon(newText1, getCity());
          }
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    metSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Searches only when actionId equals KeyEvent.KEYCODE_BACK; an empty box shows a toast
        // instead, and false leaves default handling to the editor.
        if (actionId == KeyEvent.KEYCODE_BACK) {
          if (!TextUtils.isEmpty(metSearch.getText().toString())) {
            String newText1 = metSearch.getText().toString();
            if (!TextUtils.isEmpty(getCity())) {
              getLatlon(newText1, getCity());
            }
          } else {
            toast(getString(R.string.map_text_inputContent));
          }
        }
        return false;
      }
    });
  }

  @Override
  public int getContentView() {
    return R.layout.act_addstory_location;
  }

  private void closeInput(View v) {
    InputMethodManager imm =
        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }


  @Override
  protected void initActionBar() {
    super.initActionBar();
    setBarCenterText(getString(R.string.map_text_myLocation));
    addLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        backKeyCallBack();
      }
    });
    addRightOnClickListener(getString(R.string.map_text_finsh), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The extra holds address, which is null if the last clicked row had no coordinates.
        Intent intent = new Intent();
        intent.putExtra("address", getAddress());
        setResult(9, intent);
        backKeyCallBack();
      }
    });
  }

  @Override
  public void onErrorListener() {
    // Shows the loading page again before re-requesting a location fix.
    showLoadingPage(getString(R.string.hiht_loadinglocation));
    startLocation();
  }

  @Override
  protected void backKeyCallBack() {
    super.backKeyCallBack();
    closeInput(metSearch);
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }



  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int code) {
    // Only result code 1000 with a formatted address and at least one POI fills the list; every
    // other case shows the same error page.
    if (code == 1000) {
      if (result != null && result.getRegeocodeAddress() != null
          && result.getRegeocodeAddress().getFormatAddress() != null) {
        List<PoiItem> locations = result.getRegeocodeAddress().getPois();
        if (locations != null && locations.size() > 0) {

          for (int i = 0; i < locations.size(); i++) {
            // Copies the city onto each POI because setData reads getCityName when building
            // address.
            locations.get(i).setCityName(result.getRegeocodeAddress().getCity());
          }
          // Prepends a row with a null location, so choosing it makes setData set address to null.
          locations.add(0, new PoiItem("", null, "不显示位置", ""));

          mAdapter = new SearchAdapter(locations);
          listView.setAdapter(mAdapter);

          showDataPage();
        } else {
          showErrorPage(getString(R.string.hiht_sorry_cannotfindlocation));
        }
      } else {
        showErrorPage(getString(R.string.hiht_sorry_cannotfindlocation));
      }
    } else {
      showErrorPage(getString(R.string.hiht_sorry_cannotfindlocation));
    }
    // Runs on every outcome, hiding the keyboard and ending the pull-to-refresh state.
    closeInput(metSearch);
    mXRefreshPullView.setComplete(false);
  }

  /**
   * Binds PoiItem rows and, as a side effect of construction, resets the outer states map for the
   * new list.
   */
  public class SearchAdapter extends AppBaseAdapter<PoiItem> {

    public SearchAdapter(List<PoiItem> list) {
      super(StoryLocationAct.this, list);

      states = new HashMap<Integer, Boolean>();
      for (int i = 0; i < list.size(); i++) {
        states.put(i, false);
      }
      // The first row starts checked; for reverse-geocode lists that is the location-hiding row,
      // for keyword results it is the first POI.
      states.put(0, true);
    }

    @Override
    public void onInitView(View view, int position) {
      TextView tv_address = (TextView) findViewHoderId(view, R.id.address);
      TextView tv_content = (TextView) findViewHoderId(view, R.id.content);
      ImageView iv_check = (ImageView) findViewHoderId(view, R.id.check);
      // Every position has an entry because the constructor fills states for each list index.
      if (states.get(position)) {
        iv_check.setVisibility(View.VISIBLE);
      } else {
        iv_check.setVisibility(View.INVISIBLE);
      }
      PoiItem item = getItem(position);
      if (item != null) {
        tv_address.setText("" + item.getTitle());
        // Rows without a snippet collapse the second line with GONE so they take less height.
        if (StringUtil.isEmpty(item.getSnippet())) {
          tv_content.setText("");
          tv_content.setVisibility(View.GONE);
        } else {
          tv_content.setText("" + item.getSnippet());
          tv_content.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public int getContentView(int position) {
      return R.layout.lv_item_address_result;
    }
  }

  @Override
  public void onGeocodeSearched(GeocodeResult result, int code) {
    // Reverse-geocodes the first forward-geocode match, so the list is filled later by
    // onRegeocodeSearched; showDataPage here only switches the page.
    if (code == 1000) {
      if (result != null && result.getGeocodeAddressList() != null
          && result.getGeocodeAddressList().size() > 0) {
        GeocodeAddress address = result.getGeocodeAddressList().get(0);
        LatLonPoint latlon = address.getLatLonPoint();
        getLatlonPointAddress(latlon);
        showDataPage();
      } else {
        showErrorPage(getString(R.string.hiht_sorry_nodata));
      }
    } else {
      showErrorPage(getString(R.string.hiht_sorry_nodata));
    }
    closeInput(metSearch);
    mXRefreshPullView.setComplete(false);
  }

  @Override
  public void onGetInputtips(List<Tip> tips, int rCode) {
    // Replaces the search box suggestions with the tip names; other result codes leave the old
    // suggestions.
    if (rCode == 1000) {
      // 正确返回
      List list = new ArrayList();
      for (int i = 0; i < tips.size(); i++) {
        list.add(tips.get(i).getName());
      }
      sugAdapter = new ArrayAdapter<String>(this, R.layout.lv_item_text, R.id.text1, list);
      metSearch.setAdapter(sugAdapter);
      sugAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Converts the list position to an adapter index, for example position 3 with one header gives
    // index 2; a click on a header gives a negative index and is ignored.
    selected = position - listView.getHeaderViewsCount();
    if (selected < 0) return;

    PoiItem poiItem = mAdapter.getItem(selected);

    // Clears every flag before setting the clicked one, keeping a single check mark.
    for (Integer key : states.keySet()) {
      states.put(key, false);
    }
    states.put(selected, true);
    mAdapter.notifyDataSetChanged();

    setData(poiItem);
  }

  /**
   * Unlike the reverse-geocode path, no location-hiding row is added, so every row is a real POI.
   */
  private void searched(List<PoiItem> locations) {
    if (locations != null && locations.size() > 0) {
      mAdapter = new SearchAdapter(locations);
      listView.setAdapter(mAdapter);

      showDataPage();
    } else {
      showErrorPage(getString(R.string.hiht_sorry_cannotfindlocation));
    }
  }

  public FamPosition getAddress() {
    return address;
  }

  public void setAddress(FamPosition address) {
    this.address = address;
  }

  private void setData(PoiItem item) {
    // A POI with coordinates fills address, creating it again if a previous choice had set it to
    // null.
    LatLonPoint latLonPoint = item.getLatLonPoint();
    if (latLonPoint != null) {
      if (address == null) address = new FamPosition();
      address.setLatitude(latLonPoint.getLatitude());
      address.setLongitude(latLonPoint.getLongitude());
      address.setCity("" + item.getCityName());
      address.setStreet("" + item.getTitle());
    } else {
      // Null tells the caller of Finish that no location should be shown.
      address = null;
    }
  }
}
