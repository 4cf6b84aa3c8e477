/*
 * Subclass of SettingActivity that binds its five annotated views. During onCreate it registers on
 * a private notifier and sets activity_setting as the content. Each setContentView overload then
 * fires onViewChanged, which looks up the views by id and then calls init. All five lookups finish
 * before init, whose initListeners sets click listeners on three of those views.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed only for super.onCreate, so registration lands on it,
        // and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, and this call triggers the view lookup and init.
        setContentView(R.layout.activity_setting);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs the lookup and then init.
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
        actionBarLayout = (FrameLayout) hasViews.findViewById(R.id.layout_actionbar);
        logoutButton = (Button) hasViews.findViewById(R.id.use_login_out);
        cacheSizeLayout = (LinearLayout) hasViews.findViewById(R.id.setting_cache_size_ll);
        cacheSizeText = (TextView) hasViews.findViewById(R.id.setting_cache_size);
        userInstructionsLayout = (LinearLayout) hasViews.findViewById(R.id.setting_user_instructions);
        init();
    }

}
