/*
 * Shows one position on an AMap 2D map and can hand it back to the caller as the activity result.
 * initView reads the intent extras, builds the bar, then binds the MapView. It either drops a
 * marker at the position it was given or, with no position, makes this activity the map's location
 * source. activate starts a high-accuracy AMapLocationClient, and the first successful fix fills
 * locationInfo, draws the marker and tears the client down. The activity's lifecycle callbacks are
 * forwarded to the MapView.
 */
package com.velvivan.xiaogouzaijia.ui.aboutmap;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/************
 * 显示地图页面
 ***********/

public class MapForLocationAct extends AppActivity implements AMap.OnMyLocationChangeListener, LocationSource, AMapLocationListener {
    MapView mMapView;
    AMap mAMap;
    UiSettings mUiSettings;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Holds the position to show and send: either the "address" extra or, when that is absent, one
     * built from the first location fix.
     */
    private FamPosition locationInfo;
    boolean showSend;
    /**
     * When set, the incoming coordinates are converted through MapUtil in getIntentData before
     * anything plots or returns them.
     */
    boolean isBaiDu;
    @Override
    public void initView() {
        // Must run first, because initActionBar reads showSend and locationInfo, and initMap's
        // animateToMap chooses between marker and live location by whether locationInfo is null.
        getIntentData();
        initPage();
        initActionBar();
        initMap();
    }

    private void sendLocation() {
        Intent intent = getIntent();
        // Coordinates are written only when both are strictly positive, so a position at latitude
        // 0 or with a negative longitude comes back with no coordinate extras.
        if (locationInfo != null && locationInfo.getLatitude() > 0 && locationInfo.getLongitude() > 0) {
            LatLng ll = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
            intent.putExtra("latitude", ll.latitude);
            intent.putExtra("longitude", ll.longitude);
            if (!StringUtil.isEmpty(locationInfo.getStreet())) {
                intent.putExtra("address", locationInfo.getStreet());
            }
        }
        // RESULT_OK is set even when no coordinates were added, so the caller must check for the
        // extras.
        setResult(RESULT_OK, intent);
        backKeyCallBack();
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.mapForLocation_mapview);
        if (mMapView != null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();
            // mAMap and mUiSettings stay null if the view is not found, and animateToMap skips all
            // map work in that case.
            mMapView.onCreate(savedInstanceState);
        }
        animateToMap();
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
        if (locationInfo != null && !StringUtil.isEmpty(locationInfo.getStreet())) {
            setBarCenterText("" + locationInfo.getStreet());
        } else {
            setBarCenterText(getString(R.string.map_text_titleName));
        }
        if (showSend) {
            addRightOnClickListener(getString(R.string.sendMap), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLocation();
                }
            });
        }
    }

    @Override
    public void onErrorListener() {
        // Retry path from the error page: it goes through the same network check and
        // marker-or-locate choice as the first load.
        showLoadingPage();
        animateToMap();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void getIntentData() {
        // The "address" extra carries a serialized FamPosition here, while sendLocation uses the
        // same key for a plain street string in the result.
        locationInfo = (FamPosition) getIntent().getSerializableExtra("address");
        showSend = getIntent().getBooleanExtra("showSend", false);
        isBaiDu = getIntent().getBooleanExtra("isBaiDu", false);
        if (locationInfo != null && isBaiDu) {
            // Converted once here, so the marker and the returned coordinates both use the
            // converted values.
            LatLng ll = MapUtil.getInstance().getGaodeCoordType(this, new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
            locationInfo.setLatitude(ll.latitude);
            locationInfo.setLongitude(ll.longitude);
        }
    }

    private void animateToMap() {
        // With no network, nothing is drawn and no location is requested; onErrorListener is the
        // way back in.
        if (!isNetworkAvailable()) {
            showErrorPage(getString(R.string.network_getGpsOnFail));
            return;
        }
        if (mAMap != null) {
            if (locationInfo != null) {
                showDataPage();
                addMarker(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
            } else {
                // No position was passed in, so the map is pointed at this activity as its
                // location source; enabling my-location then leads to activate starting the
                // client.
                mAMap.setLocationSource(this);
                mAMap.setMyLocationEnabled(true);
                mAMap.setOnMyLocationChangeListener(this);
            }
        }
    }

    private void addMarker(final LatLng ll) {
        try {
            // Clearing first keeps a single marker on the map, which is then centred on it at zoom
            // level 14.
            mAMap.clear();
            BitmapDescriptor des = BitmapDescriptorFactory.fromResource(R.drawable.button_map_button_locat);
            MarkerOptions options = new MarkerOptions().position(ll).icon(des).zIndex(0.f);
            mAMap.addMarker(options);
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 14));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Stops the location client before the map view is destroyed, so no fix arrives against a
        // destroyed map.
        deactivate();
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

    @Override
    public int getContentView() {
        return R.layout.act_other_mapforlocation;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handled only while the source is active, because deactivate nulls mListener.
        // The fix is drawn as a marker and is not passed to mListener.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                if (locationInfo == null) {
                    locationInfo = new FamPosition();
                }
                locationInfo.setLatitude(amapLocation.getLatitude());
                locationInfo.setLongitude(amapLocation.getLongitude());
                // Storing the address as the street lets sendLocation return it with the
                // coordinates.
                locationInfo.setStreet(amapLocation.getAddress());
                showDataPage();
                addMarker(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
                // One-shot: after the first good fix, the client is stopped and dropped, so later
                // activate calls would build a new one.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            } else {
                // A nonzero error code is only logged, and the client keeps running to deliver
                // later fixes.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        Log.e("activate", "定位");
        mListener = onLocationChangedListener;
        // The guard stops a second activate from starting a second client.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Safe to call twice, since the client is checked and nulled; onDestroy and the map may
        // both call it.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only logs; positions are taken from onLocationChanged instead.
        Log.e("onMyLocationChange", "定位");
    }
}
