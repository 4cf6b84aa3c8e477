package com.syrador.app.ui.main;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;
import com.syrador.app.ui.login.LoginActivity_;
import com.syrador.app.ui.navigation.MyCarActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    /** The login gate (LoginChecker) on a drawer item. */
    @Test
    public void aDrawerItemOpensItsScreenOrTheLoginScreenWhenNobodyIsLoggedIn() {
        MainActivity_ main = launch(MainActivity_.class);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_my_car, 0);
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        openNext(LoginActivity_.class);

        loginAsNewUser();
        drawer.performIdentifierAction(R.id.nav_my_car, 0);
        openNext(MyCarActivity_.class);
    }

    @Test
    public void broadcastsHideAndShowTheTabBarAndLoginRefreshesTheDrawerHeader() {
        MainActivity_ main = launch(MainActivity_.class);
        View tabBar = main.findViewById(R.id.navigation_bar);
        main.sendBroadcast(new Intent("HIDE_NAV_BAR"));
        settle();
        assertEquals(View.GONE, tabBar.getVisibility());
        main.sendBroadcast(new Intent("SHOW_NAV_BAR"));
        settle();
        assertEquals(View.VISIBLE, tabBar.getVisibility());

        TextView name = (TextView) ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.nav_user_name);
        assertEquals("未登录", name.getText().toString());
        String userName = loginAsNewUser().userName;
        main.sendBroadcast(new Intent(AppConstants.LOGIN_SUCCESS_ACTION));
        settle();
        assertEquals(userName, name.getText().toString());
    }
}
