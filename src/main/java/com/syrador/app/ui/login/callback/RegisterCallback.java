package com.syrador.app.ui.login.callback;

/**
 * Results of the registration, code sending and login steps, as success/failure pairs.
 */
public interface RegisterCallback {
    public void onRegisterSuccess(String data);

    public void onRegisterFailure(String error);

    public void onCodeSent(String number);

    public void onCodeError(String error);

    public void onLoginSuccess(String data);

    public void onLoginFailure(String error);


}
