/*
 * Delivers a loaded list of DriverEntity objects, or a failure message instead.
 */
package com.syrador.app.callback;

import com.minenor.network.entity.response.DriverEntity;

import java.util.List;

public interface DriverListListener {
    public void onFailure(String msg);

    public void onDriversLoaded(List<DriverEntity> driverList);
}
