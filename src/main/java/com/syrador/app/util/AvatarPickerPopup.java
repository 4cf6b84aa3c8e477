/*
 * A full-width popup, as tall as its content, that offers two ways to get an avatar; the caller's
 * single listener tells the two rows apart by view id.
 */
package com.syrador.app.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrador.app.R;

/**
 * Bottom sheet offering camera (R.id.RelativeLayout) or album (R.id.RelativeLayout2); both rows
 * report to the given listener.
 */
public class AvatarPickerPopup extends PopupWindow {

    public AvatarPickerPopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.avatar_picker_popup, null);
        view.findViewById(R.id.RelativeLayout).setOnClickListener(listener);
        view.findViewById(R.id.RelativeLayout2).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input and the back key closes it.
        setFocusable(true);
        // A background lets a touch outside the sheet dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
