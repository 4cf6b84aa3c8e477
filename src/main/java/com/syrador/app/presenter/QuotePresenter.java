/*
 * Sends freight quote requests through RetrofitClient and reports each reply to a single
 * DictTruckListener. Every reply is checked the same way: a status of exactly "false" takes the
 * error path with the server message, and anything else takes the success path. planRoute chains
 * two calls: a Baidu driving route search between the two points, then a fare query built from the
 * first route's length and the given vehicle level. The Context given to the constructor goes into
 * each CallbackRequest.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.FreightDemandEntity;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.QueryDictListByDictGroupIdRequest;
import com.minenor.network.entity.request.QueryMoneyRequest;
import com.minenor.network.entity.response.QueryDictListByDictGroupIdResponse;
import com.minenor.network.entity.response.TruckMoneyEntity;
import com.syrador.app.callback.DictTruckListener;

public class QuotePresenter {


    private Context context;
    private DictTruckListener callback;
    /**
     * Both arguments are kept for the presenter's lifetime. callback receives every outcome,
     * success or failure, of each request this class sends.
     */
    public QuotePresenter(Context context,DictTruckListener callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * A failed dictionary query is reported through onFailure, unlike onWarning and onError in the
     * other requests. A successful one hands result.getData() to onDictsLoaded.
     */
    public void queryDictList(QueryDictListByDictGroupIdRequest request){
        RetrofitClient.getInstance().queryDictListByDictGroupId(request, new CallbackRequest<>(new ResultCallback<HttpResult<QueryDictListByDictGroupIdResponse>>() {
            @Override
            public void onResult(HttpResult<QueryDictListByDictGroupIdResponse> result) {
                if (result.getStatus().equals("false")){
                      callback.onFailure(result.getMessage());
                }else {
                        callback.onDictsLoaded(result.getData());
                }
            }
        }, context));
    }

    public void submitFreightDemand(FreightDemandEntity request){
        RetrofitClient.getInstance().releaseFreightDemand(request, new CallbackRequest<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult result) {
                // Failure is reported as a warning and success as a submitted demand. Both branches
                // pass on the server message.
                if (result.getStatus().equals("false")){
                    callback.onWarning(result.getMessage());
                }else {
                    callback.onFreightDemandSubmitted(result.getMessage());
                }
            }
        }, context));
    }

    /**
     * Only the driving result is used; the walking, transit, mass transit, indoor and biking
     * callbacks do nothing. vehicleLevel is passed unchanged into the fare request.
     */
    public void planRoute(LatLng from,LatLng to,String vehicleLevel){
        RoutePlanner.getInstance().searchDrivingRoute(from, to, new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // A null or empty list of route lines sends no fare request.
                if (drivingRouteResult.getRouteLines() != null && !drivingRouteResult.getRouteLines().isEmpty()){
                     DrivingRouteLine line =  drivingRouteResult.getRouteLines().get(0);
                    // Only the first route line counts; any other lines in the result are ignored.
                    int meters = line.getDistance();
                    QueryMoneyRequest request = new QueryMoneyRequest();
                    // distance of the first route, sent in kilometres
                    request.orderDistance = (meters / 1000.0f) + "";
                    request.vehicleType = "3";
                    request.vehicleLevel = vehicleLevel;
                    queryTruckMoney(request);
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }


    /**
     * Reached only from planRoute once a route has a distance. The fare data goes to
     * onTruckMoneyLoaded, and a "false" status goes to onError.
     */
    private void  queryTruckMoney(QueryMoneyRequest request){
        RetrofitClient.getInstance().queryTruckMoney(request, new CallbackRequest<>(new ResultCallback<HttpResult<TruckMoneyEntity>>() {
            @Override
            public void onResult(HttpResult<TruckMoneyEntity> result) {
                if (result.getStatus().equals("false")){
                      callback.onError(result.getMessage());
                }else {
                    callback.onTruckMoneyLoaded(result.getData());
                }
            }
        }, context));
    }
}
