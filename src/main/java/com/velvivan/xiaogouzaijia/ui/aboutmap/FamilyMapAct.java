/*
 * Shows a family's home position as a marker on a 2D AMap map, shows the device's own location as
 * a location layer, and offers navigation from the device to the home through an installed Baidu
 * or AMap app. initView reads the intent first, converting the home coordinates when the Baidu
 * flag is set. It then builds the title, the map and the marker, and registers this activity as
 * the map's location source. The map then calls activate, which starts an AMapLocationClient. The
 * first successful fix stores the device position in myFamPosition, moves the camera and shuts the
 * client down. The navigation dialog later reads both positions.
 */
package com.velvivan.xiaogouzaijia.ui.aboutmap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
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
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditMoreDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 查看家的定位。
 *
 */
public class FamilyMapAct extends AppActivity implements LocationSource, AMapLocationListener, View.OnClickListener {

    private TextView tvAddress;
    private MapView mMapView;
    private AMap mAMap;
    /**
     * Home position taken from the intent; may be null, and its coordinates are overwritten in
     * place when isBaiDu is set.
     */
    private FamPosition locationInfo; //家的地址详情
    /**
     * Lets only the first successful fix centre on the home; any later fix centres on the device.
     */
    boolean isFirst = true;
    /**
     * When true, the intent's coordinates are passed through MapUtil.getGaodeCoordType before any
     * use.
     */
    boolean isBaiDu;    //进行百度导航

    //高德定位
    private AMapLocationClient mlocationClient;
    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged ignores every
     * fix.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private ImageView ivMyLocation, ivNavigation;

    /**
     * Device position from the latest successful fix, and null until one arrives, so Baidu
     * navigation does nothing before then.
     */
    private FamPosition myFamPosition;

    @Override
    public int getContentView() {
        return R.layout.act_family_map;
    }


    @Override
    public void initView() {
        // Must run first, because initPage, initActionBar and initMap all read locationInfo.
        getIntentData();
        initPage();
        initActionBar();
        initMap();
        ivMyLocation = (ImageView) findViewById(R.id.iv_mylocation);
        ivNavigation = (ImageView) findViewById(R.id.iv_navigation);
        if (ivNavigation != null) {
            ivNavigation.setOnClickListener(this);
        }

        if (ivMyLocation != null) {
            ivMyLocation.setOnClickListener(this);
        }
        tvAddress = (TextView) findViewById(R.id.tv_address);
        setView();

        // Runs last, after the marker exists; enabling the location layer makes the map call
        // activate, which starts locating.
        setUpMap();
    }

    private void setView() {
        //  家的详细地址。
        if (locationInfo != null) {
            // An empty street leaves the layout's own text in place.
            if (!StringUtil.isEmpty(locationInfo.getStreet())) {
                tvAddress.setText(locationInfo.getStreet());
            }
        }
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.mapForLocation_mapview);
        if (mMapView != null) {
            mAMap = mMapView.getMap();
            // The MapView must get onCreate with the activity's saved state before it can draw or
            // restore itself.
            mMapView.onCreate(savedInstanceState);
        }
        //  按地址信息进行经纬定位
        try {
            // Adds the home marker, or shows the error page when there is no network.
            animateToMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setUpMap() {
        if (mAMap != null) {
            MyLocationStyle style = new MyLocationStyle();
            style.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.button_map_button_locat_mine));// 设置小蓝点的图标
            style.strokeColor(Color.BLACK);// 设置圆形的边框颜色
            // Alpha 100 of 255 gives a semi-transparent blue accuracy circle.
            style.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
            style.strokeWidth(1.0f);// 设置圆形的边框粗细
            mAMap.setMyLocationStyle(style);
            // From here the map drives activate and deactivate on this activity.
            mAMap.setLocationSource(this);// 设置定位监听
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        if (locationInfo != null) {
            if (!StringUtil.isEmpty(locationInfo.getStreet())) {
                setBarCenterText("" + locationInfo.getStreet());
            } else {
                setBarCenterText(getString(R.string.map_text_titleName));
            }
        } else {
            setBarCenterText(getString(R.string.map_text_titleName));
        }
    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        // 重新定位地图
        try {
            animateToMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void getIntentData() {
        // 获取传过来的信息
        Intent resultData = getIntent();
        // Null when the extra is absent; every later reader checks for null.
        locationInfo = (FamPosition) resultData.getSerializableExtra("FamPosition");
        isBaiDu = resultData.getBooleanExtra("isBaiDu", false);
        if (locationInfo != null) {
            if (isBaiDu) {
                // The converted values replace the originals, so the marker, camera and both
                // navigation requests all use the converted coordinates.
                LatLng latLng = MapUtil.getInstance().getGaodeCoordType(this, new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
                locationInfo.setLatitude(latLng.latitude);
                locationInfo.setLongitude(latLng.longitude);
            }
        }
    }

    private void animateToMap() throws Exception {

        // Offline, no marker is added and the map stays at its default view.
        if (!isNetworkAvailable()) {
            showErrorPage(getString(R.string.network_getGpsOnFail));
            return;
        }

        if (mAMap != null && locationInfo != null) {
            LatLng latLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
            addMarker(latLng);
        }
    }

    private void addMarker(LatLng centerLatLng) {
        try {
            // Clearing first keeps at most one home marker when this runs again from
            // onErrorListener.
            mAMap.clear();

            // 设置Marker点
            BitmapDescriptor bitmapDescriptor =
                    BitmapDescriptorFactory.fromResource(R.drawable.button_map_button_locat_family);

            MarkerOptions markerOptions = new MarkerOptions().position(centerLatLng).icon(bitmapDescriptor).zIndex(0);
            mAMap.addMarker(markerOptions);
            // 移动到中心位置
            CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(centerLatLng, 14);
            mAMap.moveCamera(mUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state, so it must be forwarded here along with the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The map is torn down before super.onDestroy so the map and its overlays are released
        // while the activity still exists.
        mMapView.onDestroy();
        if (mAMap != null) {
            mAMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }

        super.onPause();
    }

    // 高德定位SDK监听
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (mListener != null && aLocation != null) {
            // An error code of 0 is the location SDK's success value; any other code falls to the
            // log branch.
            if (aLocation != null
                    && aLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aLocation);// 显示系统小蓝点

                myFamPosition = new FamPosition();
                myFamPosition.setLatitude(aLocation.getLatitude());
                myFamPosition.setLongitude(aLocation.getLongitude());
                myFamPosition.setStreet(aLocation.getAddress());
                LatLng latLng;
                // Example: home known, first fix: the camera goes to the home. Any later fix, or
                // no home at all: the camera goes to the device at myFamPosition.
                if (isFirst && locationInfo != null) {
                    latLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                    isFirst = false;
                } else {
                    latLng = new LatLng(myFamPosition.getLatitude(), myFamPosition.getLongitude());
                }
                CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
                mAMap.moveCamera(mUpdate);

                // Only one successful fix is taken; the client is destroyed and nulled, so
                // startMapLocation builds a new one if activate is called again.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }

                mlocationClient = null;
            } else {
                // On failure the client is left running, so it keeps requesting fixes until one
                // succeeds or deactivate stops it.
                String errText = "定位失败," + aLocation.getErrorCode() + ": "
                        + aLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        Log.e("activate", "定位");
        mListener = listener;
        startMapLocation();
    }

    private void startMapLocation() {

        // The null check stops a second client from being created while one is still running.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);

            // High-accuracy mode uses both GPS and network positioning.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared before the client is stopped, so a late callback is ignored.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only resets the location layer; whether a new fix follows is up to the map's own
            // location source handling.
            case R.id.iv_mylocation:   //重新定位
                if (mAMap != null) {
                    // 设置默认定位按钮是否显示
                    mAMap.getUiSettings().setMyLocationButtonEnabled(false);
                    // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                    mAMap.setMyLocationEnabled(true);
                }

                break;
            case R.id.iv_navigation:
                // 导航信息
                showNavigationDialog();
                break;
        }
    }

    private void showNavigationDialog() {
        // Item order sets the click positions: 0 is Baidu and 1 is AMap.
        final EditMoreDialog editMoreDialog = new EditMoreDialog(this, new String[]{"百度地图", "高德地图"});
        editMoreDialog.show();

        editMoreDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (MapUtil.getInstance().isInstalledBaiDuMap(FamilyMapAct.this)) {
                            // Both ends are needed; before the first fix nothing happens, and no
                            // message is shown.
                            if (myFamPosition != null && locationInfo != null) {
                                MapUtil.getInstance().sendBaiduMapNavigation(FamilyMapAct.this, myFamPosition, locationInfo);
                            }

                        } else {
                            toast("没有安装百度地图");
                        }
                        break;
                    case 1:
                        if (MapUtil.getInstance().isInstalledAMap(FamilyMapAct.this)) {    //安装了高德地图
                            // Passes the start (device) then the destination (home), in the same
                            // order as the Baidu call.
                            MapUtil.getInstance().sendAMapRoute(FamilyMapAct.this, myFamPosition, locationInfo);
                        } else {
                            toast("没有安装高德地图");
                        }
                        break;
                }
            }
        });
    }

}
