/*
 * Delivers the loaded list of OrderPassengerEntity objects, or a failure message instead.
 */
package com.syrador.app.callback;

import com.minenor.network.entity.response.OrderPassengerEntity;

import java.util.List;

public interface OrderPassengerListener {
    public void onFailure(String msg);

    public void onOrderPassengersLoaded(List<OrderPassengerEntity> orderPassengerEntities);
}
