package com.syrador.app.callback;

/**
 * Has no success callback; only failure and error messages are reported.
 */
public interface StatusListener {
    public void onFailure(String msg);

    public void onError(String msg);
}
