/*
 * Tests the truck service form against a live server. A complete form is published and the saved
 * service is read back, and each empty field is refused in a fixed order. Before the commit, the
 * server deletes the chosen car, so the server's refusal is shown and nothing is saved. The
 * form-filling helpers are shared with BusServerActivityTest, and cars are added through
 * MyCarActivityTest. services reads the driver's published orders, and submit returns the toast
 * raised by one commit click.
 */
package com.syrador.app.ui;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.main.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.syrador.app.ui.BusServerActivityTest.CIVIC_CENTRE;
import static com.syrador.app.ui.BusServerActivityTest.chooseCar;
import static com.syrador.app.ui.BusServerActivityTest.locate;
import static com.syrador.app.ui.BusServerActivityTest.pickPlace;
import static com.syrador.app.ui.BusServerActivityTest.pickTomorrow;
import static com.syrador.app.ui.BusServerActivityTest.text;
import static com.syrador.app.ui.BusServerActivityTest.type;
import static com.syrador.app.ui.navigation.MyCarActivityTest.addCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TruckServerActivityTest extends AppTest {

    /**
     * Asks the server for the driver's published orders; the tests read its driverOrderList array.
     */
    private static JsonObject services(String driver) {
        JsonObject mine = new JsonObject();
        mine.addProperty("userId", driver);
        return post("publish/publishOrderList.do", mine).getAsJsonObject("data");
    }

    /**
     * The toast is reset first, so the returned text comes from this click. After a click that
     * shows no toast it is null, never a stale earlier refusal.
     */
    private static String submit(Activity truck) {
        ShadowToast.reset();
        truck.findViewById(R.id.truck_server_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFreightServiceWithTheChosenTruckReachesTheServerAndTheMainScreenOpens() {
        String driver = loginAsNewUser().userId;
        addCar(driver, "3", "3", "粤B12121");
        // locate must come before launch, because the screen fills the start place from the
        // position when it opens.
        locate(CIVIC_CENTRE);
        TruckServerActivity_ truck = launch(TruckServerActivity_.class);
        assertEquals("深圳市民中心", text(truck, R.id.truck_server_from));
        pickPlace(truck, R.id.truck_server_to, "深圳宝安国际机场");
        type(truck, R.id.truck_server_capacity, "2000");
        type(truck, R.id.truck_server_space, "10");
        long start = pickTomorrow(truck, R.id.truck_server_time);
        type(truck, R.id.truck_server_money, "600");
        type(truck, R.id.truck_server_name, "张师傅");
        type(truck, R.id.truck_server_mobile, "13800000000");
        chooseCar(truck, R.id.truck_server_checkcar);
        // pickTomorrow leaves the time at midnight, so the time field shows tomorrow at 00:00. The
        // value it returns is compared with the server's orderStartTime below.
        assertEquals("深圳宝安国际机场 明天 00:00 粤B12121", text(truck, R.id.truck_server_to) + " "
                + text(truck, R.id.truck_server_time) + " " + text(truck, R.id.truck_server_checkcar));
        truck.findViewById(R.id.truck_server_commit).performClick();
        waitUntil(truck::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        openNext(MainActivity_.class);

        JsonObject service = services(driver).getAsJsonArray("driverOrderList").get(0).getAsJsonObject();
        // The server stores the capacity typed (2000) as residual and the fee (600) as charterFee.
        // The vehicleLevel of 3 matches the second argument given to addCar for this car.
        assertEquals("深圳市民中心 深圳宝安国际机场 3 2000 600 张师傅 13800000000 " + start, service.get("originalPlaceName").getAsString()
                + " " + service.get("targetPlaceName").getAsString() + " " + service.get("vehicleLevel").getAsString() + " "
                + service.get("residual").getAsString() + " " + service.get("charterFee").getAsString() + " "
                + service.get("contacts").getAsString() + " " + service.get("contactNumber").getAsString() + " "
                + service.get("orderStartTime").getAsString());
    }

    @Test
    public void refusesInTheCodesOrderAndShowsTheServersRefusal() {
        String driver = loginAsNewUser().userId;
        String bare = addCar(driver, "3", null, "粤B34343");
        // With no position, the screen launched here has no start place, so the very first refusal
        // is the start-place one.
        assertEquals("开始地点不能为空", submit(launch(TruckServerActivity_.class)));
        locate(CIVIC_CENTRE);
        TruckServerActivity_ truck = launch(TruckServerActivity_.class);
        // Each field is filled only after its refusal, which proves the form checks the end place,
        // load, space, time, fee, contact, phone and car in that order and stops at the first gap.
        assertEquals("结束地点不能为空", submit(truck));
        pickPlace(truck, R.id.truck_server_to, "深圳北站");
        assertEquals("载重不能为空", submit(truck));
        type(truck, R.id.truck_server_capacity, "1000");
        assertEquals("剩余空间不能为空", submit(truck));
        type(truck, R.id.truck_server_space, "5");
        assertEquals("请选择出发时间", submit(truck));
        pickTomorrow(truck, R.id.truck_server_time);
        assertEquals("包车费用不能为空", submit(truck));
        type(truck, R.id.truck_server_money, "300");
        assertEquals("联系人不能为空", submit(truck));
        type(truck, R.id.truck_server_name, "李师傅");
        assertEquals("联系人电话不能为空", submit(truck));
        type(truck, R.id.truck_server_mobile, "13900000000");
        assertEquals("请选择车辆", submit(truck));
        chooseCar(truck, R.id.truck_server_checkcar);
        // Choosing the only car, added with a null third argument, still gives the car refusal, so
        // this car is not accepted as a choice.
        assertEquals("请选择车辆", submit(truck));

        JsonObject gone = new JsonObject();
        gone.addProperty("vehicleId", bare);
        // The refused car is deleted so that the next car added is the one chooseCar picks. That
        // car is then deleted on the server after being chosen, so only the server can notice it
        // is gone.
        post("vehicle/deleteVehicle.do", gone);
        gone.addProperty("vehicleId", addCar(driver, "3", "1", "粤B56565"));
        chooseCar(truck, R.id.truck_server_checkcar);
        post("vehicle/deleteVehicle.do", gone);
        truck.findViewById(R.id.truck_server_commit).performClick();
        waitUntil(() -> "用户或车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(truck.isFinishing());
        // The refused commit leaves the screen open and saves no service for the driver.
        assertEquals(0, services(driver).getAsJsonArray("driverOrderList").size());
    }
}
