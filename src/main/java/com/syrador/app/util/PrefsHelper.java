/*
 * An eagerly created singleton that offers typed write shortcuts over one private preferences
 * file.
 */
package com.syrador.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrador.app.MyApplication;

/**
 * The app's SharedPreferences.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "syrador_prefs";
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        // The file is looked up on every call through MyApplication.context, which must already be
        // set.
        return MyApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read through getPrefs
        // at once.
        getPrefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
