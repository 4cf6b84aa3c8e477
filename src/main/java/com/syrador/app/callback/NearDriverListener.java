package com.syrador.app.callback;

import com.minenor.network.entity.response.CarMoneyEntity;
import com.minenor.network.entity.response.NearDriverEntity;

import java.util.List;

/**
 * Fare and nearby-driver results arrive through separate callbacks. Every method here is abstract,
 * so an implementer must supply all of them, even the unused ones.
 */
public interface NearDriverListener {
    void onTripStarted();

    void onCarMoneyLoaded(CarMoneyEntity carMoneyEntity);

    void onNearDriversLoaded(List<NearDriverEntity> nearDriverEntityList);

    void onLoading();

    void onWarning(String msg);

    void onFailure(String msg);

    void onFinish();

    void onRetry();

    void onInfo(String msg);

    void onNotice(String msg);

    void onPickUp(String phoneNumber);

    void onNote(String msg);

    void onAlert(String msg);

    void onPrompt(String msg);

    void onCancel();

    void onClear();

    void onDetail(String msg);

    void onError(String msg);

    void onTip(String msg);

    void onCode(String msg);
}
