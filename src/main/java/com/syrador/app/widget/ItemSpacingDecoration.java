/*
 * Adds a fixed top offset, in pixels, to every RecyclerView item except the one at adapter
 * position 0, so space appears only between items.
 */
package com.syrador.app.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 项与项之间的垂直间距
 * 用于 recycleview
 * addItemDecoration（）
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        if (position != 0) {
            outRect.top = spacing;
        }
    }
}
