// Stand-in for Baidu Map SDK com.baidu.mapapi.search.geocode.GeoCoder: reverse geocoding to the nearest known place
// (com.baidu.mapapi.Places), answered on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.Places;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener to = listener;
        if (to == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(Places.nearest(option.location), option.location);
        Places.post(() -> to.onGetReverseGeoCodeResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
