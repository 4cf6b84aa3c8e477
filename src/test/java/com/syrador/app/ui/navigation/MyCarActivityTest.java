/*
 * Checks the driver's car list against cars seeded straight on the server. addCar and serverCars
 * post to the vehicle endpoints, so setup and checks bypass the screen. entry builds the launch
 * intent carrying the entry code, and that code decides which of the driver's cars are listed. The
 * first test keeps the ActivityController so it can pause and resume the screen and see the list
 * reload. It then deletes a row by swiping and picks a car, which closes the screen and hands the
 * car on. The second test deletes a car behind the screen's back so the screen's own delete is
 * refused.
 */
package com.syrador.app.ui.navigation;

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
import com.syrador.app.ui.AddCarActivity_;
import com.syrador.app.ui.NearbyPassengerActivity;
import com.syrador.app.ui.NearbyPassengerActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyCarActivityTest extends AppTest {

    /** A car of the driver's, added on the server; returns its vehicleId. */
    public static String addCar(String driverId, String type, String level, String plate) {
        JsonObject car = new JsonObject();
        car.addProperty("vehicleDriverId", driverId);
        car.addProperty("vehicleType", type);
        car.addProperty("vehicleLevel", level);
        car.addProperty("vehicleNo", plate);
        car.addProperty("vehicleBrand", "丰田");
        // The add call's answer is not read; the id comes from listing the driver's cars and
        // taking the last one, which this code treats as the car just added. An empty list would
        // make get(-1) throw.
        post("vehicle/addVehicle.do", car);
        JsonObject query = new JsonObject();
        query.addProperty("vehicleDriverId", driverId);
        com.google.gson.JsonArray cars = post("vehicle/queryVehicleByDriverId.do", query).getAsJsonArray("data");
        return cars.get(cars.size() - 1).getAsJsonObject().get("vehicleId").getAsString();
    }

    private static int serverCars(String driverId) {
        JsonObject query = new JsonObject();
        query.addProperty("vehicleDriverId", driverId);
        // Counts all the driver's cars, of every type, as the server holds them, regardless of
        // what the screen lists.
        return post("vehicle/queryVehicleByDriverId.do", query).getAsJsonArray("data").size();
    }

    private static Intent entry(int code) {
        return new Intent(RuntimeEnvironment.getApplication(), MyCarActivity_.class).putExtra(MyCarActivity.EXTRA_ENTER_CODE, code);
    }

    @Test
    public void listsTheCarsOfTheEntryTypeOnEveryReturnDeletesByASwipeAddsAndChoosesACar() {
        String driver = loginAsNewUser().userId;
        addCar(driver, "1", null, "粤B10001");
        addCar(driver, "2", null, "粤B20002");
        // buildActivity plus setup keeps the controller, which later drives pause and resume;
        // launch would not hand it back.
        ActivityController<MyCarActivity_> controller = Robolectric.buildActivity(MyCarActivity_.class, entry(1)).setup();
        final MyCarActivity_ cars = controller.get();
        final RecyclerView list = (RecyclerView) cars.findViewById(R.id.my_car_recyclerview);
        // The list fills after the server answers. Only the type "1" car matches entry code 1, so
        // one row appears out of two cars.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("粤B10001", ((TextView) list.getChildAt(0).findViewById(R.id.my_car_License_plate)).getText().toString());

        cars.findViewById(R.id.right_btn).performClick();
        // The add button only opens the add-car screen. The new car is then added on the server,
        // and the return to the list is played with pause and resume.
        assertEquals(AddCarActivity_.class.getName(), nextScreen().getComponent().getClassName());
        addCar(driver, "1", null, "粤B30003");
        controller.pause().resume();
        // Two rows after resuming shows the list reloads on every return, not only at creation.
        waitUntil(() -> list.getChildCount() == 2);

        // The drag goes left from x 300 to 100 over 100 ms on row 0 (粤B10001). A positive scrollX
        // afterwards shows the row slid aside to reveal its delete button.
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 100, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10, 0));
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("粤B30003", ((TextView) list.getChildAt(0).findViewById(R.id.my_car_License_plate)).getText().toString());
        // The server still holds two cars: the type "2" car that was never listed and 粤B30003. So
        // the delete reached the server and removed only 粤B10001.
        assertEquals(2, serverCars(driver));

        // Choosing a row finishes this screen and opens the nearby-passenger screen with the
        // chosen car as a serializable extra.
        list.getChildAt(0).findViewById(R.id.my_car_item).performClick();
        assertTrue(cars.isFinishing());
        NearbyPassengerActivity_ nearby = openNext(NearbyPassengerActivity_.class);
        assertEquals("粤B30003", ((MyCarEntity) nearby.getIntent().getSerializableExtra(NearbyPassengerActivity.EXTRA_MY_CAR)).vehicleNo);
    }

    @Test
    public void aRefusedDeleteShowsTheServersMessageAndKeepsTheRow() {
        String driver = loginAsNewUser().userId;
        // Type "3" with level "2" is the car that entry code 4 lists here, giving one row.
        String id = addCar(driver, "3", "2", "粤B40004");
        MyCarActivity_ cars = launch(MyCarActivity_.class, entry(4));
        final RecyclerView list = (RecyclerView) cars.findViewById(R.id.my_car_recyclerview);
        waitUntil(() -> list.getChildCount() == 1);
        JsonObject gone = new JsonObject();
        gone.addProperty("vehicleId", id);
        // The car is deleted on the server while its row is still shown, so the screen's delete
        // request is refused.
        post("vehicle/deleteVehicle.do", gone);
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // String.valueOf turns a missing toast into "null", so the check keeps polling instead of
        // failing on null. The toast text is the server's refusal message.
        waitUntil(() -> "车辆不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, list.getChildCount());
    }
}
