// Stand-in for Baidu Map SDK com.baidu.mapapi.map.MapStatusUpdate: a change of the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final float zoom;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, float zoom) {
        this.status = status;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) {
            return status;
        }
        return bounds != null ? new MapStatus(bounds.getCenter(), current.zoom) : new MapStatus(current.target, zoom);
    }
}
