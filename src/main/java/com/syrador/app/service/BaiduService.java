/*
 * Gets one device location from the Baidu location SDK each time the service is started, then
 * shuts itself down. The first fix is written whole as JSON to the preferences and announced by
 * broadcast. After that the service stops itself, and onDestroy stops the client.
 */
package com.syrador.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.syrador.app.util.PrefsHelper;

/**
 * Takes one location fix, stores it as JSON under the preference "CURRENT_POSITION", tells the
 * screens by the broadcast "com.syrador.app.base.CURRENT_POSITION_NOFITY" and stops.
 */
public class BaiduService extends Service {
    private LocationClient locationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start reuses the client and its listener, so only one listener is ever
        // registered.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    PrefsHelper.getInstance().putString("CURRENT_POSITION", new Gson().toJson(location));
                    sendBroadcast(new Intent("com.syrador.app.base.CURRENT_POSITION_NOFITY"));
                    stopSelf();
                }
            });
        }
        locationClient.start();
        // Not sticky: if the process is killed before a fix arrives, the service is not restarted
        // to finish it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
