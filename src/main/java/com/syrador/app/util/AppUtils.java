/*
 * Stateless static helpers for screens. They give placeholder and two-decimal text, a
 * confirm-then-call dialog, the file path of a picked image Uri looked up through the media store,
 * and a process name by pid. Only getProcessName depends on MyApplication.context.
 */
package com.syrador.app.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.syrador.app.MyApplication;
import com.syrador.app.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class AppUtils {
    /**
     * Both null and "" give "--"; any other text, including blank spaces, is returned unchanged.
     */
    public static String emptyToDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * Always two decimals: 3.14159f gives "3.14" and 2f gives "2.00".
     */
    public static String formatDecimal(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * Asks whether to call the number; calls directly with CALL_PHONE granted, else opens the dialer.
     */
    public static void showCallDialog(final Context context, final String phone) {
        DialogUtils.showConfirmDialog(context, "呼叫", phone, context.getString(R.string.cancel),
                context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button shares this listener, so it is filtered out here.
                        if (which != DialogInterface.BUTTON_POSITIVE) return;
                        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED;
                        // Without the CALL_PHONE permission, the dialer opens with the number
                        // filled in and the user places the call.
                        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // Needed because context need not be an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * File path of a picked image Uri (document, content or file Uri); null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are expected as "type:rest", and split[1] is the part after the first
            // colon. For example, "primary:DCIM/a.jpg" gives "DCIM/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // For media documents, that part is the row _ID in the external images table.
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) return queryData(context, uri, null, null);
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // Only the DATA column is requested, so column 0 is the file path. The first row wins, and
        // an empty result gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Name of the process with this pid: from /proc/pid/cmdline, else from ActivityManager.
     */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            // At most 256 bytes are read. cmdline separates arguments with zero bytes, so the name
            // ends at the first one; for example, "com.syrador.app\0" gives "com.syrador.app".
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) end++;
            // An empty file (read returns -1) or an unreadable one leaves end at 0 and falls
            // through to the ActivityManager lookup.
            if (end > 0) return new String(buf, 0, end).trim();
        } catch (IOException ignored) {
        }
        ActivityManager am = (ActivityManager) MyApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        return null;
    }
}
