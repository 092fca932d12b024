/*
 * Shows foster families as markers on an AMap 2D map and lets the user filter them, switch city
 * and open a family's detail page. initView wires the views and the map, and setUpMap turns on
 * my-location, which makes AMap call activate and start a one-shot location fix. The first fix, or
 * a failed one, calls loadFosterFamilyList, whose request is built from locationInfo and the three
 * filter fields. A successful response replaces list, and refreshMapData redraws every marker with
 * its list index stored as the z-index, which the info-window methods read back. Filter changes
 * from the popup and city changes from onActivityResult update that shared state and reload.
 */
package com.velvivan.xiaogouzaijia.ui.aboutmap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyInfo;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.FosterMapPopWindow;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AMap's marker, info-window, map-click and map-loaded listeners and acts as the map's
 * LocationSource, so AMap calls back into this same instance for all of them.
 */
public class FosterMapAct extends AppActivity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, LocationSource, AMapLocationListener,AMap.OnMapClickListener,AMap.OnMapLoadedListener{
    private   MapView mMapView;
    /**
     * Normal marker icon, rebuilt on every initOverlay run; it stays null until the first overlay
     * is drawn.
     */
    private BitmapDescriptor bd;  //图标
    /**
     * Icon for the selected marker, shown while that marker's info window is open.
     */
    private BitmapDescriptor sbd;
    private ImageView ivMylocation;
    private ImageView ivCity;
    private AMap mAMap;
    /**
     * Families currently on the map; position i must match the marker whose z-index is i, so the
     * list is only replaced right before a redraw.
     */
    protected List<FosterFamilyInfo> list = new ArrayList<FosterFamilyInfo>();
    /**
     * Sort field and mode are sent unchanged with every request; no code here changes them.
     */
    protected String sortFld = null;
    protected int sortMode = 1;
    /**
     * Last marker the user tapped, used to close its window and restore its icon when another
     * marker is chosen.
     */
    Marker lastMarker;
    private ImageView ivShowMap;
    /**
     * Callback handed over by AMap in activate and cleared in deactivate; location results are
     * ignored while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in startMapLocation and destroyed after the first result, so each start
     * yields at most one fix.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Device position from the latest successful fix; initOverlay compares its city with
     * locationInfo's city.
     */
    FamPosition myFamPosition;
    /** 宠物数据*/
    String mPtIds;
    String mContent;
    String mEnableRemark;
    /**标签按钮*/
    ImageView ivScreenTag;
    FosterMapPopWindow popWindow;//标签窗口
    private ImageView ivShade;//标签阴影
    /**
     * Shared with the popup's dismiss listener, which resets it, so a dismiss from either the
     * button or an outside tap leaves the next tap opening the popup again.
     */
    boolean isOpen=true;//为true时点击标签按钮打开窗口
    int popupWidth;
    int popupHeight;
    /**
     * Position used for the request: taken from the intent, then replaced by the city picker's
     * result or, after a failed fix, by MapUtil's default position.
     */
    FamPosition locationInfo;
    @Override
    public void initView() {
        setStatusBar();
        initTitileBar();
        initPage();
        getIntentData();
        ivScreenTag = (ImageView) findViewById(R.id.foster_iv_screentag);
        ivScreenTag.setOnClickListener(this);
        ivShade = (ImageView) findViewById(R.id.iv_shade);
        ivMylocation = (ImageView) findViewById(R.id.iv_mylocation);
        ivMylocation.setOnClickListener(this);
        ivCity = (ImageView) findViewById(R.id.iv_city);
        ivCity.setOnClickListener(this);
        initMap();
        setUpMap();
    }
     @Override
    protected void getIntentData() {
        locationInfo = (FamPosition) getIntent().getSerializableExtra("location");
     }
    @Override
    protected void backKeyCallBack() {
     finish();
    }
    @Override
    public void onErrorListener(){
        loadFosterFamilyList();
    }
    private void initTitileBar() {
        ivShowMap = (ImageView) findViewById(R.id.iv_map);
        ivShowMap.setImageResource(R.drawable.button_select_title_list);
        ivShowMap.setVisibility(View.INVISIBLE);
        ivShowMap.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    /**
     * True until the first list load; a successful response also clears it, so later fixes only
     * move the camera.
     */
    private boolean first = true;


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null&&amapLocation!=null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
                myFamPosition = new FamPosition();
                myFamPosition.setLatitude(amapLocation.getLatitude());
                myFamPosition.setLongitude(amapLocation.getLongitude());
                myFamPosition.setStreet(amapLocation.getAddress());
                myFamPosition.setCity(amapLocation.getCity());
                myFamPosition.setRegionCode(RegionModelUtil.getInstance().getCityRegionId(this,amapLocation.getCity()));
                // Only the first fix loads the list; a later fix, after a new activate or
                // setUpMap, animates the camera to the device at zoom 14 instead.
                if(first){
                    loadFosterFamilyList();
                    first = false;
                }else{
                    LatLng pt = new LatLng(myFamPosition.getLatitude(),myFamPosition.getLongitude());
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pt, 14));
                }
                // The client is stopped and destroyed after one result, so there is no continuous
                // tracking; a new fix needs startMapLocation again.
                if (mlocationClient!=null){
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            } else {
                // On any error code the page still loads, using the default position from MapUtil
                // and overwriting any position given in the intent.
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
                if (mlocationClient!=null){
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
                toast("您已经禁止定位权限,请打开权限，以免影响您的使用～");
                locationInfo = MapUtil.getInstance().getDefaultFamPosition();
                loadFosterFamilyList();
            }
        }
    }
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        Log.e("activate","定位");
        mListener = listener;
        startMapLocation();
    }
    private void startMapLocation(){
        // The null check keeps a second client from being created while one is still waiting for
        // its result.
        if (null == mlocationClient){
            mlocationClient = new AMapLocationClient(this);
            //设置定位监听
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            //定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }
    @Override
    public void deactivate() {
        mListener = null;
        if (null != mlocationClient){
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Shows the loading page before the map exists; the map's own lifecycle starts here with
        // the saved state.
        mMapView = (MapView) findViewById(R.id.bmapView);
        showLoadingPage();
        if(mMapView!=null){
            mAMap = mMapView.getMap();
            mMapView.onCreate(savedInstanceState);
        }
        if (mAMap != null) {
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setZoomPosition(14);
            mAMap.getUiSettings().setCompassEnabled(false);
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏地图的定位控件
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnMapLoadedListener(this);//地图加载成功
            mAMap.setOnInfoWindowClickListener(this);//图标点击信息窗口的监听事件
            mAMap.setInfoWindowAdapter(this);
        }
    }

    /**
     * Sets a custom location icon with a black 1px outline and a fill of alpha 100 out of 255
     * blue, then enables my-location. It runs from initView, from the location button and from
     * initOverlay, and each enabling can cause activate and a new fix.
     */
    private void setUpMap() {
        if (mAMap != null){
            //设置自定义的定位样式
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.button_map_family));// 自定义图标
            myLocationStyle.strokeColor(Color.BLACK);
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
            myLocationStyle.strokeWidth(1.0f);
            mAMap.setMyLocationStyle(myLocationStyle);
            //设置定位监听器
            mAMap.setLocationSource(this);
            //设置定位按钮不可点击
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);
            //可触发定位并显示当前位置
            mAMap.setMyLocationEnabled(true);
        }
    }
    /**
     * The first tap on the location button runs the full setUpMap; later taps only re-enable
     * my-location.
     */
    boolean isFirstLoc = true;
    /**
     * Builds the filter popup once and reuses it; its width is the screen width minus 60dp.
     * Choosing tags stores the three filter values and reloads, and reset clears them to null and
     * reloads.
     */
    private FosterMapPopWindow oncreatScreenPopWindow() {
        if(popWindow == null){
            popWindow= new FosterMapPopWindow(this, false, getDisplaySize().widthPixels - DisplayUtil.dip2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT) {
                //标签
                @Override
                public void setOnClickChange(String mPtIds, String mContent, String mEnableRemark) {
                    FosterMapAct.this.mPtIds = mPtIds;
                    FosterMapAct.this.mContent = mContent;
                    FosterMapAct.this.mEnableRemark = mEnableRemark;
                    loadFosterFamilyList();
                }
                //重置
                @Override
                public void setOnClickReset() {
                    FosterMapAct.this.mPtIds = null;
                    FosterMapAct.this.mContent = null;
                    FosterMapAct.this.mEnableRemark = null;
                    loadFosterFamilyList();
                }
            };
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isOpen = true;
                    ivShade.setVisibility(View.GONE);
                }
            });
            // Size is recorded once when the popup is first built.
            popupWidth = popWindow.getWidth();
            popupHeight = popWindow.getHeight();
        }
        return popWindow;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                backKeyCallBack();
                break;
            case R.id.foster_iv_screentag:
                // The y offset is measured from the top of the screen, 80dp above the button's
                // top: with the button at 1600px on a density-3 screen, y = 1600 - 240 = 1360.
                if(isOpen){
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    oncreatScreenPopWindow().showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - DisplayUtil.dip2px(this, 75 + 5));
                    ivShade.setVisibility(View.VISIBLE);
                    isOpen = false;
                }else{
                    // dismiss fires the dismiss listener, which sets isOpen back to true.
                    if(popWindow!=null){
                        popWindow.dismiss();
                        ivShade.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_map:
                toListView();
                break;
            case R.id.iv_city:
                UMengMobclickAgent.getInstance().event_familyList_clickBtnSwitchCity_map(this);
                showWaitingProgress();
                // The chosen city comes back through onActivityResult, which accepts request code
                // 1 with result code 6.
                ActNavigator.getInstance().goToCitySelectAct(this, locationInfo);
                break;
            //定位返回
            case R.id.iv_mylocation:
                if(isFirstLoc){
                    setUpMap();
                    isFirstLoc = false;
                }else{
                    if (mAMap != null){
                        //设置定位按钮不可点击
                        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
                        //可触发定位并显示当前位置
                        mAMap.setMyLocationEnabled(true);
                    }
                }
                break;
        }
    }

    /** 跳转为列表模式*/
    private void toListView() {
        finish();
    }

    /**
     * Without a locationInfo the request goes out with lat and lng 0 and an empty region code. The
     * filter fields go out as they are, so null values mean no filter.
     */
    public void loadFosterFamilyList() {
        showLoadingPage();
        double lat = 0;
        double lng = 0;
        String regionCode = "";
        if (locationInfo!=null){
            regionCode = locationInfo.getRegionCode();
            lng = locationInfo.getLongitude();
            lat = locationInfo.getLatitude();
        }
        HttpRequest.getInstance().getFosterFamilyMap(regionCode,
                mPtIds,
                mContent,
                mEnableRemark,
                lng,
                lat,
                sortFld,
                sortMode,
                new ParseRequestCallBack(this) {

                    @Override
                    public void onFailureNoData(String msg) {
                        toast(msg);
                        list.clear();
                        showDataPage();
                        refreshMapData(list);
                    }

                    @Override
                    public void onParesSuccess(RequestBaseParse successParse) {
                        // Clearing first here makes any later location fix move the camera rather
                        // than reload.
                        mMapView.setVisibility(View.VISIBLE);
                        first = false;
                        List<FosterFamilyInfo> newData = JsonParse.getInstance().parseFosterFamilyList(successParse.getResults());
                        list.clear();
                        // A null or empty parse result leaves list empty, so the redraw shows no
                        // markers.
                        if (newData != null && newData.size()>0){
                            list.addAll(newData);
                        }
                        showDataPage();
                        refreshMapData(list);
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        showErrorPage(getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        toast(msg);
                        showDataPage();
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 6){
            FamPosition result = (FamPosition)data.getSerializableExtra("FamPosition");
            if ( result != null){
                locationInfo = result;
                if (!StringUtil.isEmpty(result.getCity())){
                    loadFosterFamilyList();
                }
                Intent intent = new Intent();
                intent.putExtra("FamPosition", locationInfo);
                setResult(60, intent);
            }
        }

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onMapLoaded() {
        refreshMapData(list);
    }


    @Override
    public View getInfoWindow(Marker marker) {
        int position = (int) marker.getZIndex();//直接从ZIndex这里取出位置
        FosterFamilyInfo info = list.get(position);
        return initInfoWindow(info, marker);
    }

    /**
     * Inflates a new view on each call. The VIP badge shows when identity is non-empty, and a tap
     * on the view opens the family detail page for that family's ffId.
     */
    private View initInfoWindow(final FosterFamilyInfo info, Marker marker) {
        View view = LayoutInflater.from(this).inflate(R.layout.map_marker, null);

        FaceImageView iv = (FaceImageView) view.findViewById(R.id.map_marker_iv_image);
        ImageUtil.getInstance().getFaceImage(this, info.getFace(), iv);
        if (StringUtil.isEmpty(info.getIdentity())) {
            iv.setVip(false);
        } else {
            iv.setVip(true);
        }
        TextView distan = (TextView) view.findViewById(R.id.map_marker_tv_distance);
        // A distance below 100 is formatted by Arith.roundTwo with "km" appended; 100 or more
        // shows the fixed text meaning "very far away".
        if(info.getDistance()<100){
            distan.setText(Arith.roundTwo(info.getDistance())+"km");
        }else{
            distan.setText("非常遥远");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToFamilyDetailAct(FosterMapAct.this,info.getFfId());
            }
        });
        TextView TvEstimate = (TextView) view.findViewById(R.id.map_marker_tv_estimate);
        TvEstimate.setText(info.getGrade()+"");
        TextView name = (TextView) view.findViewById(R.id.map_marker_tv_name);
        name.setText( info.getName());

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {

        int position = (int) marker.getZIndex();//直接从ZIndex这里取出位置
        FosterFamilyInfo info = list.get(position);
        return initInfoWindow(info, marker);
    }

    @Override
    public boolean onMarkerClick(Marker clickOverlay) {

        mAMap.invalidate();
        if (clickOverlay != null) {
            if (lastMarker != null) {

                if (clickOverlay.getId().equals(lastMarker.getId())) {
                    if (!lastMarker.isInfoWindowShown()) {
                        lastMarker.showInfoWindow();
                        lastMarker.setIcon(sbd);
                    } else {
                        lastMarker.hideInfoWindow();
                        lastMarker.setIcon(bd);
                    }
                } else {
                    lastMarker.hideInfoWindow();
                    lastMarker.setIcon(bd);
                    if (!clickOverlay.isInfoWindowShown()) {
                        clickOverlay.setIcon(sbd);
                        clickOverlay.showInfoWindow();
                    } else {

                        clickOverlay.hideInfoWindow();
                        clickOverlay.setIcon(bd);
                    }
                    // lastMarker is updated before the camera animation, so the camera centres on
                    // the newly tapped marker.
                    lastMarker = clickOverlay;
                }

            } else {
                if (!clickOverlay.isInfoWindowShown()) {
                    clickOverlay.setIcon(sbd);
                    clickOverlay.showInfoWindow();
                } else {

                    clickOverlay.hideInfoWindow();
                    clickOverlay.setIcon(bd);
                }
                lastMarker = clickOverlay;
            }
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastMarker.getPosition(), 14));
        }
        return  true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mAMap.invalidate();
        if (lastMarker != null && lastMarker.isInfoWindowShown()) {
            lastMarker.setIcon(bd);
            lastMarker.hideInfoWindow();

        }
    }

    /**
     * Skipped until the map exists; exceptions raised while the overlay is built are printed and
     * not passed on.
     */
    public void refreshMapData(List<FosterFamilyInfo> newData) {
        if (mAMap != null) {
            try {

                initOverlay(newData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears every marker and rebuilds them from data. Marker i gets z-index i, and only points
     * whose wd and jd are both positive count toward the camera bounds. wd is used as latitude and
     * jd as longitude.
     */
    private void initOverlay(final List<FosterFamilyInfo> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAMap.clear(); //清除已有的标记。
                sbd = BitmapDescriptorFactory.fromResource(R.drawable.button_map_family_pressed);
                bd = BitmapDescriptorFactory.fromResource(R.drawable.button_map_family);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < data.size(); i++) {
                    LatLng pt = new LatLng(data.get(i).getWd(), data.get(i).getJd());
                    String title = StringUtil.isEmpty(data.get(i).getName())?" ":data.get(i).getName();
                    MarkerOptions option = new MarkerOptions().title(title).icon(bd).zIndex(i).position(pt)
                            .draggable(false);
                    if(data.get(i).getWd()>0&&data.get(i).getJd()>0){
                        builder.include(pt);
                    }
                    mAMap.addMarker(option);
                }
                LatLngBounds bounds = builder.build();
                if(myFamPosition!=null && !StringUtil.isEmpty(myFamPosition.getCity())){
                    // When the device's city is contained in the viewed city, setUpMap brings the
                    // view back to the device position. Otherwise the camera fits all included
                    // markers in a square sized by getWidth() with 14 padding.
                    if(locationInfo.getCity().contains(myFamPosition.getCity())){
                        setUpMap();
                    }else{
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, getWidth(), getWidth(), 14));
                    }
                }else{
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, getWidth(), getWidth(), 14));

                }
            }
        });



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // 退出时销毁地图
        mMapView.onDestroy();
        if(mAMap!=null){
            mAMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if(mMapView!=null){
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(mMapView!=null){
            mMapView.onPause();
        }
        super.onPause();
    }


    @Override
    public int getContentView() {
        return R.layout.act_foster_map_parent;
    }


}
