/*
 * Checks that the drawer's driver-order item opens the driver-order screen under its own title. It
 * also checks that that screen's back button returns to the main screen. A new user is logged in
 * first.
 */
package com.syrador.app.ui;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.main.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CarOrderActivityTest extends AppTest {

    @Test
    public void theDrawerOpensTheDriverOrderScreenWhoseBackGoesToTheMainScreen() {
        // A fresh user is logged in before the main screen launches, so the drawer runs its
        // logged-in path.
        loginAsNewUser();
        MainActivity_ main = launch(MainActivity_.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_car_order, 0);
        // openNext takes the activity that the menu item started and fails unless it is a
        // CarOrderActivity_.
        CarOrderActivity_ order = openNext(CarOrderActivity_.class);
        assertEquals("司机订单", ((TextView) order.findViewById(R.id.fab)).getText().toString());
        // Pressing back must start the main screen again, which the following openNext asserts,
        // rather than only finishing this screen.
        order.findViewById(R.id.back_btn).performClick();
        openNext(MainActivity_.class);
    }
}
