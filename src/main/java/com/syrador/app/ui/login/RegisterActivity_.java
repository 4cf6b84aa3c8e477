/*
 * Binds the register screen's view fields once its layout is set, then hands off to initialize().
 * onCreate installs this activity's own notifier while init_ registers the activity as its
 * listener. It then restores the previous notifier and only afterwards sets the register layout.
 * Each setContentView overload notifies that notifier, which runs onViewChanged to look up every
 * view by id.
 */
package com.syrador.app.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_
		extends RegisterActivity
		implements HasViews, OnViewChangedListener
{

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this notifier makes the static registerOnViewChangedListener call in init_
		// attach this activity to onViewChangedNotifier_ rather than to whatever notifier was
		// current. The previous one is put back right after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so the view fields are still null while the
		// parent's onCreate runs. This call is what first triggers onViewChanged.
		setContentView(R.layout.activity_register);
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
		// Rebinds every view field on each setContentView call, then calls initialize(), so initialize() runs
		// again whenever the content view is replaced.
		actionBarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
		mobileInput = ((EditText) hasViews.findViewById(R.id.register_mobile));
		codeInput = ((EditText) hasViews.findViewById(R.id.register_code));
		passwordInput = ((EditText) hasViews.findViewById(R.id.register_pwd));
		getCodeButton = ((TextView) hasViews.findViewById(R.id.register_getcode));
		signInButton = ((Button) hasViews.findViewById(R.id.register_signin));
		registerLayout = ((LinearLayout) hasViews.findViewById(R.id.register_user_ll));
		clearInput = ((ImageView) hasViews.findViewById(R.id.clear_input));
		showHideInput = ((ImageView) hasViews.findViewById(R.id.show_hide_input));
		agreementCheck = ((TextView) hasViews.findViewById(R.id.queren));
		agreementLayout = ((LinearLayout) hasViews.findViewById(R.id.xieyi_name));
		initialize();
	}

}
