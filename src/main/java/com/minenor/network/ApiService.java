/*
 * Declares the app's backend calls for Retrofit. Each method POSTs its argument as the JSON
 * request body to a path resolved against the base URL set in RetrofitClient. Each returns a cold
 * rx Observable that sends the request only when subscribed. Every reply is read as an HttpResult
 * envelope, and the type argument declared here decides what Gson decodes the envelope's payload
 * into. Methods that declare a raw HttpResult give Gson no type argument for the payload.
 */
package com.minenor.network;

import com.minenor.network.entity.request.AddVehicleRequest;
import com.minenor.network.entity.request.BusServiceEntity;
import com.minenor.network.entity.request.CallBusEntity;
import com.minenor.network.entity.request.CancelOrder;
import com.minenor.network.entity.request.CancelOrderBeforeMatch;
import com.minenor.network.entity.request.DeleteVehicleRequest;
import com.minenor.network.entity.request.DriverOrderRequestEntity;
import com.minenor.network.entity.request.FindNearDriverEntity;
import com.minenor.network.entity.request.FindNearPassengerUserrequest;
import com.minenor.network.entity.request.FreightDemandEntity;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.LoginByCodeEntity;
import com.minenor.network.entity.request.LoginPwdEntity;
import com.minenor.network.entity.request.MatchDrivaerOrderListRequest;
import com.minenor.network.entity.request.MatchPassengerOrderListRequest;
import com.minenor.network.entity.request.PassengerOrderDetailRequest;
import com.minenor.network.entity.request.PassengerOrderListRequest;
import com.minenor.network.entity.request.PassengerReleaseOrderRequestEntity;
import com.minenor.network.entity.request.PersonalDataEntity;
import com.minenor.network.entity.request.PublishOrderListRequest;
import com.minenor.network.entity.request.QueryDictListByDictGroupIdRequest;
import com.minenor.network.entity.request.QueryMoneyRequest;
import com.minenor.network.entity.request.QueryVehicleByDriverIdRequest;
import com.minenor.network.entity.request.ReceiveOrderRequest;
import com.minenor.network.entity.request.ReceivePassengerRequest;
import com.minenor.network.entity.request.ReleaseFreightServiceRequest;
import com.minenor.network.entity.request.SendCodeEntity;
import com.minenor.network.entity.request.StoragePositionEntity;
import com.minenor.network.entity.request.UpdateHeadPortraitEntity;
import com.minenor.network.entity.request.UpdateOrderStatusRequest;
import com.minenor.network.entity.response.BusMoneyEntity;
import com.minenor.network.entity.response.CarMoneyEntity;
import com.minenor.network.entity.response.DriverEntity;
import com.minenor.network.entity.response.MyCarEntity;
import com.minenor.network.entity.response.NearDriverEntity;
import com.minenor.network.entity.response.OrderDriverEntity;
import com.minenor.network.entity.response.OrderPassengerEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.minenor.network.entity.response.PassengerOrderDeatilResponse;
import com.minenor.network.entity.response.PublishOrderListResponse;
import com.minenor.network.entity.response.QueryDictListByDictGroupIdResponse;
import com.minenor.network.entity.response.TruckMoneyEntity;
import com.minenor.network.entity.response.UserEntity;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    /**
     * Declared as Object, so any bean is accepted at compile time; Gson's Object adapter writes it
     * using the runtime class of whatever is passed, which RetrofitClient supplies as a
     * RegisterEntity.
     */
    @POST("user/register.do")
    Observable<HttpResult> register(@Body Object object);

    /**
     * The only call that RetrofitClient wraps with a retry handler, so one user action may issue
     * this request more than once.
     */
    @POST("user/sendSmsCode.do")
    Observable<HttpResult> sendSmsCode(@Body SendCodeEntity sendCodeEntity);

    /**
     * This and loginByCode both decode the payload into UserEntity; they differ only in path and
     * request bean.
     */
    @POST("user/login.do")
    Observable<HttpResult<UserEntity>> login(@Body LoginPwdEntity loginPwdEntity);

    @POST("user/loginByCode.do")
    Observable<HttpResult<UserEntity>> loginByCode(@Body LoginByCodeEntity loginByCodeEntity);

    @POST("user/updateUserByUserId.do")
    Observable<HttpResult> updatePersonalData(@Body PersonalDataEntity personalDataEntity);

    @POST("vehicle/addBusDriverOrder.do")
    Observable<HttpResult> addBusDriverOrder(@Body BusServiceEntity busServiceEntity);

    @POST("vehicle/busPassengerAddOrder.do")
    Observable<HttpResult> busPassengerAddOrder(@Body CallBusEntity callBusEntity);

    /**
     * The payload is a list, and Retrofit passes the full parameterized type to the converter, so
     * Gson builds a List of NearDriverEntity rather than untyped maps.
     */
    @POST("map/findNearDriverUser.do")
    Observable<HttpResult<List<NearDriverEntity>>> findNearDriver(@Body FindNearDriverEntity findNearDriverEntity);

    @POST("map/findNearPassengerUser.do")
    Observable<HttpResult<List<PassengerEntity>>> findNearPassenger(@Body FindNearPassengerUserrequest request);

    /**
     * The payload is declared as String, so Gson reads it from the envelope's JSON as a string
     * value; the body itself is not treated as plain text.
     */
    @POST("order/savePassengerOrder.do")
    Observable<HttpResult<String>> savePassengerOrder(@Body PassengerReleaseOrderRequestEntity passengerReleaseOrderRequestEntity);

    /**
     * Raw HttpResult: callers get only the envelope back, with no typed payload.
     */
    @POST("map/position.do")
    Observable<HttpResult> uploadPosition(@Body StoragePositionEntity storagePositionEntity);

    @POST("freight/releaseFreightDemand.do")
    Observable<HttpResult> releaseFreightDemand(@Body FreightDemandEntity freightDemandEntity);

    @POST("freight/releaseFreightService.do")
    Observable<HttpResult> releaseFreightService(@Body ReleaseFreightServiceRequest releaseFreightServiceRequest);

    /**
     * The driver and passenger order lists use separate paths, request beans and element types, so
     * one cannot stand in for the other.
     */
    @POST("order/getDriverOrderList.do")
    Observable<HttpResult<List<OrderDriverEntity>>> getDriverOrderList(@Body DriverOrderRequestEntity driverOrderRequestEntity);

    @POST("order/getPassengerOrderList.do")
    Observable<HttpResult<List<OrderPassengerEntity>>> getPassengerOrderList(@Body PassengerOrderListRequest passengerOrderListRequest);

    /**
     * The payload is a single PassengerOrderDeatilResponse object, not a list.
     */
    @POST("order/getPassengerOrderDetail.do")
    Observable<HttpResult<PassengerOrderDeatilResponse>> getPassengerOrderDetail(@Body PassengerOrderDetailRequest passengerOrderDetailRequest);

    /**
     * Like savePassengerOrder, the payload is decoded as a single String.
     */
    @POST("order/receiveOrder.do")
    Observable<HttpResult<String>> receiveOrder(@Body ReceiveOrderRequest receiveOrderRequest);

    @POST("order/receivePassenger.do")
    Observable<HttpResult> receivePassenger(@Body ReceivePassengerRequest receivePassengerRequest);

    /**
     * Shares its path with cancelOrder below; only the request bean differs, so the JSON fields of
     * the bean are all that sets the two calls apart.
     */
    @POST("order/updateOrderStatus.do")
    Observable<HttpResult> updateOrderStatus(@Body UpdateOrderStatusRequest updateOrderStatusRequest);

    @POST("order/updateOrderStatus.do")
    Observable<HttpResult> cancelOrder(@Body CancelOrder cancelOrder);

    /**
     * Has its own path and bean, unlike cancelOrder, which reuses the status-update path.
     */
    @POST("order/cancleOrderBeforeMatch.do")
    Observable<HttpResult> cancelOrderBeforeMatch(@Body CancelOrderBeforeMatch cancelOrderBeforeMatch);

    @POST("vehicle/addVehicle.do")
    Observable<HttpResult> addVehicle(@Body AddVehicleRequest addVehicleRequest);

    @POST("vehicle/deleteVehicle.do")
    Observable<HttpResult> deleteVehicle(@Body DeleteVehicleRequest deleteVehicleRequest);

    /**
     * Returns the driver's vehicles as a list of MyCarEntity; addVehicle and deleteVehicle above
     * return only the envelope.
     */
    @POST("vehicle/queryVehicleByDriverId.do")
    Observable<HttpResult<List<MyCarEntity>>> queryVehicleByDriverId(@Body QueryVehicleByDriverIdRequest queryVehicleByDriverIdRequest);

    @POST("user/queryDictListByDictGroupId.do")
    Observable<HttpResult<QueryDictListByDictGroupIdResponse>> queryDictListByDictGroupId(@Body QueryDictListByDictGroupIdRequest queryDictListByDictGroupIdRequest);

    /**
     * Unlike the two match calls below, the payload is one PublishOrderListResponse object rather
     * than a list.
     */
    @POST("publish/publishOrderList.do")
    Observable<HttpResult<PublishOrderListResponse>> publishOrderList(@Body PublishOrderListRequest publishOrderListRequest);

    @POST("publish/matchPassengerOrderList.do")
    Observable<HttpResult<List<PassengerEntity>>> matchPassengerOrderList(@Body MatchPassengerOrderListRequest matchPassengerOrderListRequest);

    /**
     * The Java method name differs from the path and request class, which keep the spelling
     * matchDrivaer; the path string must stay exactly as written to reach the same endpoint.
     */
    @POST("publish/matchDrivaerOrderList.do")
    Observable<HttpResult<List<DriverEntity>>> matchDriverOrderList(@Body MatchDrivaerOrderListRequest matchDrivaerOrderListRequest);

    @POST("user/updateHeadPortrait.do")
    Observable<HttpResult> updateHeadPortrait(@Body UpdateHeadPortraitEntity updateHeadPortraitEntity);

    /**
     * queryCarMoney, queryTruckMoney and queryBusMoney post the same QueryMoneyRequest to one
     * path. Only the declared payload type differs, so the method the caller picks decides which
     * entity Gson fills. Reply fields that the chosen entity does not declare are ignored, and
     * declared fields missing from the reply are left unset.
     */
    @POST("vehicle/orderAmount.do")
    Observable<HttpResult<CarMoneyEntity>> queryCarMoney(@Body QueryMoneyRequest queryMoneyRequest);

    @POST("vehicle/orderAmount.do")
    Observable<HttpResult<TruckMoneyEntity>> queryTruckMoney(@Body QueryMoneyRequest queryMoneyRequest);

    @POST("vehicle/orderAmount.do")
    Observable<HttpResult<BusMoneyEntity>> queryBusMoney(@Body QueryMoneyRequest queryMoneyRequest);
}
