/*
 * Binds ReleaseCenterPassengerActivity to its layout. onCreate makes this instance's notifier
 * current while registering itself and running the parent onCreate, then restores the previous one
 * and sets the content view. Every setContentView overload fires the notifier, so onViewChanged
 * assigns the action bar container and the recycler view and then calls afterViews.
 */
package com.syrador.app.ui.releasecenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReleaseCenterPassengerActivity_
		extends ReleaseCenterPassengerActivity
		implements HasViews,
		OnViewChangedListener
{

	private final OnViewChangedNotifier
			onViewChangedNotifier_ =
			new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{OnViewChangedNotifier previousNotifier =
			OnViewChangedNotifier.replaceNotifier(
					onViewChangedNotifier_);
		// Must run while this instance's notifier is current, so the listener is attached to it
		// and not to the one restored afterwards.
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(
			previousNotifier);
		// Setting the content view here fires onViewChanged, which starts the screen setup in
		// afterViews.
		setContentView(R.layout.activity_release_center_passenger);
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
		// Both fields must be set before afterViews, which configures the recycler view and adds
		// the fragment.
		actionBarLayout = (FrameLayout)hasViews.findViewById(
				R.id.layout_actionbar);
		recyclerView = (RecyclerView)hasViews.findViewById(
				R.id.release_center_recyclerview);
		afterViews();
	}

}
