/*
 * Tests the main screen's drawer and tab bar. Drawer items go through a login gate, and the
 * destination search hides the tab bar while it is open. The drawer header shows the stored user
 * name and is refreshed either by the login broadcast or when the screen resumes.
 */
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
import com.syrador.app.ui.navigation.SettingActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    /** The login gate (LoginChecker) on a drawer item. */
    @Test
    public void aDrawerItemOpensItsScreenOrTheLoginScreenWhenNobodyIsLoggedIn() {
        MainActivity_ main = launch(MainActivity_.class);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // With nobody logged in, the item shows the prompt and opens the login screen instead of
        // its own.
        drawer.performIdentifierAction(R.id.nav_my_car, 0);
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        openNext(LoginActivity_.class);

        loginAsNewUser();
        drawer.performIdentifierAction(R.id.nav_my_car, 0);
        openNext(MyCarActivity_.class);
    }

    @Test
    public void theDestinationSearchHidesTheTabBarUntilItClosesAndLoginRefreshesTheDrawerHeader() {
        MainActivity_ main = launch(MainActivity_.class);
        View tabBar = main.findViewById(R.id.navigation_bar);
        main.findViewById(R.id.sedan_to_location_ll).performClick();
        settle();
        assertEquals(View.GONE, tabBar.getVisibility());
        // The sedan tab is the first tab, so it is the fragment in main_content; its address
        // picker is a popup whose cancel button ends the search.
        SedanFragment sedan = (SedanFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        sedan.addressPicker.getContentView().findViewById(R.id.city_search_cancel).performClick();
        settle();
        assertEquals(View.VISIBLE, tabBar.getVisibility());

        TextView name = headerName(main);
        assertEquals("未登录", name.getText().toString());
        String userName = loginAsNewUser().userName;
        // Logging in through the helper does not touch this screen, so the broadcast is what
        // refreshes the header.
        main.sendBroadcast(new Intent(AppConstants.LOGIN_SUCCESS_ACTION));
        settle();
        assertEquals(userName, name.getText().toString());
    }

    /** Register and log out store or clear the user in another screen, then bring the main screen back. */
    @Test
    public void theDrawerHeaderShowsTheStoredUserWhenTheMainScreenIsBack() {
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        TextView name = headerName(screen.get());
        // Pausing and resuming stand for leaving to another screen and coming back; the header is
        // read again on resume.
        screen.pause();
        String userName = loginAsNewUser().userName;
        screen.resume();
        assertEquals(userName, name.getText().toString());

        ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        SettingActivity_ setting = openNext(SettingActivity_.class);
        screen.pause();
        // The logout happens in the settings screen while the main screen is paused.
        setting.findViewById(R.id.use_login_out).performClick();
        screen.resume();
        assertEquals("未登录", name.getText().toString());
    }

    private static TextView headerName(MainActivity_ main) {
        // The user name view lives in the first header view of the navigation drawer.
        return (TextView) ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nav_user_name);
    }
}
