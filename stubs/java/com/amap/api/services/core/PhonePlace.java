// Stand-in for AMap's search service, which can't be had: it answers from restapi.amap.com.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * The search stand-in's knowledge: the phone's own fix with the address its location service
 * gave (extras province, city, district, street), and the area codes of the app's region table.
 */
public final class PhonePlace {
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final LatLonPoint point;
    public final String adCode;

    private PhonePlace(Context context, Location fix) {
        Bundle a = fix.getExtras() != null ? fix.getExtras() : new Bundle();
        province = a.getString("province", "");
        city = a.getString("city", "");
        district = a.getString("district", "");
        street = a.getString("street", "");
        point = new LatLonPoint(fix.getLatitude(), fix.getLongitude());
        adCode = adCode(context, city, district);
    }

    /** The phone's last fix, or null when it has none (or may not be asked). */
    public static PhonePlace of(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return fix == null ? null : new PhonePlace(context, fix);
        } catch (SecurityException e) {
            return null;
        }
    }

    public PoiItem poi(String title, LatLonPoint at) {
        PoiItem item = new PoiItem(adCode + ":" + title, at, title, province + city + district);
        item.setCityName(city);
        item.setProvinceName(province);
        item.setAdCode(adCode);
        return item;
    }

    /** The code of the district of the city in the app's region table (the city's when not listed). */
    private static String adCode(Context context, String city, String district) {
        String code = "";
        try (InputStream in = context.getAssets().open("region_code.xml")) {
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setInput(in, "utf-8");
            boolean inCity = false;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "city".equals(p.getName())) {
                    inCity = city.equals(p.getAttributeValue(null, "name"));
                    if (inCity) {
                        code = p.getAttributeValue(null, "zipcode");
                    }
                } else if (e == XmlPullParser.START_TAG && inCity && "district".equals(p.getName())
                        && district.equals(p.getAttributeValue(null, "name"))) {
                    return p.getAttributeValue(null, "zipcode");
                }
            }
        } catch (Exception e) {
            return code;
        }
        return code;
    }
}
