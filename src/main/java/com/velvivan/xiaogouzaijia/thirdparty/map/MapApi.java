/*
 * Wraps the AMap location SDK as a single shared instance that reports one position fix to a
 * Handler supplied by the caller. init stores the Context and Handler, builds a fresh client and
 * registers a listener. The client is set to high accuracy, returns addresses, skips the cache and
 * polls every 2 seconds. start then begins polling. The listener turns the first fix that names a
 * city into a FamPosition with a region code and sends it as a SUCCEED message; fixes without a
 * city schedule a delayed FAIL. Either outcome calls stop, which destroys the client, so init must
 * run again before the next start.
 */
package com.velvivan.xiaogouzaijia.thirdparty.map;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class MapApi {
    /**
     * Kept so the listener can look up the region code by city name.
     */
    Context appContext;
    /**
     * 定位对象
     */
    private AMapLocationClient locationClient;
    /**
     * 定位参数
     */
    private AMapLocationClientOption locationOption;
    /**
     * Receives the results: a SUCCEED message carries the FamPosition in obj, and a FAIL message
     * is empty. It is set by init and must exist before any location callback arrives.
     */
    Handler mHandler;
    /**
     * Posted with a 2-second delay each time a fix has no city. If no usable fix removes it first,
     * it stops the client and reports FAIL.
     */
    private final Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
            mHandler.sendEmptyMessage(FAIL);
        }
    };
    private boolean isShowLocationFailed = false;

    public void setIsShowLocationFailed(boolean isShowLocationFailed) {
        this.isShowLocationFailed = isShowLocationFailed;
    }

    private MapApi() {
    }

    /**
     * The holder class loads on the first call, so the single instance is created lazily, and JVM
     * class initialization makes that creation happen once.
     */
    public static MapApi getInstance() {
        return GaodeLocationHolder.mGaodeLocation;
    }

    /**
     * Values of Message.what that mHandler receives.
     */
    public static final int SUCCEED = 1;
    public static final int FAIL = 2;

    private static class GaodeLocationHolder {
        public static final MapApi mGaodeLocation = new MapApi();
    }


    public interface OnLocationListenner {
        void succeed(FamPosition famPosition);

        void fail(FamPosition defaultPosition, String err);
    }

    /**
     * 高德定位初始化
     *
     * @param context
     */
    public void init(final Context context, Handler handler) {
        appContext = context;
        mHandler = handler;
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        /**
         * 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
         */
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //初始化定位参数
        initOption();
        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A fix counts as usable only when it is non-null and names a city, because the
                // region code below is looked up by city name.
                if (aMapLocation!=null&&!StringUtil.isEmpty(aMapLocation.getCity())) {
                    Log.e("高德地图定位", "onLocationChanged");
                    //定位成功
                    try {
                        FamPosition pos = new FamPosition();
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        pos.setLongitude(latLng.longitude);
                        pos.setLatitude(latLng.latitude);

                        // Street stays unset when the address is empty, which lets consumers fall
                        // back to their own labels.
                        if (!StringUtil.isEmpty(aMapLocation.getAddress())) {
                            pos.setStreet(aMapLocation.getAddress());
                        }

                        pos.setCity(aMapLocation.getCity());
                        pos.setProvince(aMapLocation.getProvince());
                        pos.setDistrict(aMapLocation.getDistrict());

                        /** 根据城市名查找地区编码 */
                        String regionCode = RegionModelUtil.getInstance().getCityRegionId(appContext, aMapLocation.getCity());
                        pos.setRegionCode(regionCode);

                        // Drops pending failure reports and FAIL messages still queued so the
                        // handler does not see a failure after this success.
                        mHandler.removeCallbacks(failRunnable);
                        mHandler.removeMessages(FAIL);
                        // Sends pos as the message object. The stop that follows ends polling, so
                        // each init produces at most one SUCCEED.
                        mHandler.obtainMessage(SUCCEED, pos).sendToTarget();

                        stop();

                    } catch (Exception e) {
                        // Any failure while building the position is reported at once, without the
                        // 2-second delay used for fixes that have no city.
                        e.printStackTrace();
                        stop();
                        mHandler.sendEmptyMessage(FAIL);
                    }
                }else{
                    Log.e("高德地图定位", "aMapLocation=null");
                    // Each fix without a city posts another copy. With the 2-second polling
                    // interval several can be pending, and a later success removes all of them
                    // before they fire.
                    mHandler.postDelayed(failRunnable, 2*1000);
                }

            }
        });
    }

    /**
     * 定位参数设置
     */
    private void initOption() {
        //设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(false);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(false);
        //设置发起定位请求的间隔
        locationOption.setInterval(2*1000L);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);

    }

    /**
     * 开始定位
     */
    public void start() {
        // Does nothing before init, or after stop or onDestroy, because both leave locationClient
        // null. It also does nothing while the client is already running.
        if (locationClient != null && !locationClient.isStarted()) {
            Log.e("高德地图定位", "startLocation");
            locationClient.startLocation();
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Releases the client without calling stopLocation first, and unlike stop it lets SDK
        // exceptions propagate.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (locationClient != null) {
            // Stopping, destroying and nulling the client means a later start is ignored until
            // init builds a new one. SDK exceptions are swallowed so the failure paths that call
            // stop still go on to send FAIL.
            try {
                Log.e("高德地图定位", "stopLocation");
                locationClient.stopLocation();
                locationClient.onDestroy();
                Log.e("高德地图定位", "onDestroy");
                locationClient = null;
                locationOption = null;
            } catch (Exception e) {
            }
        }
    }
}
