/*
 * Binds the fragment's two views. onCreateView keeps the view from the superclass, or inflates the
 * layout if there is none. onViewCreated fires the notifier, so onViewChanged looks up the
 * RecyclerView and refresh layout and then runs onViewsReady. onDestroyView clears the stored view
 * and both fields.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrador.app.R;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderDriverFragment_ extends MyOrderDriverFragment
    implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Before onCreateView and after onDestroyView there is no content view, so every lookup
    // returns null.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated without attaching, since the fragment manager adds the returned view to the
      // container itself.
      contentView_ = inflater.inflate(R.layout.fragment_my_order_driver, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view references lets the old view tree be freed while the fragment instance
    // lives on.
    contentView_ = null;
    recyclerView = null;
    refreshLayout = null;
  }

  private void registerListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens here because the content view exists by now and findViewById can search it.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = ((RecyclerView) hasViews.findViewById(R.id.myorder_recyclerview));
    refreshLayout = ((PullToRefreshLayout) hasViews.findViewById(R.id.refresh_view));
    onViewsReady();
  }
}
