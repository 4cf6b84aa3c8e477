/*
 * Checks the order detail screen as a passenger reaches it. openDetail fetches the passenger's
 * newest order and passes it to the screen as a serialized OrderPassengerEntity under the key the
 * order list uses. The first test has the driver's trace service record a three-point trip before
 * the order is finished. It then checks the driver, car, fare, status and places, and the map's
 * overlays, read by reflection from BaiduMap's private overlays list. Last, it checks the call
 * dialog. The second test checks the toasts shown when an order has no track points and when it
 * has no driver.
 */
package com.syrador.app.ui.navigation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minenor.network.entity.response.OrderPassengerEntity;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;
import com.syrador.app.presenter.LoginPresenter;
import com.syrador.app.service.BaiduTraceService;
import com.syrador.app.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static com.syrador.app.ui.navigation.MyOrderActivityTest.json;
import static com.syrador.app.ui.navigation.MyOrderActivityTest.otherUser;
import static com.syrador.app.ui.navigation.MyOrderActivityTest.takenSedanOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderDetailActivityTest extends AppTest {

    /** The passenger's newest order as the order list hands it to the detail screen. */
    private static MyOrderDetailActivity_ openDetail(String passengerId) {
        // Page 1 with size 10; element 0 is taken as the newest order, and an empty list throws.
        JsonObject order = post("order/getPassengerOrderList.do", json("userId", passengerId, "startIndex", "1", "pageSize", "10"))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        return launch(MyOrderDetailActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity_.class)
                .putExtra("MYPASSENGERORDERENTITY_DATA", new Gson().fromJson(order, OrderPassengerEntity.class)));
    }

    private static String text(MyOrderDetailActivity_ detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> overlays(BaiduMap map) throws Exception {
        // Reads BaiduMap's private list of added overlays by reflection, because there is no other
        // way to read them back. This depends on that field being named overlays.
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        return (List<Object>) field.get(map);
    }

    private static void atPlace(Object marker, double latitude) {
        // Only latitude is compared, to within 1e-9; the three points used differ in latitude.
        assertEquals(latitude, ((Marker) marker).getPosition().latitude, 1e-9);
    }

    @Test
    public void showsTheDriverTheOrderAndTheDriversTrackAndCallsTheDriver() throws Exception {
        UserEntity driver = loginAsNewUser();
        JsonObject passenger = otherUser();
        String[] ids = takenSedanOrder(passenger.get("userId").getAsString(), driver.userId, driver.userName);
        // The passenger boards before the trace starts, so the recorded points belong to the trip.
        post("order/receivePassenger.do", json("passengerOrderId", ids[0]));
        // the driver's phone gathers the trip every 5 s with its trace service (started again as the tab reopens)
        PrefsHelper.getInstance().putString(AppConstants.BAIDU_SERVICE_ID_KEY, "1");
        // The three positions run south along the route: start, middle and end. A new one is set
        // before each 5 s tick.
        System.setProperty("baidu.location", "22.5494,114.0660");
        ServiceController<BaiduTraceService> trace = Robolectric.buildService(BaiduTraceService.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        System.setProperty("baidu.location", "22.5440,114.0662");
        advance(5000);
        System.setProperty("baidu.location", "22.5378,114.0664");
        advance(5000);
        // The property is cleared and 5 s more passes after the service is destroyed; the overlay
        // checks below still expect the end at the third point.
        trace.destroy();
        System.clearProperty("baidu.location");
        advance(5000);
        // Type "4" finishes the order, so its detail shows "已完成".
        post("order/updateOrderStatus.do", json("passengerOrderId", ids[0], "driverOrderId", ids[1], "type", "4"));

        // The app's stored user becomes the passenger, because the detail is the passenger's view
        // of the order.
        LoginPresenter.saveUserInfo(new Gson().fromJson(passenger, UserEntity.class));
        final MyOrderDetailActivity_ detail = openDetail(passenger.get("userId").getAsString());
        // polylineOverlay is set once the driven line is drawn, and the overlay checks need it.
        waitUntil(() -> detail.polylineOverlay != null);
        assertEquals(driver.userName, text(detail, R.id.my_order_name_orders));
        assertEquals("粤B" + driver.userId, text(detail, R.id.my_order_License_plate));
        // Brand, plate and the final "--" for this car, which addCar created with a null level,
        // are joined by two spaces.
        assertEquals("丰田  粤B" + driver.userId + "  --", text(detail, R.id.my_order_car_model));
        // The fare is the orderMoney "25.00" saved with the order.
        assertEquals("共25.00元", text(detail, R.id.my_order_detail_totalmoney));
        assertEquals("已完成", text(detail, R.id.my_order_detail_state));
        assertEquals("深圳市民中心", text(detail, R.id.my_order_detail_from_location_tv));
        assertEquals("深圳会展中心", text(detail, R.id.my_order_detail_to_location_tv));
        // the planned route's two ends and line stay; then start and end markers, the driven line,
        // and the heading marker at the last point
        List<Object> map = overlays(detail.mapView.getMap());
        // Seven overlays: index 2 is the planned line, which goes unchecked, and indexes 3 to 6
        // come from the recorded track.
        assertEquals(7, map.size());
        atPlace(map.get(0), 22.5494);
        atPlace(map.get(1), 22.5378);
        atPlace(map.get(3), 22.5494);
        atPlace(map.get(4), 22.5378);
        assertSame(detail.polylineOverlay, map.get(5));
        atPlace(map.get(6), 22.5378);

        // With CALL_PHONE granted, the phone button leads to a dialog whose message is the
        // driver's name.
        shadowOf(detail).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.my_order_phone).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(driver.userName, shadowOf(call).getMessage().toString());
    }

    @Test
    public void withoutTrackPointsOrWithoutADriverTheDetailSaysSo() {
        String passenger = loginAsNewUser().userId;
        JsonObject driver = otherUser();
        String[] ids = takenSedanOrder(passenger, driver.get("userId").getAsString(), driver.get("userName").getAsString());
        post("order/receivePassenger.do", json("passengerOrderId", ids[0]));
        post("order/updateOrderStatus.do", json("passengerOrderId", ids[0], "driverOrderId", ids[1], "type", "4"));
        // The finished order has a driver but no recorded points, so a toast for missing data
        // appears.
        openDetail(passenger);
        waitUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));

        // A newer bare order has no driver. openDetail now picks it, and a different toast
        // appears.
        post("order/savePassengerOrder.do", json("userId", passenger, "orderType", "1"));
        openDetail(passenger);
        waitUntil(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
