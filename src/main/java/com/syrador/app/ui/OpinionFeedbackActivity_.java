/*
 * Subclass of OpinionFeedbackActivity that binds its three view fields and then calls init.
 * onCreate puts this instance's notifier in place while it registers itself and runs the parent
 * onCreate. It then restores the previous notifier and sets the activity_opinion_feedback layout.
 * Every setContentView overload notifies after the parent call, so onViewChanged looks up the
 * action bar frame, the EditText with id context and the submit button. Only after that does init
 * add the action bar and attach the click listener.
 */
package com.syrador.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpinionFeedbackActivity_ extends OpinionFeedbackActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_opinion_feedback);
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
        contentEdit = ((EditText) hasViews.findViewById(R.id.context));
        submitButton = ((Button) hasViews.findViewById(R.id.submit));
        // init has to come after the lookups, because bindListeners calls setOnClickListener on
        // submitButton, which is assigned just above.
        init();
    }

}
