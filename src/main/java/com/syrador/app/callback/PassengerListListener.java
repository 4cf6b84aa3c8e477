package com.syrador.app.callback;

import com.minenor.network.entity.response.PassengerEntity;

import java.util.List;

/**
 * Like PassengerListCallback, plus the id of a received order and a warning message callback.
 */
public interface PassengerListListener {
    public void onFailure(String msg);

    public void onPassengersLoaded(List<PassengerEntity> passengeList);


    public void onOrderReceived(String driverOrderId);

    public void onWarning(String msg);

}
