/*
 * Sends a code login carrying only the user name and, whatever the outcome, opens MainActivity and
 * finishes the current activity. The status decides only what happens to the stored user info:
 * exactly "false" clears it, and any other status saves the returned data.
 */
package com.syrador.app.presenter;

import android.app.Activity;

import com.minenor.network.RetrofitClient;
import com.minenor.network.entity.request.LoginByCodeEntity;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.ui.main.MainActivity;

import rx.Observer;

/**
 * Logs in by code with only a user name, then stores or clears user info according to the returned
 * status.
 */
public class AutoLoginPresenter {
    /**
     * Held until the request ends, so the callbacks can launch MainActivity from it and then
     * finish it.
     */
    private Activity activity;

    public AutoLoginPresenter(Activity activity){
        this.activity =activity;
    }

    public void login(String userName){
        LoginByCodeEntity loginByCodeEntity = new LoginByCodeEntity();
        // No code is set; only userName is filled in the request.
        loginByCodeEntity.userName = userName;
        RetrofitClient.getInstance().loginByCode(loginByCodeEntity, new Observer() {
            @Override
            public void onNext(Object o) {
                // onNext casts the value to HttpResult. Any other value type throws
                // ClassCastException.
                handleLogin((com.minenor.network.entity.request.HttpResult)o);
            }

            @Override
            public void onCompleted() {
                // Runs whatever the status was. A "false" status clears user info and still opens
                // MainActivity.
                MainActivity.launch(activity);
                activity.finish();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the stored user info unchanged and still moves on to
                // MainActivity.
                MainActivity.launch(activity);
                activity.finish();
            }

            public void handleLogin(com.minenor.network.entity.request.HttpResult<UserEntity> rt) {
                if (rt.getStatus().equals("false")) {
                    LoginPresenter.clearUserInfo();
                } else {
                    LoginPresenter.saveUserInfo(rt.getData());
                }
            }
        });

    }
}
