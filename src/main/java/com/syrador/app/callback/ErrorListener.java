package com.syrador.app.callback;

/**
 * Failure plus a second error channel named onError2, not onError.
 */
public interface ErrorListener {

    public void onFailure(String msg);

    public void onError2(String msg);
}
