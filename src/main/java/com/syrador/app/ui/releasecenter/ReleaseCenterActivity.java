/*
 * Shows the user's own published orders in two sections, passenger orders and driver orders. When
 * the views are bound, afterViews adds the action bar fragment, builds both lists with their
 * adapters, then asks PublishOrderListPresenter for the orders of the stored userId. The presenter
 * answers through onPublishOrdersLoaded or onFailure, which fill the adapters and show or hide
 * each section. Tapping a passenger order opens ReleaseCenterDriverActivity with that passenger,
 * and tapping a driver order opens ReleaseCenterPassengerActivity with that driver.
 */
package com.syrador.app.ui.releasecenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minenor.network.entity.request.PublishOrderListRequest;
import com.minenor.network.entity.response.DriverEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.minenor.network.entity.response.PublishOrderListResponse;
import com.syrador.app.R;
import com.syrador.app.adapter.PassengerReleaseAdapter;
import com.syrador.app.adapter.ReleaseDriverAdapter;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.callback.PublishOrderListListener;
import com.syrador.app.presenter.PublishOrderListPresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.FullyLinearLayoutManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_release_center)
public class ReleaseCenterActivity extends BaseActivity implements PublishOrderListListener, ActionBarFragment.ActionBarReadyListener
{
	/**
	 * Container that setupActionBar fills with the ActionBarFragment.
	 */
	@ViewById(R.id.layout_actionbar)
	FrameLayout	actionBarLayout;

	/**
	 * Wraps the passenger list; onPublishOrdersLoaded and onFailure toggle its visibility as a
	 * whole section.
	 */
	@ViewById(R.id.release_center_passenger_ll)
	LinearLayout	passengerLayout;
	/**
	 * Wraps the driver list; it is shown or hidden independently of the passenger section.
	 */
	@ViewById(R.id.release_center_driver_ll)
	LinearLayout	driverLayout;

	@ViewById(R.id.release_center_passenger_RecyclerView)
	RecyclerView	passengerRecyclerView;
	@ViewById(R.id.release_center_driver_RecyclerView)
	RecyclerView	driverRecyclerView;

	private ActionBarFragment		actionBarFragment;

	private PassengerReleaseAdapter		passengerAdapter;
	private ReleaseDriverAdapter		driverAdapter;

	private PublishOrderListPresenter	presenter;

	/**
	 * Targets ReleaseCenterActivity_, the subclass that inflates the layout and assigns the view
	 * fields before afterViews runs.
	 */
	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, ReleaseCenterActivity_.class);
		activity.startActivity(intent);
	}

	@AfterViews
	void afterViews()
	{
		setupActionBar();
		initData();
	}

	/**
	 * Both adapters must exist before the request goes out, because the load callback writes
	 * straight into them.
	 */
	private void initData()
	{
		setupPassengerList();
		setupDriverList();
		presenter = new PublishOrderListPresenter(this, this);
		PublishOrderListRequest request = new PublishOrderListRequest();

		// Falls back to null when no userId is stored; the request is still sent with that value.
		request.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
		presenter.loadPublishedOrders(request);

	}

	/** 设置actionBar */
	private void setupActionBar()
	{
		actionBarFragment = ActionBarFragment_.builder().build();
		// commit() is asynchronous, so the transaction runs later on the main thread and the ready
		// listener set on the next line is in place before the fragment is attached.
		getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
		actionBarFragment.setReadyListener(this);
	}

	/** 设置乘客发布列表的Adapter */
	private void setupPassengerList()
	{
		// Vertical list with a divider between rows; the passenger and driver lists are configured
		// the same way but with separate layout managers.
		final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		passengerRecyclerView.setLayoutManager(layoutManager);
		passengerRecyclerView.addItemDecoration(
				new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		layoutManager.setSmoothScrollbarEnabled(true);
		passengerAdapter = new PassengerReleaseAdapter(this);
		passengerRecyclerView.setAdapter(passengerAdapter);
		// A tapped passenger order is passed on to the screen that lists matching driver orders.
		passengerAdapter.setOnPassengerClickListener(
				new PassengerReleaseAdapter.OnPassengerClickListener()
				{
					@Override
					public void onPassengerClick(PassengerEntity
							passenger)
					{
						ReleaseCenterDriverActivity.start(
								ReleaseCenterActivity.this,
								passenger);
					}
				});
	}

	/** 设置司机发布列表 */
	private void setupDriverList()
	{
		final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		driverRecyclerView.setLayoutManager(layoutManager);
		driverRecyclerView.addItemDecoration(
				new DividerItemDecoration(
				this, LinearLayoutManager.VERTICAL));
		layoutManager.setSmoothScrollbarEnabled(true);
		driverAdapter = new ReleaseDriverAdapter(this);
		driverRecyclerView.setAdapter(driverAdapter);
		// A tapped driver order is passed on to the screen that lists matching passenger orders.
		driverAdapter.setOnDriverClickListener(
				new ReleaseDriverAdapter.OnDriverClickListener()
				{
					@Override
					public void onDriverClick(DriverEntity driver)
					{
						ReleaseCenterPassengerActivity.
								start(ReleaseCenterActivity.this,
										driver);
					}
				});
	}

	@Override
	public void onReady(
			ActionBarFragment actionBarFragment)
	{
		// Called back by the fragment once it can be configured; sets the title and shows the back
		// button.
		actionBarFragment.getBuilder().
				setTitle(getString(R.string.release_center)).
				setBackBtnVisible(true).apply();
	}

	@Override
	public void onPublishOrdersLoaded(
			PublishOrderListResponse response)
	{
		// A null or empty list hides its whole section; otherwise the adapter contents are
		// replaced. Example: three passenger orders and a null driver list leave the passenger
		// section visible with three rows and the driver section gone.
		if(response.passengerOrderList == null || response.passengerOrderList.size() == 0)
			passengerLayout.setVisibility(View.GONE);
		else{
			passengerLayout.setVisibility(View.VISIBLE);
			// Clearing before addAll means a repeated load replaces the rows instead of appending
			// duplicates.
			passengerAdapter.getPassengers().clear();
			passengerAdapter.getPassengers().addAll(response.passengerOrderList);
			passengerAdapter.notifyDataSetChanged();
		}
		if(response.driverOrderList == null || response.driverOrderList.size() == 0)
			driverLayout.setVisibility(View.GONE);
		else{
			driverLayout.setVisibility(View.VISIBLE);
			driverAdapter.getDrivers().clear();
			driverAdapter.getDrivers().addAll(response.driverOrderList);
			driverAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String error)
	{
		// On failure both sections are hidden and no error text is shown on this screen.
		passengerLayout.setVisibility(View.GONE);
		driverLayout.setVisibility(View.GONE);
	}
}
