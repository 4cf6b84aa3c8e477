/*
 * Robolectric checks of the settings screen. Logging out must store isLogin as false, drop userId,
 * leave the chat client with no current user and open the main screen next. Clearing the cache
 * must first ask with a confirmation dialog. Only after the positive button has run must the size
 * label read 0KB and the planted file be gone.
 */
package com.syrador.app.ui.navigation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.main.MainActivity_;
import com.syrador.app.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class SettingActivityTest extends AppTest {

    @Test
    public void logOutClearsTheUserLeavesChatAndOpensTheMainScreen() {
        loginAsNewUser();
        SettingActivity_ setting = launch(SettingActivity_.class);
        setting.findViewById(R.id.use_login_out).performClick();
        SharedPreferences prefs = PrefsHelper.getInstance().getPrefs();
        // The default true means a missing key fails this check, so isLogin must be stored as
        // false and not just removed.
        assertFalse(prefs.getBoolean("isLogin", true));
        assertNull(prefs.getString("userId", null));
        assertNull(EMClient.getInstance().getCurrentUser());
        openNext(MainActivity_.class);
    }

    @Test
    public void clearingTheCacheAsksFirstThenShows0KB() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        // Exactly 3 × 1024 zero bytes, so a cache size shown in whole kilobytes reads 3KB.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        SettingActivity_ setting = launch(SettingActivity_.class);
        TextView size = (TextView) setting.findViewById(R.id.setting_cache_size);
        assertEquals("3KB", size.getText().toString());
        setting.findViewById(R.id.setting_cache_size_ll).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清空缓存?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that work queued by the button click has run before the label
        // is read.
        shadowMainLooper().idle();
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
    }
}
