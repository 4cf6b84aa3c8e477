/*
 * Runs a started Android service that reads a numeric trace service id and a user name from shared
 * preferences, then opens a Baidu LBSTraceClient that binds the trace and begins gathering
 * positions. Each start command rebuilds the listeners and, if a client already exists, stops it
 * before making a new one; onDestroy stops gathering and then the trace. queryLocation chooses
 * between a server-side latest-point query when the network is up and a real-time local location
 * query when it is not, and results go to the track or entity listener. PeriodicLocationTask
 * repeats that query by reposting itself on the service's handler.
 */
package com.syrador.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.ProtocolType;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TraceLocation;
import com.syrador.app.base.AppConstants;
import com.syrador.app.presenter.LocationQueryClient;
import com.syrador.app.util.GeoMath;
import com.syrador.app.util.NetworkUtils;
import com.syrador.app.util.PrefsHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class BaiduTraceService extends Service {

    /**
     * Trace entity built from the service id and user name, kept so the same object can be passed
     * to stopTrace.
     */
    private Trace trace;
    // 轨迹客户端
    private LBSTraceClient traceClient;
    // 轨迹服务ID
    private long traceId;
    /**
     * All three listeners stay null until the first onStartCommand, because only initListeners
     * assigns them.
     */
    private OnTraceListener traceListener = null;
    private OnTrackListener trackListener = null;
    private OnEntityListener entityListener = null;
    /**
     * Created during construction with no Looper argument, so it posts to the looper of the thread
     * that builds the service, the main thread for a normal service.
     */
    private TraceHandler handler = new TraceHandler();

    private PeriodicLocationTask locationTask = null;
    /**
     * Source of request tags for latest-point queries: the first query gets 1, the next 2, and so
     * on, with an atomic increment so concurrent callers never share a tag.
     */
    private AtomicInteger requestCounter = new AtomicInteger();
    private LocRequest locRequest = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Listeners are rebuilt before the old client is stopped, so the stop calls below already
        // receive the new traceListener.
        initListeners();
        // Without a stored service id nothing is started, and a client from an earlier start keeps
        // running.
        String serviceId = PrefsHelper.getInstance().getPrefs().getString(AppConstants.BAIDU_SERVICE_ID_KEY, null);
        if (!TextUtils.isEmpty(serviceId)) {
            // A repeated start command replaces the running client, which stops gathering first.
            if (traceClient != null) {
                traceClient.stopGather(traceListener);
                traceClient.stopTrace(trace, traceListener);
            }
            // parseLong throws NumberFormatException on a non-numeric id, which ends this call
            // after the old client was stopped but before a new one is built.
            traceId = Long.parseLong(serviceId);
            // The stored user name becomes the entity name; queryLocation reads the same key, so
            // its queries target the entity gathered here.
            trace = new Trace(traceId, PrefsHelper.getInstance().getPrefs().getString("userName", null));
            Log.d("BaiduTraceService", "onStartCommand: " + PrefsHelper.getInstance().getPrefs().getString("userName", null));
            traceClient = new LBSTraceClient(getApplicationContext());
            // Gather interval of 5 seconds and pack interval of 30 seconds: points are collected
            // every 5 seconds and sent in batches.
            traceClient.setInterval(5, 30);
            traceClient.setProtocolType(ProtocolType.HTTP);

            // startTrace binds the service first because gathering runs inside a started trace;
            // stopping uses the reverse order, gather first and then trace.
            traceClient.startTrace(trace, traceListener);
            traceClient.startGather(traceListener);
        }

        // The return value is the base Service's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Null when no service id was ever found, so there is nothing to stop.
        if (traceClient != null) {
            traceClient.stopGather(traceListener);
            traceClient.stopTrace(trace, traceListener);
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initListeners() {
        // 查询轨迹点
        trackListener = new OnTrackListener() {

            // 查询最新位置回调
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                // Only status 0 is treated as success; any other status drops the response.
                if (response.getStatus() != 0) {
                    return;
                }
                LatestPoint point = response.getLatestPoint();
                // A response may carry no point, so coordinates are checked only when one exists;
                // a point that GeoMath.isBothZero reports as having both coordinates zero is
                // discarded.
                if (null != point) {
                    if (GeoMath.isBothZero(point.getLocation().getLatitude(), point.getLocation().getLongitude())) {
                        return;
                    }
                }
            }
        };

        // 查询实时位置
        entityListener = new OnEntityListener() {

            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Every reported location is printed to standard output before the status and
                // coordinate checks.
                System.out.println("TraceLocation : " + location);
                if (location.getStatus() != 0) {
                    return;
                }

                if (GeoMath.isBothZero(location.getLatitude(), location.getLongitude())) {
                    return;
                }
            }
        };

        // 轨迹服务及采集回调接口
        traceListener = new OnTraceListener() {
            // 绑定服务回调接口
            @Override
            public void onStartTraceCallback(int status, String message) {
            }

            // 停止服务回调接口
            @Override
            public void onStopTraceCallback(int status, String message) {
            }

            // 开启采集回调接口
            @Override
            public void onStartGatherCallback(int status, String message) {
            }

            // 停止采集回调接口
            @Override
            public void onStopGatherCallback(int status, String message) {
            }

            // 推送回调接口
            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {

            }
        };

    }

    /**
     * Re-runs queryLocation, reading the listeners, context and locRequest from the service field
     * on every run so it sees their current values.
     */
    class PeriodicLocationTask implements Runnable {
        BaiduTraceService service;
        private int intervalSeconds;

        @Override
        public void run() {
            service.queryLocation(service.entityListener, service.trackListener, service.getApplicationContext(), service.locRequest);
            // Reposting itself makes the query repeat: with intervalSeconds 10 the delay is 10000
            // ms. The product is int arithmetic, so values above 2147483 seconds overflow.
            service.handler.postDelayed(this, intervalSeconds * 1000); // Repeat after the specified interval
        }
    }

    /**
     * Adds no handling of its own and serves only as the queue that delayed Runnables are posted
     * to.
     */
    static class TraceHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }


    /**
     * Chooses the query by connectivity: with a network, a denoised latest-point request for this
     * trace id and user name goes through LocationQueryClient to trackListener; without one, the
     * supplied locRequest goes to queryRealTimeLoc and entityListener.
     */
    public void queryLocation(OnEntityListener entityListener, OnTrackListener trackListener, Context context, LocRequest locRequest) {

        if (NetworkUtils.isNetworkAvailable(context)) {
            LatestPointRequest latestRequest = new LatestPointRequest(requestCounter.incrementAndGet(), traceId,
                    PrefsHelper.getInstance().getPrefs().getString("userName", null));
            ProcessOption processOption = new ProcessOption();
            processOption.setNeedDenoise(true);
            // Points whose positioning radius exceeds 100 are filtered out of the latest-point
            // result.
            processOption.setRadiusThreshold(100);
            latestRequest.setProcessOption(processOption);
            LocationQueryClient.getInstance(context).queryLatestPoint(latestRequest, trackListener);
        } else {
            LocationQueryClient.getInstance(context).queryRealTimeLoc(locRequest, entityListener);
        }
    }

}
