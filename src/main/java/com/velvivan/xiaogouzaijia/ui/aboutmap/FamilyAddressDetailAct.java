/*
 * Activity that shows a family's location on an AMap 2D map. initView reads the FamPosition extra,
 * binds the views and forwards the saved state to the MapView; init then fetches the map. With a
 * position it draws a marker and fills the street and region texts; without one it turns on the
 * my-location layer, with this activity as its LocationSource. activate starts a high-accuracy
 * location client and deactivate tears it down. A returned result with request code 1 and result
 * code 9 replaces the position and is passed back unchanged.
 */
package com.velvivan.xiaogouzaijia.ui.aboutmap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class FamilyAddressDetailAct extends AppActivity implements LocationSource, AMapLocationListener {
	private MapView mapView;
	private AMap mAMap;
	/**
	 * Read from the intent or from a returned result; when it is null, animateToMap shows the
	 * device location instead, and addMarker reads its street and region fields.
	 */
	private FamPosition locationInfo;
	private TextView tvEdit, tvAddress;
	TextView tvRegion;

	@Override
	public int getContentView() {
		return R.layout.act_family_address_detail;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText("家庭位置");
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		this.finish();
	}

	@Override
	protected void getIntentData() {
		// The same "addressInfo" key is read again in onActivityResult.
		locationInfo = (FamPosition) getIntent().getSerializableExtra("addressInfo");
	}

	@Override
	public void initView() {
		// The intent data has to be read before init so that animateToMap can see whether a
		// position was passed.
		getIntentData();
		initActionBar();
		mapView = (MapView) findViewById(R.id.mapview);
		// savedInstanceState is inherited from AppActivity; the MapView needs onCreate before
		// getMap is called in init.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvRegion = (TextView) findViewById(R.id.tv_region);
		tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// init runs last because addMarker writes to tvAddress and tvRegion, which must already be
		// found.
		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard fetches the map only once; any exception from animateToMap is swallowed,
		// leaving an empty map.
		if (mAMap == null) {
			mAMap = mapView.getMap();
			try {
				animateToMap();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 定位
	 *
	 * @throws Exception
	 */
	private void animateToMap() throws Exception {
		// With no network the activity shows an error page, and neither the marker nor the
		// location layer is set up.
		if (!isNetworkAvailable()) {
			showErrorPage(getString(R.string.network_getGpsOnFail));
			return;
		}
		if (mAMap != null) {
			if (locationInfo != null) {
				addMarker(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
			} else {
				setUpMap();
			}
		}
	}

	/**
	 * 主动定位
	 */
	private void setUpMap() {
		if (mAMap != null) {
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
			myLocationStyle.strokeColor(Color.BLACK);
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
			myLocationStyle.strokeWidth(1.0f);
			mAMap.setMyLocationStyle(myLocationStyle);
			// The source is set before the layer is enabled, because enabling the layer is what
			// leads the map to call activate on this activity.
			mAMap.setLocationSource(this);// 设置定位监听
			mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		}
	}

	private void addMarker(LatLng latLng) {
		try {
			// Clearing first leaves only one marker when onActivityResult draws a new position.
			mAMap.clear();
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.button_map_button_locat);
            MarkerOptions markOptiopns = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap)
					.zIndex(0);
            mAMap.addMarker(markOptiopns);
			// changeLatLng recentres the camera without changing the current zoom.
			mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			tvAddress.setText(StringUtil.isEmpty(locationInfo.getStreet()) ? "" : locationInfo.getStreet());
			if (!StringUtil.isEmpty(locationInfo.getRegionCode())) {
				// The name looked up from the region code is shown only when locationInfo carries
				// no region name of its own.
				String regionSeries = RegionModelUtil.getInstance().getRegionName(this, locationInfo.getRegionCode());
				tvRegion.setVisibility(View.VISIBLE);
				tvRegion.setText(StringUtil.isEmpty(locationInfo.getRegionName()) ?
						regionSeries : locationInfo.getRegionName());
			} else {
				tvRegion.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 9 is handled; the code assumes data is non-null in
		// that case.
		if (requestCode == 1 && resultCode == 9) {
			locationInfo = (FamPosition) data.getSerializableExtra("addressInfo");
			addMarker(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
			// The same result code and intent are forwarded so that this activity's caller also
			// receives the new address.
			setResult(resultCode, data);
		}
	}

	private LocationSource.OnLocationChangedListener mListener;
	AMapLocationClient mlocationClient;
	AMapLocationClientOption mLocationOption;


	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		Log.e("activate", "定位");
		// The listener is kept until deactivate clears it.
		mListener = listener;
		startMapLocation();
	}

	private void startMapLocation() {
		// The null check stops repeated activate calls from creating a second client.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// The client is stopped, destroyed and set to null, so the next activate builds a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onErrorListener() {

	}
}
