package com.syrador.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrador.app.R;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.AutoLoginPresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.ui.main.MainActivity;

/**
 * 功能描述: 启动Activity,启动时显示
 */

public class StartActivity extends BaseActivity {

    private AutoLoginPresenter autoLoginHelper;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, StartActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        autoLoginHelper = new AutoLoginPresenter(this);

        //判断是否已经登录
        boolean isLogin = PrefsHelper.getInstance().getPrefs().getBoolean("isLogin", false);
        // When logged in, the stored "userMobile" goes to AutoLoginPresenter; it is null if it was
        // never saved. This activity does not finish itself in that branch.
        if (isLogin) {
            autoLoginHelper.login(PrefsHelper.getInstance().getPrefs().getString("userMobile", null));

        } else {
            MainActivity.launch(this);
            // Finishing keeps Back from returning to this screen.
            finish();
        }

    }
}
