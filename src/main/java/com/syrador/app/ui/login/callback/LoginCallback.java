package com.syrador.app.ui.login.callback;

/**
 * Results of the login submit, code, account check and password steps, each as a success/failure
 * pair.
 */
public interface LoginCallback {

    public void onSubmitSuccess(String data);

    public void onSubmitFailure(String error);

    public void onCodeSent(String number);

    public void onCodeError(String error);

    public void onAccountChecked(String data);

    public void onAccountError(String error);

    public void onPasswordSet(String data);

    public void onPasswordError(String error);
}
