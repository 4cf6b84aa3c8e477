/*
 * Bridges an RxJava 1 subscription to a ResultCallback: every onNext item goes straight to the
 * callback, while a failure never reaches the callback and is shown to the user as a short toast
 * instead.
 */
package com.minenor.network.callback;

import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

/**
 * Hands each result to its ResultCallback and shows a request's error as a toast.
 */
public class CallbackRequest<T> extends Subscriber<T> {
    private final ResultCallback<T> callback;
    private final Context context;

    public CallbackRequest(ResultCallback<T> callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Completion needs no action because each result was already handed over in onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // ApiException carries the server's or its own user-facing text
        String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        // Toast needs a thread with a Looper, so this subscriber must observe on the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(T t) {
        callback.onResult(t);
    }
}
