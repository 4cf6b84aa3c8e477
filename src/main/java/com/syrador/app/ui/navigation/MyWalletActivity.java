/*
 * Wallet screen that only adds the shared action bar fragment to layout_actionbar. Once the
 * fragment reports ready, the screen gives it a title and shows the back button. init reaches
 * initActionBar through initViews after the views are bound.
 */
package com.syrador.app.ui.navigation;

import android.widget.FrameLayout;

import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 钱包
 */
@EActivity(R.layout.activity_my_wallet)
public class MyWalletActivity extends BaseActivity implements ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;

    private ActionBarFragment actionBarFragment;

    @AfterViews
    void init() {
        initViews();
        initListeners();

    }

    private void initViews() {
        initActionBar();
    }

    private void initListeners() {

    }

    /**
     * Places the action bar fragment in layout_actionbar. The title and back button are applied in
     * onReady.
     */
    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        // The ready callback is wired right after commit, which only schedules the add, so the
        // callback is in place before the fragment's setup runs.
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        // Only a title and back button are set here; no right-hand button is configured.
        actionBarFragment.getBuilder()
                .setTitle("我的钱包")
                .setBackBtnVisible(true)
                .apply();
    }
}
