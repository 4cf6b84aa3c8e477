/*
 * Fetches the detail of one passenger order and hands it to a PassengerOrderDetailListener.
 * loadOrderDetail passes the request and a ResultCallback to the shared RetrofitClient; the
 * callback is wrapped in CallbackRequest with the context given to the constructor. The listener
 * is called from onResult with either an error message or the detail response.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.PassengerOrderDetailRequest;
import com.minenor.network.entity.response.PassengerOrderDeatilResponse;
import com.syrador.app.callback.PassengerOrderDetailListener;

public class PassengerOrderDetailPresenter {
    PassengerOrderDetailListener view;
    private Context context;

    public PassengerOrderDetailPresenter(PassengerOrderDetailListener view, Context context) {
        this.context = context;

        this.view = view;
    }

    public void loadOrderDetail(PassengerOrderDetailRequest passengerOrderDetailRequest) {
        RetrofitClient.getInstance().getPassengerOrderDetail(passengerOrderDetailRequest, new CallbackRequest<HttpResult<PassengerOrderDeatilResponse>>(new ResultCallback<HttpResult<PassengerOrderDeatilResponse>>() {
            @Override
            public void onResult(HttpResult<PassengerOrderDeatilResponse> data) {
                // Only a status of exactly "false" means failure; every other status delivers the
                // detail object to onDetailLoaded.
                if (data.getStatus().equals("false")) {
                view.onFailure(data.getMessage());

                } else {
                    view.onDetailLoaded(data.getData());
                }

            }
        }, context));

    }
}
