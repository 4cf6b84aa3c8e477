/*
 * Checks the order screen, whose driver page (0) and passenger page (1) sit in a ViewPager tied to
 * a TabHost, against orders seeded on the server. Static helpers build the data over HTTP: users,
 * sedan orders taken by a driver and then finished or cancelled, and driver bus services. Several
 * of them are reused by other tests. Other helpers drive the screen: pull plays a finger drag,
 * list finds a page's RecyclerView through its pager fragment, and untilShown moves the clock
 * between polls. The tests check labels, dates and places, reloads, paging by ten, and how rows
 * for statuses the server never sends are drawn.
 */
package com.syrador.app.ui.navigation;

import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minenor.network.entity.response.OrderDriverEntity;
import com.minenor.network.entity.response.OrderPassengerEntity;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.adapter.DriverOrderAdapter;
import com.syrador.app.adapter.PassengerOrderAdapter;
import com.syrador.app.ui.main.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyOrderActivityTest extends AppTest {

    /**
     * Arguments alternate key, value, key, value. An odd count throws on the last key, and a null
     * value is stored as JSON null.
     */
    public static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    /** Another person, registered and logged in on the server; returns its user data. */
    public static JsonObject otherUser() {
        String phone = newPhone();
        // The fixed password lets the login right after the registration succeed. The returned
        // data object carries the userId and userName that callers read.
        post("user/register.do", json("mobile", phone, "password", "abc123", "userRole", "2"));
        return post("user/login.do", json("userName", phone, "password", "abc123")).getAsJsonObject("data");
    }

    /** A sedan order of the passenger from 深圳市民中心 to 深圳会展中心, taken by the driver; returns its two ids. */
    static String[] takenSedanOrder(String passengerId, String driverId, String driverName) {
        // The answer's data is the new passenger order id, which receiveOrder needs. The plate
        // "粤B" + driverId gives each driver its own plate, which the detail screen test asserts.
        String order = post("order/savePassengerOrder.do", json("userId", passengerId, "orderType", "1",
                "originalPlaceName", "深圳市民中心", "originalLatitude", "22.5494", "originalLongtitude", "114.0660",
                "targetPlaceName", "深圳会展中心", "targetLatitude", "22.5378", "targetLongtitude", "114.0664",
                "orderMoney", "25.00")).get("data").getAsString();
        String car = MyCarActivityTest.addCar(driverId, "1", null, "粤B" + driverId);
        // Element 0 is the passenger order id and element 1 the driver order id that receiveOrder
        // answers with; endOrder relies on this order.
        return new String[]{order, post("order/receiveOrder.do", json("userId", driverId, "userName", driverName,
                "passengerOrderId", order, "vehicleId", car, "type", "1")).get("data").getAsString()};
    }

    /** The passenger boards and the trip ends (type "4") or the taken order is cancelled (type "5"). */
    static void endOrder(String[] ids, String type) {
        // Only an ended trip records the boarding first; a cancel goes straight to the status
        // change.
        if (type.equals("4")) post("order/receivePassenger.do", json("passengerOrderId", ids[0]));
        post("order/updateOrderStatus.do", json("passengerOrderId", ids[0], "driverOrderId", ids[1], "type", type));
    }

    /** A bus service of the driver from 深圳北站 to 广州南站 at the given time. */
    public static void busService(String driverId, String driverName, long start) {
        // The bus service names its car by plate, so a type "2" car with that same plate is added
        // first. start is epoch milliseconds, sent as a string.
        MyCarActivityTest.addCar(driverId, "2", null, "粤B" + driverId);
        post("vehicle/addBusDriverOrder.do", json("userId", driverId, "userName", driverName, "vehicleNo", "粤B" + driverId, "originalPlaceName", "深圳北站",
                "originalLatitude", "22.6163", "originalLongtitude", "114.0358", "targetPlaceName", "广州南站",
                "targetLatitude", "22.9954", "targetLongtitude", "113.2760", "orderStartTime", String.valueOf(start), "meanExpense", "60"));
    }

    /** Lets the server answer and the screen draw its next frames until the condition holds. */
    public static void untilShown(Callable<Boolean> condition) {
        waitUntil(() -> {
            // Each poll moves the clock 20 ms first, so posted work and frames can run between
            // checks.
            advance(20);
            return condition.call();
        });
    }

    /** A finger drags the list down (dy > 0, refresh) or up (dy < 0, load more) and lets go. */
    static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 4; i++) {
            // The drag is split into four equal moves. With dy = 300 the finger passes y 275, 350,
            // 425 and 500; with dy = -300 it passes 125, 50, -25 and -100. Integer division rounds
            // toward zero.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    /** The order list of the tab's page (0 driver, 1 passenger); its parent is the pull-to-refresh layout. */
    static RecyclerView list(MyOrderActivity_ orders, int index) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>".
        // The page must already exist, otherwise findFragmentByTag gives null and getView throws.
        return (RecyclerView) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index)
                .getView().findViewById(R.id.myorder_recyclerview);
    }

    static String text(RecyclerView list, int row, int id) {
        // row is the index among laid-out children, not the adapter position, so it only reaches
        // rows on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Pulls the list down and scrolls it before the server answers; waits until the first page of rows is back. */
    static void refreshWhileScrolling(final RecyclerView list, final int rows) {
        pull((View) list.getParent(), 300);
        list.scrollBy(0, 600);
        // The wait is on the adapter count, not on the children, because the rows may not all be
        // laid out after the scroll. Ending at the same count shows the refresh replaced the page
        // rather than adding to it.
        untilShown(() -> list.getAdapter().getItemCount() == rows);
    }

    /** Row 0 shows no date, weekday or place: an order without them keeps none of what its recycled row showed. */
    static void rowShowsNoDateOrPlaces(RecyclerView list) {
        for (int id : new int[]{R.id.my_order_item_data, R.id.my_order_item_week, R.id.my_order_from_location_tv, R.id.my_order_to_location_tv}) {
            assertEquals("", text(list, 0, id));
        }
    }

    @Test
    public void theDrawerOpensMyOrdersWhoseTabsAndPagesSwitchEachOther() {
        loginAsNewUser();
        MainActivity_ main = launch(MainActivity_.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_order, 0);
        // The drawer's item must have started the order screen; openNext is given its class.
        MyOrderActivity_ orders = openNext(MyOrderActivity_.class);
        TabHost tabs = (TabHost) orders.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
        // The screen's title is the text of the view with id fab.
        assertEquals("我的订单", ((TextView) orders.findViewById(R.id.fab)).getText().toString());
        // Robolectric's TabHost keeps the tab indicators after its content and switches tabs by setCurrentTab.
        assertEquals("我是司机", ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_text)).getText().toString());
        assertEquals("我是乘客", ((TextView) tabs.getChildAt(2).findViewById(R.id.tab_text)).getText().toString());
        // Each direction is checked: a tab picks the page, and a swiped page picks the tab.
        tabs.setCurrentTab(1);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void driverOrdersShowDateWeekdayPlacesAndStatusAndPullingDownReloads() {
        UserEntity driver = loginAsNewUser();
        // GregorianCalendar months count from 0, so (2024, 2, 1, 8, 30) is 1 March 2024 at 08:30
        // local time, a Friday. The row is expected to show "2024-03-01 08:30" and "周五".
        busService(driver.userId, driver.userName, new GregorianCalendar(2024, 2, 1, 8, 30).getTimeInMillis());
        MyOrderActivity_ orders = launch(MyOrderActivity_.class);
        final RecyclerView list = list(orders, 0);
        untilShown(() -> list.getChildCount() == 1);
        assertEquals("2024-03-01 08:30", text(list, 0, R.id.my_order_item_data));
        assertEquals("周五", text(list, 0, R.id.my_order_item_week));
        assertEquals("深圳北站", text(list, 0, R.id.my_order_from_location_tv));
        assertEquals("广州南站", text(list, 0, R.id.my_order_to_location_tv));
        assertEquals("待出发", text(list, 0, R.id.my_order_item_state));

        busService(driver.userId, driver.userName, new GregorianCalendar(2024, 2, 2, 9, 0).getTimeInMillis());
        pull((View) list.getParent(), 300);
        untilShown(() -> list.getChildCount() == 2);
        // The later service, 2 March, is on row 0 after the reload, so newer start times come
        // first.
        assertEquals("2024-03-02 09:00", text(list, 0, R.id.my_order_item_data));
    }

    @Test
    public void passengerOrdersShowTheirStatusAndOnlyACompletedSedanOrderOpensItsDetail() {
        String passenger = loginAsNewUser().userId;
        JsonObject driver = otherUser();
        // two older orders: four rows, more than the screen shows
        post("order/savePassengerOrder.do", json("userId", passenger, "orderType", "1"));
        post("order/savePassengerOrder.do", json("userId", passenger, "orderType", "1"));
        String[] done = takenSedanOrder(passenger, driver.get("userId").getAsString(), driver.get("userName").getAsString());
        endOrder(done, "4");
        endOrder(takenSedanOrder(passenger, driver.get("userId").getAsString(), driver.get("userName").getAsString()), "5");
        MyOrderActivity_ orders = launch(MyOrderActivity_.class);
        ((TabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        final RecyclerView list = list(orders, 1);
        // Four orders: two bare, one finished and one cancelled.
        untilShown(() -> list.getAdapter().getItemCount() == 4);
        refreshWhileScrolling(list, 4);
        // The cancelled order, made last, is on row 0 and the finished one on row 1, so the newest
        // comes first.
        assertEquals("已取消", text(list, 0, R.id.my_order_item_state));
        assertEquals("已完成", text(list, 1, R.id.my_order_item_state));
        assertEquals("深圳会展中心", text(list, 1, R.id.my_order_to_location_tv));

        list.getChildAt(0).findViewById(R.id.my_order_ll).performClick();
        // Tapping the cancelled order opens nothing; only the completed sedan order leads to its
        // detail.
        assertNull(nextScreen());
        list.getChildAt(1).findViewById(R.id.my_order_ll).performClick();
        MyOrderDetailActivity_ detail = openNext(MyOrderDetailActivity_.class);
        assertEquals(done[0], ((OrderPassengerEntity) detail.getIntent().getSerializableExtra("MYPASSENGERORDERENTITY_DATA")).passengerOrderId);

        ((PassengerOrderAdapter) list.getAdapter()).getOrders().add(0, new OrderPassengerEntity());
        list.getAdapter().notifyDataSetChanged();
        untilShown(() -> "待发布".equals(text(list, 0, R.id.my_order_item_state)));
        rowShowsNoDateOrPlaces(list);
    }

    @Test
    public void pullingUpLoadsTheNextTenAndAnEmptyPageSaysSoAndKeepsTheList() {
        UserEntity driver = loginAsNewUser();
        // Eleven services on days 1 to 11 of March at 08:00: one more than a page of ten.
        for (int i = 0; i < 11; i++) busService(driver.userId, driver.userName, new GregorianCalendar(2024, 2, 1 + i, 8, 0).getTimeInMillis());
        settle(); // late answers to earlier tests' order screens toast now, not as this screen's
        ShadowToast.reset();
        MyOrderActivity_ orders = launch(MyOrderActivity_.class);
        final RecyclerView list = list(orders, 0);
        // The first page holds ten rows.
        untilShown(() -> list.getAdapter().getItemCount() == 10);
        // the passenger page of this driver is empty
        waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        refreshWhileScrolling(list, 10);
        // The list is scrolled to its last row, and 100 ms passes so the scroll settles before the
        // upward pull that asks for the next page.
        list.scrollToPosition(9);
        advance(100);
        pull((View) list.getParent(), -300);
        untilShown(() -> list.getAdapter().getItemCount() == 11);
        // A page that brings rows shows no toast; reset just before the refresh makes any toast
        // here new.
        assertNull(ShadowToast.getTextOfLatestToast());
        list.scrollToPosition(10);
        advance(100);
        pull((View) list.getParent(), -300);
        waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page leaves the eleven rows in place.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void eachOrderStatusHasItsLabel() {
        UserEntity driver = loginAsNewUser();
        String passenger = otherUser().get("userId").getAsString();
        // Three orders are taken by the driver: one stays taken, one is finished and one is
        // cancelled. Newest first, they read cancelled, finished, then waiting to depart.
        takenSedanOrder(passenger, driver.userId, driver.userName);
        endOrder(takenSedanOrder(passenger, driver.userId, driver.userName), "4");
        endOrder(takenSedanOrder(passenger, driver.userId, driver.userName), "5");
        MyOrderActivity_ orders = launch(MyOrderActivity_.class);
        final RecyclerView list = list(orders, 0);
        untilShown(() -> list.getChildCount() == 3);
        assertEquals("已取消", text(list, 0, R.id.my_order_item_state));
        assertEquals("已完成", text(list, 1, R.id.my_order_item_state));
        assertEquals("待出发", text(list, 2, R.id.my_order_item_state));
        // Only the waiting order is checked for its colour, app_color.
        assertEquals(orders.getResources().getColor(R.color.app_color),
                ((TextView) list.getChildAt(2).findViewById(R.id.my_order_item_state)).getCurrentTextColor());

        // codes the server does not send: any other number, and none (not yet published)
        OrderDriverEntity unknown = new OrderDriverEntity(), unpublished = new OrderDriverEntity();
        unknown.orderStatus = "7";
        ((DriverOrderAdapter) list.getAdapter()).getOrders().add(0, unknown);
        ((DriverOrderAdapter) list.getAdapter()).getOrders().add(0, unpublished);
        list.getAdapter().notifyDataSetChanged();
        untilShown(() -> "待发布".equals(text(list, 0, R.id.my_order_item_state)));
        assertEquals("未知状态", text(list, 1, R.id.my_order_item_state));
        rowShowsNoDateOrPlaces(list);
    }
}
