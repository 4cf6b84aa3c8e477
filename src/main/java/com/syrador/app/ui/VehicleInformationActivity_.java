/*
 * Binds the vehicle-information screen's views onto the fields of VehicleInformationActivity and
 * then runs its init(). onCreate makes this instance's notifier the current one, registers itself
 * as listener, runs the parent onCreate, puts the previous notifier back, and only then sets the
 * layout. Each setContentView overload fires the notifier, and onViewChanged looks up every view
 * by id before init() runs.
 */
package com.syrador.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleInformationActivity_ extends VehicleInformationActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap comes first and
        // is undone after super.onCreate, keeping this listener off any other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_vehicle_information);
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
        // An id missing from the layout leaves its field null; a cast fails only if an id names a
        // view of another type.
        actionBarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
        licensePositiveLayout = ((LinearLayout) hasViews.findViewById(R.id.vi_driver_license_positive));
        licenseNegativeLayout = ((LinearLayout) hasViews.findViewById(R.id.vi_driver_license_negative));
        image1View = ((ImageView) hasViews.findViewById(R.id.vehicle_information_img1));
        image2View = ((ImageView) hasViews.findViewById(R.id.vehicle_information_img2));
        image1DeleteView = ((ImageView) hasViews.findViewById(R.id.vehicle_information_img1_delet));
        image2DeleteView = ((ImageView) hasViews.findViewById(R.id.vehicle_information_img2_delet));
        // init() runs last so it sees every field bound; another setContentView call rebinds the
        // fields and runs init() again.
        init();
    }
}
