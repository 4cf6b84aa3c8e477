/*
 * Everything a WheelView needs from its data: an item count and a view for each index.
 */
package com.syrador.app.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/** Items shown by a WheelView. */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
