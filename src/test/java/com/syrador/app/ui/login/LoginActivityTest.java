/*
 * Tests the login screen against a live server in both of its modes. In SMS mode, a code is
 * requested and the button counts down, and the code kept in preferences is then typed back.
 * Password mode is reached through the mode toggle. Checks made on the phone refuse bad numbers,
 * codes and passwords before anything is sent, while a wrong password or an unknown user is
 * refused by the server. registered creates an account, and assertLoggedIn checks what a
 * successful login leaves behind.
 */
package com.syrador.app.ui.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;
import com.syrador.app.ui.main.MainActivity_;
import com.syrador.app.util.PrefsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void aGoodPhoneGetsAnSmsCodeAndTheButtonCountsDownFrom60s() {
        LoginActivity_ login = launch(LoginActivity_.class);
        TextView getCode = (TextView) login.findViewById(R.id.login_getcode);
        type(login, R.id.login_mobile, newPhone());
        getCode.performClick();
        // The request is asynchronous; the button is disabled only once the code is sent.
        waitUntil(() -> !getCode.isEnabled());
        assertEquals("60秒后可重发", getCode.getText().toString());
        // The sent code is kept in preferences as six digits, which lets the tests read it back
        // and type it.
        assertTrue(prefs().getString(AppConstants.LOGIN_CODE_KEY, "").matches("[0-9]{6}"));
        advance(1000);
        // The label drops one second for every 1000 ms of clock. After 61 s in total the countdown
        // is over, and the label and enabled state are restored.
        assertEquals("59秒后可重发", getCode.getText().toString());
        advance(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void theRightSmsCodeLogsInStoresTheUserAndOpensTheMainScreen() {
        String phone = registered();
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login, R.id.login_mobile, phone);
        login.findViewById(R.id.login_getcode).performClick();
        type(login, R.id.login_pwd, prefs().getString(AppConstants.LOGIN_CODE_KEY, null));
        login.findViewById(R.id.login_signin).performClick();
        assertLoggedIn(login, phone);
    }

    @Test
    public void thePasswordModeLogsInWithTheRightPassword() {
        String phone = registered();
        LoginActivity_ login = launch(LoginActivity_.class);
        // The toggle switches to password mode. It then reads as the SMS-code option and hides the
        // get-code button.
        login.findViewById(R.id.login_mode).performClick();
        assertEquals("验证码登录", ((TextView) login.findViewById(R.id.login_mode)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.login_getcode).getVisibility());
        type(login, R.id.login_mobile, phone);
        type(login, R.id.login_pwd, "abc123");
        login.findViewById(R.id.login_signin).performClick();
        assertLoggedIn(login, phone);
    }

    @Test
    public void badPhonesAndCodesAreRefusedOnThePhone() {
        LoginActivity_ login = launch(LoginActivity_.class);
        assertRefused(login, R.id.login_getcode, "", "手机号码不能为空");
        // Ten digits and twelve digits are both refused as invalid numbers. The first is refused
        // by the get-code button and the second by sign-in, so both buttons validate the phone.
        assertRefused(login, R.id.login_getcode, "2391234567", "请输入正确的手机号！");
        assertRefused(login, R.id.login_signin, "139123456789", "请输入正确的手机号！");
        type(login, R.id.login_mobile, newPhone());
        assertRefused(login, R.id.login_signin, null, "验证码不能为空");
        type(login, R.id.login_pwd, "123456");
        // Without a stored code, any typed code counts as expired. Once a code is stored, a code
        // that differs from it is refused as wrong.
        assertRefused(login, R.id.login_signin, null, "验证码已失效");
        PrefsHelper.getInstance().putString(AppConstants.LOGIN_CODE_KEY, "654321");
        assertRefused(login, R.id.login_signin, null, "请输入正确的验证码");
        // None of these refusals started another screen.
        assertNull(nextScreen());
    }

    @Test
    public void badPasswordsAreRefusedAndTheServersRefusalsShown() {
        String phone = registered();
        LoginActivity_ login = launch(LoginActivity_.class);
        login.findViewById(R.id.login_mode).performClick();
        type(login, R.id.login_mobile, phone);
        assertRefused(login, R.id.login_signin, null, "密码不能为空");
        type(login, R.id.login_pwd, "abc 12!");
        // A space or symbol such as "!" is refused on the phone, before any request is made.
        assertRefused(login, R.id.login_signin, null, "密码不能包含特殊字符！");
        type(login, R.id.login_pwd, "abc124");
        login.findViewById(R.id.login_signin).performClick();
        // A well-formed but wrong password reaches the server, and the server's message is shown
        // as a toast.
        waitUntil(() -> "密码错误".equals(getTextOfLatestToast()));
        type(login, R.id.login_mobile, newPhone());
        type(login, R.id.login_pwd, "abc123");
        login.findViewById(R.id.login_signin).performClick();
        waitUntil(() -> "用户不存在".equals(getTextOfLatestToast()));
        // After both server refusals, the stored login flag is still false and the screen stays
        // open.
        assertFalse(prefs().getBoolean("isLogin", false));
        assertFalse(login.isFinishing());
    }

    /**
     * Registers a fresh phone with the password "abc123" and userRole "2", and returns the phone.
     * The password test signs in with that same password.
     */
    private static String registered() {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", newPhone());
        user.addProperty("password", "abc123");
        user.addProperty("userRole", "2");
        post("user/register.do", user);
        return user.get("mobile").getAsString();
    }

    /**
     * A successful login closes the screen, starts the main screen, and stores the login flag and
     * phone. It also leaves the chat client signed in as the stored easemobName.
     */
    private static void assertLoggedIn(LoginActivity_ login, String phone) {
        waitUntil(login::isFinishing);
        assertEquals("登录成功", getTextOfLatestToast());
        assertEquals(MainActivity_.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals(phone, prefs().getString("userMobile", null));
        assertEquals(prefs().getString("easemobName", null), EMClient.getInstance().getCurrentUser());
    }

    /** Types text (unless null) into the phone field, clicks, and expects the refusal as the latest toast. */
    private static void assertRefused(Activity screen, int button, String phone, String message) {
        if (phone != null) {
            type(screen, R.id.login_mobile, phone);
        }
        screen.findViewById(button).performClick();
        assertEquals(message, getTextOfLatestToast());
    }

    /**
     * Sets a field's text directly, which fires its text listeners as typing would.
     */
    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /**
     * Shorthand for the app's shared preferences, where login state, the phone and the SMS code
     * are stored.
     */
    static SharedPreferences prefs() {
        return PrefsHelper.getInstance().getPrefs();
    }
}
