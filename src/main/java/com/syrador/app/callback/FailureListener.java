package com.syrador.app.callback;

/**
 * Error and failure messages only, with no success callback.
 */
public interface FailureListener {

    public void onError(String msg);

    public void onFailure(String msg);
}
