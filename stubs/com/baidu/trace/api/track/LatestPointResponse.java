// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.LatestPointResponse: no point recorded is a failure.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class LatestPointResponse extends BaseResponse {
    private final LatestPoint latestPoint;

    public LatestPointResponse(LatestPoint latestPoint) {
        super(latestPoint != null ? 0 : 1, latestPoint != null ? "成功" : "没有轨迹点");
        this.latestPoint = latestPoint;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
