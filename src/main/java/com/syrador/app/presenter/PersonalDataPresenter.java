/*
 * Sends edited personal data to the server and reports the outcome to an ErrorListener.
 * updatePersonalData hands the entity and a wrapped ResultCallback to the shared RetrofitClient,
 * and passes the stored context to CallbackRequest.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.PersonalDataEntity;
import com.syrador.app.callback.ErrorListener;

public class PersonalDataPresenter {
    private ErrorListener view;
    private Context context;

    public PersonalDataPresenter(ErrorListener view,Context context) {
        this.view = view;
        this.context= context;
    }

    public void updatePersonalData(PersonalDataEntity personalDataEntity) {

        RetrofitClient.getInstance().updatePersonalData(personalDataEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                // Both branches pass only getMessage(): it goes to onFailure when the status is
                // "false" and to onPersonalDataUpdated otherwise. The response data is never read.
                if (data.getStatus().equals("false")) {

                    view.onFailure(data.getMessage());

                } else {
                    view.onPersonalDataUpdated(data.getMessage());

                }
            }
        }, context));

    }
}
