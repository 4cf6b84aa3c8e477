/*
 * Shows the driver order screen: it installs an action bar and reads the order id passed under the
 * ORDER_ID extra.
 */
package com.syrador.app.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.ui.main.MainActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The generated CarOrderActivity_ binds the two views and then calls initViews.
 */
@EActivity(R.layout.activity_car_order)
public class CarOrderActivity extends BaseActivity implements ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.car_order_recyclerview)
    RecyclerView orderRecyclerView;

    private ActionBarFragment actionBarFragment;

    /**
     * Intent key for the order id; the starter must put the id under this same key.
     */
    private static String EXTRA_ORDER_ID = "ORDER_ID";

    private String orderId;



    @AfterViews
    void initViews() {
        setupActionBar();
        readOrderId();
    }



    private void readOrderId() {
        Intent intent = getIntent();
        // orderId is null when the intent has no such extra.
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
    }

    private void setupActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        // The back button launches MainActivity instead of just closing this screen.
        actionBarFragment.getBuilder()
                .setTitle(getString(R.string.driver_order))
                .setBackBtnVisible(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.launch(CarOrderActivity.this);
                    }
                })
                .apply();
    }
}
