/*
 * Backs the sign-up screen: it checks the mobile number, code and password locally, requests an
 * SMS code, submits the registration, logs in by code and runs a resend countdown. Validators
 * return null on success or a message to show. Network methods fill a request entity, send it
 * through the shared RetrofitClient and report to the RegisterCallback from onResult. loginByCode
 * also updates stored user data through LoginPresenter first.
 */
package com.syrador.app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.LoginByCodeEntity;
import com.minenor.network.entity.request.RegisterEntity;
import com.minenor.network.entity.request.SendCodeEntity;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.base.AppConstants;
import com.syrador.app.ui.login.callback.RegisterCallback;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.util.TickTimer;

import java.security.SecureRandom;

public class RegisterPresenter {
    private RegisterCallback view;
    private Context context;

    public RegisterPresenter(RegisterCallback view, Context context) {
        this.view = view;
        this.context = context;
    }

    public String validateMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "手机号码不能为空";
        }
        // matches covers the whole string: 11 digits starting with 1 pass, as in "12345678901".
        // Ten digits or a leading "2" get the format message.
        if (!mobile.matches("^1[0-9]{10}$")) {
            return "请输入正确的手机号！";
        }
        return null;
    }

    public String validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "验证码不能为空";
        } else {
            // The expected code is kept in shared preferences; missing means it has expired
            String storedCode = PrefsHelper.getInstance().getPrefs().
                    getString(AppConstants.LOGIN_CODE_KEY, null);
            // This branch also notifies the view through onCodeError; the mismatch branch below
            // only returns its message.
            if (TextUtils.isEmpty(storedCode)) {
                view.onCodeError("验证码已失效");

                return "验证码已失效";
            } else if (!code.equals(storedCode)) {
                return "请输入正确的验证码";
            }

        }
        return null;

    }

    public String validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "密码不能为空";
        }
        // The match covers the whole string, so the password must be 6 to 16 ASCII letters or
        // digits: "abc123" passes, while "abc12" or "abc-123" gets the message.
        if (!password.matches("[a-zA-Z0-9]{6,16}$")) {
            return "密码不能包含特殊字符！";
        }
        return null;
    }

    /**
     * Stops at the first failing check and returns its message, so a bad mobile never reaches
     * validateCode or its onCodeError call. A null result means all three checks passed.
     */
    public String validateRegisterInput(String mobile, String code, String password) {
        String error = validateMobile(mobile);
        if (TextUtils.isEmpty(error)) {
            error = validateCode(code);
            if (TextUtils.isEmpty(error)) {
                error = validatePassword(password);
                if (TextUtils.isEmpty(error)) {
                    return null;
                }
            }
        }
        return error;
    }


    public void sendCode(final String account, String content, int msgType) {
        SendCodeEntity sendCodeEntity = new SendCodeEntity();
        sendCodeEntity.mobile = account;
        sendCodeEntity.content = content;
        // The numeric type goes out as text, so msgType 1 becomes "1".
        sendCodeEntity.sendType = msgType + "";

        RetrofitClient.getInstance().sendSmsCode(sendCodeEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                if (data.getStatus().equals("false")) {
                    view.onCodeError(data.getMessage());

                } else {
                    view.onCodeSent(data.getMessage());
                }


            }
        }, context));

    }

    /**
     * The context parameter hides the field, so the context passed to this method, not the one
     * from the constructor, goes to CallbackRequest.
     */
    public void register(String account, String password, Context context) {
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.mobile = account;
        registerEntity.userRole = "2";
        registerEntity.password = password;
        RetrofitClient.getInstance().register(registerEntity, new CallbackRequest(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                if (data.getStatus().equals("false")) {

                    view.onSubmitFailure(data.getMessage());
                } else {
                    view.onSubmitSuccess(data.getMessage());
                }
            }
        }, context));

    }

    public void loginByCode(String account) {
        LoginByCodeEntity loginByCodeEntity = new LoginByCodeEntity();
        loginByCodeEntity.userName = account;
        RetrofitClient.getInstance().loginByCode(loginByCodeEntity, new CallbackRequest<HttpResult<UserEntity>>(new ResultCallback<HttpResult<UserEntity>>() {
            @Override
            public void onResult(HttpResult<UserEntity> data) {
                // Stored user data is cleared or saved before the view is told, so onLoginFailure
                // and onLoginSuccess run after the stored state has changed.
                if (data.getStatus().equals("false")) {
                   LoginPresenter.clearUserInfo();
                    view.onLoginFailure(data.getMessage());

                } else {
                    LoginPresenter.saveUserInfo(data.getData());
                    view.onLoginSuccess(data.getMessage());

                }
            }
        }, context));
    }


    /**
     * Draws six independent digits, 0 to 9, from SecureRandom and keeps leading zeros, as in
     * "042917", so the result always has six characters.
     */
    public String generateVerificationCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder verificationCode = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            verificationCode.append(random.nextInt(10) + "");
        }
        return verificationCode.toString();
    }

    /**
     * Returns what start() yields on a new TickTimer, built with the countdown length and tick
     * interval from AppConstants.
     */
    public TickTimer startCountdown() {
        return new TickTimer(AppConstants.COUNTDOWN_MILLIS,
                AppConstants.COUNTDOWN_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59500 ms left shows as 59 seconds.
                view.onCountdownTick(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void onFinish() {
                    // When the countdown ends, onCountdownFinish receives a fixed text instead of
                    // a seconds count.
                    view.onCountdownFinish("获取验证码");
            }
        }.start();
    }

}
