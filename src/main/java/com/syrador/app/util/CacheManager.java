/*
 * Measures and empties the app's internal and external cache folders. getCacheSize walks both
 * trees and formats the sum. showClearDialog asks first, deletes everything under both roots while
 * keeping the roots, then recomputes the size and hands it to the listener held by the shared
 * instance.
 */
package com.syrador.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folders (internal and external cache dir).
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    /**
     * The singleton holds one listener: a later setListener replaces the earlier one.
     */
    private ClearCallback listener;

    public interface ClearCallback {
        void onResult(String result);
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void setListener(ClearCallback listener) {
        this.listener = listener;
    }

    /** Total size of both cache folders, e.g. "0KB" or "1.25MB". */
    public static String getCacheSize(Context context) throws Exception {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Below 1 MB the size is whole kilobytes by integer division, so 1023 bytes gives "0KB"
        // and 512000 gives "500KB". From 1048576 up it is megabytes with two decimals; for
        // example, 1310720 gives "1.25MB".
        if (bytes < 1024 * 1024) {
            return bytes / 1024 + "KB";
        }
        return new DecimalFormat("0.00").format(bytes / (1024.0 * 1024.0)) + "MB";
    }

    /** Asks first; on confirm empties both cache folders and hands the new size to the listener. */
    public void showClearDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(context.getCacheDir(), false);
                        delete(context.getExternalCacheDir(), false);
                        if (listener != null) {
                            try {
                                listener.onResult(getCacheSize(context));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * A null root counts as 0; getExternalCacheDir gives null when that storage is missing.
     * Anything listFiles cannot list counts by its own length.
     */
    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file, boolean self) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        // The roots are called with self false, so the cache folders themselves stay while all
        // their contents go.
        if (self) {
            file.delete();
        }
    }
}
