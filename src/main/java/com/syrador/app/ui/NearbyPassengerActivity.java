/*
 * Lists passengers near the driver's stored position and lets the driver accept one. initViews
 * builds the action bar, spinner and list, then reads the MyCarEntity extra and asks
 * NearPassengerPresenter for passengers around the location stored under CURRENT_POSITION. Results
 * come in through the PassengerListListener methods and are appended to the adapter. Tapping a
 * passenger first checks the local LitePal tables for stored orders, then opens a confirm dialog
 * whose positive button sends a ReceiveOrderRequest built from selectedPassenger, myCar and the
 * stored coordinates. An accepted order is broadcast with the passenger and the order id before
 * the screen closes.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.minenor.network.entity.request.FindNearPassengerUserrequest;
import com.minenor.network.entity.request.ReceiveOrderRequest;
import com.minenor.network.entity.response.MyCarEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.adapter.NearbyPassengerAdapter;
import com.syrador.app.callback.PassengerListListener;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.AppConstants;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.NearPassengerPresenter;
import com.syrador.app.util.DialogUtils;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.entity.db.entity.DriverOrderEntity;
import com.syrador.app.entity.db.entity.PassengerOrderEntity;
import com.syrador.app.widget.ItemSpacingDecoration;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.litepal.crud.DataSupport;

@EActivity(R.layout.activity_nearby_passenger)
public class NearbyPassengerActivity extends BaseActivity implements
        DialogInterface.OnClickListener,
        PassengerListListener, ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.nearby_passenger_sum)
    TextView passengerSumView;
    @ViewById(R.id.nearby_passenger_sort_spinner)
    AppCompatSpinner sortSpinner;
    @ViewById(R.id.nearby_passenger_recyclerView)
    RecyclerView passengerRecyclerView;
    @ViewById(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;
    private NearbyPassengerAdapter passengerAdapter;

    private ActionBarFragment actionBarFragment;

    private NearPassengerPresenter passengerPresenter;
    /**
     * The car passed in by launch under EXTRA_MY_CAR; its vehicleId goes into the accept request.
     */
    private MyCarEntity myCar;
    public static String EXTRA_MY_CAR = "MYCARDATA";

    /**
     * Set when a tapped passenger passes the order check; both the dialog's positive button and
     * the success broadcast read it.
     */
    private PassengerEntity selectedPassenger;

    /**
     * The driver's coordinates as strings, filled only when a stored position exists. The accept
     * request reuses them, so they stay null if no position was stored.
     */
    private String latitude;
    private String longitude;

    /**
     * The car goes in as a Serializable extra, which initPresenter reads back with
     * getSerializableExtra.
     */
    public static void launch(Activity activity,MyCarEntity myCarEntity) {
        Intent intent = new Intent(activity, NearbyPassengerActivity_.class);
        intent.putExtra(EXTRA_MY_CAR,myCarEntity);
        activity.startActivity(intent);
    }

    @AfterViews
    void initViews() {
        // setupViews must run before bindPassengerClick, because setupRecyclerView creates the
        // adapter that gets the listener. initPresenter also starts the first load, whose results
        // need that adapter.
        setupActionBar();
        setupViews();
        initPresenter();
        bindPassengerClick();

    }

    private void bindPassengerClick() {
        passengerAdapter.setOnPassengerClickListener(new NearbyPassengerAdapter.OnPassengerClickListener() {
            @Override
            public void onPassengerClick(PassengerEntity passengerEntity) {
                // Any PassengerOrderEntity row stored locally for the current userId blocks the
                // tap, whatever its content; the ordering does not affect this size check.
                List<PassengerOrderEntity> passengerOrderEntities = DataSupport.where("current_userId=?",PrefsHelper.getInstance().getPrefs().getString("userId",null)).order("createTime desc").find(PassengerOrderEntity.class);
                if(passengerOrderEntities==null||passengerOrderEntities.size()==0){

                }else {
                    showToast("您有未完成的订单，请先完成订单！");
                    return;
                }

                // The same rule applies to DriverOrderEntity rows, so a driver with any locally
                // stored order cannot accept another.
                List<DriverOrderEntity> driverOrderEntities = DataSupport.where("current_userId=?",PrefsHelper.getInstance().getPrefs().getString("userId",null)).order("time desc").find(DriverOrderEntity.class);
                if(driverOrderEntities==null||driverOrderEntities.size()==0){

                }else {
                    showToast("您有未完成的订单，请先完成订单！");
                    return;
                }
                selectedPassenger = passengerEntity;
                // The user's answer comes back to this activity's DialogInterface.OnClickListener
                // onClick.
                DialogUtils.showConfirmDialog(NearbyPassengerActivity.this,"提示","确认接收该订单?",getString(R.string.cancel),getString(R.string.confirm),NearbyPassengerActivity.this);

            }
        });
    }

    private void initPresenter() {
        // Cast from the EXTRA_MY_CAR extra; it is null when the activity was started without it.
        myCar = (MyCarEntity) getIntent().getSerializableExtra(EXTRA_MY_CAR);
        passengerPresenter = new NearPassengerPresenter(this, this);
        requestNearbyPassengers();
    }

    private void requestNearbyPassengers() {
        // With no stored position, no request is sent and the list and count text are not updated.
        String currentLocationJson = PrefsHelper.getInstance().getPrefs()
                .getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(currentLocationJson)) {
            Gson gson = new Gson();
            BDLocation location = gson.fromJson(currentLocationJson, BDLocation.class);
            // Coordinates become strings by concatenation, so 31.2 becomes "31.2".
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
            FindNearPassengerUserrequest findNearPassengerUserrequest = new FindNearPassengerUserrequest();
            findNearPassengerUserrequest.latitude = latitude;
            findNearPassengerUserrequest.longitude = longitude;
            // Search radius and vehicle type are sent as fixed strings.
            findNearPassengerUserrequest.raidus = "10000";
            findNearPassengerUserrequest.vehicleType = "1";
            findNearPassengerUserrequest.userId= PrefsHelper.getInstance().getPrefs().getString("userId",null);
            passengerPresenter.loadNearPassengers(findNearPassengerUserrequest);
        }
    }




    private void setupViews() {
        setupSortSpinner();
        setupRecyclerView();
    }


    private void setupRecyclerView() {

        // Pull-down clears the list and reloads it; pull-up closes its indicator after 2000 ms.
        refreshLayout.setpullViewVisible(true);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The list is cleared first so reloaded results are not appended to the old ones,
                // and the rows go with it even when no reload comes back.
                // The indicator closes after a fixed 2000 ms, whether or not the request has
                // returned.
                passengerAdapter.getPassengers().clear();
                passengerAdapter.notifyDataSetChanged();
                requestNearbyPassengers();
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refreshLayout.finishRefresh(0);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        refreshLayout.finishLoadMore(0);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });


        // A vertical list, with the gap from R.dimen.recyclerView_item_decoration between items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        passengerRecyclerView.setLayoutManager(linearLayoutManager);
        passengerRecyclerView.addItemDecoration(new ItemSpacingDecoration(
                getResources().getDimensionPixelSize(
                        R.dimen.recyclerView_item_decoration)
        ));

        // The adapter is created after the refresh listener that uses it is registered. The
        // listener only reads it when a refresh happens, and by then it exists.
        passengerAdapter = new NearbyPassengerAdapter(this);
        passengerRecyclerView.setAdapter(passengerAdapter);
    }

    private void setupSortSpinner() {
        // The three sort labels, in display order.
        List<String> sortList = new ArrayList<>();
        sortList.add("智能排序");
        sortList.add("时间排序");
        sortList.add("距离排序");
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item_select, sortList);
        sortAdapter.setDropDownViewResource(R.layout.spinner_item_drop);
        sortSpinner.setAdapter(sortAdapter);
    }

    private void setupActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        // Title from R.string.nearby_passenger, with the back button shown.
        actionBarFragment.getBuilder()
                .setTitle(getString(R.string.nearby_passenger))
                .setBackBtnVisible(true)
                .apply();
    }

    @Override
    public void onPassengersLoaded(List<PassengerEntity> passengers) {
        // The count shows the size of this batch, not the adapter total: 5 passengers give "5
        // 位乘客计划出行". Batches are appended, which is why a refresh clears the list first.
        passengerSumView.setText(passengers.size() + " 位乘客计划出行");
        passengerAdapter.getPassengers().addAll(passengers);
        passengerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(String message) {
        // Failures and warnings only show the message; the list stays as it is.
        showToast(message);
    }

    @Override
    public void onOrderReceived(String driverOrderId) {
        showToast("接单成功");
        // Broadcasts DRIVER_RECEIVE_ORDER_SUCCESS_ACTION with the tapped passenger under
        // PASSENGERDATA and the returned id under ORDER_ID, then closes. Receivers depend on those
        // key names.
        sendBroadcast(new Intent(AppConstants.DRIVER_RECEIVE_ORDER_SUCCESS_ACTION).putExtra("PASSENGERDATA",selectedPassenger).putExtra("ORDER_ID",driverOrderId));
        finish();
    }

    @Override
    public void onWarning(String message) {
        showToast(message);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive and negative buttons are handled. The positive branch relies on
        // selectedPassenger and myCar, which the tap and launch provide.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                ReceiveOrderRequest receiveOrderRequest = new ReceiveOrderRequest();
                receiveOrderRequest.passengerOrderId = selectedPassenger.passengerOrderId;
                // type is always sent as "1".
                receiveOrderRequest.type = "1";
                receiveOrderRequest.userName= PrefsHelper.getInstance().getPrefs().getString("userName",null);
                receiveOrderRequest.vehicleId = myCar.vehicleId;
                receiveOrderRequest.longitude = longitude;
                receiveOrderRequest.latitude = latitude;
                receiveOrderRequest.userId = PrefsHelper.getInstance().getPrefs().getString("userId",null);
                passengerPresenter.receiveOrder(receiveOrderRequest);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel only closes the dialog; selectedPassenger keeps the last tapped passenger
                // until the next tap replaces it.
                dialog.dismiss();
                break;
        }
    }
}
