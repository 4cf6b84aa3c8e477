/*
 * Builds and shows a titled two-button dialog whose buttons share one listener, and returns the
 * shown dialog so callers can dismiss it; callers must check the button value themselves.
 */
package com.syrador.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    /**
     * Shows a two-button dialog; the listener gets BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String negativeText,
                                                String positiveText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, listener)
                .setPositiveButton(positiveText, listener)
                .show();
    }
}
