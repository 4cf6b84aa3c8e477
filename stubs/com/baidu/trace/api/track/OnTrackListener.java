// Stand-in for Baidu Trace SDK com.baidu.trace.api.track.OnTrackListener: callbacks that do nothing unless overridden.
package com.baidu.trace.api.track;

public class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onLatestPointCallback(LatestPointResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }
}
