/*
 * Lists passenger orders that match a driver order chosen in the release center. start() puts the
 * driver into the intent; afterViews sets up the action bar, presenter and list, then reads that
 * driver and the stored current position. If a position is stored, it is parsed as a Baidu
 * BDLocation with Gson and sent with the driver's orderType and the stored userId to
 * MatchPassengerOrderPresenter. The presenter answers through onPassengersLoaded, which replaces
 * the list, or onFailure, which shows a toast.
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
import com.minenor.network.entity.request.MatchPassengerOrderListRequest;
import com.minenor.network.entity.response.DriverEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.adapter.PassengerMatchingAdapter;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.callback.PassengerListCallback;
import com.syrador.app.presenter.MatchPassengerOrderPresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.ItemSpacingDecoration;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_release_center_passenger)
public class ReleaseCenterPassengerActivity extends BaseActivity implements PassengerListCallback, ActionBarFragment.ActionBarReadyListener
{
	@ViewById(R.id.layout_actionbar)
	FrameLayout	actionBarLayout;
	@ViewById(R.id.release_center_recyclerview)
	RecyclerView	recyclerView;

	private ActionBarFragment	actionBarFragment;
	private PassengerMatchingAdapter	passengerListAdapter;
	private MatchPassengerOrderPresenter	presenter;

	/**
	 * The driver order whose orderType drives the match query, read from the intent extra.
	 */
	private DriverEntity	driver;
	/**
	 * Coordinates kept as strings because the request fields take strings.
	 */
	private String	latitude, longitude;

	public static void start(Activity activity, DriverEntity driver)
	{
		Intent intent = new Intent(activity, ReleaseCenterPassengerActivity_.class);
		// The key string must be identical to the one read in loadMatchingOrders, including its
		// spelling, or the driver read back is null.
		intent.putExtra("RRELEASECENTERPASSENGER_DATA", driver);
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
		presenter = new MatchPassengerOrderPresenter(this, this);
		// Both the presenter and the adapter are ready before any request is sent, so the callback
		// can fill the list.
		setupRecyclerView();
		Intent intent = getIntent();
		driver = (DriverEntity) intent.getSerializableExtra("RRELEASECENTERPASSENGER_DATA");
		String currentLocation = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
		// With no stored position, no request is sent, so the list stays empty and no error is
		// shown.
		if (!TextUtils.isEmpty(currentLocation))
		{
			BDLocation location = new Gson().fromJson(currentLocation, BDLocation.class);
			// Concatenating with "" gives the decimal text of the double, e.g. 121.4737 becomes
			// "121.4737".
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";

			MatchPassengerOrderListRequest request = new MatchPassengerOrderListRequest();
			request.latitude = latitude;
			request.longtitude = longitude;
			// The matched orders are filtered by the order type of the driver order chosen on the
			// previous screen.
			request.orderType = driver.orderType;
			request.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
			presenter.loadMatchedPassengerOrders(request);
		}
	}

	private void setupRecyclerView()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Rows are separated by a fixed pixel gap taken from a dimension resource.
		recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.recyclerView_item_decoration)));
		passengerListAdapter = new PassengerMatchingAdapter(this);
		recyclerView.setAdapter(passengerListAdapter);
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
		actionBarFragment.getBuilder().setTitle(getString(R.string.release_passenger_center)).setBackBtnVisible(true).apply();
	}

	@Override
	public void onPassengersLoaded(List<PassengerEntity> passengers)
	{
		// Clearing before addAll makes each load replace the previous results instead of
		// appending.
		passengerListAdapter.getPassengers().clear();
		passengerListAdapter.getPassengers().addAll(passengers);
		passengerListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String error)
	{
		// Errors are only shown as a toast; the list keeps whatever it showed before.
		showToast(error);
	}
}
