/*
 * Lets the user choose a family address on a map and returns it to the calling screen. The
 * starting point comes from the intent's "addressInfo" position, which is looked up by POI search,
 * or from a location callback when no position is passed. POI search results reach searched(),
 * which either fills the header address directly, while isFirst holds, or fills the result list.
 * Dragging the map ends in a reverse-geocode of the camera centre, handled by
 * onRegeocodeSearched(). Both paths and list clicks store the choice through setPoiItem().
 * saveData() turns that choice, the header text and the house number into a FamPosition, stores it
 * as JSON in preferences and finishes with result code 9.
 */
package com.velvivan.xiaogouzaijia.ui.aboutmap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.tools.InsuranceUtil;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.demand.DemandPublishAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.RegionCodeDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.RadioItem;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetFamilyAddressAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener, AMap.OnMapTouchListener, LocationSource, AMap.OnMyLocationChangeListener, AMapLocationListener {
	/**
	 * Caller's class name from the intent; the DemandPublishAct name hides the house-number row
	 * and lifts its requirement at save, and the EditFamilyAct name adds session and ffId to the
	 * saved position.
	 */
	private String fromClass;
	private ClearEditText metSearch;
	private TextView tvCity;

	private ListView listView;
	private TextView tvSearch;
	private TextView address;
	private TextView content;


	private TextView currentAddress;
	/**
	 * Row holding the house-number input, hidden when the caller is the demand-publish screen.
	 */
	private View rlEditAddress;
	/**
	 * 地址信息
	 */
	FamPosition mFamPosition;


	AMap mAMap;
	MapView mMapView;
	/**
	 * Selection flag per list position, written by the SearchAdapter constructor and by the
	 * updateView overloads that take an index.
	 */
	HashMap<Integer, Boolean> states = null;
	UiSettings mUiSettings;
	SearchAdapter mAdapter;
	// 逆地理编码搜索
	private GeocodeSearch mSearch = null;
	/**
	 * Currently chosen POI; saveData needs it and its LatLonPoint to be non-null, and it is
	 * assigned only through setPoiItem, which also recentres the map.
	 */
	PoiItem mPoiItem;
	private PoiSearch poiSearch;

	/**
	 * Formatted address of the last accepted reverse-geocode result; a new result with the same
	 * string is dropped so the header and selection stay as they are.
	 */
	private String formatAddress;
	private EditText userEditAddress;// 用户填写的门牌号
	private AMapLocationClient mlocationClient;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * While true, the next POI search result fills the header directly instead of the list;
	 * searched() clears it, and picking a city in the dialog sets it again.
	 */
	boolean isFirst = true;
	@SuppressLint("NewApi")
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.mapView_foterAddress);
		if (mMapView != null) {
			mAMap = mMapView.getMap();
			mUiSettings = mAMap.getUiSettings();
			mMapView.onCreate(savedInstanceState);
		}

	}

	/**
	 * Makes this activity the map's LocationSource and styles the location dot with a custom icon
	 * and a translucent blue circle (alpha 100 of 255). The map's own location button is hidden
	 * because the layout supplies iv_mylocation.
	 */
	private void setUpMap() {
		if (mAMap != null) {
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.location_marker));
			myLocationStyle.strokeColor(Color.BLACK);
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
			myLocationStyle.strokeWidth(1.0f);
			mAMap.setMyLocationStyle(myLocationStyle);
			mAMap.setLocationSource(this);
			mAMap.getUiSettings().setMyLocationButtonEnabled(false);
			mAMap.setMyLocationEnabled(true);
		}
	}

	/**
	 * mAMap must already be set, since it is used here without a null check, so this has to run
	 * after initMap().
	 */
	private void initSearchMode() {
		mSearch = new GeocodeSearch(this);
		mSearch.setOnGeocodeSearchListener(this);

		mAMap.setOnMapTouchListener(this);

	}

	@Override
	public void initView() {
		metSearch = (ClearEditText) findViewById(R.id.et_foterAddress_search);
		tvCity = (TextView) findViewById(R.id.foterAddress_tv_searchCity);
		address = (TextView) findViewById(R.id.address);
		content = (TextView) findViewById(R.id.content);

		rlEditAddress = findViewById(R.id.rl_edit_address);
		currentAddress = (TextView) findViewById(R.id.currentAddress);
		userEditAddress = (EditText) findViewById(R.id.user_edit_address);

		listView = (ListView) findViewById(R.id.lv_foterAddress_content);
		findViewById(R.id.iv_mylocation).setOnClickListener(this);
		tvCity.setOnClickListener(this);
		getIntentData();

		// Demand-publish callers need no house number, so that row is hidden.
		if (!TextUtils.isEmpty(fromClass) && fromClass.equals(DemandPublishAct.class.getName())) {
			rlEditAddress.setVisibility(View.GONE);
		}
		initPage();
		initActionBar();
		initMap();
		initSearchMode();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		// Every text change starts a POI search in the current city; there is no delay between
		// keystrokes.
		metSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sendSearch();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		metSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
					                              KeyEvent event) {
						// Editor action id 4 also starts a search; returning false leaves the
						// default editor handling in place.
						if (actionId == 4) {
							sendSearch();
						}
						return false;
					}
				});
		setView();
		setUpMap();
		// The loading page stays until showDataPage() is called from a search or reverse-geocode
		// result.
		showLoadingPage();

	}

	@Override
	protected void getIntentData() {
		// With a passed position, its street is searched within its city; because isFirst is still
		// true, the first hit becomes the selection, and the house number is prefilled. Without
		// one, the location callbacks assign mFamPosition on success and on failure, and a failure
		// also shows its message.
		mFamPosition = (FamPosition) getIntent().getSerializableExtra(
				"addressInfo");
		fromClass = getIntent().getStringExtra("fromClass");
		if (mFamPosition != null) {
			getLatlon(mFamPosition.getStreet(), mFamPosition.getCity());
			userEditAddress.setText(mFamPosition.getStreetNum());
		} else {
			startLocation(new MapApi.OnLocationListenner() {
				@Override
				public void succeed(FamPosition bean) {
					mFamPosition = bean;
				}

				@Override
				public void fail(FamPosition bean, String errorMsg) {
					mFamPosition = bean;
					toast(errorMsg);
				}
			});
		}

	}

	private void setView() {
		// Only recentres if mFamPosition is already set at this point; a position that arrives
		// later from the location callback is not applied here.
		if (mFamPosition != null) {
			if (!StringUtil.isEmpty(mFamPosition.getCity()))
				tvCity.setText(mFamPosition.getCity());
			moveToMap(new LatLng(mFamPosition.getLatitude(), mFamPosition
					.getLongitude()));
		}
	}

	/**
	 * 开始搜索.
	 */
	private void sendSearch() {
		// Does nothing for empty text, or when there is no position or city to search in.
		if (!TextUtils.isEmpty(metSearch.getText().toString())) {
			String key = metSearch.getText().toString();
			if (mFamPosition != null && !TextUtils.isEmpty(mFamPosition.getCity()))
				getLatlon(key, mFamPosition.getCity());

		}
	}

	/**
	 * 关闭软件盘.
	 */
	private void closeInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

		setBarCenterText(getString(R.string.map_text_contactAddress));
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		// The action-bar save button is the only call site of saveData().
		addRightOnClickListener(getString(R.string.save),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveData();
					}
				}).setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
	}

	@Override
	public void onErrorListener() {
		showLoadingPage(getString(R.string.hiht_loadinglocation));
		startLocation();
	}

	/**
	 * 保存地址并返回结果.
	 */
	private void saveData() {
		// Without a chosen POI and coordinates, nothing happens. The house number is required
		// unless the caller is DemandPublishAct. The street is the header title followed by the
		// snippet, so title "A" and snippet "B" give "AB". The province is element 0 of the
		// level-2 region lookup and the district is element 2 of the level-3 lookup, both keyed by
		// the POI's adcode. mFamPosition is expected to be non-null here.
		MobclickAgent.onEvent(this,"event_userCenter_clickBtnSaveAddress");
		if (getPoiItem() != null && getPoiItem().getLatLonPoint() != null) {
			if ((TextUtils.isEmpty(fromClass) || (!TextUtils.isEmpty(fromClass) && !fromClass.equals(DemandPublishAct.class.getName()))) && TextUtils.isEmpty(userEditAddress.getText().toString())) {
				toast("请输入具体的门牌号");
				return;
			}
			LatLng latLng = new LatLng(getPoiItem().getLatLonPoint()
					.getLatitude(), getPoiItem().getLatLonPoint()
					.getLongitude());
			mFamPosition.setLongitude(latLng.longitude);
			mFamPosition.setLatitude(latLng.latitude);
			mFamPosition.setStreet(address.getText().toString()
					+ content.getText().toString());
			mFamPosition.setStreetNum(userEditAddress.getText().toString());
			mFamPosition.setProvince(RegionModelUtil.getInstance().getRegionName(false, SetFamilyAddressAct.this, getPoiItem().getAdCode(), 2)[0]);
			mFamPosition.setRegionCode(getPoiItem().getAdCode());
			mFamPosition.setDistrict(RegionModelUtil.getInstance().getRegionName(false, SetFamilyAddressAct.this, getPoiItem().getAdCode(), 3)[2]);
			if (EditFamilyAct.class.getName().equals(fromClass)) {
				mFamPosition.setSession(getUserInstance().getSession());
				mFamPosition.setFfId(getUserInstance().getFfId());
			}
			Intent intent = new Intent();
			intent.putExtra("addressInfo", mFamPosition);
			// Insurance availability is loaded only when the region code is non-empty.
			if (!StringUtil.isEmpty(mFamPosition.getRegionCode()))
				InsuranceUtil.loadInsuranceOpen(this, mFamPosition.getRegionCode(), true);
			// Persists the position as JSON under the per-user preferences key; commit() writes
			// synchronously before the activity finishes.
			SPUtils.getInstance(this, getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYADDRESS, JSONUtil.getInstance().toJsonString(mFamPosition)).commit();
			// Result code 9 with the "addressInfo" extra, the same key getIntentData() reads.
			setResult(9, intent);
			backKeyCallBack();
		}
	}

	@Override
	protected void backKeyCallBack() {
		// Hides the keyboard from the search field before finishing.
		super.backKeyCallBack();
		closeInput(metSearch);
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_familyserver_setfamilyaddress;
	}

	public void click(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the region dialog at level 2, seeded with the current region code. On a pick,
			// mFamPosition is replaced by a new position holding only the city name (also used as
			// province), and isFirst is set so the search on the city name fills the header. The
			// offline check shows the error page, but the search runs either way.
			case R.id.foterAddress_tv_searchCity:
				/************************************
				 * 支持跨城市
				 ************************************/
				if (mFamPosition != null) {
					RegionCodeDialog cpd = new RegionCodeDialog(SetFamilyAddressAct.this, mFamPosition.getRegionCode(), 2);
					cpd.show();
					cpd.setOnResultListener(new CallBackObjListener() {
						@Override
						public void onResultObject(Object object) {
							RadioItem item = (RadioItem) object;
							FamPosition position = new FamPosition();
							position.setCity(item.getCityName());
							position.setProvince(item.getCityName());
							if (!isNetworkAvailable()) {
								showErrorPage(getString(R.string.network_getGpsOnFail));
							}
							isFirst = true;
							mFamPosition = position;
							getLatlon(mFamPosition.getCity(), mFamPosition.getCity());
							tvCity.setText(mFamPosition.getCity() + "");
						}
					});
				} else
					toast("定位权限未开启或者正在定位中，请稍等");
				break;
			// Re-enables the location layer, which lets the map start locating and show the
			// current spot.
			case R.id.iv_mylocation:
				if (mAMap != null) {
					// 显示地图自带的定位蓝点
					mAMap.getUiSettings().setMyLocationButtonEnabled(false);
					mAMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存地图状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView needs its state saved together with the activity's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed and the map cleared before the superclass tears down the
		// activity.
		mMapView.onDestroy();
		if (mAMap != null) {
			mAMap.clear();
		}
		super.onDestroy();

	}

	/**
	 * 当返回时 需要重新初始化界面
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	/**
	 * 当暂时离开地图界面的时候。调用mapView.onPause()
	 */
	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}


	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}


	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {

	}

	/**
	 * 地图拖动监听
	 */
	@Override
	public void onTouch(MotionEvent event) {
		// Reacts only when the finger lifts or the gesture is cancelled. The 500 ms delay lets the
		// camera settle before its centre is reverse-geocoded.
		final int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
			if (mAMap != null) {
				mMapView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mAMap.getCameraPosition() != null && mAMap.getCameraPosition().target != null)
							getLatlonPointAddress(mAMap.getCameraPosition().target.latitude, mAMap.getCameraPosition().target.longitude);
					}
				}, 500);
			}
		}
	}


	/**
	 * ******************************************************************************************
	 * 地址反编码
	 * ******************************************************************************************
	 */

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 1000 is handled as success. The first nearby POI becomes the selection;
		// if it lacks an adcode and a previous POI exists, the previous province and adcode are
		// copied in so the region lookups in saveData still have a code. An empty POI list changes
		// nothing and shows no message.
		if (rCode == 1000) {
			if (result != null
					&& result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				// 重复数据过滤.
				if (result.getRegeocodeAddress().getFormatAddress()
						.equals(formatAddress)) {
				} else {
					List<PoiItem> poiList = result.getRegeocodeAddress()
							.getPois();
					if (poiList != null && poiList.size() > 0) {
						if(TextUtils.isEmpty(poiList.get(0).getAdCode()) && getPoiItem() != null){
							poiList.get(0).setProvinceName(getPoiItem().getProvinceName());
							poiList.get(0).setAdCode(getPoiItem().getAdCode());
						}

						setPoiItem(poiList.get(0));
						address.setText(poiList.get(0).getTitle());
						content.setText(poiList.get(0).getSnippet());
						currentAddress.setVisibility(View.GONE);
						formatAddress = result.getRegeocodeAddress()
								.getFormatAddress();
						showDataPage();
					}
				}
			} else {
				toastCenter(getString(R.string.map_tex_sorry_noResult));
			}
		} else {
			toastCenter(getString(R.string.map_tex_sorry_noResult));
		}
	}

	/**
	 * Adapter for the POI search result list; the selection flags it writes live in the outer
	 * states field.
	 */
	public class SearchAdapter extends BaseAdapter{

		// 地址列表
		List<PoiItem> poiList;
		public SearchAdapter(List<PoiItem> poiList) {
			super();
			this.poiList = poiList;
			states = new HashMap<Integer, Boolean>();
			// All positions start unselected and then position 0 is marked; with an empty list,
			// key 0 is still set to true.
			for (int i = 0; i < poiList.size(); i++) {
				states.put(i, false);
			}
			states.put(0, true);
		}

		/**
		 * Replaces the list and marks only index id; keys at or beyond the new list size keep
		 * their earlier values.
		 */
		public void updateView(List<PoiItem> poiList, int id) {
			this.poiList = poiList;
			for (int i = 0; i < poiList.size(); i++) {
				states.put(i, false);
			}
			states.put(id, true);
			notifyDataSetChanged();
		}

		/**
		 * Replaces the list without touching the selection flags; searched() uses this overload.
		 */
		public void updateView(List<PoiItem> result) {
			this.poiList = result;
			notifyDataSetChanged();
		}

		public void updateView(int id) {
			for (int i = 0; i < poiList.size(); i++) {
				states.put(i, false);
			}
			states.put(id, true);
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {

			int count = 0;
			if (poiList != null) {
				count = poiList.size();
			}

			return count;
		}

		@Override
		public Object getItem(int position) {

			// Returns null for an empty list; a position outside a non-empty list makes List.get
			// throw.
			if (poiList.size() > 0) {
				return (Object) poiList.get(position);
			} else {
				return null;
			}

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			if (convertView == null) {
				convertView = LayoutInflater.from(SetFamilyAddressAct.this).inflate(R.layout.lv_item_address_result, parent, false);
			}

			TextView address = (TextView) ViewHolder.get(convertView,R.id.address);
			TextView content = (TextView) ViewHolder.get(convertView,R.id.content);
			// Collects every title index whose character appears anywhere in the search text.
			// Example: title "abc" and query "ca" give indexes 0 and 2, and each becomes a
			// one-character bold span. A title character matching several query characters is
			// added more than once.
			List<Integer> indexList = new ArrayList<Integer>();
			// 标题中与搜索词相同的字符加粗显示
			if (!TextUtils.isEmpty(metSearch.getText().toString()) && !TextUtils.isEmpty(poiList.get(position).getTitle())) {
				for (int i = 0; i < poiList.get(position).getTitle().length(); i++) {
					for (int j = 0; j < metSearch.getText().toString().length(); j++) {
						if (poiList.get(position).getTitle().charAt(i) == metSearch.getText().toString().charAt(j)) {
							indexList.add(i);
						}
					}
				}
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(poiList.get(position).getTitle());
			for (int i = 0; i < indexList.size(); i++) {
				builder.setSpan(new TextAppearanceSpan(SetFamilyAddressAct.this, R.style.font_style_text_address_bold), indexList.get(i), indexList.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			address.setText(builder);
			content.setText("" + poiList.get(position).getSnippet());

			return convertView;
		}

	}

	/**
	 * ******************************************************************************************
	 * 地址列表选中监听
	 * ******************************************************************************************
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {

		// Subtracts header views to get the adapter index. Clearing the search text fires
		// onTextChanged, but sendSearch() ignores empty text, so no new search starts.
		if (mAdapter != null) {
			int index = position - listView.getHeaderViewsCount();
			PoiItem item = (PoiItem) mAdapter.getItem(index);
			address.setText(item.getTitle());
			content.setText(item.getSnippet());
			setPoiItem(item);

			listView.setVisibility(View.GONE);
			closeInput(metSearch);
			metSearch.setText("");
		}
	}

	/**
	 * ******************************************************************************************
	 * 获得当前坐标点
	 * 使用POI检索的时候需要先获取城市
	 * ******************************************************************************************
	 */
	public void getLatlon(final String name, final String city) {
		// Keyword search limited to the given city, with no type filter and 20 results from page
		// 0. A null result or null POI list is dropped without a message; otherwise the list and
		// the keyword go to searched(). Each call replaces poiSearch.
		PoiSearch.Query searchKey = new PoiSearch.Query(name, "", city);
		searchKey.setPageSize(20);
		searchKey.setPageNum(0);
		poiSearch = new PoiSearch(this, searchKey);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult poiResult, int rCode) {
				if(poiResult!=null&&poiResult.getPois()!=null)
					searched(poiResult.getPois(), rCode, name);
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int rCode) {
			}
		});
		poiSearch.searchPOIAsyn();

	}

	/**
	 * 移动地图
	 *
	 * @param latLng
	 */
	private void moveToMap(LatLng latLng) {
		// Offline, the error page is shown and the camera does not move. The camera moves to zoom
		// level 14, and any exception from the move shows the map-load error page.
		if (!isNetworkAvailable()) {
			showErrorPage(getString(R.string.network_getGpsOnFail));
			return;
		}
		if (mAMap != null
				&& latLng != null) {

			try {
				mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
			} catch (Exception e) {
				showErrorPage(getString(R.string.map_text_error_load));
			}
		}
	}

	/**
	 * 获得同城的地址信息.
	 *
	 * @param poiItems
	 * @param rCode
	 * @param name
	 */
	private void searched(List<PoiItem> poiItems, int rCode, String name) {
		// Only result code 1000 with a non-empty list is used; anything else shows the no-result
		// message. Blank city names are filled with the search keyword, which for the city-picker
		// search is the city itself.
		if (rCode == 1000) {
			if (poiItems != null && poiItems.size() > 0) {
				for (int i = 0; i < poiItems.size(); i++) {
					if(StringUtil.isEmpty(poiItems.get(i).getCityName()))
						poiItems.get(i).setCityName(name);
				}
				// First result after start or a city pick: the header is filled, the
				// current-address label is shown, and later results go to the list.
				if (isFirst) {
					setPoiItem(poiItems.get(0));
					address.setText(poiItems.get(0).getTitle());
					content.setText(poiItems.get(0).getSnippet());
					currentAddress.setVisibility(View.VISIBLE);
					isFirst = false;
				} else {
					currentAddress.setVisibility(View.GONE);
					// 把结果通过适配器来进行显示
					// 1.地址列表初始化
					listView.setVisibility(View.VISIBLE);
					// The adapter is created once and reused; later searches replace its list.
					if (mAdapter == null) {
						mAdapter = new SearchAdapter(poiItems);
						listView.setAdapter(mAdapter);
					}
					mAdapter.updateView(poiItems);
				}
				showDataPage();
			} else {
				toastCenter(getString(R.string.map_tex_sorry_noResult));
			}
		} else {
			toastCenter(getString(R.string.map_tex_sorry_noResult));
		}
	}

	/**
	 * ******************************************************************************************
	 * 经纬度转换地址.
	 * ******************************************************************************************
	 */
	public void getLatlonPointAddress(double latitude, double longitude) {
		// Looks up addresses within 1000 metres of the point in AMap coordinates; the answer
		// arrives in onRegeocodeSearched().
		LatLonPoint point = new LatLonPoint(latitude, longitude);
		RegeocodeQuery lq = new RegeocodeQuery(point, 1000, GeocodeSearch.AMAP);
		mSearch.getFromLocationAsyn(lq);
	}

	private PoiItem getPoiItem() {
		return mPoiItem;
	}

	/**
	 * Expects a non-null item with a non-null LatLonPoint, since both are dereferenced; every
	 * selection recentres the map on it.
	 */
	private void setPoiItem(PoiItem poiItem) {
		this.mPoiItem = poiItem;
		LatLonPoint latLonPoint = poiItem.getLatLonPoint();
		moveToMap(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onMyLocationChange(Location location) {
		// Only logs; the chosen address is not updated from this callback.
		Log.e("onMyLocationChange","我的位置");
	}


	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Drops the map's listener and stops and destroys any location client, leaving the field
		// null so no stale client remains.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
	/**
	 * 定位监听
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener){}
}
