/*
 * Binds the two views of MyCarActivity through OnViewChangedNotifier. onCreate swaps in this
 * instance's notifier, registers itself, runs the parent onCreate, restores the old notifier, and
 * sets the activity_my_car layout. Each setContentView overload fires onViewChanged, which looks
 * up the action bar frame and the recycler view by id and then calls initViews. Because of this,
 * the adapter and presenter exist before the first onResume load.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCarActivity_ extends MyCarActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap brackets super.onCreate so the registration lands on this instance's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_my_car);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		actionBarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
		carRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.my_car_recyclerview));
		// initViews also creates the presenter, so it is ready before onResume runs loadCars.
		initViews();
	}

}
