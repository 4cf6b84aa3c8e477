/*
 * Custom view that stacks one row per adapter item vertically and centers the current item. Drags
 * and flings feed pixel deltas into scrollBy, which keeps an offset smaller than one item and
 * changes currentItem each time a whole item height is crossed. On release, or when a fling ends,
 * snap animates the remaining offset to zero through the Scroller, and computeScroll replays that
 * animation. Scroll listeners hear the start on touch down and the finish once snapping leaves no
 * offset; change listeners hear every change of the current item.
 */
package com.syrador.app.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.syrador.app.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems items of its adapter around the current one, scrolls by drag
 * and fling and snaps to an item.
 */
public class WheelView extends View {
    private WheelViewAdapter adapter;
    /**
     * setViewAdapter builds every item view once and keeps it for drawing; no view is recycled.
     */
    private final List<View> items = new ArrayList<>();
    private int visibleItems = 5;
    /**
     * Index of the item drawn in the center band.
     */
    private int currentItem;
    /**
     * Cached height of the first item; 0 means it has not been measured yet.
     */
    private int itemHeight;
    /** Pixels the items are drawn below their rest place (less than one item). */
    private int offset;
    /**
     * True from touch down until snapping ends; computeScroll does nothing while it is false.
     */
    private boolean scrolling;
    /**
     * The last Y fed to scrollBy, either a touch Y or a Scroller position, so each step applies
     * only the change since then.
     */
    private int lastScrollerY;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // The fling starts at 0 with the finger's vertical speed and is bounded at ±100000
                // pixels; computeScroll turns each new Scroller Y into a scroll delta.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
                invalidate();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        items.clear();
        // Passes no view to reuse and no parent, so the adapter builds a fresh view for each
        // index.
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItem(i, null, null));
        }
        // Cleared so that the next getItemHeight call measures the new adapter's first item.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range and unchanged indices are ignored, so listeners hear only real changes.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void measureItem(View item, int width) {
        // A width of 0 measures the item at its natural width; any other width forces the item to
        // it. The height is always left natural.
        item.measure(MeasureSpec.makeMeasureSpec(width, width == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int getItemHeight() {
        if (itemHeight == 0 && !items.isEmpty()) {
            measureItem(items.get(0), 0);
            itemHeight = items.get(0).getMeasuredHeight();
        }
        // Falls back to an even share of the view height, at least 1, so scrollBy and snap divide
        // by a non-zero value even when there are no items.
        return itemHeight > 0 ? itemHeight : Math.max(1, getHeight() / visibleItems);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (View item : items) {
            measureItem(item, 0);
            width = Math.max(width, item.getMeasuredWidth());
        }
        // Wide enough for the widest item and tall enough for visibleItems items, unless the
        // parent's spec limits either.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getItemHeight();
        // Top of the center band, which puts the current item in the middle of the view.
        int top = (getHeight() - h) / 2;
        // Draws one extra item beyond each visible half, so items sliding in during a scroll are
        // already there; with 5 visible items, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            View item = items.get(index);
            measureItem(item, getWidth());
            item.layout(0, 0, getWidth(), h);
            canvas.save();
            // Item i sits i item heights from the center band, shifted by the current scroll
            // offset.
            canvas.translate(0, top + i * h + offset);
            item.draw(canvas);
            canvas.restore();
        }
        // Two lines frame the center band around the selected item.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter, touches are consumed but otherwise ignored.
        if (adapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling or snap so the finger takes over.
                scroller.forceFinished(true);
                lastScrollerY = (int) event.getY();
                startScrolling();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) event.getY() - lastScrollerY);
                lastScrollerY = (int) event.getY();
                break;
        }
        // The GestureDetector returns true when it handled a fling; otherwise lifting or
        // cancelling the touch snaps to the nearest item.
        if (!gestures.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            snap();
        }
        return true;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Moves the items by delta pixels (down is positive), changing the current item per whole item. */
    private void scrollBy(int delta) {
        int h = getItemHeight();
        offset += delta;
        // Each whole item height of offset moves the current item by one in the opposite
        // direction. With h 40 and offset 0, a delta of 50 gives target current-1 and a remaining
        // offset of 10. A delta of -90 gives target current+2 and an offset of -10.
        int target = currentItem - offset / h;
        offset %= h;
        // At the first item only a non-positive offset is kept, so the wheel cannot be pulled past
        // its start; at the last item only a non-negative offset is kept.
        if (target <= 0) {
            target = 0;
            offset = Math.min(offset, 0);
        }
        if (target >= items.size() - 1) {
            target = Math.max(0, items.size() - 1);
            offset = Math.max(offset, 0);
        }
        setCurrentItem(target);
        invalidate();
    }

    private void snap() {
        int h = getItemHeight();
        // Offsets under half an item return to rest, and larger ones carry on to the next item.
        // With h 40, an offset of 15 gives delta -15. An offset of 25 gives 15, which scrollBy
        // turns into the previous item at offset 0.
        int delta = Math.abs(offset) < h / 2 ? -offset : (offset > 0 ? h - offset : -h - offset);
        if (delta == 0) {
            finishScrolling();
            return;
        }
        // startScroll runs from 0, so the differences computeScroll applies add up to exactly
        // delta over 300 ms.
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, delta, 300);
        invalidate();
    }

    private void finishScrolling() {
        // The guard means listeners hear only one finish per scroll, even if this is reached more
        // than once.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            // Listeners may restyle the item views.
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs only while a fling or snap animation is in progress during a scroll.
        if (!scrolling || scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        scrollBy(scroller.getCurrY() - lastScrollerY);
        lastScrollerY = scroller.getCurrY();
        if (scroller.isFinished()) {
            // If a fling stops mid-item, snap starts a second animation; once snapping ends with
            // offset 0, snap calls finishScrolling.
            snap();
        } else {
            invalidate();
        }
    }
}
