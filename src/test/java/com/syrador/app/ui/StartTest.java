/*
 * Tests how the start screen hands over to the main screen, and the main screen's tabs. With
 * nobody logged in, start goes straight to the main screen. With a stored user, start logs in
 * again through the server: a good login restores the stored userId, and an unknown phone clears
 * the login flag. When the server is unreachable, start still opens the main screen and keeps the
 * flag. The API client is rebuilt from a system property, so the offline test swaps that property
 * and clears the cached service both before and after.
 */
package com.syrador.app.ui;

import android.view.View;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.main.BusFragment;
import com.syrador.app.ui.main.MainActivity_;
import com.syrador.app.ui.main.SedanFragment;
import com.syrador.app.ui.main.TruckFragment;

import com.minenor.network.RetrofitClient;
import com.syrador.app.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startOpensTheMainScreenWithItsThreeTabsWhenNobodyIsLoggedIn() {
        StartActivity start = launch(StartActivity.class);
        // With no stored user, start finishes at once, without waiting for a network call.
        assertTrue(start.isFinishing());
        MainActivity_ main = openNext(MainActivity_.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation_bar).getVisibility());
        assertTrue(main.findViewById(R.id.sedan).isSelected());
        // The sedan fragment is the second in the manager's list and its tab is selected, which
        // makes it the default tab.
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof SedanFragment);
    }

    @Test
    public void withAStoredUserStartLogsInAgainThroughTheServer() {
        String userId = loginAsNewUser().userId;
        // Overwrites the stored userId so the assertion below proves that the login through the
        // server wrote the real id back.
        PrefsHelper.getInstance().putString("userId", "stale");
        StartActivity start = launch(StartActivity.class);
        waitUntil(start::isFinishing);
        openNext(MainActivity_.class);
        assertEquals(userId, PrefsHelper.getInstance().getPrefs().getString("userId", null));

        // A fresh number that was never registered makes the new login fail. The false check
        // passes only if start actually stored false, because the default given is true.
        PrefsHelper.getInstance().putString("userMobile", newPhone());
        start = launch(StartActivity.class);
        waitUntil(start::isFinishing);
        assertFalse(PrefsHelper.getInstance().getPrefs().getBoolean("isLogin", true));
    }

    @Test
    public void withAStoredUserAndNoServerStartStillOpensTheMainScreen() {
        loginAsNewUser();
        // Clearing the cached API service forces it to be built again from the syrador.api.url
        // property, which is pointed at an unreachable local port.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "apiService", null);
        System.setProperty("syrador.api.url", "http://127.0.0.1:1/app/");
        try {
            StartActivity start = launch(StartActivity.class);
            waitUntil(start::isFinishing);
        } finally {
            // The finally block restores the test server and clears the service again, so later
            // tests get a client for the right address even if this launch fails.
            ReflectionHelpers.setStaticField(RetrofitClient.class, "apiService", null);
            System.setProperty("syrador.api.url", server().baseUrl());
        }
        openNext(MainActivity_.class);
        // The default given is false, so this passes only if start left the stored login flag set
        // to true.
        assertTrue(PrefsHelper.getInstance().getPrefs().getBoolean("isLogin", false));
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.bus).performClick();
        settle();
        assertTrue(main.findViewById(R.id.bus).isSelected());
        // The shown fragment is a subclass of BusFragment, so the check compares its superclass
        // rather than its own class.
        assertEquals(BusFragment.class, visibleTab(main).getClass().getSuperclass());
        main.findViewById(R.id.truck).performClick();
        settle();
        assertEquals(TruckFragment.class, visibleTab(main).getClass().getSuperclass());
    }

    /**
     * Returns the first visible fragment that is not an ActionBarFragment, or null when none is
     * visible. ActionBarFragment instances are skipped because they are also visible and are not
     * tabs.
     */
    private static android.support.v4.app.Fragment visibleTab(MainActivity_ main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && !(f instanceof com.syrador.app.base.ActionBarFragment)) {
                return f;
            }
        }
        return null;
    }
}
