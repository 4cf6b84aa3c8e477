/*
 * Wraps three drawable resources once as map bitmap descriptors when the class is first used;
 * every screen that places start, end or location markers then shares them.
 */
package com.syrador.app.util;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.syrador.app.R;

/** Map marker icons of the trip screens. */
public class MarkerIcons {
    public static final BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.start_point);
    public static final BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.end_point);
    public static final BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
}
