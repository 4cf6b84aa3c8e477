/*
 * Runs the login screen, which signs a user in either by an SMS code or by password, switching one
 * input field between the two. After the views are bound, initAll adds the action-bar fragment,
 * sets code mode as the default and routes every button to onClick. onClick validates input
 * through LoginPresenter and starts the request; the presenter answers through the LoginCallback
 * methods, which update the get-code button and, on success, sign in to the chat client, broadcast
 * the login and open MainActivity. The countdown timer is held here and cancelled on resend, on
 * success and on destroy.
 */
package com.syrador.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.AppConstants;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.LoginPresenter;
import com.syrador.app.ui.login.callback.LoginCallback;
import com.syrador.app.ui.main.MainActivity;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.util.TickTimer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener,ActionBarFragment.ActionBarReadyListener,LoginCallback {

    /**
     * LoginActivity_ is the class that binds the views and calls initAll, so starting
     * LoginActivity itself would leave every view field null.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity_.class);
        activity.startActivity(intent);
    }

    private ActionBarFragment actionBarFragment;

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionbarLayout;

    @ViewById(R.id.login_mobile)
    EditText mobileInput;

    @ViewById(R.id.login_pwd)
    EditText passwordInput;

    @ViewById(R.id.login_getcode)
    TextView getCodeButton;

    @ViewById(R.id.login_register)
    TextView registerButton;

    @ViewById(R.id.login_signin)
    Button loginButton;

    @ViewById(R.id.login_mode)
    TextView switchModeButton;

    @ViewById(R.id.clear_input)
    ImageView clearButton;

    @ViewById(R.id.show_hide_input)
    ImageView toggleButton;

    LoginPresenter loginPresenter;

    String mobile;//输入框中的手机号
    String verifyCode;//输入框中的验证码
    String password;
    TickTimer countdown;


    @AfterViews
    void initAll() {
        initActionBar();
        initDefaultState();
        bindClicks();
    }

    private void initActionBar() {
        // The fragment is placed into the action-bar frame here, but its title and back button are
        // set only in onReady, once the fragment reports it is ready.
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        actionBarFragment.getBuilder()
                .setTitle(getString(R.string.login))
                .setBackBtnVisible(true)
                .apply();
    }

    private void bindClicks() {
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        switchModeButton.setOnClickListener(this);
    }

    /**
     * 1:显示密码
     * 2:隐藏密码
     */
    int inputMode = 0;//输入框模式
    /**
     * 1 means code login, where the field takes the SMS code as plain text; 0 means password
     * login. inputMode is 0 only until initDefaultState sets it to 1.
     */
    int loginMode = 1;//登录模式

    private void initDefaultState() {
        loginPresenter = new LoginPresenter(this,this);

        // The default is code mode: the field shows its text, the clear and show/hide icons are
        // hidden and get-code is shown, the same state the else branch of the login_mode case
        // restores.
        loginMode = 1;
        inputMode = 1;
        toggleButton.setImageResource(R.drawable.pw_show_true);
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        clearButton.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
        getCodeButton.setVisibility(View.VISIBLE);

        switchModeButton.setText(R.string.switch_pwd_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_getcode:
                //获取输入框的手机号并检查，生成验证码，发送验证码请求
                mobile = mobileInput.getText().toString();
                // checkMobile returns an error message that is empty when the number passes; a
                // failing check shows a toast and break ends the case, a pattern repeated for the
                // code and password below.
                String error = loginPresenter.checkMobile(mobile);
                if (!TextUtils.isEmpty(error)){
                    showToast(error);
                    break;
                }

                // The code is made on the device, sent with the login SMS type, and also saved to
                // prefs under LOGIN_CODE_KEY.
                String generatedCode = loginPresenter.generateVerifyCode();
                loginPresenter.sendCode(mobile,generatedCode, AppConstants.SMS_TYPE_LOGIN);

                // Any running countdown is cancelled before a new one starts, so pressing again
                // never leaves two timers writing the button text.
                if(countdown!=null){
                    countdown.cancel();
                }
                countdown = loginPresenter.startCountdown();
                PrefsHelper.getInstance().putString(AppConstants.LOGIN_CODE_KEY,generatedCode);

                break;
            case R.id.clear_input:
                passwordInput.getText().clear();
                break;
            case R.id.show_hide_input://显示和隐藏输入内容
                // inputMode 2 means masked; each tap flips between
                // HideReturnsTransformationMethod, which shows the characters, and
                // PasswordTransformationMethod, which masks them, and swaps the icon to match.
                if (inputMode == 2) {
                    toggleButton.setImageResource(R.drawable.pw_show_true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputMode = 1;
                } else {
                    toggleButton.setImageResource(R.drawable.pw_show_false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputMode = 2;
                }
                break;
            case R.id.login_register:
                RegisterActivity.launch(this);
                break;
            case R.id.login_signin://登录
                mobile = mobileInput.getText().toString().trim();
                error = loginPresenter.checkMobile(mobile);
                if (!TextUtils.isEmpty(error)){
                    showToast(error);
                    break;
                }

                // In code mode the field holds the SMS code and only the number goes to
                // loginByCode; in password mode the password is taken untrimmed, so surrounding
                // spaces count.
                if(loginMode==1){
                    verifyCode = passwordInput.getText().toString().trim();
                    error = loginPresenter.checkVerifyCode(verifyCode);
                    if (!TextUtils.isEmpty(error)){
                        showToast(error);
                        break;
                    }

                    loginPresenter.loginByCode(mobile);
                }else{

                    password = passwordInput.getText().toString();
                    error = loginPresenter.checkPassword(password);
                    if (!TextUtils.isEmpty(error)){
                        showToast(error);
                        break;
                    }

                    loginPresenter.login(mobile,password);
                }

                break;
            case R.id.login_mode:
                // Switching to password mode masks the field, hides get-code, shows the show/hide
                // icon and clears the field, so a typed code is not carried over as a password.
                if (loginMode == 1) {
                    inputMode = 2;
                    toggleButton.setImageResource(R.drawable.pw_show_false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    getCodeButton.setVisibility(View.GONE);
                    toggleButton.setVisibility(View.VISIBLE);
                    switchModeButton.setText(R.string.switch_code_login);
                    loginMode = 0;//当前是密码模式
                    passwordInput.setHint("请输入密码");
                    passwordInput.getText().clear();

                    // The watcher shows the clear icon only while the field has text.
                    passwordInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (TextUtils.isEmpty(editable.toString())) {
                                clearButton.setVisibility(View.GONE);
                            } else {
                                clearButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // Back to code mode: the same state initDefaultState sets, with the field
                    // cleared and its hint asking for a code.
                    inputMode = 1;
                    toggleButton.setImageResource(R.drawable.pw_show_true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    clearButton.setVisibility(View.GONE);
                    toggleButton.setVisibility(View.GONE);
                    getCodeButton.setVisibility(View.VISIBLE);
                    passwordInput.setHint("请输入验证码");
                    passwordInput.getText().clear();

                    loginMode = 1;//当前是验证码模式
                    switchModeButton.setText(R.string.switch_pwd_login);
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(String message) {
        showToast(message);

        // The countdown stops first so it cannot keep changing the get-code button after this
        // screen finishes.
        if(countdown!=null){
            countdown.cancel();
        }

        // The chat sign-in uses the name saved in prefs under "easemobName"; it runs
        // asynchronously and its outcome is only logged, so the broadcast and the MainActivity
        // launch below never wait for it.
        String easemobLogin = PrefsHelper.getInstance().getPrefs().getString("easemobName", null);
        EMClient.getInstance().login(easemobLogin,"EASEMOB_PASSWORD_PLACEHOLDER",new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded only after the chat sign-in succeeds.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.i("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                 Log.i("main", "登录聊天服务器失败！");
            }
        });

        sendBroadcast(new Intent(AppConstants.LOGIN_SUCCESS_ACTION));
        MainActivity.launch(this);
        finish();
    }

    @Override
    public void onLoginFailure(String message) {
        showToast(message);
        // A failed login re-enables get-code so the user can request another code.
        getCodeButton.setEnabled(true);
    }

    @Override
    public void onCodeError(String message) {
        getCodeButton.setEnabled(true);
    }

    @Override
    public void onCodeSent(String message) {
        // The button stays disabled from a sent code until the countdown finishes or a code or
        // login error re-enables it; each tick changes only its text.
        getCodeButton.setEnabled(false);
    }

    @Override
    public void onCountdownTick(String message) {
        getCodeButton.setText(message);
    }

    @Override
    public void onCountdownFinish(String message) {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(message);
    }


    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from updating the get-code button after the activity is
        // gone.
        if(countdown!=null){
            countdown.cancel();
        }
        super.onDestroy();
    }
}
