/*
 * Two stateless helpers on map coordinates: a test for a missing position fix and the compass
 * direction from one point to another.
 */
package com.syrador.app.util;

import com.baidu.mapapi.model.LatLng;

/**
 * Small geometry helpers for map points.
 */
public class GeoMath {

    /** True when both coordinates are 0, i.e. no fix. */
    public static boolean isBothZero(double lat, double lng) {
        // Compares within 1e-7 degrees rather than with ==, so tiny non-zero values and -0.0 also
        // count as zero.
        return Math.abs(lat) < 1e-7 && Math.abs(lng) < 1e-7;
    }

    /** Initial great-circle bearing from one point to another, in degrees clockwise from north [0, 360). */
    public static double bearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 returns a value in (-180, 180], and adding 360 before the remainder maps it into
        // [0, 360): a point due west gives -90, which comes back as 270, and a point due east at
        // the equator gives 90.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
