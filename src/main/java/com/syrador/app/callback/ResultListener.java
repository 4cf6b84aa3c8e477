/*
 * Reports the outcome of an operation as either a success message or a failure message.
 */
package com.syrador.app.callback;

public interface ResultListener {
    public void onSuccess(String msg);

    public void onFailure(String msg);
}
