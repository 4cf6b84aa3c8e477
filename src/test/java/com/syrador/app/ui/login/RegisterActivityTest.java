/*
 * Tests registration end to end against the backend. The first test goes from the login screen to
 * the register screen and takes the code the app stored in shared preferences. It then submits and
 * checks the login flags, the next screen and the role the server gives the new account. The
 * second test walks through the refusals in the order the screen checks them, ending with a number
 * registered on the server just before submitting.
 */
package com.syrador.app.ui.login;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;
import com.syrador.app.ui.main.MainActivity_;
import com.syrador.app.util.PrefsHelper;

import org.junit.Test;

import static com.syrador.app.ui.login.LoginActivityTest.prefs;
import static com.syrador.app.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class RegisterActivityTest extends AppTest {

    @Test
    public void registeringCreatesTheUserLogsInAndOpensTheMainScreen() {
        LoginActivity_ login = launch(LoginActivity_.class);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity_ register = openNext(RegisterActivity_.class);
        String phone = newPhone();
        type(register, R.id.register_mobile, phone);
        TextView getCode = (TextView) register.findViewById(R.id.register_getcode);
        getCode.performClick();
        // The code request is asynchronous; the button turns disabled when the countdown starts
        // and then shows its first text.
        waitUntil(() -> !getCode.isEnabled());
        assertEquals("60秒后可重发", getCode.getText().toString());
        // The app keeps the requested code in preferences, so the test reads it from there.
        type(register, R.id.register_code, prefs().getString(AppConstants.LOGIN_CODE_KEY, null));
        type(register, R.id.register_pwd, "pass1234");
        register.findViewById(R.id.register_signin).performClick();
        waitUntil(register::isFinishing);
        assertEquals(MainActivity_.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals(phone, prefs().getString("userMobile", null));
        JsonObject user = new JsonObject();
        user.addProperty("userName", phone);
        user.addProperty("password", "pass1234");
        // Logging in with the new credentials proves the account exists on the server; roleId 2 is
        // the role this registration gives.
        assertEquals("2", post("user/login.do", user).getAsJsonObject("data").get("roleId").getAsString());
    }

    @Test
    public void badInputsAndATakenPhoneAreRefused() {
        RegisterActivity_ register = launch(RegisterActivity_.class);
        TextView getCode = (TextView) register.findViewById(R.id.register_getcode);
        getCode.performClick();
        assertEquals("手机号码不能为空", getTextOfLatestToast());
        type(register, R.id.register_mobile, "1391234");
        getCode.performClick();
        assertEquals("请输入正确的手机号！", getTextOfLatestToast());
        String phone = newPhone();
        type(register, R.id.register_mobile, phone);
        assertRefused(register, "验证码不能为空");
        type(register, R.id.register_code, "123456");
        // Disabling the button by hand makes it visible that the expired-code refusal enables it
        // again; at this point no code is stored in preferences.
        getCode.setEnabled(false);
        assertRefused(register, "验证码已失效");
        assertTrue(getCode.isEnabled());
        // Once a code is stored, the next submit compares the typed 123456 with it and refuses.
        PrefsHelper.getInstance().putString(AppConstants.LOGIN_CODE_KEY, "888888");
        assertRefused(register, "请输入正确的验证码");
        type(register, R.id.register_code, "888888");
        assertRefused(register, "密码不能为空");
        type(register, R.id.register_pwd, "pass_1234");
        assertRefused(register, "密码不能包含特殊字符！");
        type(register, R.id.register_pwd, "pass1234");
        // The agreement box starts checked, so this tap unchecks it and the tap after the refusal
        // checks it again.
        register.findViewById(R.id.queren).performClick();
        assertRefused(register, "请阅读并同意《注册协议》");
        register.findViewById(R.id.queren).performClick();

        JsonObject taken = new JsonObject();
        taken.addProperty("mobile", phone);
        taken.addProperty("password", "abc123");
        // Registering the same number directly on the server makes the app's own register call
        // fail.
        post("user/register.do", taken);
        register.findViewById(R.id.register_signin).performClick();
        waitUntil(() -> "该手机号已注册".equals(getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // The refusal starts no other screen.
        assertNull(nextScreen());
    }

    private static void assertRefused(RegisterActivity_ register, String message) {
        register.findViewById(R.id.register_signin).performClick();
        assertEquals(message, getTextOfLatestToast());
    }
}
