package com.syrador.app.callback;

import com.minenor.network.entity.response.BusMoneyEntity;

/**
 * Delivers a loaded BusMoneyEntity and a called bus, or a message through one of two failure callbacks.
 */
public interface BusMoneyListener {
    public void onBusMoneyLoaded(BusMoneyEntity busMoneyEntity);

    public void onBusCalled(String msg);

    public void onError(String msg);

    void onWarning(String msg);
}
