// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.DistanceResponse: metres along the recorded points.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class DistanceResponse extends BaseResponse {
    private final double distance;

    public DistanceResponse(double distance) {
        super(0, "成功");
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
