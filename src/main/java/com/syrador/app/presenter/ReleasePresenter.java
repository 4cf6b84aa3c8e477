/*
 * Sends a freight service release request through RetrofitClient and reports the reply to a
 * FailureListener. The Context from the constructor goes into the CallbackRequest, and both
 * outcomes pass on only the server message, not any data.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.ReleaseFreightServiceRequest;
import com.syrador.app.callback.FailureListener;

public class ReleasePresenter {


    private Context context;
    private FailureListener callback;

    public ReleasePresenter(Context context, FailureListener callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Each call starts a new request. The outcome is delivered later through the callback, not
     * returned.
     */
    public void releaseFreightService(ReleaseFreightServiceRequest request){
        RetrofitClient.getInstance().releaseFreightService(request, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult result) {
                // Only the exact status "false" goes to onFailure. Every other status goes to
                // onFreightServiceReleased with the server message.
                if (result.getStatus().equals("false")){
                     callback.onFailure(result.getMessage());
                }else {
                    callback.onFreightServiceReleased(result.getMessage());
                }
            }
        }, context));
    }
}
