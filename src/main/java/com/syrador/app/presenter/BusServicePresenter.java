/*
 * Submits a bus driver service order and reports the outcome to a StatusListener. A "false" status
 * goes to onError, and every other status goes with the server message to onBusServiceRequested.
 * The stored context is passed into CallbackRequest for each request.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.BusServiceEntity;
import com.minenor.network.entity.request.HttpResult;
import com.syrador.app.callback.StatusListener;

public class BusServicePresenter {

    private Context context;
    StatusListener view;

    public BusServicePresenter(StatusListener view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void requestBusService(BusServiceEntity serviceEntity) {
        RetrofitClient.getInstance().addBusDriverOrder(serviceEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                // The comparison is on a string, so "true", "1" or any other text is treated as
                // success.
                if (data.getStatus().equals("false")) {
                    view.onError(data.getMessage());
                } else {
                    view.onBusServiceRequested(data.getMessage());
                }
            }
        }, context));
    }

}
