/*
 * Collects a bus charter request and submits it through BusServicePresenter. After the views are
 * bound, initViews fills in the start point from the location JSON stored under CURRENT_POSITION,
 * or starts BaiduService when none is stored. Taps open place, car and date-time pickers. Place
 * and car results come back through onActivityResult and are stored in fields that the submit
 * branch of onClick checks before it builds a BusServiceEntity. The outcome is shown by the
 * StatusListener methods, which show a toast and, on success, close the screen.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.minenor.network.entity.request.BusServiceEntity;
import com.minenor.network.entity.response.MyCarEntity;
import com.syrador.app.R;
import com.syrador.app.callback.StatusListener;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.BusServicePresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.service.BaiduService;
import com.syrador.app.ui.navigation.MyCarActivity;
import com.syrador.app.widget.DateTimePickerPopup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bus_server)
public class BusServerActivity extends BaseActivity implements View.OnClickListener, StatusListener, ActionBarFragment.ActionBarReadyListener {


    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.choose_car_ll)
    LinearLayout chooseCarLayout;
    @ViewById(R.id.bus_from_location_tv)
    TextView fromLocationView;
    @ViewById(R.id.bus_to_location_tv)
    TextView toLocationView;
    @ViewById(R.id.myCar)
    TextView myCarView;
    @ViewById(R.id.depart_time)
    TextView departTimeView;
    @ViewById(R.id.people_number)
    EditText peopleNumberEdit;
    @ViewById(R.id.per_people_money)
    EditText perPersonMoneyEdit;
    @ViewById(R.id.total_money)
    EditText totalMoneyEdit;
    @ViewById(R.id.bus_service)
    Button busServiceButton;

    private ActionBarFragment actionBarFragment;
    /**
     * Filled from the stored location. city is set whenever a stored location exists;
     * currentAddress is set only when that location has a description.
     */
    private String city = null;

    private String currentAddress = null;

    /**
     * These stay null until a start or destination is known. The submit branch refuses to send
     * while either is null, so its later reads of longitude and latitude never see null.
     */
    private LatLng startLatLng = null;
    private LatLng endLatLng = null;

    /**
     * Set from the car-list result; while it is null, submission is blocked.
     */
    MyCarEntity selectedCar = null;

    BusServicePresenter busServicePresenter;

    /**
     * Holds the picker's long timestamp turned into a decimal string; null or empty blocks
     * submission.
     */
    String departTime = null;
    int pickTarget = 0; //1 为选择起点 2为选择目的地

    /**
     * Place labels sent with the request. startPlaceName comes from the stored location or a start
     * pick; endPlaceName comes only from a destination pick.
     */
    private String startPlaceName;
    private String endPlaceName;

    /**
     * Assigned in setupInput and used by hideSoftInput, so setupInput must run before any tap on
     * the departure time.
     */
    InputMethodManager inputMethodManager;


    /**
     * Starts the generated BusServerActivity_ rather than this class, because only that subclass
     * binds the views and calls initViews.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BusServerActivity_.class);
        activity.startActivity(intent);
    }


    /**
     * The order matters. setupInput creates the presenter and input manager that later taps use.
     * loadCurrentLocation runs before ensureLocation and is the one of the two that sets
     * startPlaceName. bindClickListeners comes last, after every field a tap can read is in place.
     */
    @AfterViews
    void initViews() {
        setupActionBar();
        setupInput();
        loadCurrentLocation();
        ensureLocation();
        bindClickListeners();
    }

    /**
     * Reads the JSON under CURRENT_POSITION and parses it with Gson into a BDLocation. A missing
     * or empty value leaves every field untouched. A location without a description sets only
     * city, so the start point stays empty and must be picked by hand.
     */
    private void loadCurrentLocation() {
        String currentLocationJson = PrefsHelper.getInstance().getPrefs()
                .getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(currentLocationJson)) {
            Gson gson = new Gson();
            BDLocation location = gson.fromJson(currentLocationJson, BDLocation.class);
            city = location.getCity();
            if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                currentAddress = location.getLocationDescribe();
                fromLocationView.setText(location.getLocationDescribe());
                startPlaceName = location.getLocationDescribe();
                startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }


    /**
     * Calls toggleSoftInput, which shows the keyboard if it is hidden (SHOW_IMPLICIT) and hides it
     * otherwise (HIDE_NOT_ALWAYS), then creates the presenter.
     */
    private void setupInput() {

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);

        // This activity is passed twice; it implements StatusListener, whose onBusServiceRequested
        // and onError handle the outcome.
        busServicePresenter = new BusServicePresenter(this,this);



    }

    private void bindClickListeners() {
        chooseCarLayout.setOnClickListener(this);
        fromLocationView.setOnClickListener(this);
        toLocationView.setOnClickListener(this);
        departTimeView.setOnClickListener(this);
        busServiceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each handled view id has its own branch; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.bus_from_location_tv:
                // pickTarget records which field the place picker is for, because both labels open
                // the same WhereStartActivity and the result handler reads only the chosen place.
                pickTarget = 1;
                WhereStartActivity.startFromActivity(this);
                break;
            case R.id.bus_to_location_tv:
                pickTarget = 2;
                WhereStartActivity.startFromActivity(this);
                break;
            case R.id.choose_car_ll:
                // Opens the car list for a result, so the chosen car comes back through
                // onActivityResult.
                MyCarActivity.startCarListForResult(this, 3);
                break;
            case R.id.depart_time:
                // The keyboard from the number fields is closed first, so it does not stay over
                // the popup, which is anchored to the submit button at the bottom of the screen.
                hideSoftInput();
                final DateTimePickerPopup dateTimePickerPopup = new DateTimePickerPopup(this, "MONTHSTYPE");
                final View parentView = getWindow().findViewById(R.id.bus_service);
                dateTimePickerPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                dateTimePickerPopup.setListener(new DateTimePickerPopup.OnDateTimeSelectListener() {
                    @Override
                    public void onDateTimeSelect(String date, String hour, String min, long timeStamp) {
                        String hourStr = hour;
                        String minuteStr = min;
                        // Single-digit parts get a leading zero: hour "7" and minute "5" give
                        // "07:05", while "12" and "30" stay as they are.
                        if(hour.length()==1){
                            hourStr = "0"+hour;
                        }
                        if(min.length()==1){
                            minuteStr = "0"+min;
                        }
                        departTimeView.setText(date+" "+hourStr+":"+minuteStr);
                        departTime = timeStamp + "";

                    }
                });
                break;
            // The checks run in form order, and the first missing item shows its toast and breaks
            // out. Nothing is sent until start, destination, car, seat count, departure time,
            // per-person fee and charter fee are all present. The three text fields are trimmed,
            // so input that is only whitespace counts as empty.
            case R.id.bus_service:
                if(startLatLng==null){
                    showToast("请选择出发地点");
                    break;
                }
                if(endLatLng==null){
                    showToast("请选择目的地点");
                    break;
                }
                if(selectedCar==null){
                    showToast("请选择您的车辆");
                    break;
                }
                if(TextUtils.isEmpty(peopleNumberEdit.getText().toString().trim())){
                    showToast("请填写限载人数");
                    break;
                }
                if(TextUtils.isEmpty(departTime)){
                    showToast("请选择出发日期");
                    break;
                }

                if(TextUtils.isEmpty(perPersonMoneyEdit.getText().toString().trim())){
                    showToast("请填写人均金额");
                    break;
                }
                if(TextUtils.isEmpty(totalMoneyEdit.getText().toString().trim())){
                    showToast("请填写包车金额");
                    break;
                }
                // Every check has passed at this point, so selectedCar, startLatLng and endLatLng
                // are all non-null.
                BusServiceEntity busServiceEntity = new BusServiceEntity();
                // User id and name come from preferences and are null when nothing was stored
                // under userId or userName.
                busServiceEntity.userId = PrefsHelper.getInstance().getPrefs().getString("userId",null);
                busServiceEntity.userName = PrefsHelper.getInstance().getPrefs().getString("userName",null);
                busServiceEntity.vehicleNo = selectedCar.vehicleNo;
                // Seat count and both fees are sent as the trimmed text, without parsing.
                busServiceEntity.seatNo = peopleNumberEdit.getText().toString().trim();
                busServiceEntity.orderStartTime = departTime;
                busServiceEntity.meanExpense = perPersonMoneyEdit.getText().toString().trim();
                busServiceEntity.charterFee = totalMoneyEdit.getText().toString().trim();
                busServiceEntity.originalPlaceName = startPlaceName;
                // Coordinates become strings by concatenation, so a longitude of 116.4 is sent as
                // "116.4".
                busServiceEntity.originalLongtitude = startLatLng.longitude + "";
                busServiceEntity.originalLatitude = startLatLng.latitude + "";
                busServiceEntity.targetPlaceName = endPlaceName;
                busServiceEntity.targetLongtitude = endLatLng.longitude + "";
                busServiceEntity.targetLatitude = endLatLng.latitude + "";
                // The distance is always sent as an empty string.
                busServiceEntity.orderDistance = "";
                busServicePresenter.requestBusService(busServiceEntity);
                break;
        }
    }

    private void setupActionBar() {
        // The fragment is built through its generated builder and added into the layout_actionbar
        // container.
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        // Title and back button are set in onReady, which this listener receives, rather
        // than here.
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        actionBarFragment.getBuilder()
                .setTitle("巴士服务")
                .setBackBtnVisible(true)
                .apply();
    }


    /**
     * Repeats the parse in loadCurrentLocation from the same stored string, so city,
     * currentAddress, the start label and startLatLng get the same values again. What this method
     * adds is the else branch: with no stored position it starts BaiduService, and the start point
     * stays empty until the user picks one.
     */
    private void ensureLocation() {
        String currentLocationJson = PrefsHelper.getInstance().getPrefs()
                .getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(currentLocationJson)) {
            Gson gson = new Gson();
            BDLocation location = gson.fromJson(currentLocationJson, BDLocation.class);
            city = location.getCity();
            if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                currentAddress = location.getLocationDescribe();
                fromLocationView.setText(location.getLocationDescribe());
                startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } else {
            Intent intent = new Intent(this, BaiduService.class);
            startService(intent);
        }
    }

    /**
     * Any result that is not RESULT_OK is ignored, so a cancelled picker leaves the fields as they
     * were. Both handled branches read extras from data without a null check, so a RESULT_OK
     * result must carry its Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1001 carries the chosen car under EXTRA_CHOOSE_CAR.
            if (requestCode == 1001) {
                selectedCar = (MyCarEntity) data.getSerializableExtra(MyCarActivity.EXTRA_CHOOSE_CAR);
                // The label shows the car's vehicleNo, the same value that is later sent with the
                // request.
                myCarView.setText(selectedCar.vehicleNo);
            }
            // A place result. A suggestion without coordinates (pt null) is dropped. Otherwise
            // pickTarget, set when the picker was opened, decides whether it fills the start (1)
            // or the destination (2); any other value changes nothing.
            if (requestCode == 1002) {
                SuggestionResult.SuggestionInfo info = data.getParcelableExtra("start_where_place");
                if (info.pt != null) {
                    switch (pickTarget) {
                        case 1:
                            fromLocationView.setText(info.key);
                            startLatLng = info.pt;
                            startPlaceName = info.key;
                            break;
                        case 2:
                            toLocationView.setText(info.key);
                            endLatLng = info.pt;
                            endPlaceName = info.key;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view holds focus, since hideSoftInputFromWindow needs the focused view's window token.
     */
    protected void hideSoftInput() {
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Success shows a fixed toast that points to the publishing center, then finishes this screen.
     */
    @Override
    public void onBusServiceRequested(String msg) {
        showToast("提交成功，您可以去发布中心查看需求");
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }
}
