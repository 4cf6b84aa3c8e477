/*
 * Screen for booking a bus trip: the user picks a start place, a destination, a start time, a seat
 * count and whether to charter. Once both ends are known, the code plans a driving route between
 * them, asks BusPresenter for the fare of that distance and shows it. When the book button passes
 * its checks, it sends a CallBusEntity. The start point comes from a position saved in
 * preferences, from locationReceiver or from the place picker; the destination comes only from the
 * picker. Places, time, charter flag and distance are kept in fields that onClick reads when
 * building the order, and BusPresenter answers through onBusMoneyLoaded and onBusCalled.
 */
package com.syrador.app.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.minenor.network.entity.request.CallBusEntity;
import com.minenor.network.entity.request.QueryMoneyRequest;
import com.minenor.network.entity.response.BusMoneyEntity;
import com.syrador.app.R;
import com.syrador.app.base.BaseFragment;
import com.syrador.app.callback.BusMoneyListener;
import com.syrador.app.presenter.BusPresenter;
import com.syrador.app.presenter.LoginChecker;
import com.syrador.app.presenter.RoutePlanner;
import com.syrador.app.service.BaiduService;
import com.syrador.app.ui.WhereStartActivity;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.DateTimePickerPopup;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bus)
public class BusFragment extends BaseFragment implements View.OnClickListener,BusMoneyListener {

    @ViewById(R.id.bus_from_location_tv) TextView fromLocationTv;
    @ViewById(R.id.bus_to_location_tv) TextView toLocationTv;
    @ViewById(R.id.bus_to_location_ll) LinearLayout toLocationLayout;
    @ViewById(R.id.bus_from_location_ll) LinearLayout fromLocationLayout;
    @ViewById(R.id.bus_start_time_tv) TextView startTimeTv;
    @ViewById(R.id.bus_person) EditText personEdit;
    @ViewById(R.id.bus_use_car) Button useCarButton;
    @ViewById(R.id.contract_bus) CheckBox contractCheckBox;
    @ViewById(R.id.jine_ll) LinearLayout fareLayout;
    @ViewById(R.id.jine_tv) TextView fareTv;

    /**
     * Last fare quote, null until the first one arrives; while it is null the seat watcher and
     * charter box leave the fare text alone. BUS_1 is used as the price per seat and BUS_2 as the
     * whole charter fare.
     */
    BusMoneyEntity fareEntity;

    BusPresenter busPresenter;

    /**
     * Runs after the view fields are bound. Setup comes first because it creates the presenter
     * that the book click relies on.
     */
    @AfterViews
    void initViews() {
        setupViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        fromLocationLayout.setOnClickListener(this);
        toLocationLayout.setOnClickListener(this);
        useCarButton.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        contractCheckBox.setOnClickListener(this);
    }

    private void setupViews() {
        // Shows the last saved start point at once; a position that arrives later is handled by
        // locationReceiver.
        restoreLastLocation();

        //传递过来的当前位置
        IntentFilter filter = new IntentFilter("com.syrador.app.base.CURRENT_POSITION_NOFITY");
        getActivity().registerReceiver(locationReceiver, filter);

        busPresenter = new BusPresenter(BusFragment.this, getContext());

        personEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fare is only recomputed while the charter box is unchecked; unchecking it
                // recomputes it. For example, 3 seats times BUS_1 is the shown fare.
                if (!TextUtils.isEmpty(s.toString()) && fareEntity != null && !contractCheckBox.isChecked()) {
                    int count = Integer.parseInt(s.toString());
                    fareTv.setText("" + count * fareEntity.BUS_1);
                }
                // Clearing the seat count shows 0 unless the charter fare is shown. This also runs
                // when onBusCalled empties the field.
                if (TextUtils.isEmpty(s.toString()) && !contractCheckBox.isChecked()) {
                    fareTv.setText("" + 0);
                }
            }
        });
    }

    private void restoreLastLocation() {
        // Reads the saved position back as a BDLocation with Gson. A missing or empty value means
        // no position yet, so BaiduService is started instead.
        String json = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            BDLocation location = gson.fromJson(json, BDLocation.class);
            // A location without a description leaves the start point unset, so fromLatLng stays
            // null and booking asks for a start place.
            if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                fromLocationTv.setText(location.getLocationDescribe());
                fromPlaceName = location.getLocationDescribe();
                fromLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } else {
            getActivity().startService(new Intent(getActivity(), BaiduService.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_from_location_ll:
                // pickMode records which end the picker result fills in onActivityResult: 1 for
                // the start, 2 for the destination.
                pickMode = 1;
                WhereStartActivity.startFromFragment(BusFragment.this);
                break;
            case R.id.bus_to_location_ll:
                pickMode = 2;
                WhereStartActivity.startFromFragment(BusFragment.this);
                break;
            case R.id.bus_start_time_tv:
                final DateTimePickerPopup dateTimePopup = new DateTimePickerPopup(getActivity(), "MONTHSTYPE");
                dateTimePopup.showAtLocation((View) getActivity().getWindow().findViewById(R.id.bus_root),
                        Gravity.BOTTOM, 0, 0);
                dateTimePopup.setListener(new DateTimePickerPopup.OnDateTimeSelectListener() {
                    @Override
                    public void onDateTimeSelect(String date, String hour, String minute, long timemills) {
                        // Pads single digits so 9 and 5 show as 09:05. startTime keeps the
                        // picker's milliseconds as a string for the order.
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        if (minute.length() == 1) {
                            minute = "0" + minute;
                        }
                        startTimeTv.setText(date + " " + hour + ":" + minute);
                        startTime = timemills + "";
                    }
                });
                break;
            case R.id.contract_bus:
                // The flag "1"/"0" is sent as charteredVehicle. The displayed fare switches
                // between BUS_2 and the per-seat total of the seats now entered.
                charterFlag = contractCheckBox.isChecked() ? "1" : "0";
                if (fareEntity != null) {
                    if (contractCheckBox.isChecked()) {
                        fareTv.setText("" + fareEntity.BUS_2);
                    } else {
                        onBusMoneyLoaded(fareEntity);
                    }
                }
                break;
            case R.id.bus_use_car:
                // Checks run in order and stop at the first failure with a toast: login, start
                // point, destination, start time, seat count. The fare is not checked, so
                // orderMoney is whatever fareTv shows at that moment.
                if (!LoginChecker.checkLogin(getActivity())) {
                    showToast("您尚未登录，请先登录！");
                    return;
                }
                if (fromLatLng == null) {
                    showToast("请选择出发地点");
                    return;
                }
                if (toLatLng == null) {
                    showToast("请选择目的地点");
                    return;
                }
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请选择出发时间");
                    return;
                }
                if(TextUtils.isEmpty(personEdit.getText().toString().trim())) {
                    showToast("请填写人数");
                    return;
                }
                CallBusEntity callBusEntity = new CallBusEntity();
                callBusEntity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
                callBusEntity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);
                callBusEntity.orderSeat = personEdit.getText().toString().trim();
                callBusEntity.orderStartTime = startTime;
                // The displayed text is sent as the price, so the watcher and onBusMoneyLoaded
                // must already have applied the seat count or the charter fare to it.
                callBusEntity.orderMoney = fareTv.getText().toString();

                 callBusEntity.charteredVehicle = charterFlag;
                callBusEntity.originalPlaceName = fromPlaceName;
                callBusEntity.originalLongtitude = fromLatLng.longitude + "";
                callBusEntity.originalLatitude = fromLatLng.latitude + "";
                callBusEntity.targetPlaceName = toPlaceName;
                callBusEntity.targetLongtitude = toLatLng.longitude + "";
                callBusEntity.targetLatitude = toLatLng.latitude + "";
                // distanceText stays null until a driving route result sets it, and it is not
                // cleared after a booking.
                callBusEntity.orderDistance = distanceText;

                busPresenter.callBus(callBusEntity);
                break;
        }
    }

    /**
     * Trip state that onClick reads when building the order; it is filled by onActivityResult, the
     * saved position and the route result.
     */
    private String fromPlaceName, toPlaceName;
    private LatLng fromLatLng = null, toLatLng = null;
    String startTime = null;
    /**
     * Sent as charteredVehicle: "0" for per-seat pricing, "1" for a charter. It is reset to "0"
     * after a booking.
     */
    private String charterFlag = "0";
    private String distanceText;


    /**
     * 0 before any pick. A result while it is neither 1 nor 2 sets neither end, but can still
     * trigger route planning.
     */
    int pickMode = 0;//选择模式

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with request code 1002 and RESULT_OK are handled. A place without
        // coordinates (pt null) is ignored, so the earlier choice is kept.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            SuggestionResult.SuggestionInfo info = data.getParcelableExtra("start_where_place");
            if (info.pt != null) {//判断pt 是否为null
                switch (pickMode) {
                    case 1:
                        fromLocationTv.setText(info.key);
                        fromLatLng = info.pt;
                        fromPlaceName = info.key;
                        break;
                    case 2:
                        toLocationTv.setText(info.key);
                        toLatLng = info.pt;
                        toPlaceName = info.key;
                        break;
                }
                // Route and fare are requested again on each pick once both ends are known, so
                // changing either end refreshes the quote.
                if (fromLatLng != null && toLatLng != null) {
                    RoutePlanner.getInstance().planRoute(fromLatLng, toLatLng, new OnGetRoutePlanResultListener() {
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
                            if (drivingRouteResult.getRouteLines() != null && !drivingRouteResult.getRouteLines().isEmpty()) {
                                // Only the first driving line is used. A null or empty result
                                // leaves the previous distance and fare in place.
                                DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);

                                int allDistance = routeLine.getDistance();
                                distanceText = allDistance / 1000f + "";
                                // keep at most two decimals of the kilometre text
                                distanceText = distanceText.substring(0, Math.min(distanceText.length(), distanceText.indexOf(".") + 3));
                                QueryMoneyRequest request = new QueryMoneyRequest();
                                request.orderDistance = distanceText;
                                request.vehicleType = "2";

                                busPresenter.queryMoney(request);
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
            }
        }
    }


    /**
     * Ignores the intent's extras and rereads the saved position instead. When that position has a
     * description, it overwrites any start place the user picked.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 保存在偏好中
            String json = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);

            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                BDLocation location = gson.fromJson(json, BDLocation.class);
                if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                    fromLocationTv.setText(location.getLocationDescribe());
                    fromPlaceName = location.getLocationDescribe();
                    fromLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
            } else {
                getActivity().startService(new Intent(getActivity(), BaiduService.class));
            }


        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in setupViews.
        getActivity().unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    @Override
    public void onBusCalled(String msg) {
        // Clears destination, time, seats and charter after a successful booking, but keeps the
        // start point, distanceText and fareEntity. The seat field is cleared while the box may
        // still be checked, so the watcher may skip writing 0. The fare row is hidden either way.
        showToast("发布成功");

        toLatLng = null;
        toLocationTv.setText("");
        startTime = null;
        startTimeTv.setText("");
        personEdit.setText("");
        fareLayout.setVisibility(View.INVISIBLE);

        contractCheckBox.setChecked(false);
        charterFlag = "0";
    }

    @Override
    public void onError(String error) {
    }


    @Override
    public void onBusMoneyLoaded(BusMoneyEntity busMoney) {
        // Builds the fare in three steps, each overriding the last: BUS_1 as a unit price, then
        // BUS_1 times the seat count if seats are entered, then BUS_2 if the charter box is
        // checked. With BUS_1 at 20 and 3 seats the text is 60; with the box checked it is BUS_2.
        this.fareEntity = busMoney;
        fareLayout.setVisibility(View.VISIBLE);
        fareTv.setText("" + busMoney.BUS_1);
        if (!TextUtils.isEmpty(personEdit.getText().toString().trim())) {
            int count = Integer.parseInt(personEdit.getText().toString().trim());
            fareTv.setText("" + count * busMoney.BUS_1);
        }
        if (contractCheckBox.isChecked()) {
            fareTv.setText("" + busMoney.BUS_2);
        }
    }

    @Override
    public void onWarning(String error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls bracket the time this screen counts as visible for
        // analytics.
        MobclickAgent.onPageStart("BusFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BusFragment");
    }
}
