// Stand-in for Baidu Location SDK com.baidu.location.LocationClient: a device whose position is the setting
// baidu.location ("lat,lng" system property; default 深圳市民中心). start() delivers one fix on the main thread, its
// province, city, district and description taken from the nearest known place (com.baidu.mapapi.Places).
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Options are dropped here, while the SDK's client applies them, such as scan interval and
     * coordinate type.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        Places.post(() -> {
            if (!started) {
                return;
            }
            LatLng p = Places.device();
            String[] place = Places.nearest(p);
            BDLocation fix = new BDLocation();
            fix.setLatitude(p.latitude);
            fix.setLongitude(p.longitude);
            fix.setProvince(place[0]);
            fix.setCity(place[1]);
            fix.setDistrict(place[2]);
            fix.setLocationDescribe(place[3]);
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
