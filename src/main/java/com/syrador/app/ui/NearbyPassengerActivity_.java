/*
 * Subclass of NearbyPassengerActivity that fills its view fields from the layout and then hands
 * control to its initViews. onCreate makes this instance's OnViewChangedNotifier the current one
 * and registers itself as a listener on it. It then runs the parent onCreate, restores the
 * previous notifier, and only afterwards sets the activity_nearby_passenger layout. Each
 * setContentView overload calls the parent and then notifies, which runs onViewChanged. There,
 * five findViewById lookups assign the action bar frame, the sum text, the pull-to-refresh layout,
 * the sort spinner and the recycler view, and initViews runs once all of them are set.
 */
package com.syrador.app.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearbyPassengerActivity_ extends NearbyPassengerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is kept so it can be put back after the parent onCreate; the
        // registration in init_ goes to whichever notifier is current at that moment, which here
        // is onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_nearby_passenger);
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
        passengerSumView = ((TextView) hasViews.findViewById(R.id.nearby_passenger_sum));
        refreshLayout = ((PullToRefreshLayout) hasViews.findViewById(R.id.refresh_view));
        sortSpinner = ((AppCompatSpinner) hasViews.findViewById(R.id.nearby_passenger_sort_spinner));
        passengerRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.nearby_passenger_recyclerView));
        initViews();
    }

}
