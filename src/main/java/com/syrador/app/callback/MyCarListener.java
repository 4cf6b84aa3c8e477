package com.syrador.app.callback;

import com.minenor.network.entity.response.MyCarEntity;

import java.util.List;

/**
 * Delivers the loaded car list, or a failure, error or warning message.
 */
public interface MyCarListener {
    public void onFailure(String msg);

    public void onMyCarsLoaded(List<MyCarEntity> myCarEntityList);

    public void onError(String msg);

    public void onWarning(String msg);
}
