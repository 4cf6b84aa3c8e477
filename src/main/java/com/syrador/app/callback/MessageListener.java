package com.syrador.app.callback;

/**
 * Same two message callbacks as StatusListener: failure and error, nothing on success.
 */
public interface MessageListener {
    public void onFailure(String msg);

    public void onError(String msg);

}
