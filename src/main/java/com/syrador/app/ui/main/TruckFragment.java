/*
 * Freight booking screen: the user picks one of four vehicle types, a start and an end place and a
 * departure time, sees a quoted price and submits an order. After the views are bound, initialize
 * asks QuotePresenter for the vehicle dictionary, listens for location broadcasts and fills the
 * start place from a cached location. The presenter reports back through the DictTruckListener
 * methods: the dictionary selects type 1, a route quote is stored in truckMoney, and showPrice
 * maps vehicleLevel to orderMoney. Place choices return through onActivityResult and trigger a new
 * quote, and submitOrder needs a departure time and a price before it sends anything.
 */
package com.syrador.app.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.minenor.network.entity.request.FreightDemandEntity;
import com.minenor.network.entity.request.QueryDictListByDictGroupIdRequest;
import com.minenor.network.entity.response.QueryDictListByDictGroupIdResponse;
import com.minenor.network.entity.response.TruckMoneyEntity;
import com.syrador.app.R;
import com.syrador.app.base.BaseFragment;
import com.syrador.app.callback.DictTruckListener;
import com.syrador.app.entity.TruckEntity;
import com.syrador.app.presenter.LoginChecker;
import com.syrador.app.presenter.QuotePresenter;
import com.syrador.app.service.BaiduService;
import com.syrador.app.ui.WhereStartActivity;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.DateTimePickerPopup;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_truck1)
public class TruckFragment extends BaseFragment implements View.OnClickListener, DictTruckListener {

    @ViewById(R.id.truck_small_microbus)
    LinearLayout smallMicrobusLayout;

    @ViewById(R.id.truck_middle_microbus)
    LinearLayout middleMicrobusLayout;

    @ViewById(R.id.truck_small_truck)
    LinearLayout smallTruckLayout;

    @ViewById(R.id.truck_middle_truck)
    LinearLayout middleTruckLayout;

    @ViewById(R.id.truck_load)
    TextView loadText;

    @ViewById(R.id.truck_volume)
    TextView volumeText;

    @ViewById(R.id.truck_load_volume)
    TextView loadVolumeText;

    @ViewById(R.id.truck_from_location_tv)
    TextView fromLocationText;

    @ViewById(R.id.truck_to_location_tv)
    TextView toLocationText;

    @ViewById(R.id.depart_time)
    TextView departTimeText;

    @ViewById(R.id.use_car)
    Button useCarButton;

    @ViewById(R.id.cost)
    TextView costText;

    /**
     * 车型字典数据
     */
    QueryDictListByDictGroupIdResponse dictResponse;

    /**
     * Display names sent with the order; the start name can come from the cached location or the
     * picker, the end name only from the picker.
     */
    private String startPlaceName,endPlaceName;

    /**
     * Price for the selected vehicle type taken from the last quote; while null, submitOrder asks
     * for a quote instead of sending.
     */
    private String orderMoney;

    /**
     * Selected type as a string "1" to "4", null until selectVehicleType first runs; it chooses
     * the TRUCK_n price and is passed with route requests and orders.
     */
    private String vehicleLevel;

    /**
     * Last quote from the presenter, holding a price per vehicle type, so switching type re-prices
     * without a new request.
     */
    private TruckMoneyEntity truckMoney;

    /**
     * 网络请求
     */
    private QuotePresenter presenter;

    /**
     * 开始地点经纬度，结束地点经纬度
     */
    private LatLng startLatLng = null, endLatLng = null;

    /**
     * 出发时间
     */
    private String departTime = null;

    /**
     * 选择地点 1为出发地，2为目的地
     */
    int pickTarget = 0;

    /**
     * initData creates the presenter that the click handlers and the callbacks below depend on.
     */
    @AfterViews
    void initialize() {
        initData();
        bindClickListeners();
    }

    private void bindClickListeners() {
        smallMicrobusLayout.setOnClickListener(this);
        middleMicrobusLayout.setOnClickListener(this);
        smallTruckLayout.setOnClickListener(this);
        middleTruckLayout.setOnClickListener(this);

        fromLocationText.setOnClickListener(this);
        toLocationText.setOnClickListener(this);

        departTimeText.setOnClickListener(this);
        useCarButton.setOnClickListener(this);
    }

    private void initData() {
        // The fragment is passed as the listener, so dictionary, quote, warning, error and order
        // results all come back to the methods below.
        presenter = new QuotePresenter(getContext(), this);
        QueryDictListByDictGroupIdRequest req = new QueryDictListByDictGroupIdRequest();
        req.dictGroupId = "";
        presenter.queryDictList(req);

        //定位服务
        getActivity().registerReceiver(locationReceiver, new IntentFilter("com.syrador.app.base.CURRENT_POSITION_NOFITY"));

        // The receiver is registered before the cached read, so a broadcast following the service
        // start below is not missed; it is unregistered in onDestroy.
        loadCachedLocation();
    }

    private void loadCachedLocation() {
        // The position is stored as a Gson JSON form of BDLocation under CURRENT_POSITION; a
        // missing or empty value starts BaiduService instead.
        String currentLocation = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(currentLocation)) {
            final BDLocation bdLocation = new Gson().fromJson(currentLocation, BDLocation.class);
            // A cached location without a description leaves the start place unset, and in that
            // case no service is started either.
            if (!TextUtils.isEmpty(bdLocation.getLocationDescribe())) {
                startLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                startPlaceName = bdLocation.getLocationDescribe();
                fromLocationText.setText(bdLocation.getLocationDescribe());
            }
        } else {
            getActivity().startService(new Intent(getActivity(), BaiduService.class));
        }
    }

    /**
     * Rereads the cached location from prefs instead of the intent.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        // Fires on the action registered in initData and applies the same rules as
        // loadCachedLocation, so a later broadcast replaces the start place even if one was picked
        // by hand.
        @Override
        public void onReceive(Context context, Intent intent) {
            String currentLocation = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
            if (!TextUtils.isEmpty(currentLocation)) {
                final BDLocation bdLocation = new Gson().fromJson(currentLocation, BDLocation.class);
                if (!TextUtils.isEmpty(bdLocation.getLocationDescribe())) {
                    startLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    startPlaceName = bdLocation.getLocationDescribe();
                    fromLocationText.setText(bdLocation.getLocationDescribe());
                }
            } else {
                getActivity().startService(new Intent(getActivity(), BaiduService.class));
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in initData; the receiver spans the whole fragment lifetime,
        // not just its view.
        getActivity().unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.depart_time://出发时间选择
                final DateTimePickerPopup dateTimePicker = new DateTimePickerPopup(getActivity(), "MONTHSTYPE");
                dateTimePicker.showAtLocation((View) getActivity().getWindow().findViewById(R.id.bus_root),
                        Gravity.BOTTOM, 0, 0);
                dateTimePicker.setListener(new DateTimePickerPopup.OnDateTimeSelectListener() {
                    @Override
                    public void onDateTimeSelect(String date, String hour, String minute, long timestamp) {
                        // Single-digit hour and minute get a leading zero, e.g. "9" and "5"
                        // display as "09:05" after the date.
                        hour = hour.length()==1 ? "0"+hour : hour;
                        minute = minute.length()==1 ? "0"+minute : minute;

                        departTimeText.setText(date + " " + hour + ":" + minute);
                        // The timestamp string, not the displayed text, is what submitOrder sends
                        // as both appoint time and start time.
                        departTime = timestamp + "";
                    }
                });
                break;
            case R.id.truck_small_microbus://小型巴士
                // Numbers 1 to 4 become vehicleLevel and select the matching TRUCK_n price.
                selectVehicleType(1);
                break;
            case R.id.truck_middle_microbus://中型巴士
                selectVehicleType(2);
                break;
            case R.id.truck_small_truck://小型货车
                selectVehicleType(3);
                break;
            case R.id.truck_middle_truck://中货车
                selectVehicleType(4);
                break;
            case R.id.truck_from_location_tv://出发地点选择
                // Both place fields open the same picker, so pickTarget records which field the
                // returned place belongs to.
                pickTarget = 1;
                WhereStartActivity.startFromFragment(TruckFragment.this);
                break;
            case R.id.truck_to_location_tv://目的地选择
                pickTarget = 2;
                WhereStartActivity.startFromFragment(TruckFragment.this);
                break;
            case R.id.use_car://叫车
                // Checks run in the order login, start, end; the first failure shows a toast and
                // stops, and time and price are checked later in submitOrder.
                if (!LoginChecker.checkLogin(getActivity())) {
                    showToast("您尚未登录，请先登录！");
                    return;
                }
                if (startLatLng == null) {
                    showToast("开始地点不能为空");
                    return;
                }
                if (endLatLng == null) {
                    showToast("结束地点不能为空");
                    return;
                }

                submitOrder();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1002 is read; a cancelled picker leaves both
        // places as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            SuggestionResult.SuggestionInfo info = data.getParcelableExtra("start_where_place");
            if (info.pt != null) {//经纬度不为空，地点才有效
                switch (pickTarget) {
                    case 1: //出发地
                        fromLocationText.setText(info.key);
                        startLatLng = info.pt;
                        startPlaceName = info.key;
                        break;
                    case 2: //目的地
                        toLocationText.setText(info.key);
                        endLatLng = info.pt;
                        endPlaceName = info.key;
                        break;
                }
                // Called for either field; requestMoney itself waits until both places are set.
                requestMoney();
            }
        }
    }

    /**
     * 选择用车类型
     *
     * @param which 车型，1-4
     */
    private void selectVehicleType(int which) {
        // Before onDictsLoaded the dictionary is null, so type taps do nothing and vehicleLevel
        // stays unchanged.
        if(dictResponse == null || dictResponse.small_minbus_map == null){
            return;
        }
        switch (which) {
            case 1://小型巴士
                // Exactly one of the four type layouts is marked selected.
                setVehicleSelected(true, false, false, false);
                TruckEntity smallMicrobus = new TruckEntity();
                // Values come from the dictionary with units appended, e.g. a load of 500 shows
                // "500 kg" and a volume of 3 shows "3方".
                smallMicrobus.load = dictResponse.small_minbus_map.mid_truck_load + " kg";
                smallMicrobus.volume = dictResponse.small_minbus_map.small_minibus_lwh;
                smallMicrobus.load_volume = dictResponse.small_minbus_map.small_minibus_volume + "方";

                showTruckEntity(smallMicrobus);
                break;
            case 2://中型巴士
                setVehicleSelected(false, true, false, false);
                TruckEntity middleMicrobus = new TruckEntity();
                middleMicrobus.load = dictResponse.mid_minbus_map.mid_minibus_load + " kg";
                middleMicrobus.volume = dictResponse.mid_minbus_map.mid_minibus_lwh;
                middleMicrobus.load_volume = dictResponse.mid_minbus_map.mid_minibus_volume + "方";
                showTruckEntity(middleMicrobus);
                break;
            case 3://小型货车
                setVehicleSelected(false, false, true, false);
                TruckEntity smallTruck = new TruckEntity();
                smallTruck.load = dictResponse.small_truck_map.small_truck_load + " kg";
                smallTruck.volume = dictResponse.small_truck_map.small_truck_lwh;
                smallTruck.load_volume = dictResponse.small_truck_map.small_truck_volume + "方";
                showTruckEntity(smallTruck);
                break;
            case 4://中货车
                setVehicleSelected(false, false, false, true);
                TruckEntity middleTruck = new TruckEntity();
                middleTruck.load = dictResponse.mid_truck_map.mid_truck_load + " kg";
                middleTruck.volume = dictResponse.mid_truck_map.mid_truck_lwh;
                middleTruck.load_volume = dictResponse.mid_truck_map.mid_truck_volume + "方";
                showTruckEntity(middleTruck);
                break;
        }
        // E.g. which 3 gives "3"; showPrice then reads TRUCK_3 from the stored quote, or requests
        // a quote if none is stored yet.
        vehicleLevel = which+"";
        showPrice(truckMoney);
    }

    private void requestMoney() {
        if (startLatLng != null && endLatLng != null) {
            // vehicleLevel is passed as it stands and may still be null if no type has been
            // selected.
            presenter.planRoute(startLatLng, endLatLng, vehicleLevel);
        }
    }

    private void setVehicleSelected(boolean smallMicrobus, boolean middleMicrobus, boolean smallTruck, boolean middleTruck) {
        smallMicrobusLayout.setSelected(smallMicrobus);
        middleMicrobusLayout.setSelected(middleMicrobus);
        smallTruckLayout.setSelected(smallTruck);
        middleTruckLayout.setSelected(middleTruck);
    }
    /**
     * 设置车的信息
     *
     * @param truckEntity 车信息实体
     */
    public void showTruckEntity(TruckEntity truckEntity) {
        // An empty value leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(truckEntity.load))
            loadText.setText(truckEntity.load);
        if (!TextUtils.isEmpty(truckEntity.volume))
            volumeText.setText(truckEntity.volume);
        if (!TextUtils.isEmpty(truckEntity.load_volume))
            loadVolumeText.setText(truckEntity.load_volume);
    }
    private void submitOrder() {
        // Three outcomes: no time shows a toast; no price requests a quote and sends nothing, so
        // the user must tap again once it arrives; otherwise the order is built and sent.
        if(TextUtils.isEmpty(departTime)){
            showToast("请选择出发时间");
        }else if(TextUtils.isEmpty(orderMoney)){
            requestMoney();
        }else{
            FreightDemandEntity entity = new FreightDemandEntity();
            // User id and name are read from prefs and are null if never stored.
            entity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
            entity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);

            entity.originalPlaceName = startPlaceName;
            // Coordinates are sent as decimal strings built by concatenation.
            entity.originalLatitude = "" + startLatLng.latitude;
            entity.originalLongtitude = "" + startLatLng.longitude;

            entity.targetPlaceName = endPlaceName;
            entity.targetLatitude = "" + endLatLng.latitude;
            entity.targetLongtitude = "" + endLatLng.longitude;

            entity.orderMoney = orderMoney;
            entity.orderAppointTime = departTime;
            entity.vehicleLevel = vehicleLevel;
            entity.vehicleType = "3";// 货车
            entity.orderStartTimeStr = departTime;
            presenter.submitFreightDemand(entity);
        }


    }


    @Override
    public void onDictsLoaded(QueryDictListByDictGroupIdResponse response) {
        this.dictResponse = response;
        // Selecting type 1 here sets the default type and, through showPrice, its price or a quote
        // request as soon as the dictionary arrives.
        selectVehicleType(1);
    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onError(String message) {
        // Clears the price, hides the cost and blanks the destination text, so submitOrder will
        // ask for a new quote before sending.
        orderMoney = null;
        costText.setText("");
        toLocationText.setText("");
        costText.setVisibility(View.GONE);
        showToast(message);
    }

    @Override
    public void onTruckMoneyLoaded(TruckMoneyEntity truckMoney) {
        // Stored before display so later type changes can re-price from it without a request.
        this.truckMoney = truckMoney;
        showPrice(truckMoney);
    }

    private void showPrice(TruckMoneyEntity truckMoney) {
        // With no stored quote it requests one; requestMoney does nothing until both places are
        // set.
        if(this.truckMoney==null){
            requestMoney();
            return;
        }
        // With no type selected yet the quote is only kept. A level outside "1" to "4" leaves
        // orderMoney at its previous value.
        if (vehicleLevel == null) {
            return;
        }
        switch (vehicleLevel){
            case "1":
                orderMoney = truckMoney.TRUCK_1;
                break;
            case "2":
                orderMoney = truckMoney.TRUCK_2;
                break;
            case "3":
                orderMoney = truckMoney.TRUCK_3;
                break;
            case "4":
                orderMoney = truckMoney.TRUCK_4;
                break;
        }
        costText.setVisibility(View.VISIBLE);
        costText.setText("优惠价格：￥ "+orderMoney);
    }

    @Override
    public void onWarning(String message) {
        // Redisplays the price from the last stored quote before showing the warning text.
        showPrice(truckMoney);
        showToast(message);
    }

    @Override
    public void onFreightDemandSubmitted(String message) {
        // After a successful submission the price and departure time are cleared, so the next
        // order needs a new time and a new quote.
        orderMoney = null;
        costText.setText("");
        toLocationText.setText("");
        departTime = null;
        departTimeText.setText("出发时间");
        costText.setVisibility(View.GONE);
        showToast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same name so the analytics library can pair
        // them.
        MobclickAgent.onPageStart("TruckFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TruckFragment");
    }
}
