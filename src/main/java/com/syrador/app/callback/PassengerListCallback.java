/*
 * Delivers a loaded list of PassengerEntity objects, or a failure message instead.
 */
package com.syrador.app.callback;

import com.minenor.network.entity.response.PassengerEntity;

import java.util.List;

public interface PassengerListCallback {
    public void onFailure(String msg);

    public void onPassengersLoaded(List<PassengerEntity> passengeList);
}
