package com.syrador.app.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.syrador.app.AppTest;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

public class RoutePlannerTest extends AppTest {

    @Test
    public void reportsTheDrivingDistanceBetweenTwoPointsToItsCaller() {
        final AtomicInteger metres = new AtomicInteger(-1);
        // 深圳市民中心 to 广州塔: about 98 km as the crow flies.
        RoutePlanner.getInstance().searchDrivingRoute(new LatLng(22.5494, 114.0660), new LatLng(23.1125, 113.3306),
                new OnGetRoutePlanResultListener() {
                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult result) {
                        metres.set(result.getRouteLines().get(0).getDistance());
                    }

                    @Override
                    public void onGetWalkingRouteResult(WalkingRouteResult result) {
                    }

                    @Override
                    public void onGetTransitRouteResult(TransitRouteResult result) {
                    }

                    @Override
                    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult result) {
                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult result) {
                    }
                });
        waitUntil(() -> metres.get() >= 0);
        assertEquals(97982, metres.get(), 5);
    }
}
