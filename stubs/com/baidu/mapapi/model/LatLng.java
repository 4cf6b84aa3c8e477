// Stand-in for Baidu Map SDK com.baidu.mapapi.model.LatLng (BD-09 point).
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
