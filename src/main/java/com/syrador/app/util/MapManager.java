/*
 * Copies latitude and longitude from a trace-SDK point into a map-SDK LatLng.
 */
package com.syrador.app.util;

import com.baidu.mapapi.model.LatLng;

public class MapManager {

    /** A trace point as a map point (both BD-09). */
    public static LatLng toBaiduLatLng(com.baidu.trace.model.LatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
