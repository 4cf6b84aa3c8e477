/*
 * Tests BusServerActivity_, where a driver offers a bus service. The static helpers set a device
 * location and fill the form's choosers: a place search, the car list and a date popup. The first
 * test submits a full form and reads the stored order back from the server. The second submits
 * after each step and checks the toast naming the next missing field. MyCarActivityTest.addCar
 * gives each driver one car, and locate must run before the activity starts for the origin to be
 * filled.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.service.BaiduService;
import com.syrador.app.ui.navigation.MyCarActivity_;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.syrador.app.ui.navigation.MyCarActivityTest.addCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BusServerActivityTest extends AppTest {
    /**
     * Latitude then longitude, the format read from the "baidu.location" property.
     */
    static final String CIVIC_CENTRE = "22.5494,114.0660";

    /** The device's fix at the place ("lat,lng") cached as the app's location service does. */
    static void locate(String place) {
        // Sets the fix the service reports, then runs it once. The wait ends when it has stored
        // CURRENT_POSITION in the app's prefs.
        System.setProperty("baidu.location", place);
        Robolectric.buildService(BaiduService.class).create().startCommand(0, 1);
        waitUntil(() -> PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null) != null);
    }

    /** Hands the result of the screen opened for a result back to the screen that opened it. */
    static void back(Activity caller, Activity opened) {
        // Uses the opened screen's own intent as the request, so the caller matches the result to
        // it as the real framework would.
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Picks a place in the where-to-start search that the view opens. */
    static void pickPlace(Activity form, int view, final String name) {
        form.findViewById(view).performClick();
        WhereStartActivity_ where = openNext(WhereStartActivity_.class);
        ((EditText) where.findViewById(R.id.start_search_et)).setText(name);
        final RecyclerView places = (RecyclerView) where.findViewById(R.id.start_search_list);
        // Search results arrive asynchronously. Waiting for the first row to show exactly the
        // typed name avoids tapping a stale result.
        waitUntil(() -> places.getChildCount() > 0
                && name.equals(((TextView) places.getChildAt(0).findViewById(R.id.search_where_item_tv)).getText().toString()));
        places.getChildAt(0).findViewById(R.id.site_ll).performClick();
        back(form, where);
    }

    /** Chooses the only car in My cars, opened by the view. */
    static void chooseCar(Activity form, int view) {
        form.findViewById(view).performClick();
        MyCarActivity_ cars = openNext(MyCarActivity_.class);
        final RecyclerView list = (RecyclerView) cars.findViewById(R.id.my_car_recyclerview);
        // Waits until the car list has loaded exactly the single car added for this driver.
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.my_car_item).performClick();
        back(form, cars);
    }

    /** Picks tomorrow 0:00 in the date popup the view opens; returns its time in ms. */
    static long pickTomorrow(Activity form, int view) {
        form.findViewById(view).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_birth_year)).setCurrentItem(1);
        ((WheelView) popup.getContentView().findViewById(R.id.wv_birth_month)).setCurrentItem(0);
        // With the wheels set as above, the test expects the form to show tomorrow at 00:00.
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // set leaves the milliseconds of the current time in place. Dividing and multiplying by
        // 1000 drops them, so 1234567890123 becomes 1234567890000.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 0, 0, 0);
        return tomorrow.getTimeInMillis() / 1000 * 1000;
    }

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    static String text(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void aBusServiceFromHereWithTheChosenBusReachesTheServer() {
        String driver = loginAsNewUser().userId;
        addCar(driver, "2", null, "粤B80008");
        locate(CIVIC_CENTRE);
        BusServerActivity_ bus = launch(BusServerActivity_.class);
        assertEquals("深圳市民中心", text(bus, R.id.bus_from_location_tv));
        pickPlace(bus, R.id.bus_to_location_tv, "深圳北站");
        chooseCar(bus, R.id.choose_car_ll);
        long start = pickTomorrow(bus, R.id.depart_time);
        // The expected text reads "深圳北站 粤B80008 明天 00:00".
        assertEquals("深圳北站 粤B80008 明天 00:00", text(bus, R.id.bus_to_location_tv) + " " + text(bus, R.id.myCar)
                + " " + text(bus, R.id.depart_time));
        type(bus, R.id.people_number, "30");
        type(bus, R.id.per_people_money, "50");
        type(bus, R.id.total_money, "1200");
        bus.findViewById(R.id.bus_service).performClick();
        waitUntil(bus::isFinishing);
        assertEquals("提交成功，您可以去发布中心查看需求", ShadowToast.getTextOfLatestToast());

        JsonObject mine = new JsonObject();
        mine.addProperty("userId", driver);
        // The service is expected to be the first entry in the driver's order list. Its start time
        // is compared with the exact millisecond value picked.
        JsonObject service = post("publish/publishOrderList.do", mine).getAsJsonObject("data")
                .getAsJsonArray("driverOrderList").get(0).getAsJsonObject();
        assertEquals("深圳市民中心 深圳北站 粤B80008 30 50 1200 " + start, service.get("originalPlaceName").getAsString() + " "
                + service.get("targetPlaceName").getAsString() + " " + service.get("vehicleNo").getAsString() + " "
                + service.get("seatNo").getAsString() + " " + service.get("meanExpense").getAsString() + " "
                + service.get("charterFee").getAsString() + " " + service.get("orderStartTime").getAsString());
    }

    private static String submit(Activity bus) {
        ShadowToast.reset();
        bus.findViewById(R.id.bus_service).performClick();
        // Validation is synchronous, so the toast is already there when the click returns.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusesInTheCodesOrder() {
        String driver = loginAsNewUser().userId;
        addCar(driver, "2", null, "粤B90009");
        // This screen starts before any fix is stored, so its origin is empty and it is refused
        // first.
        assertEquals("请选择出发地点", submit(launch(BusServerActivity_.class)));
        locate(CIVIC_CENTRE);
        BusServerActivity_ bus = launch(BusServerActivity_.class);
        assertEquals("请选择目的地点", submit(bus));
        pickPlace(bus, R.id.bus_to_location_tv, "深圳站");
        assertEquals("请选择您的车辆", submit(bus));
        chooseCar(bus, R.id.choose_car_ll);
        assertEquals("请填写限载人数", submit(bus));
        // A lone space is refused like an empty field.
        type(bus, R.id.people_number, " ");
        assertEquals("请填写限载人数", submit(bus));
        type(bus, R.id.people_number, "20");
        assertEquals("请选择出发日期", submit(bus));
        pickTomorrow(bus, R.id.depart_time);
        assertEquals("请填写人均金额", submit(bus));
        type(bus, R.id.per_people_money, "40");
        assertEquals("请填写包车金额", submit(bus));
        // Every submit was refused, so the screen stays open.
        assertFalse(bus.isFinishing());
    }
}
