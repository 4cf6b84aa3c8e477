// Stand-in for Baidu Map SDK com.baidu.mapapi.map.Overlay.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
        }
    }
}
