package com.syrador.app.ui.login.callback;

/**
 * Results of the login, of sending the SMS code, and the resend countdown.
 */
public interface LoginCallback {
    public void onLoginSuccess(String data);

    public void onLoginFailure(String error);

    public void onCodeError(String error);

    public void onCodeSent(String data);

    public void onCountdownTick(String text);

    public void onCountdownFinish(String text);


}
