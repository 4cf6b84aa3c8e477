/*
 * Delivers a loaded passenger order detail response, or a failure message instead.
 */
package com.syrador.app.callback;

import com.minenor.network.entity.response.PassengerOrderDeatilResponse;

public interface PassengerOrderDetailListener {

    public void onDetailLoaded(PassengerOrderDeatilResponse orderDeatil);

    public void onFailure(String msg);


}
