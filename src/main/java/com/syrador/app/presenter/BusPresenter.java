/*
 * Sends bus requests to the server and forwards the results to one BusMoneyListener: queryMoney
 * fetches a fare and callBus places a passenger order. Each call wraps a ResultCallback in
 * CallbackRequest with the stored context and branches on the returned status string. No state is
 * kept between calls.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.CallBusEntity;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.QueryMoneyRequest;
import com.minenor.network.entity.response.BusMoneyEntity;
import com.syrador.app.callback.BusMoneyListener;

public class BusPresenter {
    BusMoneyListener view;
    private Context context;

    public BusPresenter(BusMoneyListener view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void queryMoney(QueryMoneyRequest request) {
        RetrofitClient.getInstance().queryBusMoney(request, new CallbackRequest<HttpResult<BusMoneyEntity>>(new ResultCallback<HttpResult<BusMoneyEntity>>() {
            @Override
            public void onResult(HttpResult<BusMoneyEntity> data) {
                // A "false" status is shown as a warning and the payload is skipped; otherwise the
                // data from getData() goes to onBusMoneyLoaded.
                if (data.getStatus().equals("false")) {
                    view.onWarning(data.getMessage());
                } else {
                    view.onBusMoneyLoaded(data.getData());
                }
            }
        }, context));
    }

    public void callBus(CallBusEntity busEntity) {
        RetrofitClient.getInstance().busPassengerAddOrder(busEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                // Unlike queryMoney, a failed order goes to onError rather than onWarning, and
                // success passes only the server message.
                if (data.getStatus().equals("false")) {
                    view.onError(data.getMessage());
                } else {
                    view.onBusCalled(data.getMessage());
                }
            }
        }, context));
    }

}
