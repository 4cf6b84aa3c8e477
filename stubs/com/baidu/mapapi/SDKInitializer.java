// Stand-in for Baidu Map SDK com.baidu.mapapi.SDKInitializer: nothing to start, the stand-ins work without it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty here; the SDK's version sets up its engine.
     */
    public static void initialize(Context context) {
    }

    /** The stand-ins use BD-09 coordinates throughout. */
    public static void setCoordType(CoordType type) {
    }
}
