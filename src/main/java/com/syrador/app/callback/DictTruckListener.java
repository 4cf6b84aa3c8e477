package com.syrador.app.callback;

import com.minenor.network.entity.response.QueryDictListByDictGroupIdResponse;
import com.minenor.network.entity.response.TruckMoneyEntity;

/**
 * Truck fare and dictionary group results arrive separately, plus a submitted freight demand, and
 * failure, error and warning messages.
 */
public interface DictTruckListener {
    public void onFailure(String msg);

    public void onTruckMoneyLoaded(TruckMoneyEntity truckMoneyEntity);

    public void onDictsLoaded(QueryDictListByDictGroupIdResponse queryDictListByDictGroupIdResponse);

    public void onError(String msg);

    public void onWarning(String msg);

    public void onFreightDemandSubmitted(String msg);
}
