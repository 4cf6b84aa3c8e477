/*
 * Subclass of SedanFragment that inflates fragment_sedan when the base class supplies no view,
 * keeps that root in contentView_ and resolves findViewById against it. Once the view exists,
 * onViewCreated notifies the listener, which binds the map view and the route and state layouts
 * into inherited fields and calls afterViews. onDestroyView clears them all again. In onCreate
 * this instance's notifier is current while super.onCreate runs, so its registration attaches
 * there before the previous notifier is restored.
 */
package com.syrador.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SedanFragment_
    extends SedanFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy; null before onCreateView and after onDestroyView.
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
        // While no view exists a lookup yields null rather than searching anywhere else.
        if (contentView_ == null) {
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
            contentView_ = inflater.inflate(R.layout.fragment_sedan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view lets a destroyed hierarchy be released; the
        // fields are bound again on the next onViewCreated.
        contentView_ = null;
        mapView = null;
        rootLayout = null;
        fromLocationLayout = null;
        toLocationLayout = null;
        fromLocationText = null;
        toLocationText = null;
        locationImage = null;
        carUseLayout = null;
        stateLayout = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means contentView_ is already set, so the lookups in
        // onViewChanged search the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mapView = ((MapView) hasViews.findViewById(R.id.bmapView));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.sedan_root));
        fromLocationLayout = ((LinearLayout) hasViews.findViewById(R.id.sedan_from_location_ll));
        toLocationLayout = ((LinearLayout) hasViews.findViewById(R.id.sedan_to_location_ll));
        fromLocationText = ((TextView) hasViews.findViewById(R.id.sedan_from_location_tv));
        toLocationText = ((TextView) hasViews.findViewById(R.id.sedan_to_location_tv));
        locationImage = ((ImageView) hasViews.findViewById(R.id.sedan_location_img));
        carUseLayout = ((LinearLayout) hasViews.findViewById(R.id.car_use_ll));
        stateLayout = ((LinearLayout) hasViews.findViewById(R.id.add_use_car_state_ll));
        // afterViews runs only once all nine fields are assigned.
        afterViews();
    }

}
