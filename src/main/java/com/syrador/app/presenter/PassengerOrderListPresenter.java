/*
 * Retrieves the list of passenger orders for a request and reports it to an
 * OrderPassengerListener. loadPassengerOrders only forwards the request to the shared
 * RetrofitClient with a ResultCallback wrapped in CallbackRequest, which also receives the stored
 * context. The listener hears back from onResult.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.PassengerOrderListRequest;
import com.minenor.network.entity.response.OrderPassengerEntity;
import com.syrador.app.callback.OrderPassengerListener;

import java.util.List;

public class PassengerOrderListPresenter {
    OrderPassengerListener view;
    private Context context;

    public PassengerOrderListPresenter(OrderPassengerListener view, Context context) {
        this.context = context;

        this.view = view;
    }

    public void loadPassengerOrders(PassengerOrderListRequest passengerOrderListRequest) {
        RetrofitClient.getInstance().getPassengerOrderList(passengerOrderListRequest, new CallbackRequest<HttpResult<List<OrderPassengerEntity>>>(new ResultCallback<HttpResult<List<OrderPassengerEntity>>>() {
            @Override
            public void onResult(HttpResult<List<OrderPassengerEntity>> data) {
                // The status "false" sends the server message to onFailure; any other status
                // passes getData(), the order list, to onOrderPassengersLoaded.
                if (data.getStatus().equals("false")) {
                    view.onFailure(data.getMessage());
                } else {
                    view.onOrderPassengersLoaded(data.getData());

                }
            }
        }, context));

    }
}
