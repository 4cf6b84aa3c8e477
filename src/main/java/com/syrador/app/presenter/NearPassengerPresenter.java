/*
 * Runs two server calls for the passenger-search screen, and both report to the same
 * PassengerListListener: a lookup of nearby passengers and a request to take an order. Each method
 * builds a ResultCallback, wraps it with the stored context in CallbackRequest and hands it to the
 * shared RetrofitClient. Results reach the listener only from onResult.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.FindNearPassengerUserrequest;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.ReceiveOrderRequest;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.callback.PassengerListListener;

import java.util.List;

public class NearPassengerPresenter {
    private Context context;
    private PassengerListListener view;

    public NearPassengerPresenter(PassengerListListener view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void loadNearPassengers(FindNearPassengerUserrequest findNearPassengerUserrequest) {

        RetrofitClient.getInstance().findNearPassenger(findNearPassengerUserrequest, new CallbackRequest<HttpResult<List<PassengerEntity>>>(new ResultCallback<HttpResult<List<PassengerEntity>>>() {
            @Override
            public void onResult(HttpResult<List<PassengerEntity>> data) {
                // Only the status "false" is treated as an error here; other values pass the
                // passenger list to onPassengersLoaded.
                if (data.getStatus().equals("false")) {

                    view.onFailure(data.getMessage());

                } else {
                    view.onPassengersLoaded(data.getData());

                }
            }
        }, context));
    }

    public void receiveOrder(ReceiveOrderRequest receiveOrderRequest) {
        RetrofitClient.getInstance().receiveOrder(receiveOrderRequest, new CallbackRequest<HttpResult<String>>(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onResult(HttpResult<String> data) {
                // A refused order goes to onWarning rather than onFailure, which keeps it separate
                // from a failed search. On success the string from getData() goes to
                // onOrderReceived.
                if (data.getStatus().equals("false")) {
                    view.onWarning(data.getMessage());

                } else {
                    view.onOrderReceived(data.getData());
                }
            }
        }, context));

    }
}
