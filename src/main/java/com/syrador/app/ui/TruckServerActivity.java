/*
 * Form that publishes a truck freight service: departure and destination places, departure time,
 * load, free space, fee, contact name and phone, and a chosen car. After the views are bound, init
 * adds the action bar and creates a ReleasePresenter that takes this activity. It also prefills
 * the departure from a stored location and attaches click listeners. Places and the car come back
 * through onActivityResult, and the time comes through a picker callback. submitRelease checks the
 * fields in order, builds a ReleaseFreightServiceRequest and hands it to the presenter, which
 * answers through onFailure or onFreightServiceReleased.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.minenor.network.entity.request.ReleaseFreightServiceRequest;
import com.minenor.network.entity.response.MyCarEntity;
import com.syrador.app.R;
import com.syrador.app.callback.FailureListener;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.ReleasePresenter;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.ui.main.MainActivity;
import com.syrador.app.ui.navigation.MyCarActivity;
import com.syrador.app.widget.DateTimePickerPopup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 功能描述:  货车服务信息发布
 */
@EActivity(R.layout.activity_truck_server)
public class TruckServerActivity extends BaseActivity implements View.OnClickListener, FailureListener, ActionBarFragment.ActionBarReadyListener {


    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    private ActionBarFragment actionBarFragment;

    @ViewById(R.id.truck_server_checkcar)
    TextView carSelectView;
    @ViewById(R.id.truck_server_from)
    TextView fromView;
    @ViewById(R.id.truck_server_to)
    TextView toView;
    @ViewById(R.id.truck_server_time)
    TextView timeView;
    @ViewById(R.id.truck_server_capacity)
    EditText capacityEdit;
    @ViewById(R.id.truck_server_space)
    EditText spaceEdit;
    @ViewById(R.id.truck_server_money)
    EditText feeEdit;
    @ViewById(R.id.truck_server_name)
    EditText contactNameEdit;
    @ViewById(R.id.truck_server_mobile)
    EditText contactMobileEdit;
    @ViewById(R.id.truck_server_commit)
    Button commitButton;

    /**
     * Holds the picker's timeStamp as a decimal string. It stays null until a time is picked,
     * and submitRelease refuses to send until then.
     */
    private String startTime;

    /**
     * Coordinates of the departure and destination; they stay null until set, and submitRelease
     * stops with a toast while either one is null.
     */
    private LatLng startLatLng = null;
    private LatLng endLatLng = null;
    private MyCarEntity selectedCar;
    /**
     * Place labels sent as originalPlaceName and targetPlaceName; each is assigned at the same
     * points as its matching LatLng.
     */
    private String startPlaceName;
    private String endPlaceName;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TruckServerActivity_.class);
        activity.startActivity(intent);
    }

    @AfterViews
    void init() {
        initActionBar();
        initPresenter();
        bindListeners();
    }

    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment fragment) {
        fragment.getBuilder()
                .setTitle("货车服务")
                .setBackBtnVisible(true)
                .apply();
    }

    ReleasePresenter releasePresenter;

    private void initPresenter() {
        // The activity is passed for both parameters; as a FailureListener it receives failures in
        // onFailure.
        releasePresenter = new ReleasePresenter(this, this);
        initLocation();
    }

    private void initLocation() {
        // Makes the departure slot the default target for a returned place, the same value a click
        // on the from field sets.
        pickingIndex = 1;

        // CURRENT_POSITION holds a BDLocation stored as JSON and read back with Gson; a missing or
        // empty value leaves the departure unset, so the user must pick one.
        String currentLocation = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(currentLocation)) {
            BDLocation bdLocation = new Gson().fromJson(currentLocation, BDLocation.class);
            fromView.setText(bdLocation.getLocationDescribe());
            startLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            startPlaceName = bdLocation.getLocationDescribe();
        }
    }

    private void bindListeners() {
        fromView.setOnClickListener(this);
        toView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        carSelectView.setOnClickListener(this);

        commitButton.setOnClickListener(this);
    }

    /**
     * Which field a returned place fills: 1 is the departure and 2 the destination. Both place
     * fields open the same WhereStartActivity, so only this value tells onActivityResult which one
     * to update.
     */
    int pickingIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.truck_server_from:
                pickingIndex = 1;
                WhereStartActivity.startFromActivity(this);
                break;

            case R.id.truck_server_to:
                pickingIndex = 2;
                WhereStartActivity.startFromActivity(this);
                break;

            case R.id.truck_server_checkcar:
                MyCarActivity.startCarListForResult(this, 4);
                break;

            case R.id.truck_server_time:
                final DateTimePickerPopup dateTimePickerPopup = new DateTimePickerPopup(this, "MONTHSTYPE");
                dateTimePickerPopup.showAtLocation((View) getWindow().findViewById(R.id.truck_server_ll), Gravity.BOTTOM, 0, 0);
                dateTimePickerPopup.setListener(new DateTimePickerPopup.OnDateTimeSelectListener() {
                    @Override
                    public void onDateTimeSelect(String date, String hour, String minute, long timeStamp) {
                        // Pads a single-digit hour and minute to two digits, e.g. hour "9" and
                        // minute "5" display as "09:05" after the date; two-digit values pass
                        // through unchanged.
                        String tempHour = hour;
                        if (tempHour.length() == 1) {
                            tempHour = "0" + hour;
                        }
                        String tempMinute = minute;
                        if (minute.length() == 1) {
                            tempMinute = "0" + minute;
                        }
                        timeView.setText(date + " " + tempHour + ":" + tempMinute);
                        // The label and the sent value are separate: the request carries the raw
                        // timeStamp, not the formatted text in timeView.
                        startTime = timeStamp + "";
                    }
                });
                break;

            case R.id.truck_server_commit:
                submitRelease();
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here, so the fields keep their previous values.
        if (resultCode != RESULT_OK){
            return;
        }
        // place chosen in WhereStartActivity
        if (requestCode == 1002) {
            SuggestionResult.SuggestionInfo startInfo = data.getParcelableExtra("start_where_place");
            // A suggestion without coordinates is ignored; a pickingIndex other than 1 or 2 also
            // changes nothing.
            if (startInfo.pt != null) {
                switch (pickingIndex) {
                    case 1:
                        fromView.setText(startInfo.key);
                        startLatLng = startInfo.pt;
                        startPlaceName = startInfo.key;
                        break;
                    case 2:
                        toView.setText(startInfo.key);
                        endLatLng = startInfo.pt;
                        endPlaceName = startInfo.key;
                        break;
                }
            }

        // car chosen in MyCarActivity
        } else if (requestCode == 1001) {
            selectedCar = (MyCarEntity) data.getSerializableExtra(MyCarActivity.EXTRA_CHOOSE_CAR);
            carSelectView.setText(AppUtils.emptyToDash(selectedCar.vehicleNo));

        }
    }


    private void submitRelease() {

        // The checks run in a fixed order and stop at the first failure, so only one toast shows,
        // e.g. with both places set but the load empty, the load toast appears even if the time
        // and fee are also missing.
        if (startLatLng == null) {
            showToast("开始地点不能为空");
            return;

        }

        if (endLatLng == null) {
            showToast("结束地点不能为空");
            return;

        }

        // The text is taken as typed; the check rejects only an empty string.
        String residual = capacityEdit.getText().toString();
        if (TextUtils.isEmpty(residual)) {
            showToast("载重不能为空");
            return;
        }

        String freeAreaStr = spaceEdit.getText().toString();
        if (TextUtils.isEmpty(freeAreaStr)) {
            showToast("剩余空间不能为空");
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            showToast("请选择出发时间");
            return;

        }

        String charterFee = feeEdit.getText().toString();
        if (TextUtils.isEmpty(charterFee)) {
            showToast("包车费用不能为空");
            return;

        }

        String contacts = contactNameEdit.getText().toString();
        if (TextUtils.isEmpty(contacts)) {
            showToast("联系人不能为空");
            return;

        }

        String contactNumber = contactMobileEdit.getText().toString();
        if (TextUtils.isEmpty(contactNumber)) {
            showToast("联系人电话不能为空");
            return;

        }

        // A car must be chosen and carry a vehicleLevel, since vehicleLevel is the only field of
        // the car that goes into the request.
        if (selectedCar == null || TextUtils.isEmpty(selectedCar.vehicleLevel)) {
            showToast("请选择车辆");
            return;

        }


        ReleaseFreightServiceRequest request = new ReleaseFreightServiceRequest();
        // userId and userName are read from preferences and are null if they were never stored.
        request.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        request.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);
        request.originalPlaceName = startPlaceName;
        // Coordinates go out as decimal strings built by concatenation, e.g. latitude 30.5 becomes
        // "30.5".
        request.originalLatitude = startLatLng.latitude + "";
        request.originalLongtitude = startLatLng.longitude + "";
        request.targetPlaceName = endPlaceName;
        request.targetLatitude = endLatLng.latitude + "";
        request.targetLongtitude = endLatLng.longitude + "";

        request.residual = residual;
        request.charterFee = charterFee;
        request.contacts = contacts;
        request.contactNumber = contactNumber;

        request.startDate = startTime;

        request.vehicleLevel = selectedCar.vehicleLevel;


        releasePresenter.releaseFreightService(request);
    }


    /**
     * A failure keeps the form open for another try. A release instead shows the message, opens
     * MainActivity and closes this screen.
     */
    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void onFreightServiceReleased(String message) {
        showToast(message);
        MainActivity.launch(this);
        finish();
    }
}
