/*
 * Uploads a vehicle photo to object storage and submits a new-vehicle record. Both report to the
 * ResultListener given at construction. The two calls are asynchronous and independent here. The
 * upload reports only its errors to the view, while addVehicle maps the server's status string
 * onto onFailure or onSuccess.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.AddVehicleRequest;
import com.minenor.network.entity.request.HttpResult;
import com.syrador.app.base.AppConstants;
import com.syrador.app.callback.ResultListener;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.OssManager;

import rx.Subscriber;

public class AddVehiclePresenter {
    private ResultListener view;
    private Context context;


    public AddVehiclePresenter(ResultListener view, Context context) {
        this.view = view;
        this.context = context;
    }


    public void uploadCarImage(String path) {
        // The object key is rebuilt on every call and written to a shared static before the upload
        // starts, so a later upload replaces the key of an earlier one.
        AppConstants.ADD_CAR_IMAGE_PATH = "images/" + DateUtils.now() + "addcarimgurl.jpg";
        OssManager.getInstance().uploadFile(path, AppConstants.ADD_CAR_IMAGE_PATH, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.onFailure(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                onUploaded(s);
            }

            public void onUploaded(String url) {

            }
        });
    }


    public void addVehicle(AddVehicleRequest addVehicleRequest) {
        RetrofitClient.getInstance().addVehicle(addVehicleRequest, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                // Only a status equal to the string "false" counts as failure; any other value
                // goes to onSuccess with the server message.
                if (data.getStatus().equals("false")) {
                    view.onFailure(data.getMessage());
                } else {
                    view.onSuccess(data.getMessage());
                }
            }
        }, context));
    }

}
