/*
 * Registers a new account by phone, SMS code and password. The get-code tap validates the phone
 * through RegisterPresenter, creates and sends a code, restarts the countdown and stores the code
 * in preferences. Presenter callbacks then disable and relabel the button until the countdown
 * ends. Sign-in checks the three inputs and the agreement toggle, then registers. On success it
 * logs in by code and opens MainActivity, or LoginActivity if that login fails.
 */
package com.syrador.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.AppConstants;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.presenter.RegisterPresenter;
import com.syrador.app.util.EventTracker;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.util.TickTimer;
import com.syrador.app.ui.RegistrationProtocolActivity;
import com.syrador.app.ui.main.MainActivity;
import com.syrador.app.ui.login.callback.RegisterCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity
        implements View.OnClickListener, ActionBarFragment.ActionBarReadyListener, RegisterCallback {

    /**
     * Kept so it can be cancelled on a new code request, on a successful submit and in onDestroy.
     */
    private TickTimer countdownTimer;

    private ActionBarFragment actionBarFragment;
    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.register_mobile)
    EditText mobileInput;
    @ViewById(R.id.register_code)
    EditText codeInput;
    @ViewById(R.id.register_pwd)
    EditText passwordInput;
    @ViewById(R.id.register_getcode)
    TextView getCodeButton;
    @ViewById(R.id.register_signin)
    Button signInButton;
    @ViewById(R.id.register_user_ll)
    LinearLayout registerLayout;
    @ViewById(R.id.clear_input)
    ImageView clearInput;
    @ViewById(R.id.show_hide_input)
    ImageView showHideInput;
    @ViewById(R.id.queren)
    TextView agreementCheck;
    @ViewById(R.id.xieyi_name)
    LinearLayout agreementLayout;

    RegisterPresenter registerPresenter;

    /**
     * mobile is refreshed on every get-code or sign-in tap and reused later by onSubmitSuccess for
     * loginByCode.
     */
    String mobile, code, password;
    /**
     * 2 means the password is masked and 1 means it is shown; initPasswordField starts it at 2.
     */
    int passwordMode = 0;


    /**
     * Starts RegisterActivity_, the subclass that binds the views and then calls initialize.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity_.class);
        activity.startActivity(intent);
    }

    @AfterViews
    void initialize() {

        initActionBar();
        initPasswordField();
        bindClickListeners();
    }


    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment).commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment view) {
        view.getBuilder().setTitle(getString(R.string.register_head)).setBackBtnVisible(true)
                .apply();
    }

    private void bindClickListeners() {
        getCodeButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        clearInput.setOnClickListener(this);
        showHideInput.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
    }

    /**
     * The agreement toggle starts selected, so the sign-in check passes unless the user deselects
     * it. The clear button stays hidden until the password has text.
     */
    private void initPasswordField() {
        agreementCheck.setSelected(true);
        registerPresenter = new RegisterPresenter(this, this);
        clearInput.setVisibility(View.GONE);
        passwordMode = 2;
        showHideInput.setImageResource(R.drawable.pw_show_false);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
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
                    clearInput.setVisibility(View.GONE);
                } else {
                    clearInput.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.clear_input:
                passwordInput.getText().clear();
                break;
            case R.id.show_hide_input:
                // Flips between masked and plain text and swaps the eye icon; passwordMode keeps
                // the icon and the transformation in step.
                if (passwordMode == 2) {
                    showHideInput.setImageResource(R.drawable.pw_show_true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordMode = 1;
                } else {
                    showHideInput.setImageResource(R.drawable.pw_show_false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordMode = 2;
                }
                break;
            case R.id.register_getcode:

                // An empty string from validateMobile means valid. Any other text is shown and
                // stops the request before a code is made.
                mobile = mobileInput.getText().toString();
                String error = registerPresenter.validateMobile(mobile);
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                    break;
                }
                // The code is created locally and passed to sendCode, and the same value is saved
                // under LOGIN_CODE_KEY afterwards.
                String codeSent = registerPresenter.generateVerificationCode();
                registerPresenter.sendCode(mobile, codeSent, AppConstants.SMS_TYPE_REGISTER);
                // Cancelling first means only the newest countdown keeps updating the button.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = registerPresenter.startCountdown();
                PrefsHelper.getInstance().putString(AppConstants.LOGIN_CODE_KEY, codeSent);
                break;

            case R.id.register_signin:
                mobile = mobileInput.getText().toString();
                code = codeInput.getText().toString();
                password = passwordInput.getText().toString();
                // Same empty-means-valid contract as validateMobile. The agreement is checked only
                // after the inputs pass.
                String errorSubmit = registerPresenter.validateRegisterInput(mobile, code, password);
                if (!TextUtils.isEmpty(errorSubmit)) {
                    showToast(errorSubmit);
                    break;
                }
                if (!agreementCheck.isSelected()) {
                    showToast("请阅读并同意《注册协议》");
                    break;
                }
                registerPresenter.register(mobile, password, this);
                break;
            // The TextView's selected state serves as the agreement checkbox value.
            case R.id.queren:
                agreementCheck.setSelected(!agreementCheck.isSelected());
                break;
            case R.id.xieyi_name:
                RegistrationProtocolActivity.start(this, 2);
                break;
        }
    }

    /**
     * Resets the code button and stops the countdown, then logs in with the phone from the last
     * tap. The outcome arrives at onLoginSuccess or onLoginFailure.
     */
    @Override
    public void onSubmitSuccess(String msg) {
        EventTracker.track("RegisterActivity", msg);
        getCodeButton.setEnabled(true);
        getCodeButton.setText("获取验证码");

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        registerPresenter.loginByCode(mobile);
    }

    @Override
    public void onSubmitFailure(String msg) {
        showToast(msg);
        getCodeButton.setEnabled(true);
    }

    @Override
    public void onCodeError(String msg) {
        getCodeButton.setEnabled(true);
    }

    @Override
    public void onCodeSent(String msg) {
        // The button stays disabled from here until onCountdownFinish, onCodeError or
        // onSubmitFailure re-enables it.
        getCodeButton.setEnabled(false);
    }

    @Override
    public void onCountdownTick(String msg) {
        getCodeButton.setText(msg);
    }

    @Override
    public void onCountdownFinish(String msg) {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(msg);
    }

    @Override
    public void onLoginSuccess(String msg) {
        MainActivity.launch(this);
        finish();
    }

    @Override
    public void onLoginFailure(String msg) {
        // A failed automatic login sends the user to the normal login screen and closes this one.
        LoginActivity.launch(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown before the activity is torn down, so no tick touches its
        // views afterwards.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
