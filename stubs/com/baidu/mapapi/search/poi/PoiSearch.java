// Stand-in for Baidu Map SDK com.baidu.mapapi.search.poi.PoiSearch (created by the app, never asked).
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }
}
