package com.syrador.app.ui.login.callback;

/**
 * Results of the registration, of sending the SMS code, the resend countdown, and the login that
 * follows the registration.
 */
public interface RegisterCallback {

    public void onSubmitSuccess(String data);

    public void onSubmitFailure(String error);

    public void onCodeError(String error);

    public void onCodeSent(String data);

    public void onCountdownTick(String text);

    public void onCountdownFinish(String text);

    public void onLoginSuccess(String data);

    public void onLoginFailure(String error);
}
