// Stand-in for Baidu Map SDK com.baidu.mapapi.utils.DistanceUtil: great-circle distance.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    /** Metres along the great circle (haversine, mean earth radius). */
    public static double getDistance(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double sp = Math.sin((p2 - p1) / 2), sl = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(sp * sp + Math.cos(p1) * Math.cos(p2) * sl * sl));
    }
}
