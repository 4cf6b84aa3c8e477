/*
 * Subclass of MainActivity that binds its views: after any setContentView call it looks up the
 * action bar container, navigation bar, three tab layouts, navigation drawer and coordinator
 * layout by id, stores them in the inherited fields and then calls setUp. onCreate makes this
 * instance's OnViewChangedNotifier current while super.onCreate runs, so the listener registration
 * lands on it. It then sets activity_main as the content, which fires the binding.
 */
package com.syrador.app.ui.main;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current at that moment,
        // so this instance's notifier is swapped in first and the previous one is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the super call, so the id lookups run
        // against the new hierarchy.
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
        actionbarContainer = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
        navigationBar = ((LinearLayout) hasViews.findViewById(R.id.navigation_bar));
        sedanTab = ((LinearLayout) hasViews.findViewById(R.id.sedan));
        busTab = ((LinearLayout) hasViews.findViewById(R.id.bus));
        truckTab = ((LinearLayout) hasViews.findViewById(R.id.truck));
        navigationView = ((NavigationView) hasViews.findViewById(R.id.nav_view));
        coordinatorLayout = ((CoordinatorLayout) hasViews.findViewById(R.id.container));
        // setUp runs only after all seven fields above are assigned, so it can rely on every one
        // of them.
        setUp();
    }

}
