// Stand-in for Baidu Map SDK com.baidu.mapapi.search.geocode.GeoCodeResult (forward geocoding is not answered).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
