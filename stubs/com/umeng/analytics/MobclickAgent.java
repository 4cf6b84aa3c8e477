// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent: analytics is not rebuilt, every call does nothing.
// c(String) and a() keep the short names the app calls (profile sign-in and sign-off).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void c(String userId) {
    }

    public static void a() {
    }
}
