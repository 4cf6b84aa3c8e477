/*
 * Screen whose action bar title depends on an integer passed in the launch intent under DATA_CODE.
 * start puts the code into an intent for RegistrationProtocolActivity_. After the views are bound,
 * init adds the action bar fragment and reads the code back, defaulting to 0. When the fragment
 * reports ready, onReady picks the title from the code and shows the back button.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 功能描述: 注册协议
 */
@EActivity(R.layout.activity_registration_protocol)
public class RegistrationProtocolActivity extends BaseActivity implements ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    private ActionBarFragment actionBarFragment;

    private int dataCode;

    @AfterViews
    void init() {
        initActionBar();
        readDataCode();
    }

    private void readDataCode() {
        Intent intent = getIntent();
        // A missing extra yields 0, which the switch in onReady treats like any other unknown
        // value.
        dataCode = intent.getIntExtra("DATA_CODE", 0);
    }

    public static void start(Activity activity, int datacode) {
        Intent intent = new Intent(activity, RegistrationProtocolActivity_.class);
        intent.putExtra("DATA_CODE", datacode);
        activity.startActivity(intent);
    }

    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        actionBarFragment.setReadyListener(this);
    }


    @Override
    public void onReady(ActionBarFragment fragment) {
        String title;
        // Only 1 selects user_instructions; 2, 0 and every other value show registration_protocol,
        // e.g. start(activity, 5) ends with the registration_protocol title.
        switch (dataCode) {
            case 1:
                title = getString(R.string.user_instructions);//用户使用说明
                break;
            case 2:
                title = getString(R.string.registration_protocol);//注册协议
                break;
            default:
                title = getString(R.string.registration_protocol);//注册协议
                break;
        }
        fragment.getBuilder()
                .setTitle(title)
                .setBackBtnVisible(true)
                .apply();
    }

}
