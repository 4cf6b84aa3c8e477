package com.syrador.app.callback;

import com.minenor.network.entity.response.PassengerEntity;

import java.util.List;

/**
 * Like PassengerListCallback, plus separate error and warning message callbacks.
 */
public interface PassengerListListener {
    public void onFailure(String msg);

    public void onPassengersLoaded(List<PassengerEntity> passengeList);


    public void onError(String msg);

    public void onWarning(String msg);

}
