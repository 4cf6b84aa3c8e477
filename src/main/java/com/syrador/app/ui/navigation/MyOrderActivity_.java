/*
 * Binds the three views of MyOrderActivity through OnViewChangedNotifier. onCreate swaps in this
 * instance's notifier, registers itself, runs the parent onCreate, restores the old notifier, and
 * then sets the activity_my_order layout. Each setContentView overload fires onViewChanged, which
 * looks up the action bar frame, the TabHost and the ViewPager and then calls initViews. Because
 * of this, setupTabs always works on bound views.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderActivity_ extends MyOrderActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap brackets super.onCreate so the registration lands on this instance's notifier
		// and not on the previous one.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_my_order);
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
		// The TabHost is looked up by the framework id android.R.id.tabhost rather than an app id.
		tabHost = ((TabHost) hasViews.findViewById(android.R.id.tabhost));
		viewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
		// initViews builds the action bar and both tabs, and runs again on every setContentView
		// call.
		initViews();
	}

}
