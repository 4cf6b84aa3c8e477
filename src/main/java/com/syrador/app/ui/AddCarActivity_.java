/*
 * Binds AddCarActivity's layout and fills its view fields through AndroidAnnotations' view-change
 * notification. onCreate installs this instance's notifier, registers the activity as a listener
 * and then sets the content view. Each setContentView overload fires notifyViewChanged, which
 * calls onViewChanged to look up every view by id and then run setupViews.
 */
package com.syrador.app.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCarActivity_ extends AddCarActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered during onCreate, and each setContentView notifies through it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the static register call lands on this instance's
        // notifier, and the previous notifier is restored after the base onCreate so other
        // components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState) ;
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, yet still notifies through the field, which
        // triggers the view lookup.
        setContentView(R.layout.activity_add_car);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
        vehicleTypeSpinner = ((AppCompatSpinner) hasViews.findViewById(R.id.add_car_spinner));
        takePhotoButton = ((ImageView) hasViews.findViewById(R.id.add_car_take_photos));
        choosePhotoButton = ((ImageView) hasViews.findViewById(R.id.add_car_choose_photos));
        carImage = ((ImageView) hasViews.findViewById(R.id.add_car_img));
        personCountEt = ((EditText) hasViews.findViewById(R.id.add_car_personEt));
        vehicleBrandEt = ((EditText) hasViews.findViewById(R.id.add_car_vehicleBrand));
        vehicleNoEt = ((EditText) hasViews.findViewById(R.id.add_car_vehicleNo));
        vehicleColorEt = ((EditText) hasViews.findViewById(R.id.add_car_vehicleColor));
        loadCapacityEt = ((EditText) hasViews.findViewById(R.id.add_car_vehicleLoadCapacity));
        loadVolumeEt = ((EditText) hasViews.findViewById(R.id.add_car_vehicleLoadVolume));
        // Runs last because setupViews uses every field assigned above; each later setContentView
        // call repeats both the lookup and the setup.
        setupViews();
    }
}
