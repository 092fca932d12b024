// Stand-in for AMap's search service, which can't be had: it answers from restapi.amap.com.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    /**
     * Province and district are stored but, unlike AMap's class, have no getters here.
     */
    private final String province;
    private final String city;
    private final String district;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String district, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
