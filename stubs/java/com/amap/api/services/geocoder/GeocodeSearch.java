// Stand-in for AMap's search service, which can't be had: it answers from restapi.amap.com.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PhonePlace;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding from the phone's own fix: a point is named by the address the phone's
 * location service gave its fix, with one place at the point. Answers 1000 (success) on the main
 * thread; without a fix the address is empty.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PhonePlace place = PhonePlace.of(context);
        List<PoiItem> pois = new ArrayList<>();
        final RegeocodeAddress address;
        if (place == null) {
            address = new RegeocodeAddress("", "", "", "", pois);
        } else {
            pois.add(place.poi(place.street, query.getPoint()));
            address = new RegeocodeAddress(place.province + place.city + place.district + place.street,
                    place.province, place.city, place.district, pois);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
