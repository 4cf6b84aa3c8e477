package com.syrador.app.callback;

import com.minenor.network.entity.response.MyCarEntity;

import java.util.List;

/**
 * Delivers the loaded car list and a deleted vehicle, or a failure or warning message.
 */
public interface MyCarListener {
    public void onFailure(String msg);

    public void onMyCarsLoaded(List<MyCarEntity> myCarEntityList);

    public void onVehicleDeleted(String msg);

    public void onWarning(String msg);
}
