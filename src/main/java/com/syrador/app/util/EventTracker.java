/*
 * Logs an event at debug level; a null message prints as the text null.
 */
package com.syrador.app.util;

import android.util.Log;

/**
 * Debug log of app events.
 */
public class EventTracker {
    public static void track(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
