/*
 * Drives the login screen: password and SMS-code login, sending the SMS, local input checks, a
 * six-digit code generator and a one-minute resend countdown, all reported through LoginCallback.
 * A successful login on either path stores the returned user in preferences through saveUserInfo
 * before the view hears of success, and clearUserInfo undoes that. Both are static, so other
 * classes can call them without a presenter. The check methods return null for valid input and a
 * user-facing message otherwise. checkVerifyCode compares against the value under LOGIN_CODE_KEY,
 * which this class only reads.
 */
package com.syrador.app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.LoginByCodeEntity;
import com.minenor.network.entity.request.LoginPwdEntity;
import com.minenor.network.entity.request.SendCodeEntity;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.base.AppConstants;
import com.syrador.app.ui.login.callback.LoginCallback;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.util.TickTimer;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;

/**
 * 登录presenter
 */

public class LoginPresenter {
    private LoginCallback view;
    private Context context;

    public LoginPresenter(LoginCallback view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 提交登录
     */
    public void login(String userName, String password) {
        // The entity is built fresh per call and no input check is done here; checkMobile and
        // checkPassword are separate calls.
        LoginPwdEntity userEntity = new LoginPwdEntity();
        userEntity.userName = userName;
        userEntity.password = password;
        RetrofitClient.getInstance().login(userEntity, new CallbackRequest<HttpResult<UserEntity>>(new ResultCallback<HttpResult<UserEntity>>() {
            @Override
            public void onResult(HttpResult<UserEntity> data) {
                if (data.getStatus().equals("false")) {
                    view.onLoginFailure(data.getMessage());
                } else {
                    // saveUserInfo runs before onLoginSuccess, so the view can already read the
                    // stored user fields when it handles success.
                    saveUserInfo(data.getData());
                    view.onLoginSuccess(data.getMessage());
                }
            }
        }, context));
    }

    /**
     * 验证码登录
     */
    public void loginByCode(String userName) {
        LoginByCodeEntity loginByCodeEntity = new LoginByCodeEntity();
        loginByCodeEntity.userName = userName;
        // Only the user name is set on this request; the code itself is matched locally by
        // checkVerifyCode.
        RetrofitClient.getInstance().loginByCode(loginByCodeEntity, new CallbackRequest(new ResultCallback<HttpResult<UserEntity>>() {
            @Override
            public void onResult(HttpResult<UserEntity> data) {
                if (data.getStatus().equals("false")) {
                    view.onLoginFailure(data.getMessage());
                } else {
                    saveUserInfo(data.getData());
                    view.onLoginSuccess(data.getMessage());
                }
            }
        }, context));
    }

    /**
     * 发送验证码
     *
     * @param mobile  手机号
     * @param code    验证码
     * @param msgType 短信类型
     */
    public void sendCode(String mobile, String code, int msgType) {
        SendCodeEntity sendCodeEntity = new SendCodeEntity();
        sendCodeEntity.mobile = mobile;
        sendCodeEntity.content = code;
        // sendType is sent as text, so a msgType of 2 becomes "2".
        sendCodeEntity.sendType = msgType + "";
        RetrofitClient.getInstance().sendSmsCode(sendCodeEntity, new CallbackRequest(new ResultCallback<HttpResult>() {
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
     * 检测手机号
     */
    public String checkMobile(String mobile) {
        // matches() requires the whole string to be a 1 followed by exactly ten digits, eleven in
        // all. A 10- or 12-digit input gets the second message, and valid input returns null.
        return TextUtils.isEmpty(mobile) ? "手机号码不能为空" :
                !mobile.matches("^1[0-9]{10}$") ? "请输入正确的手机号！" : null;
    }

    /**
     * 检测密码
     */
    public String checkPassword(String pwd) {
        // The whole string must be 6 to 16 ASCII letters or digits, so both "abc_12" and the
        // five-character "abc12" get the same second message.
        return TextUtils.isEmpty(pwd) ? "密码不能为空" :
                !pwd.matches("[a-zA-Z0-9]{6,16}$") ? "密码不能包含特殊字符！" : null;
    }

    /**
     * 检验验证码是否正确
     */
    public String checkVerifyCode(String code) {
        String message = null;
        if (TextUtils.isEmpty(code)) {
            message = "验证码不能为空";
        } else {
            // The stored code is read on every check, so replacing or removing the preference
            // takes effect at once. A missing value yields the expiry message before any
            // comparison.
            String verifyCode = PrefsHelper.getInstance().getPrefs().getString(AppConstants.LOGIN_CODE_KEY, null);
            if (TextUtils.isEmpty(verifyCode)) {
                message = "验证码已失效";
            } else if (!code.equals(verifyCode)) {
                message = "请输入正确的验证码";
            }
        }
        return message;
    }

    /**
     * 生成验证码
     */
    public String generateVerifyCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder result = new StringBuilder();
        // Each of the six positions is an independent digit from 0 to 9, and the result stays a
        // string, so leading zeros are kept, as in "042917".
        for (int i = 0; i < 6; i++) {
            result.append(random.nextInt(10) + "");
        }
        return result.toString();
    }

    /**
     * 开始倒计时
     */
    public TickTimer startCountdown() {
        // The timer is started before it is returned, so the caller gets a running timer and needs
        // the reference to cancel it.
        return new TickTimer(AppConstants.ONE_MINUTE_MS, AppConstants.ONE_SECOND_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45900 ms remaining shows as 45 seconds.
                view.onCountdownTick(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void onFinish() {
                view.onCountdownFinish("获取验证码");
            }
        }.start();
    }

    /**
     * 保存登录用户信息
     */
    public static void saveUserInfo(UserEntity userEntity) {
        // These keys must match the ones removed in clearUserInfo and read elsewhere, such as
        // "userId" and "userName" in MainPresenter.
        PrefsHelper.getInstance().putString("userId", userEntity.userId);
        PrefsHelper.getInstance().putString("userName", userEntity.userName);
        PrefsHelper.getInstance().putString("userMobile", userEntity.userMobile);
        PrefsHelper.getInstance().putString("easemobName", userEntity.easemobName);
        PrefsHelper.getInstance().putString("userAge", userEntity.userAge);
        PrefsHelper.getInstance().putString("userGender", userEntity.userGender);
        PrefsHelper.getInstance().putString("roleName", userEntity.roleName);
        PrefsHelper.getInstance().putString("roleId", userEntity.roleId);
        PrefsHelper.getInstance().putString("userPassword", userEntity.userPassword);
        PrefsHelper.getInstance().putString("userRealName", userEntity.userRealName);
        PrefsHelper.getInstance().putString("picUrl", userEntity.picUrl);
        // isLogin is set only after every field is written, and the analytics sign-in uses the
        // same userId.
        PrefsHelper.getInstance().putBoolean("isLogin", true);
        MobclickAgent.onProfileSignIn(userEntity.userId);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        PrefsHelper.getInstance().remove("userId");
        PrefsHelper.getInstance().remove("userName");
        PrefsHelper.getInstance().remove("userMobile");
        PrefsHelper.getInstance().remove("easemobName");
        PrefsHelper.getInstance().remove("userGender");
        PrefsHelper.getInstance().remove("roleName");
        PrefsHelper.getInstance().remove("roleId");
        PrefsHelper.getInstance().remove("userPassword");
        PrefsHelper.getInstance().remove("userAge");
        PrefsHelper.getInstance().remove("userRealName");
        PrefsHelper.getInstance().remove("picUrl");
        // isLogin is written as false rather than removed, so a read after logout sees false
        // instead of any default.
        PrefsHelper.getInstance().putBoolean("isLogin", false);
        MobclickAgent.onProfileSignOff();
    }

}
