/*
 * Single entry point for network calls. A lazily created singleton holds one ApiService built on
 * an OkHttp client with 15-second timeouts and basic logging, plus Retrofit converters and an
 * RxJava call adapter. Each public method takes a request bean and a caller-supplied observer,
 * fetches the shared service and subscribes. The HTTP call then runs on an io thread while results
 * and errors are delivered on the Android main thread. Nothing is returned, so the caller's own
 * Subscriber is the only handle for cancelling a request.
 */
package com.minenor.network;

import android.util.Log;

import com.minenor.network.callback.CallbackRequest;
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
import com.minenor.network.entity.request.RegisterEntity;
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
import com.minenor.network.exception.RequestErrorHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RetrofitClient
{
    /**
     * Set on the first getInstance call; the private constructor leaves this the only instance.
     */
    private static RetrofitClient instance;
    /**
     * Static and built once by getService; every wrapper method goes through it, so the base URL
     * and client settings are fixed from the first request on.
     */
    private static ApiService apiService;

    private RetrofitClient()
    {

    }

    /**
     * Double-checked: the outer null test skips locking once the instance exists, and the inner
     * one keeps two threads that both saw null from each creating one.
     */
    public static RetrofitClient getInstance()
    {
        if (instance == null)
        {
            synchronized (RetrofitClient.class)
            {
                if (instance == null)
                {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new client on each call, which happens only inside createService. Connect, write
     * and read each time out after 15 s, so a stalled server surfaces as an error instead of
     * hanging the io thread. BASIC logging records request lines and response codes and sizes but
     * not headers or bodies. retryOnConnectionFailure lets OkHttp try again on a connection-level
     * failure before the error reaches Rx.
     */
    private OkHttpClient createClient()
    {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger()
                {
                    @Override
                    public void log(String message)
                    {
                        // Every OkHttp log line goes to logcat under this tag.
                        Log.d("RetrofitUtil", "RetrofitUtil: " + message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BASIC))
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Lazily builds the service under the same class lock as getInstance. The base URL comes from
     * the system property syrador.api.url when it is set, otherwise from the built-in default. The
     * property is read only once, so setting it after the first request has no effect. Retrofit
     * rejects a base URL that does not end in a slash, and the relative paths in ApiService
     * resolve beneath it.
     */
    public ApiService getService() {
        if (apiService == null) {
            synchronized (RetrofitClient.class) {
                if (apiService == null) {
                    apiService = createService(System.getProperty("syrador.api.url", "http://api.example/app/"));
                }
            }
        }
        return apiService;
    }

    /**
     * Retrofit consults converter factories in the order added and uses the first that returns a
     * converter: scalars for String and primitive bodies, then Gson, then ApiConverterFactory.
     * Reordering them changes which converter decodes each response body.
     * RxJavaCallAdapterFactory.create makes each Observable execute the call synchronously on the
     * subscribing thread, which is why every wrapper applies subscribeOn.
     */
    private ApiService createService(String URL)
    {
        return new Retrofit.Builder().client(createClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ApiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(URL)
                .build().create(ApiService.class);
    }

    /**
     * The bean goes to the Object-typed service method, so nothing at compile time ties register
     * to RegisterEntity beyond this signature.
     */
    public void register(RegisterEntity bean, Subscriber<HttpResult> subscriber) {
        // The call executes at subscription, so subscribeOn is what keeps it off the caller's
        // thread. unsubscribeOn makes cancelling the in-flight OkHttp call run on an io thread
        // too. Every wrapper below follows this same chain.
        getService()
                .register(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }


    /**
     * The only wrapper with retryWhen: each error goes to RequestErrorHandler, and the request is
     * resubscribed whenever the stream it returns emits. The error reaches the subscriber only
     * when that stream errors or completes. Because retryWhen sits after observeOn, a retry
     * resubscribes the whole upstream, so the repeated call again runs on an io thread.
     */
    public void sendSmsCode(SendCodeEntity bean, Subscriber<HttpResult> subscriber) {
        getService()
                .sendSmsCode(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .retryWhen(new RequestErrorHandler())
                .subscribe(subscriber);
    }

    /**
     * onNext receives the envelope with its UserEntity payload; network and decoding failures
     * arrive in onError, both on the main thread.
     */
    public void login(LoginPwdEntity bean, CallbackRequest<HttpResult<UserEntity>> subscriber) {
        getService().login(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Takes a plain Observer: RxJava wraps one that is not a Subscriber, and the returned
     * Subscription is dropped, so such a caller cannot cancel the request.
     */
    public void loginByCode(LoginByCodeEntity bean, Observer<HttpResult<UserEntity>> subscriber) {
        getService().loginByCode(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Raw HttpResult, so the subscriber sees only the envelope; the same holds for the other
     * wrappers declared with a raw HttpResult.
     */
    public void updatePersonalData(PersonalDataEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().updatePersonalData(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void addBusDriverOrder(BusServiceEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().addBusDriverOrder(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void busPassengerAddOrder(CallBusEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().busPassengerAddOrder(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * The list payload arrives already typed as NearDriverEntity elements.
     */
    public void findNearDriver(FindNearDriverEntity bean, CallbackRequest<HttpResult<List<NearDriverEntity>>> subscriber) {
        getService().findNearDriver(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Same flow as findNearDriver, but for PassengerEntity elements posted to the passenger search
     * path.
     */
    public void findNearPassenger(FindNearPassengerUserrequest request, CallbackRequest<HttpResult<List<PassengerEntity>>> subscriber) {
        getService().findNearPassenger(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * onNext gets the order's String payload from the envelope.
     */
    public void savePassengerOrder(PassengerReleaseOrderRequestEntity passengerReleaseOrderRequestEntity, CallbackRequest<HttpResult<String>> subscriber) {
        getService().savePassengerOrder(passengerReleaseOrderRequestEntity)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Each call sends one request; nothing here throttles or merges repeated position uploads.
     */
    public void uploadPosition(StoragePositionEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().uploadPosition(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void releaseFreightDemand(FreightDemandEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().releaseFreightDemand(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void releaseFreightService(ReleaseFreightServiceRequest releaseFreightServiceRequest, CallbackRequest<HttpResult> subscriber) {
        getService().releaseFreightService(releaseFreightServiceRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Observer parameter, so the cancellation caveat on loginByCode applies here too.
     */
    public void getDriverOrderList(DriverOrderRequestEntity bean, Observer<HttpResult<List<OrderDriverEntity>>> subscriber) {
        getService().getDriverOrderList(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Observer parameter, as in getDriverOrderList.
     */
    public void getPassengerOrderList(PassengerOrderListRequest passengerOrderListRequest, Observer<HttpResult<List<OrderPassengerEntity>>> subscriber) {
        getService().getPassengerOrderList(passengerOrderListRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void getPassengerOrderDetail(PassengerOrderDetailRequest passengerOrderDetailRequest, CallbackRequest<HttpResult<PassengerOrderDeatilResponse>> subscriber) {
        getService().getPassengerOrderDetail(passengerOrderDetailRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Like savePassengerOrder, the payload arrives as a String.
     */
    public void receiveOrder(ReceiveOrderRequest receiveOrderRequest, CallbackRequest<HttpResult<String>> subscriber) {
        getService().receiveOrder(receiveOrderRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void receivePassenger(ReceivePassengerRequest receivePassengerRequest, CallbackRequest<HttpResult> subscriber) {
        getService().receivePassenger(receivePassengerRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Posts to the same path as cancelOrder; the bean type alone decides which fields are sent.
     */
    public void updateOrderStatus(UpdateOrderStatusRequest updateOrderStatusRequest, CallbackRequest<HttpResult> subscriber) {
        getService().updateOrderStatus(updateOrderStatusRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void addVehicle(AddVehicleRequest addVehicleRequest, CallbackRequest<HttpResult> subscriber) {
        getService().addVehicle(addVehicleRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void deleteVehicle(DeleteVehicleRequest deleteVehicleRequest, CallbackRequest<HttpResult> subscriber) {
        getService().deleteVehicle(deleteVehicleRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * The list payload arrives typed as MyCarEntity elements.
     */
    public void queryVehicleByDriverId(QueryVehicleByDriverIdRequest queryVehicleByDriverIdRequest, CallbackRequest<HttpResult<List<MyCarEntity>>> subscriber) {
        getService().queryVehicleByDriverId(queryVehicleByDriverIdRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Observer parameter, so the returned Subscription is likewise dropped.
     */
    public void queryDictListByDictGroupId(QueryDictListByDictGroupIdRequest queryDictListByDictGroupIdRequest, Observer<HttpResult<QueryDictListByDictGroupIdResponse>> subscriber) {
        getService().queryDictListByDictGroupId(queryDictListByDictGroupIdRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * The payload is a single PublishOrderListResponse object.
     */
    public void publishOrderList(PublishOrderListRequest publishOrderListRequest, CallbackRequest<HttpResult<PublishOrderListResponse>> subscriber) {
        getService().publishOrderList(publishOrderListRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void matchPassengerOrderList(MatchPassengerOrderListRequest matchPassengerOrderListRequest, CallbackRequest<HttpResult<List<PassengerEntity>>> subscriber) {
        getService().matchPassengerOrderList(matchPassengerOrderListRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void matchDriverOrderList(MatchDrivaerOrderListRequest matchDrivaerOrderListRequest, CallbackRequest<HttpResult<List<DriverEntity>>> subscriber) {
        getService().matchDriverOrderList(matchDrivaerOrderListRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    public void updateHeadPortrait(UpdateHeadPortraitEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().updateHeadPortrait(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Shares the amount path with queryBusMoney and queryTruckMoney; choosing this method is what
     * makes Gson fill a CarMoneyEntity.
     */
    public void queryCarMoney(QueryMoneyRequest queryMoneyRequest, CallbackRequest<HttpResult<CarMoneyEntity>> subscriber) {
        getService().queryCarMoney(queryMoneyRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Uses its own path, unlike cancelOrder.
     */
    public void cancelOrderBeforeMatch(CancelOrderBeforeMatch cancelOrderBeforeMatch, CallbackRequest<HttpResult> subscriber) {
        getService().cancelOrderBeforeMatch(cancelOrderBeforeMatch)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Reaches the status-update path shared with updateOrderStatus.
     */
    public void cancelOrder(CancelOrder cancelOrder, CallbackRequest<HttpResult> subscriber) {
        getService().cancelOrder(cancelOrder)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Same request as queryCarMoney, decoded into BusMoneyEntity.
     */
    public void queryBusMoney(QueryMoneyRequest queryMoneyRequest, CallbackRequest<HttpResult<BusMoneyEntity>> subscriber) {
        getService().queryBusMoney(queryMoneyRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }

    /**
     * Same request as queryCarMoney, decoded into TruckMoneyEntity.
     */
    public void queryTruckMoney(QueryMoneyRequest queryMoneyRequest, CallbackRequest<HttpResult<TruckMoneyEntity>> subscriber) {
        getService().queryTruckMoney(queryMoneyRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(subscriber);
    }
}
