/*
 * Checks that one RegistrationProtocolActivity_ serves two documents, chosen by where it is opened
 * from. It shows the registration protocol when opened from the register screen and the user
 * instructions when opened from settings. title reads the header text that tells them apart.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.login.RegisterActivity_;
import com.syrador.app.ui.navigation.SettingActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RegistrationProtocolActivityTest extends AppTest {

    @Test
    public void theProtocolOpensFromRegisterAndTheInstructionsFromSettings() {
        launch(RegisterActivity_.class).findViewById(R.id.xieyi_name).performClick();
        // openNext fails unless the click started a RegistrationProtocolActivity_; the title then
        // tells which document it was asked to show.
        assertEquals("注册协议", title(openNext(RegistrationProtocolActivity_.class)));
        launch(SettingActivity_.class).findViewById(R.id.setting_user_instructions).performClick();
        assertEquals("用户使用说明", title(openNext(RegistrationProtocolActivity_.class)));
    }

    /**
     * Reads the title from the view with id fab, which these screens use as their header text.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.fab)).getText().toString();
    }
}
