/*
 * Lists the signed-in driver's vehicles, filtered by a type code passed in EXTRA_ENTER_CODE, and
 * lets the user pick or delete one. VehiclePresenter makes the requests and reports back through
 * the MyCarListener callbacks. The cars live in MyCarAdapter's own list, which is refilled on each
 * load. Vehicles are reloaded in every onResume, so a car added in AddCarActivity appears on
 * return. Tapping a car finishes with RESULT_OK and the chosen MyCarEntity under EXTRA_CHOOSE_CAR.
 */
package com.syrador.app.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.minenor.network.entity.request.DeleteVehicleRequest;
import com.minenor.network.entity.request.QueryVehicleByDriverIdRequest;
import com.minenor.network.entity.response.MyCarEntity;
import com.syrador.app.R;
import com.syrador.app.adapter.MyCarAdapter;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.callback.MyCarListener;
import com.syrador.app.presenter.VehiclePresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.ItemSpacingDecoration;
import com.syrador.app.ui.AddCarActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_car)
public class MyCarActivity extends BaseActivity implements MyCarAdapter.OnCarClickListener<MyCarEntity>,
        MyCarListener, ActionBarFragment.ActionBarReadyListener {

    private ActionBarFragment actionBarFragment;

    public static String EXTRA_ENTER_CODE = "ENTER_CODE";
    public static String EXTRA_CHOOSE_CAR = "chooseCar";
    public static int defaultVehicleType = 1;

    @ViewById(R.id.layout_actionbar) FrameLayout actionBarLayout;
    @ViewById(R.id.my_car_recyclerview) RecyclerView carRecyclerView;

    MyCarAdapter carAdapter;
    VehiclePresenter carPresenter;

    int vehicleType;
    /**
     * Row index of the pending delete, set in onDelete and read in onVehicleDeleted. Only one
     * index is kept, so a second delete before the first reply replaces it.
     */
    int deletePosition;

    /**
     * Both starters pass the type code under EXTRA_ENTER_CODE. The for-result form uses request
     * code 1001, and the chosen car comes back through onCarClick's result.
     */
    public static void startCarList(Activity activity, int vehicleType) {
        Intent intent = new Intent(activity, MyCarActivity_.class);
        intent.putExtra(EXTRA_ENTER_CODE, vehicleType);
        activity.startActivity(intent);
    }

    public static void startCarListForResult(Activity activity, int vehicleType) {
        Intent intent = new Intent(activity, MyCarActivity_.class);
        intent.putExtra(EXTRA_ENTER_CODE, vehicleType);
        activity.startActivityForResult(intent, 1001);
    }

    @AfterViews
    void initViews() {
        initActionBar();
        initData();
    }

    private void initData() {
        // A missing extra gives 0, which matches no branch in loadCars, so the query then carries
        // no vehicleType.
        vehicleType = getIntent().getIntExtra(EXTRA_ENTER_CODE, 0);
        // Must come after reading vehicleType, because the adapter is built with it.
        initRecyclerView();

        // initViews runs inside onCreate, so the presenter exists before onResume calls loadCars.
        carPresenter = new VehiclePresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCars();
    }

    private void loadCars() {
        QueryVehicleByDriverIdRequest request = new QueryVehicleByDriverIdRequest();
        // The user id is read from prefs and is null if none is stored.
        request.vehicleDriverId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        // Maps the screen's code to the request's code: 1 sends "1", 3 sends "2", and 4 sends "3".
        // Any other code, such as 2, leaves request.vehicleType unset.
        if (vehicleType == 1) {
            request.vehicleType = "1";
        } else if (vehicleType == 3) {
            request.vehicleType = "2";
        } else if (vehicleType == 4) {
            request.vehicleType = "3";
        }

        carPresenter.queryVehicles(request);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        carRecyclerView.setLayoutManager(manager);
        carRecyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen
                .recyclerView_item_decoration)));
        carAdapter = new MyCarAdapter(this, vehicleType);
        carRecyclerView.setAdapter(carAdapter);
        carAdapter.setListener(this);
    }

    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {

        actionBarFragment.getBuilder()
                .setTitle(getString(R.string
                        .my_car))
                .setBackBtnVisible(true)
                .setRightText("添加车辆")
                .setRightBtnVisible(true)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new car shows up on return because onResume reloads the list.
                        AddCarActivity.start(MyCarActivity.this);
                    }
                })
                .apply();

    }

    @Override
    public void onMyCarsLoaded(List<MyCarEntity> result) {
        // Refills the adapter's own list in place, since the adapter reads from that list rather
        // than from result.
        carAdapter.getCars().clear();
        carAdapter.getCars().addAll(result);
        carAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error) {
        showToast(error);
    }

    @Override
    public void onVehicleDeleted(String msg) {
        if (deletePosition >= 0 && deletePosition <= carAdapter.getCars().size()) {
            // Removes the row recorded by onDelete and animates only that row.
            carAdapter.getCars().remove(deletePosition);
            carAdapter.notifyItemRemoved(deletePosition);
        }
    }

    @Override
    public void onWarning(String message) {
        showToast(message);
    }

    @Override
    public void onCarClick(int position, MyCarEntity item) {
        Intent intent = new Intent();
        // The caller receives the MyCarEntity under EXTRA_CHOOSE_CAR, and the screen closes right
        // away.
        intent.putExtra(EXTRA_CHOOSE_CAR, item);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The position is stored in deletePosition so that onVehicleDeleted can later remove the same row.
     */
    @Override
    public void onDelete(int position) {
        if (position >= 0 && position <= carAdapter.getCars().size()) {
            deletePosition = position;
            DeleteVehicleRequest request = new DeleteVehicleRequest();
            // Only the vehicle id is sent. The row stays in the list until onVehicleDeleted
            // reports success.
            request.vehicleId = carAdapter.getCars().get(position).vehicleId;

            carPresenter.deleteVehicle(request);
        }
    }
}
