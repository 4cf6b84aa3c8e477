/*
 * Loads passengers that match a request and reports them to a PassengerListCallback. The call goes
 * through the shared RetrofitClient with a ResultCallback, which is wrapped in CallbackRequest
 * together with the stored context. The branch in onResult is the only place the callback is
 * invoked.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.MatchPassengerOrderListRequest;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.callback.PassengerListCallback;

import java.util.List;

public class MatchPassengerOrderPresenter {
    private Context context;
    private PassengerListCallback view;

    public MatchPassengerOrderPresenter(Context context, PassengerListCallback view) {
        this.context = context;
        this.view = view;
    }

    public void loadMatchedPassengerOrders(MatchPassengerOrderListRequest matchPassengerOrderListRequest) {
        RetrofitClient.getInstance().matchPassengerOrderList(matchPassengerOrderListRequest, new CallbackRequest<HttpResult<List<PassengerEntity>>>(new ResultCallback<HttpResult<List<PassengerEntity>>>() {
            @Override
            public void onResult(HttpResult<List<PassengerEntity>> data) {

                // The status string decides the branch: "false" forwards getMessage() to
                // onFailure, and every other status hands the passenger list from getData() to
                // onPassengersLoaded unchanged.
                if (data.getStatus().equals("false")) {
                    view.onFailure(data.getMessage());

                } else {
                    view.onPassengersLoaded(data.getData());
                }
            }
        }, context));

    }
}
