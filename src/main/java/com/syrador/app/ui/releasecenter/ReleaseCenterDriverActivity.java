/*
 * Lists driver orders that match a passenger order chosen in the release center. start() puts the
 * passenger into the intent; afterViews sets up the action bar and list, then reads that passenger
 * and the stored current position. If a position is stored, it is parsed as a Baidu BDLocation
 * with Gson and sent with the passenger's orderType and the stored userId to
 * MatchDriverOrderPresenter. The presenter answers through onDriversLoaded, which replaces the
 * list, or onFailure, which shows a toast.
 */
package com.syrador.app.ui.releasecenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.minenor.network.entity.request.MatchDrivaerOrderListRequest;
import com.minenor.network.entity.response.DriverEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.adapter.DriverMatchingAdapter;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.callback.DriverListListener;
import com.syrador.app.presenter.MatchDriverOrderPresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.ItemSpacingDecoration;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_release_center_driver)
public class ReleaseCenterDriverActivity extends BaseActivity implements DriverListListener, ActionBarFragment.ActionBarReadyListener
{
	@ViewById(R.id.layout_actionbar)
	FrameLayout	actionBarLayout;
	@ViewById(R.id.release_center_recyclerview)
	RecyclerView	recyclerView;

	private ActionBarFragment	actionBarFragment;
	private DriverMatchingAdapter	driverListAdapter;

	private MatchDriverOrderPresenter	presenter;

	/**
	 * The passenger order whose orderType drives the match query, read from the intent extra.
	 */
	private PassengerEntity	passenger;
	/**
	 * Coordinates kept as strings because the request fields take strings.
	 */
	private String	latitude, longitude;

	public static void start(Activity activity, PassengerEntity passenger)
	{
		Intent intent = new Intent(activity, ReleaseCenterDriverActivity_.class);
		// The key must match the one read in loadMatchingOrders, or the passenger read back is
		// null.
		intent.putExtra("RELEASECENTERDRIVER_DATA", passenger);
		activity.startActivity(intent);
	}

	@AfterViews
	void afterViews()
	{
		setupActionBar();
		loadMatchingOrders();
	}

	private void loadMatchingOrders()
	{
		// The adapter is created before the request so that onDriversLoaded has a list to fill.
		setupRecyclerView();
		presenter = new MatchDriverOrderPresenter(this, this);
		Intent intent = getIntent();
		passenger = (PassengerEntity) intent.getSerializableExtra("RELEASECENTERDRIVER_DATA");
		String currentLocation = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
		// With no stored position, no request is sent, so the list stays empty and no error is
		// shown.
		if (!TextUtils.isEmpty(currentLocation))
		{
			BDLocation location = new Gson().fromJson(currentLocation, BDLocation.class);
			// Concatenating with "" turns the double into its decimal text, e.g. 31.2304 becomes
			// "31.2304".
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";

			MatchDrivaerOrderListRequest request = new MatchDrivaerOrderListRequest();
			request.latitude = latitude;
			request.longtitude = longitude;
			// The matched orders are filtered by the order type of the passenger order chosen on
			// the previous screen.
			request.orderType = passenger.orderType;
			request.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
			presenter.loadMatchedDriverOrders(request);
		}
	}

	private void setupRecyclerView()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Rows are separated by a fixed pixel gap taken from a dimension resource.
		recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.recyclerView_item_decoration)));
		driverListAdapter = new DriverMatchingAdapter(this);
		recyclerView.setAdapter(driverListAdapter);
	}

	/** 设置actionBar */
	private void setupActionBar()
	{
		actionBarFragment = ActionBarFragment_.builder().build();
		getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
		actionBarFragment.setReadyListener(this);
	}

	@Override
	public void onReady(ActionBarFragment actionBarFragment)
	{
		actionBarFragment.getBuilder().setTitle(getString(R.string.release_driver_center)).setBackBtnVisible(true).apply();
	}

	@Override
	public void onDriversLoaded(List<DriverEntity> drivers)
	{
		// The adapter's list is cleared and refilled so each load replaces the previous results.
		driverListAdapter.getDrivers().clear();
		driverListAdapter.getDrivers().addAll(drivers);
		driverListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String error)
	{
		// Errors are only shown as a toast; the list keeps whatever it showed before.
		showToast(error);
	}
}
