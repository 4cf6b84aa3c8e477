/*
 * Reads the login flag and role id stored through PrefsHelper. checkLogin returns false when
 * "isLogin" is missing or false, and first opens LoginActivity and shows a toast. isRoleOne is
 * true only for a stored roleId of exactly "1", and false when it is missing or empty.
 */
package com.syrador.app.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrador.app.ui.login.LoginActivity;
import com.syrador.app.util.PrefsHelper;

public class LoginChecker {


    public static boolean checkLogin(Activity activity){
        boolean isLogin = PrefsHelper.getInstance().getPrefs().getBoolean("isLogin", false);
        if (!isLogin){
            LoginActivity.launch(activity);
            Toast.makeText(activity, "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
            return  false;
        }else {
            return true;
        }
    }

    public static boolean isRoleOne(){
        String roleId = PrefsHelper.getInstance().getPrefs().getString("roleId", null);
        if (!TextUtils.isEmpty(roleId)){
            return roleId.equals("1");
        }
        return false;
    }
}
