// Stand-in for Baidu Map SDK com.baidu.mapapi.search.route.RoutePlanSearch: a driving route between two points, its
// distance measured along the great circle, answered on the main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final OnGetRoutePlanResultListener to = listener;
        if (to == null) {
            return false;
        }
        int metres = (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location));
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(metres)));
        Places.post(() -> to.onGetDrivingRouteResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
