/*
 * Supplies the fragment's root view, fills its view fields by id once that view exists, then runs
 * initViews. onCreate registers the fragment with its own notifier while that notifier is swapped
 * in. onCreateView keeps the root in contentView_, which findViewById searches, and onViewCreated
 * notifies, which runs onViewChanged. onDestroyView drops the root and every bound view so that
 * none outlive the view hierarchy.
 */
package com.syrador.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusFragment_ extends BusFragment implements HasViews, OnViewChangedListener {
	
	private View contentView_;
	
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, so lookups made at those times
		// find nothing.
		return (contentView_ == null)?null:contentView_.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	contentView_ = super.onCreateView(inflater, container, savedInstanceState);
	// The parent's onCreateView result is used when it has one. Only when it returns null is
	// fragment_bus inflated, with attachToRoot false so the view is not added to container here.
	if (contentView_ == null) {
	contentView_ = inflater.inflate(R.layout.fragment_bus, container, false);
	}
	return contentView_;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
		fromLocationTv = null;
		toLocationTv = null;
		toLocationLayout = null;
		fromLocationLayout = null;
		startTimeTv = null;
		personEdit = null;
		useCarButton = null;
		contractCheckBox = null;
		fareLayout = null;
		fareTv = null;
	}
	
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifying here, after the view exists, binds the fields and then calls initViews. The
		// listeners and the text watcher are therefore set up again each time a new view is
		// created.
		onViewChangedNotifier_.notifyViewChanged(this);
	}
	
	@Override
	public void onViewChanged(HasViews hasViews) {
		fromLocationTv = ((TextView) hasViews.findViewById(R.id.bus_from_location_tv));
		toLocationTv = ((TextView) hasViews.findViewById(R.id.bus_to_location_tv));
		toLocationLayout = ((LinearLayout) hasViews.findViewById(R.id.bus_to_location_ll));
		fromLocationLayout = ((LinearLayout) hasViews.findViewById(R.id.bus_from_location_ll));
		startTimeTv = ((TextView) hasViews.findViewById(R.id.bus_start_time_tv));
		personEdit = ((EditText) hasViews.findViewById(R.id.bus_person));
		useCarButton = ((Button) hasViews.findViewById(R.id.bus_use_car));
		contractCheckBox = ((CheckBox) hasViews.findViewById(R.id.contract_bus));
		fareLayout = ((LinearLayout) hasViews.findViewById(R.id.jine_ll));
		fareTv = ((TextView) hasViews.findViewById(R.id.jine_tv));
		initViews();
	}
	
}
