package com.syrador.app.callback;

/**
 * Reports a released freight service, or a failure message.
 */
public interface FailureListener {

    public void onFreightServiceReleased(String msg);

    public void onFailure(String msg);
}
