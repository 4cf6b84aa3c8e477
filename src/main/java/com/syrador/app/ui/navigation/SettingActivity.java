/*
 * Settings screen with three actions: sign out, clear the cache and open the user instructions.
 * After views are bound, init adds the action bar fragment, shows the current cache size and sends
 * all three rows to onClick, which tells them apart by view id. Signing out clears stored user
 * data through LoginPresenter, starts the EMClient chat logout with a callback and launches
 * MainActivity without waiting for that callback. Clearing the cache goes through CacheManager's
 * confirm dialog, and the size label is reset only when CacheManager's callback fires.
 */
package com.syrador.app.ui.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.LoginPresenter;
import com.syrador.app.util.CacheManager;
import com.syrador.app.util.EventTracker;
import com.syrador.app.ui.RegistrationProtocolActivity;
import com.syrador.app.ui.main.MainActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 设置
 */

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener, ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.use_login_out)
    Button logoutButton;
    @ViewById(R.id.setting_cache_size_ll)
    LinearLayout cacheSizeLayout;
    @ViewById(R.id.setting_cache_size)
    TextView cacheSizeText;
    @ViewById(R.id.setting_user_instructions)
    LinearLayout userInstructionsLayout;

    private ActionBarFragment actionBarFragment;

    @AfterViews
    void init() {
        initViews();
        initListeners();
    }

    private void initViews() {
        initActionBar();
        // A failure while reading the cache size is only printed. The label keeps whatever text it
        // already had, and the screen still opens.
        try {
            cacheSizeText.setText(CacheManager.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        logoutButton.setOnClickListener(this);
        cacheSizeLayout.setOnClickListener(this);
        userInstructionsLayout.setOnClickListener(this);
    }

    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        actionBarFragment.getBuilder()
                .setTitle("设置")
                .setBackBtnVisible(true)
                .apply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_login_out:
                /** 清楚用户信息 ，并登出环信IM**/
                LoginPresenter.clearUserInfo();
                // The logout is started with true. Its callback only records a success event and
                // ignores progress and errors.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        EventTracker.track("SettingActivity", "环信退出成功");
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
                // Runs right after the logout starts, not from onSuccess, so navigation does not
                // depend on the logout result.
                MainActivity.launch(this);
                break;

            case R.id.setting_cache_size_ll:
                //清楚缓存
                CacheManager.getInstance().setListener(new CacheManager.ClearCallback() {
                    @Override
                    public void onResult(String result) {
                        // The result string is not read; the label is always set to the fixed text
                        // 0KB.
                        cacheSizeText.setText("0KB");
                    }
                });
                CacheManager.getInstance().showClearDialog(this, "是否清空缓存?");
                break;

            case R.id.setting_user_instructions:
                RegistrationProtocolActivity.start(this, 1);
                break;
        }
    }
}
