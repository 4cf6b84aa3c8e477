/*
 * Subclass of TruckFragment that inflates fragment_truck1 when the base returns no view, resolves
 * findViewById against that root and, once onViewCreated fires, binds the twelve annotated views
 * by id before calling initialize. onCreate makes this instance's notifier current during
 * super.onCreate so the listener registration attaches to it, then restores the previous one.
 * onDestroyView clears the root and every bound field, which are filled again the next time a view
 * is created.
 */
package com.syrador.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TruckFragment_
    extends TruckFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Current root view; null outside the span from onCreateView to onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            // Lookups return null while no view exists.
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_truck1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling each field lets the old hierarchy be released; the fields must not be used again
        // until rebound.
        contentView_ = null;
        smallMicrobusLayout = null;
        middleMicrobusLayout = null;
        smallTruckLayout = null;
        middleTruckLayout = null;
        loadText = null;
        volumeText = null;
        loadVolumeText = null;
        fromLocationText = null;
        toLocationText = null;
        departTimeText = null;
        useCarButton = null;
        costText = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is set, so every lookup below finds
        // the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        smallMicrobusLayout = ((LinearLayout) hasViews.findViewById(R.id.truck_small_microbus));
        middleMicrobusLayout = ((LinearLayout) hasViews.findViewById(R.id.truck_middle_microbus));
        smallTruckLayout = ((LinearLayout) hasViews.findViewById(R.id.truck_small_truck));
        middleTruckLayout = ((LinearLayout) hasViews.findViewById(R.id.truck_middle_truck));
        loadText = ((TextView) hasViews.findViewById(R.id.truck_load));
        volumeText = ((TextView) hasViews.findViewById(R.id.truck_volume));
        loadVolumeText = ((TextView) hasViews.findViewById(R.id.truck_load_volume));
        fromLocationText = ((TextView) hasViews.findViewById(R.id.truck_from_location_tv));
        toLocationText = ((TextView) hasViews.findViewById(R.id.truck_to_location_tv));
        departTimeText = ((TextView) hasViews.findViewById(R.id.depart_time));
        useCarButton = ((Button) hasViews.findViewById(R.id.use_car));
        costText = ((TextView) hasViews.findViewById(R.id.cost));
        // initialize runs on each view creation and needs every field set, since it attaches click
        // listeners to these views and may write the start place into fromLocationText.
        initialize();
    }

}
