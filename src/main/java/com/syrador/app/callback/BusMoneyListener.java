package com.syrador.app.callback;

import com.minenor.network.entity.response.BusMoneyEntity;

/**
 * Delivers a loaded BusMoneyEntity, or a message through one of three non-success callbacks.
 */
public interface BusMoneyListener {
    public void onBusMoneyLoaded(BusMoneyEntity busMoneyEntity);

    public void onFailure(String msg);

    public void onError(String msg);

    void onWarning(String msg);
}
