// Stand-in for Baidu Map SDK com.baidu.mapapi.common.EnvironmentUtilities.
package com.baidu.mapapi.common;

import android.os.Environment;

public class EnvironmentUtilities {
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
