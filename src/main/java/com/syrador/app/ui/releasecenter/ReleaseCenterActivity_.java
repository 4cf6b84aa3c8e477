/*
 * Binds ReleaseCenterActivity to its layout. onCreate makes this instance's notifier current,
 * registers itself as the listener, runs the parent onCreate, restores the previous notifier, and
 * then sets the content view. Each setContentView overload notifies the listener, and
 * onViewChanged looks up every view by id before calling afterViews.
 */
package com.syrador.app.ui.releasecenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReleaseCenterActivity_
		extends ReleaseCenterActivity
		implements HasViews,
		OnViewChangedListener
{

	/**
	 * Per-instance notifier that receives this activity as its listener and fires on each
	 * setContentView.
	 */
	private final OnViewChangedNotifier
			onViewChangedNotifier_ =
			new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{OnViewChangedNotifier previousNotifier =
			OnViewChangedNotifier.replaceNotifier(
					onViewChangedNotifier_);
		// Registration goes to whichever notifier is current, so it must happen after the swap
		// above and before the previous notifier is restored.
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(
			previousNotifier);
		// Inflating here triggers onViewChanged and therefore afterViews, so the whole screen
		// setup runs once per creation.
		setContentView(R.layout.activity_release_center);
	}

	private void registerListener(Bundle savedInstanceState)
	{OnViewChangedNotifier.registerOnViewChangedListener(
			this);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view,
			ViewGroup.LayoutParams layoutParams)
	{
		super.setContentView(view, layoutParams);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// All fields are assigned before afterViews, which relies on them being set.
		actionBarLayout = (FrameLayout)hasViews.findViewById(
				R.id.layout_actionbar);
		passengerLayout = (LinearLayout)hasViews.findViewById(
				R.id.release_center_passenger_ll);
		driverLayout = (LinearLayout)hasViews.findViewById(
				R.id.release_center_driver_ll);
		passengerRecyclerView = (RecyclerView)hasViews.
				findViewById(
				R.id.release_center_passenger_RecyclerView);
		driverRecyclerView = (RecyclerView)hasViews.findViewById(
				R.id.release_center_driver_RecyclerView);
		afterViews();
	}

}
