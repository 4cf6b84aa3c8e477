/*
 * Tests the bus booking tab of the main screen against the backend. The place fields open the
 * place search screen, and the helper hands its result back to the main screen by hand. The start
 * field is filled by running the location service, and the time comes from the wheel popup. The
 * fare shown on the tab is compared with the order saved on the server and with the server's own
 * fare table.
 */
package com.syrador.app.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.service.BaiduService;
import com.syrador.app.ui.WhereStartActivity_;
import com.syrador.app.ui.login.LoginActivity_;
import com.syrador.app.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BusFragmentTest extends AppTest {

    @Test
    public void aBusIsBookedAfterTheChecksInTheirOrderAndTheFormResets() {
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.bus).performClick();
        // Switching fragments is posted, so the looper has to run before the tab's views exist.
        settle();
        View call = main.findViewById(R.id.bus_use_car);
        call.performClick();
        // Without a login, the call button only shows the prompt and starts the login screen.
        assertEquals("您尚未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity_.class.getName(), nextScreen().getComponent().getClassName());
        String userId = loginAsNewUser().userId;
        call.performClick();
        assertEquals("请选择出发地点", ShadowToast.getTextOfLatestToast());
        // The fix fills the start field, so no search is needed for it.
        locate();
        assertEquals("深圳市民中心", text(main, R.id.bus_from_location_tv));
        call.performClick();
        assertEquals("请选择目的地点", ShadowToast.getTextOfLatestToast());
        choosePlace(main, R.id.bus_to_location_ll, "机场");
        assertEquals("深圳宝安国际机场", text(main, R.id.bus_to_location_tv));
        // The fare panel appears only after both places are set and the route fare has come back.
        waitUntil(() -> main.findViewById(R.id.jine_ll).getVisibility() == View.VISIBLE);
        call.performClick();
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.bus_start_time_tv).performClick();
        // Index 1 on the wheel is the day after today.
        pickTime(1);
        call.performClick();
        assertEquals("请填写人数", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.bus_person)).setText("3");
        // The fare is read after the seat count is set, because the order must carry exactly the
        // fare on screen.
        String fare = text(main, R.id.jine_tv);
        call.performClick();
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject order = orders(userId).get(0).getAsJsonObject();
        assertEquals("2", order.get("orderType").getAsString());
        assertEquals("3", order.get("orderSeat").getAsString());
        assertEquals(fare, order.get("orderMoney").getAsString());
        assertEquals("深圳宝安国际机场", order.get("targetPlaceName").getAsString());
        // After a booking the start stays, while the destination, time and seat count are emptied
        // and the fare panel is hidden, so a second booking needs only those three again.
        assertEquals("深圳市民中心", text(main, R.id.bus_from_location_tv));
        for (int id : new int[]{R.id.bus_to_location_tv, R.id.bus_start_time_tv, R.id.bus_person}) {
            assertEquals("", text(main, id));
        }
        assertEquals(View.INVISIBLE, main.findViewById(R.id.jine_ll).getVisibility());

        choosePlace(main, R.id.bus_to_location_ll, "科技园");
        waitUntil(() -> main.findViewById(R.id.jine_ll).getVisibility() == View.VISIBLE);
        ((EditText) main.findViewById(R.id.bus_person)).setText("1");
        book(main, userId, 2);
        // The server list is in booking order, so index 1 is this second order; its distance is
        // the route length the tab sent.
        assertEquals("11.3", orders(userId).get(1).getAsJsonObject().get("orderDistance").getAsString());
    }

    @Test
    public void theFareIsSeatsTimesTheSeatFareOrTheCharterFareWhenChartered() {
        String userId = loginAsNewUser().userId;
        // The fix is taken before the screen opens; the start field is replaced by a chosen place
        // below.
        locate();
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.bus).performClick();
        settle();
        EditText seats = (EditText) main.findViewById(R.id.bus_person);
        seats.setText("2");
        choosePlace(main, R.id.bus_from_location_ll, "世界之窗");
        choosePlace(main, R.id.bus_to_location_ll, "机场");
        waitUntil(() -> main.findViewById(R.id.jine_ll).getVisibility() == View.VISIBLE);
        String twoSeats = text(main, R.id.jine_tv);
        View charter = main.findViewById(R.id.contract_bus);
        // Chartering shows the whole-bus fare whatever the seat count: clearing the count and
        // typing 5 leaves that fare unchanged.
        charter.performClick();
        String chartered = text(main, R.id.jine_tv);
        seats.setText("");
        seats.setText("5");
        assertEquals(chartered, text(main, R.id.jine_tv));
        // Leaving charter brings back the per-seat fare for the current count of 5 seats.
        charter.performClick();
        String fiveSeats = text(main, R.id.jine_tv);
        // Charter is turned on again so that the first order is chartered.
        charter.performClick();
        book(main, userId, 1);

        // The start kept from the first booking and the same destination give the same distance,
        // so the single fare query below covers both orders.
        choosePlace(main, R.id.bus_to_location_ll, "机场");
        waitUntil(() -> main.findViewById(R.id.jine_ll).getVisibility() == View.VISIBLE);
        // The reset after booking cleared charter, so this fare is per seat and the order is sent
        // with charteredVehicle 0.
        seats.setText("3");
        String threeSeats = text(main, R.id.jine_tv);
        book(main, userId, 2);

        JsonArray orders = orders(userId);
        JsonObject fares = new JsonObject();
        fares.addProperty("vehicleType", "2");
        fares.add("orderDistance", orders.get(0).getAsJsonObject().get("orderDistance"));
        fares = post("vehicle/orderAmount.do", fares).getAsJsonObject("data");
        // BUS_1 is the per-seat fare and BUS_2 the charter fare for that distance; the tab writes
        // floats in Java's default form, so a seat fare of 12.5 gives 2 * 12.5 = 25.0, shown as
        // "25.0".
        float seat = fares.get("BUS_1").getAsFloat();
        assertEquals("" + 2 * seat, twoSeats);
        assertEquals("" + 5 * seat, fiveSeats);
        assertEquals("" + fares.get("BUS_2").getAsFloat(), chartered);
        assertEquals("" + 3 * seat, threeSeats);
        // Each row pairs the charter flag with the money of the order booked in that position.
        String[][] sent = {{"1", chartered}, {"0", threeSeats}};
        for (int i = 0; i < 2; i++) {
            assertEquals(sent[i][0], orders.get(i).getAsJsonObject().get("charteredVehicle").getAsString());
            assertEquals(sent[i][1], orders.get(i).getAsJsonObject().get("orderMoney").getAsString());
        }
    }

    /**
     * Waiting on the server's order count, then settling, lets the tab finish its reset before the
     * next step reads the form.
     */
    private static void book(MainActivity_ main, String userId, int orders) {
        main.findViewById(R.id.bus_start_time_tv).performClick();
        pickTime(1);
        main.findViewById(R.id.bus_use_car).performClick();
        waitUntil(() -> orders(userId).size() == orders);
        settle();
    }

    /** The location stand-in's fix, as the location service stores and broadcasts it. */
    static void locate() {
        // Flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(BaiduService.class).create().startCommand(0, 1);
        settle();
    }

    /** Opens the place search from the field, takes the first place found for the keyword and gives it back. */
    static void choosePlace(MainActivity_ main, int field, String keyword) {
        main.findViewById(field).performClick();
        Intent open = nextScreen();
        WhereStartActivity_ search = launch(WhereStartActivity_.class, open);
        ((EditText) search.findViewById(R.id.start_search_et)).setText(keyword);
        // Lets 100 ms of the search screen's pending work run, so the result list is filled before
        // its first row is tapped.
        advance(100);
        ((RecyclerView) search.findViewById(R.id.start_search_list)).getChildAt(0).performClick();
        // The search screen was launched on its own, so its result is handed to the main screen by
        // hand together with the original request intent.
        shadowOf(main).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Chooses the day (index from today) at the hour shown in the open time picker and confirms. */
    static void pickTime(int day) {
        // The time picker is the latest popup window the app showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_birth_year)).setCurrentItem(day);
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
    }

    static String text(MainActivity_ main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static JsonArray orders(String userId) {
        JsonObject query = new JsonObject();
        query.addProperty("userId", userId);
        // Returns the user's orders from passengerOrderList, the part of the answer the tests
        // compare.
        return post("publish/publishOrderList.do", query).getAsJsonObject("data").getAsJsonArray("passengerOrderList");
    }
}
