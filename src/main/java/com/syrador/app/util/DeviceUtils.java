/*
 * Reads the installed app's version code, or 0 when the package is not found, and the screen width
 * in pixels.
 */
package com.syrador.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
