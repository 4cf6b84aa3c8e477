/*
 * Covers the freight tab of the main screen using the place, time, order and text helpers from
 * BusFragmentTest. The first test steps the call button through its checks in order (login, start
 * point, end point, depart time), then publishes, checks the stored order against the quoted fare,
 * and checks that the form resets. The second test quotes a fare from the server for the same trip
 * distance and checks that each vehicle tile shows the fare and load of its level.
 */
package com.syrador.app.ui.main;

import android.view.View;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonObject;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.login.LoginActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.syrador.app.ui.main.BusFragmentTest.choosePlace;
import static com.syrador.app.ui.main.BusFragmentTest.locate;
import static com.syrador.app.ui.main.BusFragmentTest.orders;
import static com.syrador.app.ui.main.BusFragmentTest.pickTime;
import static com.syrador.app.ui.main.BusFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TruckFragmentTest extends AppTest {

    @Test
    public void aFreightOrderIsQuotedCheckedSentAndTheFormResets() {
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.truck).performClick();
        settle();
        // The small microbus tile is selected by default, and its specs are shown before any
        // input.
        waitUntil(() -> main.findViewById(R.id.truck_small_microbus).isSelected());
        assertEquals("500 kg", text(main, R.id.truck_load));
        assertEquals("1.8×1.3×1.1米", text(main, R.id.truck_volume));
        assertEquals("2.6方", text(main, R.id.truck_load_volume));
        View call = main.findViewById(R.id.use_car);
        call.performClick();
        // Not being logged in is checked first, and it also starts the login screen.
        assertEquals("您尚未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity_.class.getName(), nextScreen().getComponent().getClassName());
        String userId = loginAsNewUser().userId;
        call.performClick();
        assertEquals("开始地点不能为空", ShadowToast.getTextOfLatestToast());
        // Locating fills the start point, which clears the next check.
        locate();
        assertEquals("深圳市民中心", text(main, R.id.truck_from_location_tv));
        call.performClick();
        assertEquals("结束地点不能为空", ShadowToast.getTextOfLatestToast());
        choosePlace(main, R.id.truck_to_location_tv, "机场");
        waitUntil(() -> main.findViewById(R.id.cost).getVisibility() == View.VISIBLE);
        // Kept so it can be compared with the stored order's money and with the quote shown later.
        String cost = text(main, R.id.cost);
        call.performClick();
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.depart_time).performClick();
        pickTime(1);
        // pickTime(1) yields a time labelled as tomorrow.
        assertTrue(text(main, R.id.depart_time).startsWith("明天 "));
        call.performClick();
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // The user's first order on the server is the one just published. Order type 3 and level 1
        // match the freight tab and the default tile.
        JsonObject order = orders(userId).get(0).getAsJsonObject();
        assertEquals("3", order.get("orderType").getAsString());
        assertEquals("1", order.get("vehicleLevel").getAsString());
        assertEquals("深圳市民中心", order.get("originalPlaceName").getAsString());
        assertEquals(cost, "优惠价格：￥ " + order.get("orderMoney").getAsString());
        // After publishing, the cost is hidden, the destination is cleared and the time label
        // returns to its placeholder.
        assertEquals(View.GONE, main.findViewById(R.id.cost).getVisibility());
        assertEquals("", text(main, R.id.truck_to_location_tv));
        assertEquals("出发时间", text(main, R.id.depart_time));

        main.findViewById(R.id.depart_time).performClick();
        pickTime(2);
        // With no destination this press publishes nothing, so the order count stays at 1, while
        // the cost shows the same quote again.
        call.performClick();
        waitUntil(() -> main.findViewById(R.id.cost).getVisibility() == View.VISIBLE);
        assertEquals(cost, text(main, R.id.cost));
        assertEquals(1, orders(userId).size());
    }

    @Test
    public void eachTileQuotesTheFareOfItsLevel() {
        loginAsNewUser();
        locate();
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.truck).performClick();
        settle();
        waitUntil(() -> main.findViewById(R.id.truck_small_microbus).isSelected());
        choosePlace(main, R.id.truck_from_location_tv, "世界之窗");
        choosePlace(main, R.id.truck_to_location_tv, "机场");
        waitUntil(() -> main.findViewById(R.id.cost).getVisibility() == View.VISIBLE);
        JsonObject fares = new JsonObject();
        fares.addProperty("vehicleType", "3");
        LatLng from = Places.position(Places.ROWS[7]), to = Places.position(Places.ROWS[12]);
        // The distance is rounded to whole metres and sent in kilometres. For example, 12345.6 m
        // rounds to 12346 and becomes "12.346".
        fares.addProperty("orderDistance", Math.round(DistanceUtil.getDistance(from, to)) / 1000f + "");
        // The reply holds one fare per level, keyed TRUCK_1 to TRUCK_4.
        fares = post("vehicle/orderAmount.do", fares).getAsJsonObject("data");
        assertEquals("优惠价格：￥ " + fares.get("TRUCK_1").getAsString(), text(main, R.id.cost));

        int[] tiles = {R.id.truck_small_microbus, R.id.truck_middle_microbus, R.id.truck_small_truck, R.id.truck_middle_truck};
        String[] loads = {"500 kg", "800 kg", "1500 kg", "3000 kg"};
        // Level 1 was checked above, so the loop walks levels 4 down to 2. Tile, load and fare all
        // index by level, so each click must select only that tile.
        for (int level = 4; level >= 2; level--) {
            main.findViewById(tiles[level - 1]).performClick();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == level - 1, main.findViewById(tiles[i]).isSelected());
            }
            assertEquals(loads[level - 1], text(main, R.id.truck_load));
            assertEquals("优惠价格：￥ " + fares.get("TRUCK_" + level).getAsString(), text(main, R.id.cost));
        }
    }
}
