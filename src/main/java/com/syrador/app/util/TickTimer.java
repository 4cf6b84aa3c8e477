/*
 * Abstract countdown: subclasses supply onTick and onFinish, and a private CountDownTimer forwards
 * its callbacks to them.
 */
package com.syrador.app.util;

import android.os.CountDownTimer;

/**
 * A countdown whose start() returns itself; wraps CountDownTimer.
 */
public abstract class TickTimer {
    private final CountDownTimer timer;

    public TickTimer(long millisInFuture, long countDownInterval) {
        // The anonymous timer calls back through TickTimer.this, so the subclass overrides receive
        // every tick and the finish.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                TickTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                TickTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Returning this lets one expression construct the timer, start it and store the reference.
     */
    public TickTimer start() {
        timer.start();
        return this;
    }

    public void cancel() {
        timer.cancel();
    }
}
