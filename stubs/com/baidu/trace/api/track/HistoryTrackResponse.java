// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.HistoryTrackResponse: one page and the total in range.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse extends BaseResponse {
    private final int total;
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int total, List<TrackPoint> trackPoints) {
        super(0, "成功");
        this.total = total;
        this.trackPoints = new ArrayList<TrackPoint>(trackPoints);
    }

    public int getTotal() {
        return total;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
