/*
 * Tests the screen that lists bus services matching a published passenger seat. One other user
 * publishes nine services. A third user, with an emptied mobile and a car, publishes one service
 * carrying only a vehicle number and a fare. With the position cached, the release centre's single
 * seat row is tapped. The first driver's row must show distance, full match, fare, plate and start
 * stop, and its call button must open a dialog with the number. The bare driver's row must show no
 * distance and open no dialog.
 */
package com.syrador.app.ui.releasecenter;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.syrador.app.ui.navigation.MyCarActivityTest.addCar;
import static com.syrador.app.ui.navigation.MyOrderActivityTest.busService;
import static com.syrador.app.ui.navigation.MyOrderActivityTest.json;
import static com.syrador.app.ui.navigation.MyOrderActivityTest.otherUser;
import static com.syrador.app.ui.navigation.MyOrderActivityTest.untilShown;
import static com.syrador.app.ui.releasecenter.ReleaseCenterActivityTest.busSeat;
import static com.syrador.app.ui.releasecenter.ReleaseCenterActivityTest.locate;
import static com.syrador.app.ui.releasecenter.ReleaseCenterActivityTest.rowNamed;
import static com.syrador.app.ui.releasecenter.ReleaseCenterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseCenterDriverActivityTest extends AppTest {

    @Test
    public void aPublishedSeatListsTheMatchingBusServicesWithDistanceMatchFareAndACall() {
        UserEntity me = loginAsNewUser();
        busSeat(me.userId, me.userName, "45");
        JsonObject driver = otherUser();
        String driverId = driver.get("userId").getAsString();
        busService(driverId, driver.get("userName").getAsString(), System.currentTimeMillis());
        // more services, then one of a driver with no phone and no start point: its row comes back from a scrolled-off one
        for (int i = 0; i < 8; i++) busService(driverId, driver.get("userName").getAsString(), System.currentTimeMillis());
        JsonObject bare = otherUser();
        String bareId = bare.get("userId").getAsString();
        // An empty string, not a missing field, so a blank number must count as no number.
        post("user/updateUserByUserId.do", json("userId", bareId, "mobile", ""));
        addCar(bareId, "2", null, "粤B" + bareId);
        post("vehicle/addBusDriverOrder.do", json("userId", bareId, "userName", bare.get("userName").getAsString(), "vehicleNo", "粤B" + bareId,
                "meanExpense", "60"));
        // Runs before the screen opens, so distances are measured from the cached default
        // position.
        locate();
        ReleaseCenterActivity_ center = launch(ReleaseCenterActivity_.class);
        final RecyclerView seats = (RecyclerView) center.findViewById(R.id.release_center_passenger_RecyclerView);
        untilShown(() -> seats.getChildCount() == 1);
        seats.getChildAt(0).performClick();
        ReleaseCenterDriverActivity_ matches = openNext(ReleaseCenterDriverActivity_.class);
        final RecyclerView list = (RecyclerView) matches.findViewById(R.id.release_center_recyclerview);
        View row = rowNamed(list, R.id.release_center_driver_mating_item_passengerName, driver.get("userName").getAsString());
        // From the default position 22.5494,114.0660 to 深圳北站 at 22.6163,114.0358 is about 7.44 km
        // north and 3.10 km west, and √(7.44² + 3.10²) ≈ 8.06.
        assertEquals("距您 8.06公里", text(row, R.id.release_center_driver_mating_driver_distance));
        assertEquals("匹配度 ： 100%", text(row, R.id.release_center_driver_mating_matchDegree));
        assertEquals("共60元", text(row, R.id.release_center_driver_mating_price));
        assertEquals("粤B" + driverId, text(row, R.id.release_center_driver_mating_no));
        assertEquals("深圳北站", text(row, R.id.release_center_driver_mating_item_from_location_tv));

        // Granted through the shadow, since Robolectric denies runtime permissions that were never
        // granted.
        shadowOf(matches).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.release_center_driver_mating_phone).performClick();
        assertEquals(driver.get("userMobile").getAsString(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Found again after scrolling, since the earlier row view may have been recycled for
        // another position.
        row = rowNamed(list, R.id.release_center_driver_mating_item_passengerName, bare.get("userName").getAsString());
        assertEquals("", text(row, R.id.release_center_driver_mating_driver_distance));
        // Forgets the phone dialog above, so a null latest dialog proves that the next click
        // opened none.
        ShadowAlertDialog.reset();
        row.findViewById(R.id.release_center_driver_mating_phone).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
