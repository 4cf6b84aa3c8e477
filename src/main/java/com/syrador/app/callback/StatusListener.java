package com.syrador.app.callback;

/**
 * Reports a requested bus service, or an error message.
 */
public interface StatusListener {
    public void onBusServiceRequested(String msg);

    public void onError(String msg);
}
