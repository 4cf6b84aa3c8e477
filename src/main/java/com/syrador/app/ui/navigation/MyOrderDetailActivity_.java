/*
 * Binds the activity's views through an OnViewChangedNotifier. During onCreate it registers itself
 * as a listener, then sets the layout. Each setContentView override fires the notifier, which
 * calls onViewChanged to look up every view by id and then run onViewsReady. The views are bound
 * again after every setContentView.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.syrador.app.R;
import com.syrador.app.widget.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderDetailActivity_ extends MyOrderDetailActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so registerListener attaches to it, then restores the
    // previous one once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout goes through the override below, which fires the notifier and binds the
    // views.
    setContentView(R.layout.activity_my_order_detail);
  }

  private void registerListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    notifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast must match the view type in the layout for that id.
    actionBarLayout = ((FrameLayout) hasViews.findViewById(R.id.layout_actionbar));
    mapView = ((MapView) hasViews.findViewById(R.id.bmapView));
    headImage = ((CircleImageView) hasViews.findViewById(R.id.my_order_personal_headimg));
    nameText = ((TextView) hasViews.findViewById(R.id.my_order_name_orders));
    plateText = ((TextView) hasViews.findViewById(R.id.my_order_License_plate));
    carModelText = ((TextView) hasViews.findViewById(R.id.my_order_car_model));
    phoneButton = ((ImageView) hasViews.findViewById(R.id.my_order_phone));
    dateText = ((TextView) hasViews.findViewById(R.id.my_order_detail_data));
    weekText = ((TextView) hasViews.findViewById(R.id.my_order_detail_week));
    stateText = ((TextView) hasViews.findViewById(R.id.my_order_detail_state));
    totalMoneyText = ((TextView) hasViews.findViewById(R.id.my_order_detail_totalmoney));
    fromLocationText = ((TextView) hasViews.findViewById(R.id.my_order_detail_from_location_tv));
    toLocationText = ((TextView) hasViews.findViewById(R.id.my_order_detail_to_location_tv));
    // Runs only after every field above is assigned, because onViewsReady uses mapView and the
    // text views.
    onViewsReady();
  }
}
