package com.syrador.app.util;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GeoMathTest {

    @Test
    public void bearingIsInDegreesClockwiseFromNorth() {
        LatLng shenzhen = new LatLng(22.5, 114.0);
        assertEquals(0, GeoMath.bearing(shenzhen, new LatLng(23.5, 114.0)), 0.01);
        assertEquals(90, GeoMath.bearing(shenzhen, new LatLng(22.5, 114.01)), 0.01);
        assertEquals(180, GeoMath.bearing(shenzhen, new LatLng(21.5, 114.0)), 0.01);
        assertEquals(270, GeoMath.bearing(shenzhen, new LatLng(22.5, 113.99)), 0.01);
    }
}
