// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent: analytics is not rebuilt, every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Umeng times sessions here; this stub keeps none.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
