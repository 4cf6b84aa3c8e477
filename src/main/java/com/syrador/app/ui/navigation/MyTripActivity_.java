/*
 * Subclass of MyTripActivity that binds its views. During onCreate it registers with a private
 * notifier and sets activity_my_trip as the content. Each setContentView overload then fires
 * onViewChanged, which looks up the action bar container and the list and calls init. A later
 * setContentView call would run that lookup and init again.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyTripActivity_
    extends MyTripActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only through super.onCreate, so registration lands on this activity's
        // notifier, and the outer notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so onViewChanged, and through it init, runs only once the base
        // activity is created.
        setContentView(R.layout.activity_my_trip);
    }

    private void registerListener(Bundle savedInstanceState) {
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
        // Both fields are filled before init, because initRecyclerView uses orderRecyclerView
        // directly.
        actionBarLayout = (FrameLayout) hasViews.findViewById(R.id.layout_actionbar);
        orderRecyclerView = (RecyclerView) hasViews.findViewById(R.id.myorder_recyclerview);
        init();
    }

}
