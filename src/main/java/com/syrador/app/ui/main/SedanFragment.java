/*
 * Drives the ride-hailing map screen: it shows the user's position and nearby drivers, lets the
 * user pick start and end points, prices the route, and follows one order through waiting, match,
 * pickup, cancel and finish. Location and driver-accepted events arrive through a broadcast
 * receiver, and results from the network come back through SedanPresenter callbacks. Admin push
 * messages arrive through handleAdminMessage. The bottom area swaps between carUseLayout, which
 * holds the from/to fields, and stateLayout, which holds one order panel built by the presenter.
 * Order progress is saved with LitePal so that setup can rebuild the right panel after a restart.
 * Confirm dialogs share one click handler, which dialogType routes.
 */
package com.syrador.app.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.minenor.network.entity.request.CancelOrder;
import com.minenor.network.entity.request.CancelOrderBeforeMatch;
import com.minenor.network.entity.request.FindNearDriverEntity;
import com.minenor.network.entity.request.PassengerReleaseOrderRequestEntity;
import com.minenor.network.entity.request.QueryMoneyRequest;
import com.minenor.network.entity.request.StoragePositionEntity;
import com.minenor.network.entity.response.CarMoneyEntity;
import com.minenor.network.entity.response.NearDriverEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.adapter.SuggestionAdapter;
import com.syrador.app.base.AppConstants;
import com.syrador.app.base.BaseFragment;
import com.syrador.app.callback.NearDriverListener;
import com.syrador.app.presenter.LoginChecker;
import com.syrador.app.presenter.RoutePlanner;
import com.syrador.app.presenter.SedanPresenter;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.CitySearchPopup;
import com.syrador.app.util.DialogUtils;
import com.syrador.app.util.EventTracker;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.entity.AdminMessageEntity;
import com.syrador.app.entity.db.entity.DriverOrderEntity;
import com.syrador.app.entity.db.entity.PassengerOrderEntity;
import com.syrador.app.service.BaiduService;
import com.syrador.app.service.BaiduTraceService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.litepal.crud.DataSupport;

@EFragment(R.layout.fragment_sedan)
public class SedanFragment extends BaseFragment implements DialogInterface.OnClickListener, View.OnClickListener, SuggestionAdapter.OnSuggestionClickListener, NearDriverListener {

    @ViewById(R.id.bmapView)
    MapView mapView;
    @ViewById(R.id.sedan_root)
    RelativeLayout rootLayout;
    @ViewById(R.id.sedan_from_location_ll)
    LinearLayout fromLocationLayout;
    @ViewById(R.id.sedan_to_location_ll)
    LinearLayout toLocationLayout;

    @ViewById(R.id.sedan_from_location_tv)
    TextView fromLocationText;
    @ViewById(R.id.sedan_to_location_tv)
    TextView toLocationText;

    @ViewById(R.id.sedan_location_img)
    ImageView locationImage;

    @ViewById(R.id.car_use_ll)
    LinearLayout carUseLayout;
    @ViewById(R.id.add_use_car_state_ll)
    LinearLayout stateLayout;

    /**
     * Holds the panel that was last added to stateLayout by a car-wait or demand step.
     */
    View currentView;

    /**
     * Comes from mapView in initMap; markers, route zoom and near-driver icons all draw on it.
     */
    private BaiduMap baiduMap;
    private PoiSearch poiSearch;
    /**
     * Set from each location fix; onClick falls back to a fixed default city when it is empty.
     */
    private String city = null;
    /**
     * Holds the last fix's location description; moveToStartLocation restores it as fromPlaceName.
     */
    private String address = null;
    /**
     * Holds the last usable GPS fix; moveToStartLocation snaps back to it, and a null value there
     * makes it start the location service instead.
     */
    private LatLng previousLatLng = null;

    /**
     * Both ends must be non-null before a route is searched or an order is released; a null
     * endLatLng is how the code marks "no destination chosen".
     */
    private LatLng startLatLng = null;
    private LatLng endLatLng = null;

    private String fromPlaceName;
    private String toPlaceName;

    /**
     * Holds the route length in kilometres as a string with at most two decimals, set from the
     * driving-route result and sent with both the price query and the order.
     */
    private String distance;

    private Marker startMarker;
    private Marker endMarker;

    GeoCoder geoCoder;

    SedanPresenter orderRequester;

    CitySearchPopup addressPicker;

    // 1: picking the start point, 2: picking the destination
    int selectMode = 0;

    /**
     * Holds the passenger order id, taken from onOrderReleased or a restored driver order; both
     * cancel requests send it.
     */
    String orderId;
    /**
     * Holds the matched driver's message, set by the handler or restoreDriverOrder; cancelling
     * after a match reads its driverOrderId, so it must be set before dialogType 2 is confirmed.
     */
    AdminMessageEntity adminMessage;

    /**
     * The same Intent is used to start the trace service in onTripStarted and to stop it in
     * onFinish.
     */
    Intent traceIntent;

    /**
     * Receives both actions registered in registerLocationReceiver and updates the UI on the main
     * thread.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The fix is not carried in the intent: it is read back as JSON from shared
            // preferences under CURRENT_POSITION.
            if (intent.getAction().equals("com.syrador.app.base.CURRENT_POSITION_NOFITY")) {
                String pos = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
                if (!TextUtils.isEmpty(pos)) {
                    Gson gson = new Gson();
                    BDLocation position = gson.fromJson(pos, BDLocation.class);
                    // Every fix moves the start marker and asks for nearby drivers, but only a
                    // logged-in user's position is uploaded.
                    updateLocation(position);
                    if (PrefsHelper.getInstance().getPrefs().getBoolean("isLogin", false))
                        saveLocation(position);
                    findNearDrivers(position);
                } else {
                    // With no stored position yet, the location service is started again to get
                    // one.
                    getActivity().startService(new Intent(getContext(), BaiduService.class));
                }
            } else if (intent.getAction().equals(AppConstants.DRIVER_RECEIVE_ORDER_SUCCESS_ACTION)) {
                passenger = (PassengerEntity) intent.getSerializableExtra("PASSENGERDATA");
                driverOrderId = intent.getStringExtra("ORDER_ID");
                // A driver accepted: the order item panel in mode 1 replaces the from/to fields,
                // and saving the order as type "receiver" lets restorePassengerOrder rebuild the
                // same panel later.
                carUseLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                stateLayout.addView(orderRequester.createOrderItemView(passenger, driverOrderId, 1));
                orderRequester.savePassengerOrder(passenger, driverOrderId, "receiver");
            }

        }
    };

    AlertDialog dialog;
    private PassengerEntity passenger;
    private String driverOrderId;

    /**
     * A no-argument Handler is bound to the Looper of the thread that builds the fragment;
     * handleAdminMessage posts the match here, so the panel swap runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Replaces any waiting panel with the driver-taking view and keeps the message for a
            // later cancel.
            stateLayout.removeAllViews();
            adminMessage = (AdminMessageEntity) bundle.get("adminMessageEntity");
            stateLayout.addView(orderRequester.createOrderTakingView(adminMessage));
        }
    };

    /**
     * The city is always updated. The start point, the address and the marker move only when the
     * fix has a location description, so a fix without one keeps the previous start.
     */
    private void updateLocation(BDLocation position) {
        city = position.getCity();
        if (!TextUtils.isEmpty(position.getLocationDescribe())) {
            address = position.getLocationDescribe();
            fromPlaceName = position.getLocationDescribe();
            fromLocationText.setText(position.getLocationDescribe());
            startLatLng = new LatLng(position.getLatitude(), position.getLongitude());
            previousLatLng = startLatLng;
            if (startLatLng != null) {
                if (startMarker != null) {
                    startMarker.remove();
                }

                // The old marker is removed first so that the map never shows two start markers.
                startMarker = RoutePlanner.getInstance().addStartMarker(startLatLng, baiduMap, R.drawable.start_point);
            }
        }
    }

    private void saveLocation(BDLocation position) {
        StoragePositionEntity entity = new StoragePositionEntity();
        // String concatenation turns the double coordinates into the strings the request entity
        // uses.
        entity.latitude = "" + position.getLatitude();
        entity.longitude = "" + position.getLongitude();
        entity.userAddress = position.getLocationDescribe();
        // The city field joins province and city with no separator.
        entity.userCity = position.getProvince() + position.getCity();
        entity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        entity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);
        orderRequester.uploadStoragePosition(entity);
    }

    /**
     * Builds a near-driver query around the fix; the presenter's answer returns through
     * onNearDriversLoaded, which draws the drivers.
     */
    private void findNearDrivers(BDLocation position) {
        FindNearDriverEntity entity = new FindNearDriverEntity();
        entity.latitude = "" + position.getLatitude();
        entity.longitude = "" + position.getLongitude();
        entity.raidus = "";
        // vehicleType "1" matches the value used by the price query and by orderType in
        // onUseCarClick.
        entity.vehicleType = "1";
        entity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        orderRequester.findNearDriver(entity);
    }


    /**
     * Runs once the injected views exist: setup must come first, because bindListeners needs
     * baiduMap from initMap.
     */
    @AfterViews
    void afterViews() {
        setup();
        bindListeners();
    }

    /**
     * The presenter is created before the receiver is registered, because the receiver's handlers
     * call orderRequester.
     */
    private void setup() {
        initMap();
        orderRequester = new SedanPresenter(getContext(), this);
        registerLocationReceiver();
        traceIntent = new Intent(getActivity(), BaiduTraceService.class);
        requestStartupPermissions();
        // The from/to fields are shown by default; the restore calls that follow may swap in an
        // order panel for a logged-in user.
        carUseLayout.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.GONE);
        if (PrefsHelper.getInstance().getPrefs().getBoolean("isLogin", false)) {
            // Passenger orders are restored before driver orders. A driver order in "match" or
            // "receive" clears stateLayout, so its panel wins when both exist.
            restorePassengerOrder();
            restoreDriverOrder();
        }
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // hide the map logo / zoom controls child view
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        poiSearch = PoiSearch.newInstance();
        geoCoder = GeoCoder.newInstance();
        // Zoom level 17 is applied once at start; later route searches re-zoom through
        // zoomToPoints.
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(17);
        baiduMap.setMapStatus(status);
    }

    private void bindListeners() {
        locationImage.setOnClickListener(this);
        fromLocationLayout.setOnClickListener(this);
        toLocationLayout.setOnClickListener(this);
        // Only the end of a drag matters: the start marker is rebuilt at the dropped position, it
        // stays draggable, and its address text is filled by reverse geocoding.
        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (startMarker != null) {
                    startMarker.remove();
                }
                startLatLng = marker.getPosition();
                // The place name comes from the marker title, while the visible text is replaced
                // asynchronously by reverse geocoding.
                fromPlaceName = marker.getTitle();
                startMarker = RoutePlanner.getInstance().addStartMarker(startLatLng, baiduMap, R.drawable.start_point);
                startMarker.setDraggable(true);
                RoutePlanner.getInstance().reverseGeocode(marker.getPosition(), geoCoder, fromLocationText);
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart("SedanFragment");
    }

    /**
     * The newest driver order of the current user, by time desc, decides the panel. An empty or
     * "cancel" status keeps the from/to fields.
     */
    private void restoreDriverOrder() {
        List<DriverOrderEntity> entities = DataSupport.where("current_userId=?", PrefsHelper.getInstance().getPrefs().getString("userId", null)).order("time desc").find(DriverOrderEntity.class);
        EventTracker.track("SedanFragment", PrefsHelper.getInstance().getPrefs().getString("userId", null));
        if (entities != null && entities.size() != 0) {
            DriverOrderEntity entity = entities.get(0);
            // a ride cancelled after the match has no panel: the tab stays on its from/to fields
            if (!TextUtils.isEmpty(entity.getOrderStatus()) && !entity.getOrderStatus().equals("cancel")) {
                adminMessage = orderRequester.convertDriverOrder(entity);
                orderId = entity.getCurrent_orderId();
                // These panel swaps run for any other status as well, but only "match" and
                // "receive" build a panel.
                carUseLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                switch (entity.getOrderStatus()) {
                    case "match":
                        stateLayout.removeAllViews();
                        stateLayout.addView(orderRequester.createOrderTakingView(adminMessage));
                        break;
                    case "receive":
                        stateLayout.removeAllViews();
                        stateLayout.addView(orderRequester.createOrderTakingView(adminMessage));
                        // "receive" means the passenger is on board, so the in-progress state is
                        // shown on top of the taking view.
                        orderRequester.showOrderInProgress();
                        break;
                }
            }
        }
    }

    /**
     * The newest passenger order, by createTime desc, rebuilds the order item panel. Type
     * "receiver" uses mode 1 and "start" uses mode 2; any other type leaves the from/to fields in
     * place.
     */
    private void restorePassengerOrder() {
        List<PassengerOrderEntity> entities = DataSupport.where("current_userId=?", PrefsHelper.getInstance().getPrefs().getString("userId", null)).order("createTime desc").find(PassengerOrderEntity.class);
        if (entities != null && entities.size() != 0) {
            PassengerOrderEntity entity = entities.get(0);
            if (!TextUtils.isEmpty(entity.getPassenger_order_type())) {
                switch (entity.getPassenger_order_type()) {
                    case "receiver":
                        carUseLayout.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        passenger = orderRequester.convertPassengerOrder(entity);
                        driverOrderId = entity.getDriver_order_id();
                        stateLayout.addView(orderRequester.createOrderItemView(passenger, driverOrderId, 1));
                        break;
                    case "start":
                        carUseLayout.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        passenger = orderRequester.convertPassengerOrder(entity);
                        driverOrderId = entity.getDriver_order_id();
                        stateLayout.addView(orderRequester.createOrderItemView(passenger, driverOrderId, 2));
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd("SedanFragment");
    }

    /**
     * Registered on the host activity, so onDestroy must unregister it from the same activity.
     */
    private void registerLocationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syrador.app.base.CURRENT_POSITION_NOFITY");
        filter.addAction(AppConstants.DRIVER_RECEIVE_ORDER_SUCCESS_ACTION);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // The location layer is turned off before the MapView is destroyed.
        baiduMap.setMyLocationEnabled(false);
        if (mapView != null) {
            mapView.onDestroy();
        }
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Collects only the permissions not yet granted. If none are missing, the location service
     * starts now; otherwise it starts from onRequestPermissionsResult under request code 1.
     */
    private void requestStartupPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            requestPermissions(permissions, 1);
        } else {
            getActivity().startService(new Intent(getContext(), BaiduService.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from the startup permissions and 2 from callPhone. A single denial
        // shows a toast and aborts, and an empty result array, as on a cancelled request, does
        // nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getActivity(), "必须同意所有权限才能使用本程序", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    EventTracker.track("SedanFragment", "我权限执行了");
                    getActivity().startService(new Intent(getContext(), BaiduService.class));
                }
                break;
            case 2:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getActivity(), "必须同意所有权限才能使用本功能", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Dials with the phoneNumber field stored by onCallClick, since the permission
                    // callback does not carry the number.
                    AppUtils.showCallDialog(getContext(), phoneNumber);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sedan_location_img:

                moveToStartLocation();

                break;
            case R.id.sedan_from_location_ll:
                // selectMode tells onSuggestionClick which end the chosen suggestion fills.
                selectMode = 1;

                addressPicker = new CitySearchPopup(this, city, address, this);
                addressPicker.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sedan_to_location_ll:
                if (TextUtils.isEmpty(city))
                    city = "深圳";
                selectMode = 2;
                // HIDE_NAV_BAR is sent only for the destination; onSuggestionClick sends
                // SHOW_NAV_BAR after any pick.
                getActivity().sendBroadcast(new Intent("HIDE_NAV_BAR"));
                addressPicker = new CitySearchPopup(this, city, address, this);
                addressPicker.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * With no fix yet it only starts the location service. Otherwise it puts the start marker,
     * point and name back to the last fix and reverse-geocodes the text.
     */
    public void moveToStartLocation() {
        if (previousLatLng == null) {
            getActivity().startService(new Intent(getContext(), BaiduService.class));
        } else {
            if (startMarker != null) {
                startMarker.remove();
            }
            startLatLng = previousLatLng;
            fromPlaceName = address;
            startMarker = RoutePlanner.getInstance().addStartMarker(previousLatLng, baiduMap, R.drawable.start_point);
            RoutePlanner.getInstance().reverseGeocode(previousLatLng, geoCoder, fromLocationText);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 returns a city chosen elsewhere and passes it to the open address picker;
        // an empty result keeps the current city.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                String newCity = data.getStringExtra("picked_city");
                if (!TextUtils.isEmpty(newCity)) {
                    addressPicker.setCity(newCity);
                }
            }
        }
    }

    @Override
    public void onNearDriversLoaded(List<NearDriverEntity> entityList) {
        RoutePlanner.getInstance().showNearDrivers(entityList, baiduMap);
    }

    @Override
    public void onFailure(String errorMsg) {
        EventTracker.track("SedanFragment", errorMsg);
    }

    @Override
    public void onPositionUploaded(String msg) {

    }

    @Override
    public void onWarning(String warningMsg) {
        EventTracker.track("SedanFragment", warningMsg);
    }

    @Override
    public void onOrderReleased(String orderId) {
        currentView = orderRequester.createCarWaitView();
        stateLayout.removeAllViews();
        stateLayout.addView(currentView);
        this.orderId = orderId;
        Intent intent = new Intent("CALL_CAR_SUCCEED");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onOrderReleaseFailed(String msg) {

    }

    @Override
    public void onCancel() {
        stateLayout.removeAllViews();
        stateLayout.setVisibility(View.GONE);
        carUseLayout.setVisibility(View.VISIBLE);
        toLocationText.setText("");
        clearEndMarker();
        orderRequester.stopCountDown();

        CancelOrderBeforeMatch entity = new CancelOrderBeforeMatch();
        entity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);
        entity.passengerOrderId = orderId;

        orderRequester.cancelOrderBeforeMatch(entity);
    }

    public void clearEndMarker() {
        if (endMarker != null) {
            endMarker.remove();
        }
    }

    @Override
    public void onWaitTimeout() {
        stateLayout.removeAllViews();
        carUseLayout.setVisibility(View.VISIBLE);
        dialogType = 0;
        dialog = DialogUtils.showConfirmDialog(getActivity(), getString(R.string.dialog_title_findDriver), getString(R.string.dialog_message_findDriver), getString(R.string.cancel), getString(R.string.dialog_rightButtonText_findDriver), this);
    }

    @Override
    public void onNotice(String picUrl) {

    }

    String phoneNumber;

    @Override
    public void onCallClick(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        dialogType = 1;
        DialogUtils.showConfirmDialog(getActivity(), "呼叫", phoneNumber, getString(R.string.cancel), getString(R.string.confirm), this);
    }

    @Override
    public void onCarMoneyLoaded(CarMoneyEntity moneyEntity) {
        stateLayout.setVisibility(View.VISIBLE);
        carUseLayout.setVisibility(View.GONE);
        currentView = orderRequester.createDemandView(distance, moneyEntity);
        stateLayout.addView(currentView);
    }

    @Override
    public void onCarMoneyFailed(String msg) {

    }

    @Override
    public void onTripStarted() {
        getActivity().startService(traceIntent);
    }

    @Override
    public void onFinish() {
        getActivity().stopService(traceIntent);

        stateLayout.removeAllViews();
        stateLayout.setVisibility(View.GONE);
        carUseLayout.setVisibility(View.VISIBLE);
        toLocationText.setText("");
        endLatLng = null;

        clearEndMarker();

        DataSupport.deleteAll(PassengerOrderEntity.class, "current_userId=?", PrefsHelper.getInstance().getPrefs().getString("userId", null));
    }

    @Override
    public void onUseCarClick() {
        // Login is checked first. Then both points must be set, because the request reads their
        // coordinates directly.
        if (LoginChecker.checkLogin(getActivity())) {
            if (startLatLng == null) {
                showToast("请选择出发地点");
            } else if (endLatLng == null) {
                showToast("请选择到达地点");
            } else {
                PassengerReleaseOrderRequestEntity entity = new PassengerReleaseOrderRequestEntity();
                // Price and seat count come from the presenter's state, and distance comes from
                // the last route search.
                entity.orderMoney = orderRequester.getPrice();
                entity.orderDistance = distance;
                entity.orderType = "1";
                entity.originalLatitude = "" + startLatLng.latitude;
                entity.originalLongtitude = "" + startLatLng.longitude;
                entity.originalPlaceName = fromPlaceName;

                entity.targetLatitude = "" + endLatLng.latitude;
                entity.targetLongtitude = "" + endLatLng.longitude;
                entity.targetPlaceName = toPlaceName;
                entity.orderSeat = orderRequester.getPassengerCount();

                entity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
                entity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);

                orderRequester.releasePassengerOrder(entity);
            }
        }
    }

    @Override
    public void onCancelOrderClick() {
        dialogType = 2;
        DialogUtils.showConfirmDialog(getActivity(), "提示", "司机已接单正在赶来，确认取消订单？", getString(R.string.cancel), getString(R.string.confirm), this);
    }

    @Override
    public void onCancelledBeforeMatch(String msg) {
        showToast("您已取消用车");
        toLocationText.setText("");
        endLatLng = null;

        clearEndMarker();
        moveToStartLocation();
    }

    @Override
    public void onCancelBeforeMatchFailed(String msg) {

    }

    @Override
    public void onOrderCancelled(String msg) {
        moveToStartLocation();
        stateLayout.removeAllViews();
        stateLayout.setVisibility(View.GONE);
        carUseLayout.setVisibility(View.VISIBLE);
        toLocationText.setText("");
        endLatLng = null;

        clearEndMarker();
        orderRequester.updateDriverOrderStatus("cancel");
    }

    @Override
    public void onCancelOrderFailed(String msg) {

    }

    // 0: waiting for a driver, 1: calling the driver, 2: cancelling after the driver accepted
    private int dialogType = 0;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (dialogType) {
            case 0:
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        currentView = orderRequester.createCarWaitView();
                        // The timeout dialog's positive button only shows the waiting panel again.
                        stateLayout.addView(currentView);
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        CancelOrderBeforeMatch entity = new CancelOrderBeforeMatch();
                        entity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);
                        entity.passengerOrderId = orderId;
                        orderRequester.cancelOrderBeforeMatch(entity);
                        break;
                }
                break;
            case 1:
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        callPhone(phoneNumber);
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
                break;
            case 2:
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        CancelOrder entity = new CancelOrder();
                        entity.driverOrderId = adminMessage.driverOrderId;
                        entity.passengerOrderId = orderId;
                        entity.type = "5";
                        orderRequester.cancelOrder(entity);
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void callPhone(String phoneNumber) {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CALL_PHONE);
        }

        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            requestPermissions(permissions, 2);
        } else {
            AppUtils.showCallDialog(getActivity(), phoneNumber);
        }
    }

    @Override
    public void onSuggestionClick(SuggestionResult.SuggestionInfo info) {

        // Sent on every pick, including a failed one, so it undoes the HIDE_NAV_BAR sent for
        // destination picks.
        getActivity().sendBroadcast(new Intent("SHOW_NAV_BAR"));
        if (info.pt == null) {
            showToast("未找到附近地点");
            // Returning here leaves the address picker open, because destroy and dismiss at the
            // end are skipped.
            return;
        }
        switch (selectMode) {
            case 1:
                fromLocationText.setText(info.key);
                startLatLng = info.pt;
                fromPlaceName = info.key;
                if (startMarker != null) {
                    startMarker.remove();
                }
                startMarker = RoutePlanner.getInstance().addStartMarker(startLatLng, baiduMap, R.drawable.start_point);
                break;
            case 2:
                toLocationText.setText(info.key);
                endLatLng = info.pt;
                if (endMarker != null) {
                    endMarker.remove();
                }
                toPlaceName = info.key;
                endMarker = RoutePlanner.getInstance().addEndMarker(endLatLng, baiduMap, R.drawable.end_point);
                // CALL_CAR is sent only when a destination is chosen.
                Intent intent = new Intent("CALL_CAR");
                getActivity().sendBroadcast(intent);
                break;
        }
        // A route is searched only when both ends are known, so picking the start point first does
        // not trigger pricing.
        if (startLatLng != null && endLatLng != null) {
            RoutePlanner.getInstance().zoomToPoints(startLatLng, endLatLng, baiduMap);
            RoutePlanner.getInstance().searchDrivingRoute(startLatLng, endLatLng, new OnGetRoutePlanResultListener() {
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
                    // Only the first route line is used; with no lines, nothing is priced.
                    if (drivingRouteResult.getRouteLines() != null && !drivingRouteResult.getRouteLines().isEmpty()) {
                        int meters = drivingRouteResult.getRouteLines().get(0).getDistance();
                        distance = meters / 1000.0f + "";
                        // The result is cut to at most two decimals without rounding. For example,
                        // 12345 m gives "12.345", indexOf(".") + 3 is 5, and the result is
                        // "12.34"; 500 m gives "0.5", which is shorter than 4 characters and is
                        // kept whole.
                        distance = distance.substring(0, Math.min(distance.length(), distance.indexOf(".") + 3));
                        QueryMoneyRequest request = new QueryMoneyRequest();
                        request.orderDistance = distance;
                        request.vehicleType = "1";
                        // The price comes back through onCarMoneyLoaded, which shows the demand
                        // panel.
                        orderRequester.queryCarMoney(request);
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
        // The picker is destroyed and dismissed only after a successful pick.
        addressPicker.destroy();
        addressPicker.dismiss();
    }

    /**
     * Applies a driver-side event by its operation field; any other operation value is ignored.
     */
    public void handleAdminMessage(AdminMessageEntity data) {
        if (TextUtils.equals(data.operation, "match")) {
            // A match closes any open wait-timeout dialog and stops the countdown. The panel swap
            // goes through the handler, and the driver order is saved as "match" with the
            // passenger order id so restoreDriverOrder can rebuild it.
            if (dialog != null)
                dialog.dismiss();
            orderRequester.stopCountDown();
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("adminMessageEntity", data);
            message.setData(bundle);
            handler.sendMessage(message);
            orderRequester.saveDriverOrder(data, "match", orderId);
        } else if (TextUtils.equals(data.operation, "receive")) {
            showToast("已上车");
            orderRequester.showOrderInProgress();
            // Marking the saved driver order "receive" makes a restart show the in-progress state.
            orderRequester.updateDriverOrderStatus("receive");
        } else if (TextUtils.equals(data.operation, "cancel")) {
            showToast("乘客已取消订单");
            stateLayout.removeAllViews();
            stateLayout.setVisibility(View.GONE);
            carUseLayout.setVisibility(View.VISIBLE);
            toLocationText.setText("");
            endLatLng = null;
            clearEndMarker();
            moveToStartLocation();

            // A cancel from the other side deletes this user's saved passenger orders; driver
            // order rows are left as stored.
            DataSupport.deleteAll(PassengerOrderEntity.class, "current_userId=?", PrefsHelper.getInstance().getPrefs().getString("userId", null));
        } else if (TextUtils.equals(data.operation, "finish")) {
            stateLayout.removeAllViews();
            stateLayout.setVisibility(View.GONE);
            carUseLayout.setVisibility(View.VISIBLE);
            toLocationText.setText("");
            endLatLng = null;
            moveToStartLocation();
            clearEndMarker();

            // Finishing deletes this user's saved driver orders, so restoreDriverOrder finds
            // nothing on the next start.
            DataSupport.deleteAll(DriverOrderEntity.class, "current_userId=?", PrefsHelper.getInstance().getPrefs().getString("userId", null));
        }
    }
}
