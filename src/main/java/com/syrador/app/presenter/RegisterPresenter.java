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
import com.syrador.app.ui.login.callback.LoginCallback;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.util.TickTimer;

import java.security.SecureRandom;

public class RegisterPresenter {
    private LoginCallback loginView;
    private Context context;

    public RegisterPresenter(LoginCallback loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
    }

    public String validateMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "手机号码不能为空";
        }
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
            String imageCode = PrefsHelper.getInstance().getPrefs().
                    getString(AppConstants.LOGIN_CODE_KEY, null);
            if (TextUtils.isEmpty(imageCode)) {
                loginView.onCodeSent("验证码已失效");

                return "验证码已失效";
            } else if (!code.equals(imageCode)) {
                return "请输入正确的验证码";
            }

        }
        return null;

    }

    public String validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "密码不能为空";
        }
        if (!password.matches("[a-zA-Z0-9]{6,16}$")) {
            return "密码不能包含特殊字符！";
        }
        return null;
    }

    public String validateRegisterInput(String mobile, String imgCode, String password) {
        String error = validateMobile(mobile);
        if (TextUtils.isEmpty(error)) {
            error = validateCode(imgCode);
            if (TextUtils.isEmpty(error)) {
                error = validatePassword(password);
                if (TextUtils.isEmpty(error)) {
                    return null;
                }
            }
        }
        return error;
    }


    public void sendCode(final String account, String content, int registerType) {
        SendCodeEntity sendCodeEntity = new SendCodeEntity();
        sendCodeEntity.mobile = account;
        sendCodeEntity.content = content;
        sendCodeEntity.sendType = registerType + "";

        RetrofitClient.getInstance().sendSmsCode(sendCodeEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                if (data.getStatus().equals("false")) {
                    loginView.onCodeSent(data.getMessage());

                } else {
                    loginView.onCodeError(data.getMessage());
                }


            }
        }, context));

    }

    public void register(String account, String password, Context context) {
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.mobile = account;
        registerEntity.userRole = "2";
        registerEntity.password = password;
        RetrofitClient.getInstance().register(registerEntity, new CallbackRequest(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                if (data.getStatus().equals("false")) {

                    loginView.onSubmitFailure(data.getMessage());
                } else {
                    loginView.onSubmitSuccess(data.getMessage());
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
                if (data.getStatus().equals("false")) {
                   LoginPresenter.clearUserInfo();
                    loginView.onPasswordError(data.getMessage());

                } else {
                    LoginPresenter.saveUserInfo(data.getData());
                    loginView.onPasswordSet(data.getMessage());

                }
            }
        }, context));
    }


    public String generateVerificationCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder verificationCode = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            verificationCode.append(random.nextInt(10) + "");
        }
        return verificationCode.toString();
    }

    public TickTimer startCountdown() {
        return new TickTimer(AppConstants.COUNTDOWN_MILLIS,
                AppConstants.COUNTDOWN_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                loginView.onAccountChecked(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void onFinish() {
                    loginView.onAccountError("获取验证码");
            }
        }.start();
    }

}
