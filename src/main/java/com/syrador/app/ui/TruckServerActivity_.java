/*
 * Subclass of TruckServerActivity that fills its eleven view fields from the layout and then calls
 * init. onCreate makes this instance's notifier current while it registers itself and runs the
 * parent onCreate. It then restores the previous notifier and sets the activity_truck_server
 * layout. Each setContentView overload notifies after the parent call, so onViewChanged runs only
 * once the views exist.
 */
package com.syrador.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TruckServerActivity_ extends TruckServerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ makes the registration in init_ attach to it; the
        // swap is undone right after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_truck_server);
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
        carSelectView = ((TextView) hasViews.findViewById(R.id.truck_server_checkcar));
        fromView = ((TextView) hasViews.findViewById(R.id.truck_server_from));
        toView = ((TextView) hasViews.findViewById(R.id.truck_server_to));
        timeView = ((TextView) hasViews.findViewById(R.id.truck_server_time));
        capacityEdit = ((EditText) hasViews.findViewById(R.id.truck_server_capacity));
        spaceEdit = ((EditText) hasViews.findViewById(R.id.truck_server_space));
        feeEdit = ((EditText) hasViews.findViewById(R.id.truck_server_money));
        contactNameEdit = ((EditText) hasViews.findViewById(R.id.truck_server_name));
        contactMobileEdit = ((EditText) hasViews.findViewById(R.id.truck_server_mobile));
        commitButton = ((Button) hasViews.findViewById(R.id.truck_server_commit));
        // init has to follow all the lookups: it writes the stored location into fromView and sets
        // click listeners on fromView, toView, timeView, carSelectView and commitButton.
        init();
    }

}
