package com.syrador.app.callback;

/**
 * Reports updated personal data, or a failure message.
 */
public interface ErrorListener {

    public void onPersonalDataUpdated(String msg);

    public void onFailure(String msg);
}
