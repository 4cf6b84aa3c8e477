/*
 * Frame layout that lets a wrapped list be dragged past its top or bottom edge. Touches pass
 * through to the list until a vertical move beyond slop starts at an edge the list cannot scroll
 * past. From then on the layout moves the list by half the finger distance and shows a status text
 * in the uncovered gap. Releasing beyond the threshold holds the list there, marks the layout busy
 * and calls the listener; finishRefresh or finishLoadMore puts the list back.
 */
package com.syrador.app.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a list (its child in the layout): pulling down at the top calls onRefresh, pulling up at the bottom
 * calls onLoadMore. The list follows the finger and stays moved until finishRefresh/finishLoadMore.
 */
public class PullToRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private final TextView pullView; // status text uncovered behind the moved list
    /**
     * 60 dp: both the distance that triggers a refresh or load and the height of the status text.
     */
    private final int threshold;
    private final int touchSlop;
    private boolean pullViewVisible = true;
    private boolean canPullUp = true;
    private boolean dragging;
    /**
     * True from a triggered refresh or load until a finish method is called; no new drag can start
     * meanwhile.
     */
    private boolean busy;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullView = new TextView(context);
        pullView.setGravity(Gravity.CENTER);
        pullView.setVisibility(GONE);
        // Added before the layout's own children are inflated, so it comes first and is drawn
        // beneath the list.
        addView(pullView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setpullViewVisible(boolean visible) {
        pullViewVisible = visible;
    }

    public void setcanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    /** result 0 = success; the list goes back either way. */
    public void finishRefresh(int result) {
        reset();
    }

    public void finishLoadMore(int result) {
        reset();
    }

    private View list() {
        // The list is the last child, drawn on top of the status text.
        return getChildAt(getChildCount() - 1);
    }

    private void reset() {
        busy = false;
        list().setTranslationY(0);
        pullView.setVisibility(GONE);
    }

    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // A downward pull needs the list to be at its top already; an upward pull needs canPullUp
        // and the list at its bottom.
        if (!busy && (dy > touchSlop && !list().canScrollVertically(-1)
                || canPullUp && dy < -touchSlop && !list().canScrollVertically(1))) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
            // The down event goes to the list; only a move that starts a drag is intercepted.
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child consumed the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev)) return true;
                // Half the finger travel, for resistance: at density 2 the threshold is 120 px, so
                // the finger must move 240 px.
                float offset = (ev.getY() - downY) / 2;
                // With upward pulls turned off, a drag that began downward stops at the rest
                // position instead of going above it.
                if (!canPullUp && offset < 0) offset = 0;
                // The text goes in the uncovered gap: at the top when the list moves down, and at
                // the bottom when it moves up.
                list().setTranslationY(offset);
                ((LayoutParams) pullView.getLayoutParams()).gravity = offset > 0 ? Gravity.TOP : Gravity.BOTTOM;
                pullView.setText(offset > 0 ? (offset >= threshold ? "释放立即刷新" : "下拉刷新")
                        : (-offset >= threshold ? "释放立即加载" : "上拉加载更多"));
                pullView.setVisibility(pullViewVisible ? VISIBLE : GONE);
                // Needed for the changed gravity to take effect.
                pullView.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end of a touch that never became a drag leaves the list alone.
                if (!dragging) return true;
                dragging = false;
                float moved = list().getTranslationY();
                // Past the threshold the list is held at exactly the threshold while the listener
                // works; with no listener set, the list simply returns.
                if (moved >= threshold && listener != null) {
                    busy = true;
                    list().setTranslationY(threshold);
                    pullView.setText("正在刷新...");
                    listener.onRefresh(this);
                } else if (-moved >= threshold && listener != null) {
                    busy = true;
                    list().setTranslationY(-threshold);
                    pullView.setText("正在加载...");
                    listener.onLoadMore(this);
                } else {
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
