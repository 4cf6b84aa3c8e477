/*
 * Delivers the loaded list of OrderDriverEntity objects, or a failure message instead.
 */
package com.syrador.app.callback;

import com.minenor.network.entity.response.OrderDriverEntity;

import java.util.List;

public interface OrderDriverListener {
    public void onFailure(String msg);

    public void onOrderDriversLoaded(List<OrderDriverEntity> orderDriverEntityList);
}
