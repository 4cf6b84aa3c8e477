/*
 * Tests the opposite match screen: the logged-in user publishes a bus service, and the screen
 * lists the passenger seats that match it. Another user publishes nine one-seat orders from 深圳北站
 * to 广州南站. A third user, with an emptied mobile, publishes a seat order with only an id and a
 * name. After locating and opening the release centre, the driver section's single row is tapped.
 * The first passenger's row must show distance, full match, fare, end stop and a dialog with the
 * number. The bare row must show no distance and open no dialog.
 */
package com.syrador.app.ui.releasecenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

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

public class ReleaseCenterPassengerActivityTest extends AppTest {

    @Test
    public void aPublishedServiceListsTheMatchingSeatsWithDistanceMatchFareAndACall() {
        UserEntity me = loginAsNewUser();
        busService(me.userId, me.userName, System.currentTimeMillis());
        JsonObject passenger = otherUser();
        busSeat(passenger.get("userId").getAsString(), passenger.get("userName").getAsString(), "45");
        // more seats, then one of a passenger with no phone and no start point: its row comes back from a scrolled-off one
        for (int i = 0; i < 8; i++) busSeat(passenger.get("userId").getAsString(), passenger.get("userName").getAsString(), "45");
        JsonObject bare = otherUser();
        post("user/updateUserByUserId.do", json("userId", bare.get("userId").getAsString(), "mobile", ""));
        // No stops, money or seat count are sent, so this order has no start point to measure
        // from.
        post("vehicle/busPassengerAddOrder.do", json("userId", bare.get("userId").getAsString(), "userName", bare.get("userName").getAsString()));
        locate();
        ReleaseCenterActivity_ center = launch(ReleaseCenterActivity_.class);
        final RecyclerView services = (RecyclerView) center.findViewById(R.id.release_center_driver_RecyclerView);
        untilShown(() -> services.getChildCount() == 1);
        // Hidden because this user published no seat.
        assertEquals(View.GONE, center.findViewById(R.id.release_center_passenger_ll).getVisibility());
        services.getChildAt(0).performClick();
        ReleaseCenterPassengerActivity_ matches = openNext(ReleaseCenterPassengerActivity_.class);
        final RecyclerView list = (RecyclerView) matches.findViewById(R.id.release_center_recyclerview);
        View row = rowNamed(list, R.id.release_center_passenger_mating_item_passengerName, passenger.get("userName").getAsString());
        // The same 8.06 km as in the driver-match test: from the default position to busSeat's
        // start at 深圳北站.
        assertEquals("距您 8.06公里", text(row, R.id.release_center_passenger_mating_driver_distance));
        assertEquals("匹配度 ： 100%", text(row, R.id.release_center_passenger_mating_matchDegree));
        // busSeat's orderMoney of 45, shown without the 共 prefix that service rows carry.
        assertEquals("45元", text(row, R.id.release_center_passenger_mating_price));
        assertEquals("广州南站", text(row, R.id.release_center_passenger_mating_item_to_location_tv));

        // Unlike the driver-match test, CALL_PHONE is not granted first, and the number dialog is
        // still expected.
        row.findViewById(R.id.release_center_passenger_mating_phone).performClick();
        assertEquals(passenger.get("userMobile").getAsString(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        row = rowNamed(list, R.id.release_center_passenger_mating_item_passengerName, bare.get("userName").getAsString());
        assertEquals("", text(row, R.id.release_center_passenger_mating_driver_distance));
        // Forgets the dialog above, so a null latest dialog proves that the next click opened
        // none.
        ShadowAlertDialog.reset();
        row.findViewById(R.id.release_center_passenger_mating_phone).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
