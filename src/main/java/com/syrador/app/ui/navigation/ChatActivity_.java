/*
 * Binds the views of ChatActivity through AndroidAnnotations' OnViewChangedNotifier. onCreate
 * installs this instance's notifier, registers itself, runs the parent onCreate, restores the
 * previous notifier, and then sets the activity_chat layout. Each setContentView overload fires
 * onViewChanged. That method looks up every annotated field by id and then calls initViews, so the
 * fields are set before initChatView uses them.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatActivity_ extends ChatActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap brackets init_ and super.onCreate so the registration goes to this instance's
		// notifier rather than to whichever one was current.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here triggers onViewChanged, which runs initViews during onCreate.
		setContentView(R.layout.activity_chat);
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
		refreshLayout = ((PullToRefreshLayout) hasViews.findViewById(R.id.refresh_view));
		messageListView = ((ListView) hasViews.findViewById(R.id.massage_content_view));
		messageEditText = ((EditText) hasViews.findViewById(R.id.mess_et));
		sendButton = ((TextView) hasViews.findViewById(R.id.send));
		// initViews runs again every time any setContentView overload is called.
		initViews();
	}

}
