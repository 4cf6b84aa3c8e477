/*
 * Screen with a vertical order list backed by DriverOrderAdapter, shown under an action bar
 * fragment placed in layout_actionbar. After views are bound, init adds the action bar and then
 * builds the list. The title, back button and right-hand text button are set only when the
 * fragment reports ready through onReady. This is why initActionBar registers the activity as the
 * ready listener.
 */
package com.syrador.app.ui.navigation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.FrameLayout;

import com.syrador.app.R;
import com.syrador.app.adapter.DriverOrderAdapter;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 我的行程
 */
@EActivity(R.layout.activity_my_trip)
public class MyTripActivity extends BaseActivity implements ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.myorder_recyclerview)
    RecyclerView orderRecyclerView;

    private ActionBarFragment actionBarFragment;

    private DriverOrderAdapter adapter;

    @AfterViews
    void init() {
        initActionBar();
        initViews();
        initListeners();

    }


    private void initViews() {
        initRecyclerView();
        initOthers();
    }

    private void initListeners() {

    }

    private void initOthers() {


    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecyclerView.setLayoutManager(layoutManager);
        // 1 is DividerItemDecoration's vertical orientation, which matches the vertical layout
        // manager above.
        orderRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new DriverOrderAdapter(this);
        orderRecyclerView.setAdapter(adapter);
    }

    /**
     * Places the action bar fragment in layout_actionbar. The title and buttons are configured
     * later, in onReady.
     */
    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        // commit only schedules the add, so the listener is in place before the fragment's own
        // setup runs.
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        // The builder calls take effect on apply(). The right-hand text button is shown together
        // with the title and back button.
        actionBarFragment.getBuilder()
                .setTitle(getString(R.string.my_trip))
                .setBackBtnVisible(true)
                .setRightText("提供发票")
                .setRightBtnVisible(true)
                .apply();
        actionBarFragment.getBuilder().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
