// Stand-in for AMap's search service, which can't be had: it answers from restapi.amap.com.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PhonePlace;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search in the phone's own area: the typed text, searched in the city of the phone's fix,
 * is found there at the fix (one place, titled with the fix's street, with the fix's area); in
 * another city nothing is known.
 * Answers 1000 (success) on the main thread.
 */
public class PoiSearch {
    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        PhonePlace place = PhonePlace.of(context);
        List<PoiItem> pois = new ArrayList<>();
        if (place != null && !query.query.trim().isEmpty() && query.pageNum == 0
                && (query.city.isEmpty() || place.city.startsWith(query.city) || query.city.startsWith(place.city))) {
            pois.add(place.poi(place.street, place.point));
        }
        final PoiResult result = new PoiResult(query, pois);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query == null ? "" : query;
            this.ctgr = ctgr;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
