/*
 * Callbacks for loading fares and nearby drivers, and for releasing, cancelling and
 * cancelling-before-match an order. Several of these have matching failure callbacks. There are
 * also callbacks for click events (use car, call, cancel order), trip start, wait timeout, finish,
 * position upload, warnings and notices. Payloads are messages, entities, an order id or a phone
 * number.
 */
package com.syrador.app.callback;

import com.minenor.network.entity.response.CarMoneyEntity;
import com.minenor.network.entity.response.NearDriverEntity;

import java.util.List;

public interface NearDriverListener {
    void onTripStarted();

    void onCarMoneyLoaded(CarMoneyEntity carMoneyEntity);

    void onNearDriversLoaded(List<NearDriverEntity> nearDriverEntityList);

    void onWaitTimeout();

    void onWarning(String msg);

    void onFailure(String msg);

    void onFinish();

    void onUseCarClick();

    void onOrderReleaseFailed(String msg);

    void onNotice(String msg);

    void onCallClick(String phoneNumber);

    void onCancelOrderFailed(String msg);

    void onOrderCancelled(String msg);

    void onCancelBeforeMatchFailed(String msg);

    void onCancel();

    void onCancelOrderClick();

    void onOrderReleased(String orderId);

    void onPositionUploaded(String msg);

    void onCancelledBeforeMatch(String msg);

    void onCarMoneyFailed(String msg);
}
