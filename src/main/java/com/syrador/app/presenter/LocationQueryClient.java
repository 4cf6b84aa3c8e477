/*
 * Lazily creates one LBSTraceClient behind a synchronized getInstance and forwards latest-point
 * and real-time location queries to it; results arrive at the listener passed with each request.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.OnTrackListener;

/**
 * One shared LBSTraceClient for the trace location queries.
 */
public class LocationQueryClient {
    private static LocationQueryClient instance;
    private final LBSTraceClient client;

    private LocationQueryClient(Context context) {
        // The application context is used, so the shared client is not built on the activity that
        // first asked for it.
        client = new LBSTraceClient(context.getApplicationContext());
    }

    public static synchronized LocationQueryClient getInstance(Context context) {
        if (instance == null) {
            instance = new LocationQueryClient(context);
        }
        return instance;
    }

    public void queryLatestPoint(LatestPointRequest request, OnTrackListener listener) {
        client.queryLatestPoint(request, listener);
    }

    public void queryRealTimeLoc(LocRequest request, OnEntityListener listener) {
        client.queryRealTimeLoc(request, listener);
    }
}
