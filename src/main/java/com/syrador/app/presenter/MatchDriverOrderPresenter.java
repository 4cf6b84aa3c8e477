/*
 * Asks the server for drivers that match a request and passes the result to a DriverListListener.
 * loadMatchedDriverOrders only hands the request and a wrapped callback to RetrofitClient,
 * together with the context given to the constructor. The listener hears back only from onResult.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.MatchDrivaerOrderListRequest;
import com.minenor.network.entity.response.DriverEntity;
import com.syrador.app.callback.DriverListListener;

import java.util.List;

public class MatchDriverOrderPresenter {
    private Context context;
    private DriverListListener view;

    public MatchDriverOrderPresenter(Context context, DriverListListener view) {
        this.context = context;
        this.view = view;
    }

    public void loadMatchedDriverOrders(MatchDrivaerOrderListRequest matchDrivaerOrderListRequest) {
        RetrofitClient.getInstance().matchDriverOrderList(matchDrivaerOrderListRequest, new CallbackRequest<HttpResult<List<DriverEntity>>>(new ResultCallback<HttpResult<List<DriverEntity>>>() {
            @Override
            public void onResult(HttpResult<List<DriverEntity>> data) {
                // A status of exactly "false" sends the server's message to onFailure; anything
                // else delivers getData(), the driver list, to onDriversLoaded.
                if (data.getStatus().equals("false")) {

                    view.onFailure(data.getMessage());

                } else {
                    view.onDriversLoaded(data.getData());
                }
            }
        }, context));

    }
}
