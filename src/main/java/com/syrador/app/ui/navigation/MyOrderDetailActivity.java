/*
 * Shows one of the passenger's orders. After the views are bound, it adds the action bar fragment,
 * sets up the Baidu map and the trace client, reads the passenger order from the launching intent
 * and asks the presenter for the order detail. When onDetailLoaded gets a driver order,
 * showDriverOrder fills the text views. If all four coordinates are present, it plans a route
 * between origin and target, and when start and end times are also present it queries the driver's
 * recorded track for that window. trackListener collects the track page by page into trackPoints,
 * then drawTrack draws the line, the end markers and a heading arrow and fits the camera.
 * driverOrder must be set before queryHistory runs, because the query's entity name comes from it.
 */
package com.syrador.app.ui.navigation;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SortType;
import com.baidu.trace.api.track.TrackPoint;
import com.minenor.network.entity.request.PassengerOrderDetailRequest;
import com.minenor.network.entity.response.DriverOrderDetailEntity;
import com.minenor.network.entity.response.OrderPassengerEntity;
import com.minenor.network.entity.response.PassengerOrderDeatilResponse;
import com.syrador.app.R;
import com.syrador.app.callback.PassengerOrderDetailListener;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.PassengerOrderDetailPresenter;
import com.syrador.app.presenter.RoutePlanner;
import com.syrador.app.util.GeoMath;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.MapManager;
import com.syrador.app.util.MarkerIcons;
import com.syrador.app.util.AppUtils;
import com.syrador.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_order_detail)
public class MyOrderDetailActivity extends BaseActivity implements PassengerOrderDetailListener,
        ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    private ActionBarFragment actionBarFragment;
    @ViewById(R.id.bmapView)
    MapView mapView;
    private BaiduMap baiduMap;
    @ViewById(R.id.my_order_personal_headimg)
    CircleImageView headImage;
    @ViewById(R.id.my_order_name_orders)
    TextView nameText;
    @ViewById(R.id.my_order_License_plate)
    TextView plateText;
    @ViewById(R.id.my_order_car_model)
    TextView carModelText;
    @ViewById(R.id.my_order_phone)
    ImageView phoneButton;
    @ViewById(R.id.my_order_detail_data)
    TextView dateText;
    @ViewById(R.id.my_order_detail_week)
    TextView weekText;
    @ViewById(R.id.my_order_detail_state)
    TextView stateText;
    @ViewById(R.id.my_order_detail_totalmoney)
    TextView totalMoneyText;
    @ViewById(R.id.my_order_detail_from_location_tv)
    TextView fromLocationText;
    @ViewById(R.id.my_order_detail_to_location_tv)
    TextView toLocationText;

    PassengerOrderDetailPresenter presenter;

    private DriverOrderDetailEntity driverOrder;
    private OrderPassengerEntity passengerOrder;

    /**
     * Name saved when the phone button is tapped, so onRequestPermissionsResult can still open the
     * call dialog after the permission prompt closes.
     */
    private String callTarget;

    LBSTraceClient traceClient;
    HistoryTrackRequest trackRequest;
    int trackPointCount = 0;
    int trackRetryCount = 0;
    String entityName = null;
    /**
     * Points asked for per page (5000), also used in the callback to decide whether more pages
     * remain.
     */
    int pageSize = 5 * 1000;
    /**
     * One-based page of the current track query; the callback increments it before each follow-up
     * query.
     */
    int pageIndex = 1;

    /**
     * Collects the converted points from every page; it is only appended to, and is drawn once the
     * last page has arrived.
     */
    private List<LatLng> trackPoints = new ArrayList<LatLng>();

    /**
     * The track line from the last drawTrack call, kept so the next call can take it off the map.
     */
    public Overlay polylineOverlay = null;

    private Marker headingMarker = null;

    /**
     * Passed to drawTrack to decide which end of the list is the start; the history request itself
     * does not set a sort order.
     */
    private SortType sortType = SortType.asc;

    /**
     * Receives each page of history track results, adds the usable points to trackPoints, then
     * either asks for the next page or draws the whole track.
     */
    OnTrackListener trackListener = new OnTrackListener() {
        @Override
        public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
            // The total is read before the status check because the paging decision below uses it
            // even when the status is an error.
            int total = historyTrackResponse.getTotal();

            // A non-zero status is a failed query; its message is shown, and no points are added
            // for this page.
            if (historyTrackResponse.getStatus() != 0) {
                showToast(historyTrackResponse.getMessage());
            } else {
                if (total == 0) {
                    showToast("没有数据");
                } else {
                    List<TrackPoint> trackPoints = historyTrackResponse.getTrackPoints();
                    if (trackPoints != null) {
                        for (TrackPoint trackPoint : trackPoints) {
                            // Points whose latitude and longitude GeoMath.isBothZero flags are
                            // left out of the track.
                            if (!GeoMath.isBothZero(trackPoint.getLocation().getLatitude(),
                                    trackPoint.getLocation().getLongitude())) {
                                // This is the activity field, not the local list of the same name
                                // declared just above.
                                MyOrderDetailActivity.this.trackPoints
                                        .add(MapManager.toBaiduLatLng(trackPoint.getLocation()));
                            }
                        }
                    }
                }
            }
            // Worked example with pageSize 5000 and total 12000: page 1 gives 12000 > 5000, so
            // page 2 is queried; 12000 > 10000, so page 3; then 12000 > 15000 is false and the
            // collected points are drawn.
            if (total > pageSize * pageIndex) {
                // queryHistory builds a new request from the pageIndex field, so the field's
                // increment is what sets the next page.
                trackRequest.setPageIndex(++pageIndex);
                // The next page reuses the same time window as the first query, parsed again from
                // the order's start and end time strings.
                if (passengerOrder.orderStartTime != null
                        && passengerOrder.orderEndTime != null) {
                    // 查询下一页轨迹
                    long startTime = Long.parseLong(passengerOrder.orderStartTime);
                    long endTime = Long.parseLong(passengerOrder.orderEndTime);
                    queryHistory(startTime, endTime);
                }
            } else {
                // Here trackPoints is the field holding every page, since the local list was
                // scoped to the block above.
                drawTrack(trackPoints, sortType);
            }

        }

        @Override
        public void onDistanceCallback(DistanceResponse response) {
            super.onDistanceCallback(response);
        }

        @Override
        public void onLatestPointCallback(LatestPointResponse response) {
            super.onLatestPointCallback(response);
        }
    };

    /**
     * 处理画线以及自适应地图
     * 1.若只有一个点,画点，并移动到该点
     * 2.若轨迹点是按降序排列，设置起始点为最后一点
     * 3.在最后一点画方向箭头
     */
    public void drawTrack(List<LatLng> trackPoints, SortType sortType) {
        // 清除上次画的轨迹，规划路线留在地图上
        if (polylineOverlay != null) {
            polylineOverlay.remove();
        }
        if (headingMarker != null) {
            headingMarker.remove();
        }
        // 数据不为空才画线
        if (trackPoints != null && trackPoints.size() != 0) {

            // One point gets only a marker (endIcon) and a close zoom of 18; there is no line,
            // heading arrow or bounds fit.
            if (trackPoints.size() == 1) {
                MarkerOptions endOptions = new MarkerOptions().position(trackPoints.get(0))
                        .icon(MarkerIcons.endIcon).zIndex(9).draggable(true);
                baiduMap.addOverlay(endOptions);
                moveCamera(trackPoints.get(0), 18);
            } else {
                // 画起终点图标
                LatLng start = null;
                LatLng end = null;
                // With ascending order the first point is the oldest, so it is the start. For
                // descending order the ends swap, for example in a list of 4 the start is index 3
                // and the end is index 0.
                if (sortType == SortType.asc) {
                    start = trackPoints.get(0);
                    end = trackPoints.get(trackPoints.size() - 1);
                } else {
                    start = trackPoints.get(trackPoints.size() - 1);
                    end = trackPoints.get(0);
                }
                // 添加起始图标
                MarkerOptions startOptions = new MarkerOptions().position(start)
                        .icon(MarkerIcons.endIcon).zIndex(9).draggable(true);
                MarkerOptions endOptions = new MarkerOptions().position(end)
                        .icon(MarkerIcons.locationIcon).zIndex(9).draggable(true);
                // Blue, 10 wide, joining the points in list order.
                PolylineOptions polylineOptions = new PolylineOptions().width(10).color(Color.BLUE)
                        .points(trackPoints);

                // The start and end markers are not stored, so later calls do not remove them;
                // only the line and the heading arrow are replaced.
                baiduMap.addOverlay(startOptions);
                baiduMap.addOverlay(endOptions);
                // Only the line's overlay is kept, so the next drawTrack can remove it.
                polylineOverlay = baiduMap.addOverlay(polylineOptions);

                // 在最后一点画方向箭头，方向取最后两个轨迹点
                MarkerOptions headingOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                        .icon(MarkerIcons.startIcon)
                        .position(trackPoints.get(trackPoints.size() - 1))
                        .rotate((float) GeoMath.bearing(trackPoints.get(trackPoints.size() - 2),
                                trackPoints.get(trackPoints.size() - 1)));
                // This branch only runs with two or more points, so size() - 2 in the heading
                // options is always in range.
                headingMarker = (Marker) (baiduMap.addOverlay(headingOptions));
                // 自适应地图
                fitBounds(trackPoints);
            }
        } else {
            // 如果上次画过,为空，则清除上次线
            if (polylineOverlay != null) {
                // The line was already taken off the map above. Nulling the field keeps it from
                // pointing at a removed line.
                polylineOverlay.remove();
                polylineOverlay = null;
            }
        }

    }

    /**
     * Last status built by moveCamera; it is only written, and each call replaces it.
     */
    private MapStatus mapStatus = null;

    /**
     * 百度地图移动到指定中心和缩放级别
     */
    public void moveCamera(LatLng target, float zoomLevel) {
        // Builds a status with both centre and zoom, so one animation does both, for example zoom
        // 18 on a single track point.
        mapStatus = new MapStatus.Builder().target(target).zoom(zoomLevel).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 百度地图自适应视窗
     */
    public void fitBounds(List<LatLng> trackPoints) {
        // Null or empty input leaves the camera as it is, because building bounds from no points
        // has nothing to enclose.
        if (trackPoints == null || trackPoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : trackPoints) {
            // Each include widens the bounds so they cover every track point.
            builder = builder.include(latLng);
        }

        // The camera animates to a view that shows the whole bounding box of the track.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(update);
    }

    /**
     * Launches the annotated subclass MyOrderDetailActivity_, which binds the views. The order
     * goes under the key that loadOrderDetail reads back.
     */
    public static void start(Activity activity, OrderPassengerEntity entity) {
        Intent intent = new Intent(activity, MyOrderDetailActivity_.class);
        intent.putExtra("MYPASSENGERORDERENTITY_DATA", entity);
        activity.startActivity(intent);
    }

    @AfterViews
    void onViewsReady() {
        // Order matters: initMap creates baiduMap and traceClient before loadOrderDetail starts a
        // request whose callbacks draw on the map and query tracks.
        initActionBar();
        initMap();
        loadOrderDetail();
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        actionBarFragment.getBuilder()
                .setTitle(getString(R.string.my_order_detail))
                .setBackBtnVisible(true)
                .apply();
    }

    /**
     * 初始化地图
     */
    private void initMap()
    {
        // Sets up the map (location layer on, child index 1 hidden, normal type, zoom 17) and
        // creates the trace client used by queryHistory.
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // 隐藏索引为1的子视图（图标或缩放控件）
        View child = mapView.getChildAt(1);
        // The type check hides that child only when it is an image or zoom control, so any other
        // view at index 1 stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // 设置普通地图模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Starting zoom of 17, set without animation; the track drawing later moves and zooms the
        // camera again.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(msu);

        // 轨迹查询
        traceClient = new LBSTraceClient(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls passed to it, in the same order.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location layer is switched off while the map is still alive, before
        // mapView.onDestroy releases it.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }

    private void loadOrderDetail() {
        // The activity is the listener, so results come back through onDetailLoaded or onFailure.
        presenter = new PassengerOrderDetailPresenter(this, this);
        passengerOrder = (OrderPassengerEntity) getIntent().getSerializableExtra(
                "MYPASSENGERORDERENTITY_DATA");
        // Without the extra no request is made, and the screen keeps its layout defaults.
        if (passengerOrder != null) {
            PassengerOrderDetailRequest request = new PassengerOrderDetailRequest();
            request.passengerOrderId = passengerOrder.passengerOrderId;
            presenter.loadOrderDetail(request);
        }
    }

    private void queryHistory(long startTime, long endTime) {
        // A new request is built on each call, with the page from the pageIndex field. The entity
        // is the driver's userName, so driverOrder must be non-null here.
        trackRequest = new HistoryTrackRequest();
        trackRequest.setEntityName(driverOrder.userName);
        trackRequest.setStartTime(startTime);
        trackRequest.setEndTime(endTime);
        trackRequest.setPageIndex(pageIndex);
        trackRequest.setPageSize(pageSize);
        traceClient.queryHistoryTrack(trackRequest, trackListener);
    }

    private void showDriverOrder(final DriverOrderDetailEntity detail) {
        // Blank fields show through AppUtils.emptyToDash. The car model line joins brand, plate
        // and colour with two spaces each.
        plateText.setText(AppUtils.emptyToDash(detail.vehicleNo));
        carModelText.setText(AppUtils.emptyToDash(detail.vehicleBrand) + "  " + AppUtils.emptyToDash
                (detail.vehicleNo) + "  " + AppUtils.emptyToDash(detail.vehicleColor));
        nameText.setText(AppUtils.emptyToDash(detail.userName));
        // Shown as 共, then the amount, then 元; the amount comes from the passenger order, not the
        // driver order.
        totalMoneyText.setText("共" + AppUtils.emptyToDash(passengerOrder.orderMoney) + "元");
        String dateStr;
        // The start time is a numeric string parsed to a long. Date and weekday are left unset
        // when it is empty, and the weekday is also skipped if DateUtils returns an empty string.
        if (!TextUtils.isEmpty(passengerOrder.orderStartTime)) {
            long time = Long.parseLong(passengerOrder.orderStartTime);
            dateStr = DateUtils.formatDateTime(time);
            dateText.setText(dateStr);
            dateStr = DateUtils.getWeekday(time);
            if (!TextUtils.isEmpty(dateStr)) {
                weekText.setText(dateStr);
            }
        }
        if (!TextUtils.isEmpty(passengerOrder.orderStatus)) {
            // The status string must be an integer: 0, 1 and 2 have their own labels, and 0 alone
            // uses the app colour; any other number shows the unknown-status label.
            switch (Integer.parseInt(passengerOrder.orderStatus)) {
                case 0:
                    stateText.setText("待出发");
                    stateText.setTextColor(getResources().getColor(R.color.app_color));
                    break;
                case 1:
                    stateText.setText("已完成");
                    stateText.setTextColor(getResources().getColor(R.color.text_color));
                    break;
                case 2:
                    stateText.setText("已取消");
                    stateText.setTextColor(getResources().getColor(R.color.text_color));
                    break;
                default:
                    stateText.setText("未知状态");
                    stateText.setTextColor(getResources().getColor(R.color.text_color));
                    break;
            }
        }
        if (!TextUtils.isEmpty(passengerOrder.originalPlaceName)) {
            fromLocationText.setText(passengerOrder.originalPlaceName);
        }
        if (!TextUtils.isEmpty(passengerOrder.targetPlaceName)) {
            toLocationText.setText(passengerOrder.targetPlaceName);
        }
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is stored at tap time, so a later permission grant can use it.
                callTarget = detail.userName;
                if (!TextUtils.isEmpty(callTarget)) {
                    callDriver(callTarget);
                }
            }
        });
        // Route and track are both drawn only when all four coordinate strings are present. The
        // track also needs start and end times, so a missing time still shows the route.
        if (!TextUtils.isEmpty(passengerOrder.originalLatitude)
                && !TextUtils.isEmpty(passengerOrder.originalLongtitude)
                && !TextUtils.isEmpty(passengerOrder.targetLatitude)
                && !TextUtils.isEmpty(passengerOrder.targetLongtitude)) {
            double originLatitude = Double.parseDouble(passengerOrder.originalLatitude);
            double originLongitude = Double.parseDouble(passengerOrder.originalLongtitude);
            LatLng origin = new LatLng(originLatitude, originLongitude);
            double destinationLatitude = Double.parseDouble(passengerOrder.targetLatitude);
            double destinationLongitude = Double.parseDouble(passengerOrder.targetLongtitude);
            LatLng destination = new LatLng(destinationLatitude, destinationLongitude);
            // The route planner gets the map as well as the two points.
            RoutePlanner.getInstance().planRoute(origin, destination, baiduMap);
            if (!TextUtils.isEmpty(passengerOrder.orderStartTime) && !TextUtils.isEmpty
                    (passengerOrder.orderEndTime)) {
                long startTime = Long.parseLong(passengerOrder.orderStartTime);
                long endTime = Long.parseLong(passengerOrder.orderEndTime);
                queryHistory(startTime, endTime);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void callDriver(String name) {
        List<String> perms = new ArrayList<>();
        // If CALL_PHONE is missing it is requested with code 1, and the dialog then opens from
        // onRequestPermissionsResult; if granted, the call dialog opens at once. TargetApi marks
        // this for API 23, where Activity.requestPermissions exists.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            perms.add(permission.CALL_PHONE);
        }
        if (!perms.isEmpty()) {
            requestPermissions(perms.toArray(new String[perms.size()]), 1);
        } else {
            AppUtils.showCallDialog(this, name);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array (the prompt was dismissed without an answer) does nothing.
                // Any denied permission shows a toast and stops before the dialog.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this,"必须同意权限才能使用本功能", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(callTarget)) {
                        AppUtils.showCallDialog(this, callTarget);
                    }
                }
                break;
        }
    }

    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        // The fragment is added to the action bar container.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        // onReady then sets the title and the back button.
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onDetailLoaded(PassengerOrderDeatilResponse response) {
        // With no driver entity, driverOrder stays null, so no fields are filled and no route or
        // track is requested.
        if (response.driverOrderEntity == null) {
            showToast("数据为空");
        } else {
            driverOrder = response.driverOrderEntity;
            showDriverOrder(response.driverOrderEntity);
        }
    }

    @Override
    public void onFailure(String message) {
        // Presenter errors are only toasted; the screen keeps whatever it shows.
        showToast(message);
    }
}
