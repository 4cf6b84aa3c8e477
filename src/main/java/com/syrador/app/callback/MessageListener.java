package com.syrador.app.callback;

/**
 * Reports an updated head portrait, or a failure message.
 */
public interface MessageListener {
    public void onFailure(String msg);

    public void onHeadPortraitUpdated(String msg);

}
