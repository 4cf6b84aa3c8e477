/*
 * Callbacks that mark the start and end of a wheel's user or animated scroll.
 */
package com.syrador.app.wheelview;

/** Told when a wheel starts and stops scrolling. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
