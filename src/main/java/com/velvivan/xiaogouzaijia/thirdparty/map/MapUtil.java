/*
 * Helpers for handing a FamPosition to external map apps, plus coordinate math. The send methods
 * build app-specific URIs from a position's latitude, longitude and street. They encode street
 * names with Uri.encode and start an activity bound to one map package; the Baidu route first
 * shifts both points through getBaiduConverter. The isInstalled checks scan installed packages, so
 * callers can pick a target app before sending. The remaining methods convert between coordinate
 * systems, supply a fixed position and compute great-circle distances in metres.
 */
package com.velvivan.xiaogouzaijia.thirdparty.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps2d.model.LatLng;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    /**
     * The holder class is loaded on first use, giving one lazily created instance.
     */
    public static MapUtil getInstance() {
        return ApiHolder.instance;
    }

    private static class ApiHolder {
        public static final MapUtil instance = new MapUtil();
    }

    /**
     * 起始目的地方式，目的地
     *
     * @param context
     * @param end
     */
    public void sendAMapNavigation(Context context,  FamPosition end) {
        // A null destination does nothing. startActivity throws ActivityNotFoundException when no
        // com.autonavi.minimap app is installed, so isInstalledAMap is the check to make first.
        if (end != null) {
            StringBuilder sb = new StringBuilder();

            String poiname = null;
            if (!StringUtil.isEmpty(end.getStreet())) {
                poiname = end.getStreet();
            }
            double lat = end.getLatitude();
            double lon = end.getLongitude();

            sb.append("androidamap://navi?sourceApplication=");
            sb.append("小狗在家");
            // poiname is added only when there is a street. It is percent-encoded so that spaces
            // or an ampersand in the name cannot break the query string.
            if (!StringUtil.isEmpty(end.getStreet())) {
                sb.append("&poiname=");
                sb.append(Uri.encode(poiname));
            }

            sb.append("&lat=");
            sb.append(lat);
            sb.append("&lon=");
            sb.append(lon);
            sb.append("&dev=1").append("&style=2");

            String uri = sb.toString();
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(uri));
            intent.addCategory("android.intent.category.DEFAULT");
            // Binding the intent to this package sends it to that app only, not to any handler of
            // the scheme.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        }

    }

    /**
     * 高德地图，起始点到终点的路线
     *
     * @param context
     * @param end
     */
    public void sendAMapRoute(Context context, FamPosition start, FamPosition end) {

        // Both ends are required; if either is missing the method returns without starting
        // anything.
        if (end == null || start == null) {
            return;
        }
        // An empty street falls back to the labels 起点 and 终点. For example, a start of (31.2,
        // 121.4) with no street gives slat=31.2&slon=121.4&sname= followed by the encoded 起点.
        String uri = "androidamap://route?sourceApplication="
                + "小狗在家" + "&" + "slat="
                + start.getLatitude() + "&" + "slon="
                + start.getLongitude() + "&" + "sname="
                + Uri.encode(StringUtil.isEmpty(start.getStreet()) ? "起点" : start.getStreet())
                + "&dlat=" + end.getLatitude() + "&dlon="
                + end.getLongitude() + "&dname="
                + Uri.encode(StringUtil.isEmpty(end.getStreet()) ? "终点" : end.getStreet())
                + "&dev=" + 1
                + "&m=0" +"&t=2";
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(uri));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 腾讯地图，起始点到终点的路线（暂无实现）
     *
     * @param context
     * @param from
     * @param to
     */
    public void sendTencentMapRoute(Context context, FamPosition from, FamPosition to) {
    }

    /**
     * 百度地图，起始点 到终点的路线
     *
     * @param context
     * @param from
     * @param to
     */
    public void sendBaiduMapNavigation(Context context, FamPosition from, FamPosition to) {
        if (to != null && from != null) {
            StringBuilder builder = new StringBuilder();

            // Both points are then passed through map_tx2bd by way of getBaiduConverter, which
            // returns the input unchanged if the conversion throws, before being written as latlng
            // pairs.
            LatLng fromLatLng = new LatLng(from.getLatitude(),from.getLongitude());
            LatLng toLatLng = new LatLng(to.getLatitude(),to.getLongitude());
            /** 坐标系的转换 */
            fromLatLng = getBaiduConverter(fromLatLng);
            toLatLng = getBaiduConverter(toLatLng);

            // In the intent: URI form, the scheme and target package follow #Intent, and
            // Intent.getIntent parses the whole string into a ready Intent.
            builder.append("intent://map/direction?");
            builder.append("origin=").append("latlng:").append(fromLatLng.latitude).append(",")
                    .append(fromLatLng.longitude).append("|name:").append(Uri.encode(StringUtil.isEmpty(from.getStreet())?"起点":from.getStreet()));
            builder.append("&destination=").append("latlng:")
                    .append(toLatLng.latitude).append(",").append(toLatLng.longitude)
                    .append("|name:").append(Uri.encode(StringUtil.isEmpty(to.getStreet())?"终点":to.getStreet()));
            builder.append("&mode=driving&");
            builder.append("src=").append("thirdapp.navi.yourCompanyName").append(".")
                    .append("yourAppName").append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // A malformed URI is only printed, so no activity starts and the caller is not told.
            try {
                context.startActivity(Intent.getIntent(builder.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the name of every installed package and checks whether it contains packageName. A
     * null package list yields false, and the list is rebuilt on every call.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 检测百度地图是否安装
     * @param context 上下文
     * @return
     */
    public boolean isInstalledBaiDuMap(Context context){
        return isAvilible(context,"com.baidu.BaiduMap");
    }

    /**
     * 检测高德地图是否安装
     * @param context 上下文
     * @return
     */
    public boolean isInstalledAMap(Context context){
        return isAvilible(context,"com.autonavi.minimap");
    }

    /**
     * 检测腾讯地图是否安装
     * @param context 上下文
     * @return
     */
    public boolean isInstalledTencentMap(Context context){
        return isAvilible(context,"com.tencent.map");
    }


    /**
     * Builds a fixed position with the city 上海 and a constant region code and coordinates, leaving
     * the street unset. Each call returns a new object, so callers may change it.
     */
    @NonNull
    public FamPosition getDefaultFamPosition() {
        FamPosition defPosition = new FamPosition();
        defPosition.setCity("上海");
        defPosition.setRegionCode("310000");
        defPosition.setLatitude(31.236305);
        defPosition.setLongitude(121.480237);
        return defPosition;
    }


    /**
     * Converts a point from the BAIDU coordinate type with the AMap CoordinateConverter. On any
     * exception the input object is returned unchanged.
     */
    public LatLng getGaodeCoordType(Context context, LatLng latLng) {
        try {
            DPoint sourceLatLng = new DPoint(latLng.latitude, latLng.longitude);
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.BAIDU);
            converter.coord(sourceLatLng);
            DPoint destLatLng = converter.convert();
            return new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    /**
     * Returns the unshifted input if map_tx2bd throws.
     */
    public LatLng getBaiduConverter(LatLng sourceLatLng) {
        try {
            return map_tx2bd(sourceLatLng.latitude, sourceLatLng.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceLatLng;
    }


    /**
     * 腾讯地图转百度地图
     * @param gg_lat
     * @param gg_lon
     * @return
     */
    public LatLng map_tx2bd(double gg_lat, double gg_lon) {
        double BaiduLatitude;// 百度纬度
        double BaiduLongitude;// 百度经度
        // Treats (lon, lat) as a plane vector: z is its length nudged by 0.00002·sin(lat·π), and
        // theta is its angle nudged by 0.000003·cos(lon·π).
        double z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * Math.PI);
        double theta = Math.atan2(gg_lat, gg_lon) + 0.000003 * Math.cos(gg_lon * Math.PI);
        // Converts back to Cartesian form, then adds fixed offsets of 0.0065 to longitude and
        // 0.006 to latitude. For example, input (0, 0) gives z = 0, so the result is (lat 0.006,
        // lon 0.0065).
        BaiduLongitude = z * Math.cos(theta) + 0.0065;
        BaiduLatitude = z * Math.sin(theta) + 0.006;

        System.out.println("bd_lat:" + BaiduLatitude);
        System.out.println("bd_lon:" + BaiduLongitude);
        return new LatLng(BaiduLatitude, BaiduLongitude);
    }

    /**
     * 百度地图转腾讯地图
     * @param bd_lat
     * @param bd_lon
     * @return
     */
    public LatLng map_bd2tx(double bd_lat, double bd_lon) {
        double TencentLatitude;// 腾讯纬度
        double TencentLongitude;// 腾讯经度
        // Runs the steps of map_tx2bd in reverse: it removes the offsets first, then subtracts the
        // same kinds of nudges, computed from the values with the offsets removed. For example,
        // (lat 0.006, lon 0.0065) gives x ≈ y ≈ 0 and returns about (0, 0).
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        TencentLongitude = z * Math.cos(theta);
        TencentLatitude = z * Math.sin(theta);
        return new LatLng(TencentLatitude, TencentLongitude);
    }

    /**
     * In kilometres; getDistance multiplies by 1000 to return metres.
     */
    private static final double EARTH_RADIUS = 6371.393;//地球半径,千米

    public double getDistance(LatLng latLng0, LatLng latLng1) {
        // Spherical law of cosines: the central angle is acos(cos φ0·cos φ1·cos Δλ + sin φ0·sin
        // φ1). Math.min caps the argument at 1.0 because rounding can push it just above 1 for
        // identical or very close points, and acos would then return NaN. For example, two equator
        // points one degree apart give acos(cos 1°) ≈ 0.017453 rad, which times 6371.393 is about
        // 111.20 km, returned as roughly 111200 m.
        double s = EARTH_RADIUS * Math.acos(Math.min(1.0, Math.cos(rad(latLng0.latitude)) * Math.cos(rad(latLng1.latitude)) * Math.cos(rad(latLng1.longitude) - rad(latLng0.longitude)) + Math.sin(rad(latLng0.latitude)) * Math.sin(rad(latLng1.latitude))));
        s = s * 1000;
        return s;
    }

    //角度转弧度
    private double rad(double d) {
        // Degrees to radians; for example, 180 gives π.
        return d * (Math.PI / 180.0);
    }

}
