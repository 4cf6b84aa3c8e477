/*
 * Binds the login screen's views onto LoginActivity's fields and then runs initAll. onCreate makes
 * this instance's notifier current, registers itself, runs the parent onCreate, puts the previous
 * notifier back and sets activity_login. Each setContentView overload then fires the notifier,
 * whose callback looks up every view by id before initAll. Because initAll sets click listeners
 * and adds the action-bar fragment, it may run only after all nine views are found.
 */
package com.syrador.app.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so it happens between the swap and
        // the restore, keeping this listener off any other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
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
        actionbarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
        mobileInput = ((EditText) hasViews.findViewById(R.id.login_mobile));
        passwordInput = ((EditText) hasViews.findViewById(R.id.login_pwd));
        getCodeButton = ((TextView) hasViews.findViewById(R.id.login_getcode));
        registerButton = ((TextView) hasViews.findViewById(R.id.login_register));
        loginButton = ((Button) hasViews.findViewById(R.id.login_signin));
        switchModeButton = ((TextView) hasViews.findViewById(R.id.login_mode));
        clearButton = ((ImageView) hasViews.findViewById(R.id.clear_input));
        toggleButton = ((ImageView) hasViews.findViewById(R.id.show_hide_input));
        // Another setContentView call would run initAll again, adding a second action-bar fragment
        // and a new presenter.
        initAll();
    }
}
