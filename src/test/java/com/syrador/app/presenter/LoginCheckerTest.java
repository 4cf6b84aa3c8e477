package com.syrador.app.presenter;

import android.support.design.widget.NavigationView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.login.LoginActivity_;
import com.syrador.app.ui.login.PersonalDataActivity_;
import com.syrador.app.ui.main.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class LoginCheckerTest extends AppTest {

    @Test
    public void aJobThatNeedsAUserSendsSomeoneNotLoggedInToTheLoginScreen() {
        NavigationView drawer = (NavigationView) launch(MainActivity_.class).findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_personal_data, 0);
        assertEquals("您尚未登录，请先登录", getTextOfLatestToast());
        openNext(LoginActivity_.class);

        loginAsNewUser();
        drawer.getMenu().performIdentifierAction(R.id.nav_personal_data, 0);
        openNext(PersonalDataActivity_.class);
    }
}
