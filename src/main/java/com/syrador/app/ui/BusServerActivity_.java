/*
 * Generated AndroidAnnotations subclass of BusServerActivity. It inflates activity_bus_server,
 * binds each @ViewById field with findViewById, then runs initViews.
 */
package com.syrador.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launching has to target this class, because it is the one that binds the views before initViews
 * runs.
 */
public final class BusServerActivity_ extends BusServerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current during super.onCreate so that
        // registerViewListener attaches this activity to it. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but the overrides notify
        // onViewChangedNotifier_ directly, so onViewChanged and then initViews run here, after the
        // base onCreate.
        setContentView(R.layout.activity_bus_server);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after inflating, so the fields are bound again to
        // the new views.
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
        // Each cast must match the view type in the layout; a mismatch throws ClassCastException
        // here.
        actionBarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
        chooseCarLayout = ((LinearLayout) hasViews.findViewById(R.id.choose_car_ll));
        fromLocationView = ((TextView) hasViews.findViewById(R.id.bus_from_location_tv));
        toLocationView = ((TextView) hasViews.findViewById(R.id.bus_to_location_tv));
        myCarView = ((TextView) hasViews.findViewById(R.id.myCar));
        departTimeView = ((TextView) hasViews.findViewById(R.id.depart_time));
        peopleNumberEdit = ((EditText) hasViews.findViewById(R.id.people_number));
        perPersonMoneyEdit = ((EditText) hasViews.findViewById(R.id.per_people_money));
        totalMoneyEdit = ((EditText) hasViews.findViewById(R.id.total_money));
        busServiceButton = ((Button) hasViews.findViewById(R.id.bus_service));
        // initViews runs only after all ten fields are assigned, because it uses them right away.
        initViews();
    }

}
