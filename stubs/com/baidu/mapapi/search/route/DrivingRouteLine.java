// Stand-in for Baidu Map SDK com.baidu.mapapi.search.route.DrivingRouteLine.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    private final int distance;

    DrivingRouteLine(int distance) {
        this.distance = distance;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }
}
