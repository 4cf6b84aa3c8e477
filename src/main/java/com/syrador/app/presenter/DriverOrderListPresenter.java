/*
 * Fetches the driver's order list for a request entity and reports the outcome to an
 * OrderDriverListener. loadDriverOrders hands the request and a ResultCallback, wrapped in
 * CallbackRequest with the stored context, to the shared RetrofitClient. When onResult fires, the
 * HttpResult status string chooses between the listener's failure and success methods.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.DriverOrderRequestEntity;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.response.OrderDriverEntity;
import com.syrador.app.callback.OrderDriverListener;

import java.util.List;

public class DriverOrderListPresenter {
    OrderDriverListener view;
    private Context context;

    public DriverOrderListPresenter(OrderDriverListener view, Context context) {
        this.context = context;

        this.view = view;
    }

    public void loadDriverOrders(DriverOrderRequestEntity driverOrderRequestEntity) {
        RetrofitClient.getInstance().getDriverOrderList(driverOrderRequestEntity, new CallbackRequest<HttpResult<List<OrderDriverEntity>>>(new ResultCallback<HttpResult<List<OrderDriverEntity>>>() {
            @Override
            public void onResult(HttpResult<List<OrderDriverEntity>> data) {
                // Only the exact status "false" counts as failure; any other value, including an
                // unexpected one, takes the success branch.
                if (data.getStatus().equals("false")) {
                    view.onFailure(data.getMessage());

                } else {
                    view.onOrderDriversLoaded(data.getData());
                }

            }
        }, context));

    }
}
