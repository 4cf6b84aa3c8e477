/*
 * Loads the driver's vehicles and deletes a vehicle, passing results to a MyCarListener. Each
 * request wraps a ResultCallback in CallbackRequest with the stored context and branches on the
 * status string "false". A delete does not reload the list here, so refreshing is left to a
 * further queryVehicles call.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.DeleteVehicleRequest;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.QueryVehicleByDriverIdRequest;
import com.minenor.network.entity.response.MyCarEntity;
import com.syrador.app.callback.MyCarListener;

import java.util.List;

public class VehiclePresenter {
    private MyCarListener view;
    private Context context;

    public VehiclePresenter(MyCarListener view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void queryVehicles(QueryVehicleByDriverIdRequest request) {
        RetrofitClient.getInstance().queryVehicleByDriverId(request, new
                CallbackRequest<HttpResult<List<MyCarEntity>>>(new
                                                                       ResultCallback<HttpResult<List<MyCarEntity>>>() {
                                                                           @Override
                                                                           public void onResult(HttpResult<List<MyCarEntity>> data) {
                                                                               // A "false" status sends the server message to
                                                                               // onFailure. Any other status passes the list from
                                                                               // getData() straight to onMyCarsLoaded.
                                                                               if (data.getStatus().equals("false")) {
                                                                                   view.onFailure(data.getMessage());
                                                                               } else {
                                                                                   view.onMyCarsLoaded(data.getData());
                                                                               }
                                                                           }
                                                                       }, context));

    }


    public void deleteVehicle(DeleteVehicleRequest request) {
        RetrofitClient.getInstance().deleteVehicle(request, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                // Delete failures go to onWarning, not onFailure as in queryVehicles. Success
                // passes only the server message, not the deleted item.
                if (data.getStatus().equals("false")) {
                    view.onWarning(data.getMessage());
                } else {
                    view.onVehicleDeleted(data.getMessage());
                }
            }
        }, context));
    }
}
