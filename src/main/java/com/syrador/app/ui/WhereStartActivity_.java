/*
 * Binds the start-place search screen's four views onto WhereStartActivity's fields and then runs
 * onViewsReady. onCreate makes this instance's notifier current while it registers itself and runs
 * the parent onCreate, restores the previous notifier, then sets activity_where_start. Every
 * setContentView overload fires the notifier, so onViewChanged looks up the views by id.
 */
package com.syrador.app.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhereStartActivity_ extends WhereStartActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_where_start);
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
        searchInput = ((EditText) hasViews.findViewById(R.id.start_search_et));
        cityView = ((TextView) hasViews.findViewById(R.id.search_city));
        cancelView = ((TextView) hasViews.findViewById(R.id.search_cancel));
        suggestionList = ((RecyclerView) hasViews.findViewById(R.id.start_search_list));
        // onViewsReady must come after all four lookups, since it builds the list, reads the
        // search box and sets click listeners; another setContentView call would run it again and
        // create a second SuggestionSearch.
        onViewsReady();
    }
}
