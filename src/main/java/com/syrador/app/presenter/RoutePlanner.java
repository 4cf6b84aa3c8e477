/*
 * An eagerly created singleton that draws on a caller's BaiduMap and runs Baidu map searches. The
 * marker helpers return the added Marker so callers can move or remove it. showNearDrivers keeps
 * its car markers between calls so that each call can remove the previous batch. Route searches
 * deliver results to a listener, and the map overload of planRoute draws start and end icons and a
 * straight line, then zooms to fit them. Nothing here removes the start, end or route overlays.
 */
package com.syrador.app.presenter;

import android.graphics.Color;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.minenor.network.entity.response.NearDriverEntity;
import com.syrador.app.R;
import com.syrador.app.util.MarkerIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Baidu map helper: start/end markers, reverse geocoding, nearby drivers, driving routes.
 */
public class RoutePlanner {
    private static final RoutePlanner INSTANCE = new RoutePlanner();
    /**
     * Shared by every showNearDrivers call, even one with a different map, so each call removes
     * the cars the previous call drew.
     */
    private final List<Marker> driverMarkers = new ArrayList<>();

    public static RoutePlanner getInstance() {
        return INSTANCE;
    }

    /** Draggable start marker. */
    public Marker addStartMarker(LatLng point, BaiduMap map, int drawableRes) {
        // addOverlay returns an Overlay, so the cast hands callers the Marker; draggable lets the
        // user move the start point.
        return (Marker) map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawableRes)).draggable(true));
    }

    public Marker addEndMarker(LatLng point, BaiduMap map, int drawableRes) {
        // Unlike the start marker, this one is not draggable.
        return (Marker) map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawableRes)));
    }

    /** Writes the address of point into the view once the geocoder answers. */
    public void reverseGeocode(LatLng point, GeoCoder geoCoder, final TextView view) {
        // The listener is replaced on each call, so an answer goes to the view of the latest call
        // on this GeoCoder.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // When there is no address, the view keeps its current text.
                if (result != null && result.getAddress() != null) {
                    view.setText(result.getAddress());
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    /** Replaces the markers of the previous call by one car marker per driver. */
    public void showNearDrivers(List<NearDriverEntity> drivers, BaiduMap map) {
        // Old cars are removed before the null check, so passing null just clears them.
        for (Marker marker : driverMarkers) {
            marker.remove();
        }
        driverMarkers.clear();
        if (drivers == null) {
            return;
        }
        for (NearDriverEntity driver : drivers) {
            // LatLng takes latitude first; the coordinates arrive as text, and parseDouble throws
            // on text that is not a number, after the old markers are already gone.
            LatLng point = new LatLng(Double.parseDouble(driver.userLatitude), Double.parseDouble(driver.userLongitude));
            // The vehicle number becomes the marker's title.
            driverMarkers.add((Marker) map.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)).title(driver.vehicleNo)));
        }
    }

    public void zoomToPoints(LatLng from, LatLng to, BaiduMap map) {
        // Animates to the smallest bounds holding both points, whatever their order.
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                new LatLngBounds.Builder().include(from).include(to).build()));
    }

    public void searchDrivingRoute(LatLng from, LatLng to, OnGetRoutePlanResultListener listener) {
        // A new RoutePlanSearch is made for each call, and its result goes only to the listener
        // passed here.
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(listener);
        search.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(from)).to(PlanNode.withLocation(to)));
    }

    public void planRoute(LatLng from, LatLng to, OnGetRoutePlanResultListener listener) {
        // The same as searchDrivingRoute; the caller handles the result itself.
        searchDrivingRoute(from, to, listener);
    }

    /** Plans the driving route and draws it with its two ends on the map. */
    public void planRoute(final LatLng from, final LatLng to, final BaiduMap map) {
        searchDrivingRoute(from, to, new OnGetRoutePlanResultListener() {
            // The other route types are never searched here, so their callbacks stay empty.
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
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // A missing or empty result draws nothing and gives the caller no signal.
                if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                    return;
                }
                // The route line carries no shape points, so the route is drawn between its ends.
                map.addOverlay(new MarkerOptions().position(from).icon(MarkerIcons.startIcon));
                map.addOverlay(new MarkerOptions().position(to).icon(MarkerIcons.endIcon));
                // Each call adds new markers and a new line; those from earlier calls stay on the
                // map.
                map.addOverlay(new PolylineOptions().width(10).color(Color.GREEN).points(Arrays.asList(from, to)));
                zoomToPoints(from, to, map);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        });
    }
}
