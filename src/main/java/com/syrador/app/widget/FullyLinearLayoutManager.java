/*
 * Replaces RecyclerView measurement: every adapter position is bound, measured and summed, so the
 * view's height is the total of all rows plus padding rather than only what fits on screen.
 */
package com.syrador.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager that measures every row, so a RecyclerView inside a scroll view
 * takes the height of all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private final Rect decor = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0, height = 0;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Loops over all items on every measure pass, so the cost grows with the item count.
        for (int i = 0; i < state.getItemCount(); i++) {
            // getViewForPosition may bind a new view; recycleView hands it back once it has been
            // measured.
            View row = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) row.getLayoutParams();
            calculateItemDecorationsForChild(row, decor);
            // Child specs come from the parent's specs with padding, margins and decoration insets
            // removed, as for a laid-out child.
            row.measure(ViewGroup.getChildMeasureSpec(widthSpec, horizontalPadding + p.leftMargin + p.rightMargin
                            + decor.left + decor.right, p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, verticalPadding + p.topMargin + p.bottomMargin
                            + decor.top + decor.bottom, p.height));
            // Each row adds its height plus its vertical margins and decorations; three 48 px rows
            // with an 8 px bottom decoration give 168.
            height += row.getMeasuredHeight() + p.topMargin + p.bottomMargin + decor.top + decor.bottom;
            width = Math.max(width, row.getMeasuredWidth() + p.leftMargin + p.rightMargin + decor.left + decor.right);
            recycler.recycleView(row);
        }
        // resolveSize keeps the full total under an UNSPECIFIED parent, such as a scroll view, and
        // caps it under AT_MOST.
        setMeasuredDimension(View.resolveSize(width + horizontalPadding, widthSpec),
                View.resolveSize(height + verticalPadding, heightSpec));
    }
}
