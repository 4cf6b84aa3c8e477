/*
 * Drives the nearby-passenger screen against a live server: a passenger order is created near the
 * driver's position, the list fills, is refreshed by a pull gesture, and a row is taken. locate
 * places the driver at a random spot and passengerOrder puts an order about 300 m north of it.
 * open adds a car and launches the screen carrying that car. Refusals are checked too: an order
 * cancelled on the server, and an unfinished order already stored locally for the driver. locate
 * must run before passengerOrder, because the order's coordinates are derived from here, and leave
 * clears the position after every test.
 */
package com.syrador.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minenor.network.entity.response.MyCarEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.entity.db.entity.DriverOrderEntity;
import com.syrador.app.entity.db.entity.PassengerOrderEntity;
import com.syrador.app.ui.main.MainActivity_;
import com.syrador.app.ui.navigation.MyCarActivityTest;
import com.syrador.app.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class NearbyPassengerActivityTest extends AppTest {
    /**
     * Driver position as "lat,lon", set by locate and read back by passengerOrder to place the
     * order.
     */
    private String here;

    /** The driver's device stands at a place of its own, so no other test's passengers are near. */
    private void locate() {
        // Latitude falls in 30–40 and longitude in 100–110, each with four decimals, for example
        // "34.1234,105.6789"; the random offset keeps orders left by earlier runs out of range.
        here = String.format(Locale.US, "%.4f,%.4f", 30 + 10 * Math.random(), 100 + 10 * Math.random());
        BusServerActivityTest.locate(here);
    }

    @After
    public void leave() {
        // Clears the position system property so the next test starts with no location unless it
        // calls locate itself.
        System.clearProperty("baidu.location");
    }

    /** A passenger's open sedan order, 300 m north of the driver; returns its id. */
    private String passengerOrder() {
        // A new passenger account is registered and logged in only to obtain a userId for the
        // order. The driver's own login is untouched.
        JsonObject user = new JsonObject();
        user.addProperty("mobile", newPhone());
        user.addProperty("password", "abc123");
        post("user/register.do", user);
        JsonObject login = new JsonObject();
        login.addProperty("userName", user.get("mobile").getAsString());
        login.addProperty("password", "abc123");
        JsonObject order = new JsonObject();
        order.add("userId", post("user/login.do", login).getAsJsonObject("data").get("userId"));
        order.add("userName", user.get("mobile"));
        order.addProperty("originalPlaceName", "上车点");
        // Adds 0.003 degrees of latitude to the driver's, so "34.1234" becomes 34.1264, about 333
        // m north. The longitude is reused unchanged, so the order sits due north.
        order.addProperty("originalLatitude", String.valueOf(Double.parseDouble(here.split(",")[0]) + 0.003));
        order.addProperty("originalLongtitude", here.split(",")[1]);
        order.addProperty("targetPlaceName", "目的地");
        order.addProperty("orderType", "1");
        order.addProperty("orderSeat", "2");
        order.addProperty("orderAppointTime", "1894708800000");
        // The server's reply carries the new passenger order id as a plain string in data.
        return post("order/savePassengerOrder.do", order).get("data").getAsString();
    }

    /**
     * A car is registered to the driver on the server. Only its vehicleId is copied into the
     * MyCarEntity passed as the screen's extra, so the screen sees nothing else of the car.
     */
    private NearbyPassengerActivity_ open(String driverId) {
        MyCarEntity mine = new MyCarEntity();
        mine.vehicleId = MyCarActivityTest.addCar(driverId, "1", null, "粤B70007");
        return launch(NearbyPassengerActivity_.class, new Intent(RuntimeEnvironment.getApplication(), NearbyPassengerActivity_.class)
                .putExtra(NearbyPassengerActivity.EXTRA_MY_CAR, mine));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Simulates a pull-to-refresh on the refresh view. The finger goes down at y=10, moves to 200
     * and then 400 within 80 ms, and lifts at 400, a 390 px downward drag. All events share the
     * same down time t, as MotionEvent expects for one gesture.
     */
    private static void pull(NearbyPassengerActivity_ nearby) {
        View pull = nearby.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 50, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void listsThePassengersNearRefreshesAndTakesAnOrderThatTheSedanTabReceives() {
        String driver = loginAsNewUser().userId;
        // locate must come before passengerOrder, because the order's coordinates are taken from
        // here.
        locate();
        String first = passengerOrder();
        // The main screen is launched first so it is alive to receive the taken order after the
        // nearby screen finishes; the assertion at the end checks this.
        MainActivity_ main = launch(MainActivity_.class);
        final NearbyPassengerActivity_ nearby = open(driver);
        final RecyclerView list = (RecyclerView) nearby.findViewById(R.id.nearby_passenger_recyclerView);
        // The list loads asynchronously from the server, so the test waits for exactly one row,
        // the order just created.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("1 位乘客计划出行", BusServerActivityTest.text(nearby, R.id.nearby_passenger_sum));
        assertEquals("上车点 2030-01-15 周二", text(list.getChildAt(0), R.id.nearby_passenger_item_from_location_tv) + " "
                + text(list.getChildAt(0), R.id.nearby_passenger_item_start_data) + " "
                + text(list.getChildAt(0), R.id.nearby_passenger_item_start_week));

        // A second order is created after the first load; it appears only once the pull gesture
        // triggers a new request, which the wait for two rows proves.
        passengerOrder();
        pull(nearby);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("2 位乘客计划出行", BusServerActivityTest.text(nearby, R.id.nearby_passenger_sum));
        // Moves the clock on 2 s so timed work started by the refresh has run before a row is
        // tapped.
        advance(2000);

        // Row 0 is the first order, as the final assertion comparing its id with first shows.
        // Tapping it asks for confirmation in a dialog before anything is sent.
        list.getChildAt(0).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认接收该订单?", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends the take request; the screen closes only when the server accepts.
        waitUntil(nearby::isFinishing);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

        JsonObject taken = new JsonObject();
        taken.addProperty("passengerOrderId", first);
        // The server's detail of the taken passenger order now holds the driver order it was
        // matched to, and that id is compared with the local record below.
        String driverOrderId = post("order/getPassengerOrderDetail.do", taken).getAsJsonObject("data")
                .getAsJsonObject("driverOrderEntity").get("driverOrderId").getAsString();
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_use_car_state_ll).getVisibility());
        // Taking the order also stores it in the local database under the driver's user id,
        // linking the passenger order id to the server's driver order id.
        PassengerOrderEntity received = DataSupport.where("current_userId=?", driver).find(PassengerOrderEntity.class).get(0);
        assertEquals(first + " " + driverOrderId, received.getPassengerOrderId() + " " + received.getDriver_order_id());
    }

    @Test
    public void noPositionNoRequestAndRefusalsOfATakenOrderOrAnUnfinishedLocalOne() {
        String driver = loginAsNewUser().userId;
        // This test calls locate only later, and the previous test's position was cleared by
        // leave, so the screen has no position and must not ask the server for anything. The sum
        // text therefore stays empty.
        NearbyPassengerActivity_ unplaced = open(driver);
        settle();
        assertEquals("", BusServerActivityTest.text(unplaced, R.id.nearby_passenger_sum));

        locate();
        String order = passengerOrder();
        NearbyPassengerActivity_ nearby = open(driver);
        final RecyclerView list = (RecyclerView) nearby.findViewById(R.id.nearby_passenger_recyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("passengerOrderId", order);
        // The order is cancelled on the server after the list already shows it, so the confirmed
        // take fails, a refusal is shown, and the screen stays open.
        post("order/cancleOrderBeforeMatch.do", cancel);
        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "该订单已被接单或已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nearby.isFinishing());

        // Clears the recorded dialogs so the later assertNull proves that neither refusal below
        // opens a new confirmation.
        ShadowAlertDialog.reset();
        // An unfinished passenger order stored locally for this driver blocks taking before any
        // dialog or request. A driver order does the same after the passenger one is deleted.
        PassengerOrderEntity riding = new PassengerOrderEntity();
        riding.setCurrent_userId(driver);
        riding.save();
        list.getChildAt(0).performClick();
        assertEquals("您有未完成的订单，请先完成订单！", ShadowToast.getTextOfLatestToast());
        DataSupport.deleteAll(PassengerOrderEntity.class);
        DriverOrderEntity driving = new DriverOrderEntity();
        driving.setCurrent_userId(driver);
        driving.save();
        // Resets the toast so the next assertion sees a toast raised by this click, not the
        // identical one left from the previous click.
        ShadowToast.reset();
        list.getChildAt(0).performClick();
        assertEquals("您有未完成的订单，请先完成订单！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a refresh with no position left asks nothing and the list shows no row of the emptied list
        PrefsHelper.getInstance().getPrefs().edit().remove("CURRENT_POSITION").commit();
        // The refresh runs with no position, and after 2 s the list has no rows at all.
        pull(nearby);
        advance(2000);
        assertEquals(0, list.getChildCount());
    }
}
