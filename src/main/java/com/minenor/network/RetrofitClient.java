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
import rx.d_2;
import rx.i;
import rx.schedulers.Schedulers;

public class RetrofitClient
{
    private static RetrofitClient service;
    private static com.minenor.network.ApiService instance;

    private RetrofitClient()
    {

    }

    public static RetrofitClient getInstance()
    {
        if (service == null)
        {
            synchronized (RetrofitClient.class)
            {
                if (service == null)
                {
                    service = new RetrofitClient();
                }
            }
        }
        return service;
    }

    private OkHttpClient createClient()
    {
        return new OkHttpClient.Builder()
                .a(15, TimeUnit.SECONDS)
                .c(15, TimeUnit.SECONDS)
                .b(15, TimeUnit.SECONDS)
                .a(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger()
                {
                    @Override
                    public void log(String message)
                    {
                        Log.d("RetrofitUtil", "RetrofitUtil: " + message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BASIC))
                .c(true)
                .build();
    }

    public ApiService getService() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = createService("http://api.example/app/");
                }
            }
        }
        return instance;
    }

    private com.minenor.network.ApiService createService(String URL)
    {
        OkHttpClient client = createClient();

        return new Retrofit.Builder().client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ApiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(URL)
                .build().create(com.minenor.network.ApiService.class);
    }

    public void register(RegisterEntity bean, i<HttpResult> subscriber) {
        getService()
                .register(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }


    public void sendSmsCode(SendCodeEntity bean, i<HttpResult> subscriber) {
        getService()
                .sendSmsCode(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .c(new RequestErrorHandler())
                .b(subscriber);
    }

    public void login(LoginPwdEntity bean, CallbackRequest<HttpResult<UserEntity>> subscriber) {
        getService().login(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void loginByCode(LoginByCodeEntity bean, d_2<HttpResult<UserEntity>> subscriber) {
        getService().loginByCode(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .a(subscriber);
    }

    public void updatePersonalData(PersonalDataEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().updatePersonalData(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void addBusDriverOrder(BusServiceEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().addBusDriverOrder(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void busPassengerAddOrder(CallBusEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().busPassengerAddOrder(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void findNearDriver(FindNearDriverEntity bean, CallbackRequest<HttpResult<List<NearDriverEntity>>> subscriber) {
        getService().findNearDriver(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void findNearPassenger(FindNearPassengerUserrequest request, CallbackRequest<HttpResult<List<PassengerEntity>>> subscriber) {
        getService().findNearPassenger(request)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void savePassengerOrder(PassengerReleaseOrderRequestEntity passengerReleaseOrderRequestEntity, CallbackRequest<HttpResult<String>> subscriber) {
        getService().savePassengerOrder(passengerReleaseOrderRequestEntity)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void uploadPosition(StoragePositionEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().uploadPosition(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void releaseFreightDemand(FreightDemandEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().releaseFreightDemand(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void releaseFreightService(ReleaseFreightServiceRequest releaseFreightServiceRequest, CallbackRequest<HttpResult> subscriber) {
        getService().releaseFreightService(releaseFreightServiceRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void getDriverOrderList(DriverOrderRequestEntity bean, d_2<HttpResult<List<OrderDriverEntity>>> subscriber) {
        getService().getDriverOrderList(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .a(subscriber);
    }

    public void getPassengerOrderList(PassengerOrderListRequest passengerReleaseOrderListRequestEntity, d_2<HttpResult<List<OrderPassengerEntity>>> subscriber) {
        getService().getPassengerOrderList(passengerReleaseOrderListRequestEntity)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .a(subscriber);
    }

    public void getPassengerOrderDetail(PassengerOrderDetailRequest passengerOrderDetailRequest, CallbackRequest<HttpResult<PassengerOrderDeatilResponse>> subscriber) {
        getService().getPassengerOrderDetail(passengerOrderDetailRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void receiveOrder(ReceiveOrderRequest receiveOrderRequest, CallbackRequest<HttpResult<String>> subscriber) {
        getService().receiveOrder(receiveOrderRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void receivePassenger(ReceivePassengerRequest receivePassengerRequest, CallbackRequest<HttpResult> subscriber) {
        getService().receivePassenger(receivePassengerRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void updateOrderStatus(UpdateOrderStatusRequest updateOrderStatusRequest, CallbackRequest<HttpResult> subscriber) {
        getService().updateOrderStatus(updateOrderStatusRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void addVehicle(AddVehicleRequest addVehicleRequest, CallbackRequest<HttpResult> subscriber) {
        getService().addVehicle(addVehicleRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void deleteVehicle(DeleteVehicleRequest deleteVehicleRequest, CallbackRequest<HttpResult> subscriber) {
        getService().deleteVehicle(deleteVehicleRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void queryVehicleByDriverId(QueryVehicleByDriverIdRequest queryVehicleByDriverIdRequest, CallbackRequest<HttpResult<List<MyCarEntity>>> subscriber) {
        getService().queryVehicleByDriverId(queryVehicleByDriverIdRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void queryDictListByDictGroupId(QueryDictListByDictGroupIdRequest queryDictListByDictGroupIdRequest, d_2<HttpResult<QueryDictListByDictGroupIdResponse>> subscriber) {
        getService().queryDictListByDictGroupId(queryDictListByDictGroupIdRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .a(subscriber);
    }

    public void publishOrderList(PublishOrderListRequest publishOrderListRequest, CallbackRequest<HttpResult<PublishOrderListResponse>> subscriber) {
        getService().publishOrderList(publishOrderListRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void matchPassengerOrderList(MatchPassengerOrderListRequest matchPassengerOrderListRequest, CallbackRequest<HttpResult<List<PassengerEntity>>> subscriber) {
        getService().matchPassengerOrderList(matchPassengerOrderListRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void matchDriverOrderList(MatchDrivaerOrderListRequest matchDrivaerOrderListRequest, CallbackRequest<HttpResult<List<DriverEntity>>> subscriber) {
        getService().matchDriverOrderList(matchDrivaerOrderListRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void updateHeadPortrait(UpdateHeadPortraitEntity bean, CallbackRequest<HttpResult> subscriber) {
        getService().updateHeadPortrait(bean)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void queryCarMoney(QueryMoneyRequest queryMoneyRequest, CallbackRequest<HttpResult<CarMoneyEntity>> subscriber) {
        getService().queryCarMoney(queryMoneyRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void cancelOrderBeforeMatch(CancelOrderBeforeMatch cancelOrderBeforeMatch, CallbackRequest<HttpResult> subscriber) {
        getService().cancelOrderBeforeMatch(cancelOrderBeforeMatch)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void cancelOrder(CancelOrder cancelOrder, CallbackRequest<HttpResult> subscriber) {
        getService().cancelOrder(cancelOrder)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void queryBusMoney(QueryMoneyRequest queryMoneyRequest, CallbackRequest<HttpResult<BusMoneyEntity>> subscriber) {
        getService().queryBusMoney(queryMoneyRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }

    public void queryTruckMoney(QueryMoneyRequest queryMoneyRequest, CallbackRequest<HttpResult<TruckMoneyEntity>> subscriber) {
        getService().queryTruckMoney(queryMoneyRequest)
                .b(Schedulers.c())
                .c(Schedulers.c())//子线程访问网络
                .a(AndroidSchedulers.mainThread())//回调到主线程
                .b(subscriber);
    }
}
