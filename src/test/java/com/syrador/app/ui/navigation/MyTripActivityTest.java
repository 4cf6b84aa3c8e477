/*
 * Opens My Trips from the main screen's drawer. It checks the title, that the invoice button is
 * shown, and that the back button finishes the screen.
 */
package com.syrador.app.ui.navigation;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.main.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyTripActivityTest extends AppTest {

    @Test
    public void theDrawerOpensMyTripsWithItsTitleInvoiceButtonAndBack() {
        loginAsNewUser();
        MainActivity_ main = launch(MainActivity_.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_trip, 0);
        MyTripActivity_ trip = openNext(MyTripActivity_.class);
        assertEquals("我的行程", ((TextView) trip.findViewById(R.id.fab)).getText().toString());
        assertEquals("提供发票", ((TextView) trip.findViewById(R.id.right_btn)).getText().toString());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.right_btn).getVisibility());
        trip.findViewById(R.id.back_btn).performClick();
        assertTrue(trip.isFinishing());
    }
}
