// Stand-in for Baidu Trace SDK com.baidu.trace.LBSTraceClient. While gathering it records the device's position
// (setting baidu.location, see com.baidu.location.LocationClient) every gather interval; the points are kept per entity
// in memory for the whole process, and history (between two times in epoch milliseconds, paged), latest-point
// and real-time queries are answered from them on the main thread.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProtocolType;
import com.baidu.trace.model.TraceLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    private static final Map<String, List<TrackPoint>> POINTS = new HashMap<String, List<TrackPoint>>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private Trace trace;
    private final Runnable gather = new Runnable() {
        @Override
        public void run() {
            record(trace.getEntityName());
            handler.postDelayed(this, gatherInterval * 1000L);
        }
    };

    public LBSTraceClient(Context context) {
    }

    /** Seconds between two gathered points; packing does not apply to the in-memory store. */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    /**
     * The protocol type is ignored here, whereas in the Trace SDK it selects HTTP or HTTPS for
     * uploading.
     */
    public void setProtocolType(ProtocolType type) {
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        // Starting a trace always reports status 0 here, with no check of the service or the
        // network, whereas the Trace SDK can report a failure status.
        handler.post(() -> listener.onStartTraceCallback(0, "成功"));
    }

    public void startGather(final OnTraceListener listener) {
        handler.removeCallbacks(gather);
        gather.run();
        handler.post(() -> listener.onStartGatherCallback(0, "成功"));
    }

    public void stopGather(final OnTraceListener listener) {
        handler.removeCallbacks(gather);
        handler.post(() -> listener.onStopGatherCallback(0, "成功"));
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        handler.removeCallbacks(gather);
        this.trace = null;
        handler.post(() -> listener.onStopTraceCallback(0, "成功"));
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        List<TrackPoint> points = between(request.getEntityName(), request.getStartTime(), request.getEndTime());
        int from = Math.min(points.size(), (request.getPageIndex() - 1) * request.getPageSize());
        int to = Math.min(points.size(), from + request.getPageSize());
        final HistoryTrackResponse response = new HistoryTrackResponse(points.size(), points.subList(from, to));
        handler.post(() -> listener.onHistoryTrackCallback(response));
    }

    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        List<TrackPoint> points = between(request.getEntityName(), Long.MIN_VALUE, Long.MAX_VALUE);
        final LatestPointResponse response = points.isEmpty() ? new LatestPointResponse(null)
                : new LatestPointResponse(new LatestPoint(points.get(points.size() - 1)));
        handler.post(() -> listener.onLatestPointCallback(response));
    }

    /** The device's position now; with a trace started it is also recorded. */
    public void queryRealTimeLoc(LocRequest request, final OnEntityListener listener) {
        final com.baidu.mapapi.model.LatLng p = Places.device();
        if (trace != null) {
            record(trace.getEntityName());
        }
        handler.post(() -> listener.onReceiveLocation(new TraceLocation(p.latitude, p.longitude)));
    }

    private static void record(String entityName) {
        com.baidu.mapapi.model.LatLng p = Places.device();
        synchronized (POINTS) {
            List<TrackPoint> points = POINTS.get(entityName);
            if (points == null) {
                points = new ArrayList<TrackPoint>();
                POINTS.put(entityName, points);
            }
            points.add(new TrackPoint(new LatLng(p.latitude, p.longitude), System.currentTimeMillis()));
        }
    }

    private static List<TrackPoint> between(String entityName, long startTime, long endTime) {
        List<TrackPoint> found = new ArrayList<TrackPoint>();
        synchronized (POINTS) {
            List<TrackPoint> points = POINTS.get(entityName);
            if (points != null) {
                for (TrackPoint point : points) {
                    if (point.getLocTime() >= startTime && point.getLocTime() <= endTime) {
                        found.add(point);
                    }
                }
            }
        }
        return found;
    }
}
