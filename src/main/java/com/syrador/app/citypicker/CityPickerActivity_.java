/*
 * Subclass that the launch methods start. It finds each @ViewById field by its id and then calls
 * init, so the picker's setup runs with its views bound. onCreate installs this class's
 * OnViewChangedNotifier around super.onCreate, so that registering itself as a listener lands on
 * that notifier, and then restores the previous one. Every setContentView overload calls the
 * superclass and then notifies the listener, which drives onViewChanged.
 */
package com.syrador.app.citypicker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.citypicker.view.SideLetterBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityPickerActivity_
        extends CityPickerActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, because the listener is registered on whichever notifier is
        // current. Restoring previousNotifier afterwards keeps later registrations off this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, so the notify reaches onViewChanged and init runs once the
        // layout is set.
        setContentView(R.layout.cp_activity_city_list);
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
        // Each field is cast to its declared type. init is called only after all eight are
        // assigned, because the setup reads them.
        actionBarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
        allCityListView = ((ListView) hasViews.findViewById(R.id.listview_all_city));
        letterOverlayView = ((TextView) hasViews.findViewById(R.id.tv_letter_overlay));
        sideLetterBar = ((SideLetterBar) hasViews.findViewById(R.id.side_letter_bar));
        searchEditText = ((EditText) hasViews.findViewById(R.id.et_search));
        emptyView = ((ViewGroup) hasViews.findViewById(R.id.empty_view));
        searchResultList = ((ListView) hasViews.findViewById(R.id.listview_search_result));
        clearButton = ((ImageView) hasViews.findViewById(R.id.iv_search_clear));
        init();
    }

}
