// Stand-in for Baidu Map SDK com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the nearest known place.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    private final String[] place;
    private final LatLng location;

    ReverseGeoCodeResult(String[] place, LatLng location) {
        this.place = place;
        this.location = location;
    }

    /** City, district and name of the nearest place, e.g. 深圳市福田区深圳市民中心. */
    public String getAddress() {
        return place[1] + place[2] + place[3];
    }

    public LatLng getLocation() {
        return location;
    }
}
