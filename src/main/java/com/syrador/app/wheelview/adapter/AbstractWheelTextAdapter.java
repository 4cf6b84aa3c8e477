/*
 * Base text adapter: subclasses supply getItemText. getItem inflates or reuses an item view, fills
 * in its text and picks the text size by whether the index equals the fixed currentItem. Every
 * inflated view is kept in itemViews, so callers can restyle them later, for example after the
 * wheel's selection moves.
 */
package com.syrador.app.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wheel adapter that inflates itemResource and writes getItemText into its TextView
 * (itemTextResource, or the root when that is 0); the item at currentItem gets maxTextSize, the
 * others minTextSize.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;
    /**
     * Fixed at construction, so later selection changes on a wheel do not change which index gets
     * maxTextSize.
     */
    private final int currentItem, maxTextSize, minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxTextSize, int minTextSize) {
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching to it; only views created here are
            // recorded in itemViews.
            convertView = inflater.inflate(itemResource, parent, false);
            itemViews.add(convertView);
        }
        // When itemTextResource is 0, the inflated root itself must be a TextView.
        TextView text = (TextView) (itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource));
        text.setText(getItemText(index));
        // setTextSize reads these values as scaled pixels.
        text.setTextSize(index == currentItem ? maxTextSize : minTextSize);
        return convertView;
    }

    /** The item views made so far. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    protected abstract CharSequence getItemText(int index);
}
