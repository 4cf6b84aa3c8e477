/*
 * Tests the release centre's list of a user's published orders, and holds helpers that the other
 * release-centre tests import. busSeat publishes a one-seat passenger order between two stations
 * through the server API. locate starts the location service and waits until a position is cached
 * in preferences. text and rowNamed read the text fields of RecyclerView rows. The test publishes
 * one seat and opens the release centre from the navigation drawer. It checks that only the
 * passenger section shows, with one row carrying the creation time and both stop names, and that
 * the row then opens the driver-match screen.
 */
package com.syrador.app.ui.releasecenter;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.service.BaiduService;
import com.syrador.app.ui.main.MainActivity_;
import com.syrador.app.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;

import static com.syrador.app.ui.navigation.MyOrderActivityTest.json;
import static com.syrador.app.ui.navigation.MyOrderActivityTest.untilShown;
import static org.junit.Assert.assertEquals;

public class ReleaseCenterActivityTest extends AppTest {

    /** A bus seat of the passenger from 深圳北站 to 广州南站, published on the server. */
    static void busSeat(String passengerId, String passengerName, String money) {
        post("vehicle/busPassengerAddOrder.do", json("userId", passengerId, "userName", passengerName, "originalPlaceName", "深圳北站",
                "originalLatitude", "22.6163", "originalLongtitude", "114.0358", "targetPlaceName", "广州南站",
                "targetLatitude", "22.9954", "targetLongtitude", "113.2760", "orderMoney", money, "orderSeat", "1"));
    }

    /** The location service takes a fix (the default place, 深圳市民中心) and caches it, as the app's tabs have it do. */
    static void locate() {
        Robolectric.buildService(BaiduService.class).create().startCommand(0, 1);
        // Polls instead of checking once, since the position may be written after startCommand has
        // returned.
        waitUntil(() -> PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null) != null);
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a match list showing the name (other people's matches may come first), scrolled into view. */
    static View rowNamed(final RecyclerView list, int nameId, String name) {
        // Without this wait, an empty list would skip the loop and fail at once as not listed.
        untilShown(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int at = i;
            list.scrollToPosition(at);
            // findViewHolderForAdapterPosition gives null until layout has bound the scrolled-to
            // position, hence the wait.
            untilShown(() -> list.findViewHolderForAdapterPosition(at) != null);
            View row = list.findViewHolderForAdapterPosition(at).itemView;
            // Rows are checked in adapter order, so with duplicate names the earliest row wins.
            if (name.equals(text(row, nameId))) return row;
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void showsThePublishedOrdersHidingAnEmptySectionAndARowOpensItsMatches() {
        UserEntity me = loginAsNewUser();
        busSeat(me.userId, me.userName, "45");
        // createTime is a numeric string, parsed below as epoch milliseconds.
        String created = post("publish/publishOrderList.do", json("userId", me.userId)).getAsJsonObject("data")
                .getAsJsonArray("passengerOrderList").get(0).getAsJsonObject().get("createTime").getAsString();
        MainActivity_ main = launch(MainActivity_.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_release_center, 0);
        ReleaseCenterActivity_ center = openNext(ReleaseCenterActivity_.class);
        final RecyclerView passengers = (RecyclerView) center.findViewById(R.id.release_center_passenger_RecyclerView);
        untilShown(() -> passengers.getChildCount() == 1);
        assertEquals(View.VISIBLE, center.findViewById(R.id.release_center_passenger_ll).getVisibility());
        // Hidden because this user published no bus service.
        assertEquals(View.GONE, center.findViewById(R.id.release_center_driver_ll).getVisibility());
        View row = passengers.getChildAt(0);
        // The label has minute precision in the JVM's default time zone, so the seconds in
        // createTime do not matter.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(created)), text(row, R.id.release_center_item_data));
        assertEquals("深圳北站", text(row, R.id.release_center_from_location_tv));
        assertEquals("广州南站", text(row, R.id.release_center_to_location_tv));

        row.performClick();
        openNext(ReleaseCenterDriverActivity_.class);
    }
}
