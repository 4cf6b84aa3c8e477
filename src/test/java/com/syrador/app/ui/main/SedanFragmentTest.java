/*
 * Tests the sedan tab, the first tab of the main screen, both as a passenger and as a driver,
 * against the backend and the local LitePal tables. Each test opens the main screen through open,
 * which destroys the previous activity, finds the tab and answers its permission request; locate
 * then runs the location service the tab started. Places are chosen through the tab's address
 * picker popup, markers are read by reflection from the map's private overlay list, and server
 * state is set up and read back with post and small JSON helpers. Local ride rows saved through
 * SedanPresenter decide which panel the tab shows when it reopens.
 */
package com.syrador.app.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minenor.network.entity.response.CarMoneyEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.adapter.SuggestionAdapter;
import com.syrador.app.base.AppConstants;
import com.syrador.app.citypicker.CityPickerActivity_;
import com.syrador.app.entity.AdminMessageEntity;
import com.syrador.app.entity.db.entity.DriverOrderEntity;
import com.syrador.app.entity.db.entity.PassengerOrderEntity;
import com.syrador.app.presenter.SedanPresenter;
import com.syrador.app.service.BaiduService;
import com.syrador.app.service.BaiduTraceService;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class SedanFragmentTest extends AppTest {
    /**
     * The application's shadow records started services and activities and holds the granted
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The current main screen; open replaces it and close destroys it.
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;
    /**
     * The sedan fragment that open found in the current main screen.
     */
    private SedanFragment tab;

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    @Test
    public void locatingSetsTheStartUploadsThePositionShowsNearDriversAndTheButtonReturnsToTheFix() throws Exception {
        // A second account with a car and a posted position is the nearby driver the tab should
        // show.
        JsonObject driver = user();
        sedan(driver, "粤B11111");
        post("map/position.do", json("userId", id(driver), "latitude", "22.5469", "longitude", "114.0938"));
        String me = loginAsNewUser().userId;
        // The logged-in user gets a car too, so that the user's uploaded position can be found by
        // the near-driver search below.
        sedan(json("userId", me), "粤B22222");
        open(PERMISSION_GRANTED);
        locate();
        assertEquals("深圳市民中心", text(R.id.sedan_from_location_tv));
        // An untitled marker at the fix marks the start.
        assertTrue(hasMarker(null, 22.5494, 114.0660));
        // The nearby driver's marker carries the plate as its title and appears once the driver
        // search has answered.
        waitUntil(() -> hasMarker("粤B11111", 22.5469, 114.0938));
        // Searching from the driver's point finds the logged-in user's car only after the tab has
        // uploaded its position; raidus is kept as it stands.
        JsonObject near = json("userId", id(driver), "latitude", "22.5469", "longitude", "114.0938", "vehicleType", "1", "raidus", "");
        waitUntil(() -> post("map/findNearDriverUser.do", near).toString().contains("粤B22222"));

        // The location button followed by a drag moves the start, and the dropped point is shown
        // as a longer address.
        main.findViewById(R.id.sedan_location_img).performClick();
        drag(22.5415, 113.9797);
        assertEquals("深圳市南山区世界之窗", text(R.id.sedan_from_location_tv));
        // A second tap goes back to the stored fix without starting the location service again.
        main.findViewById(R.id.sedan_location_img).performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("深圳市福田区深圳市民中心", text(R.id.sedan_from_location_tv));
        assertTrue(hasMarker(null, 22.5494, 114.0660));
        // No marker is left at the dragged point, so the start marker moved back instead of a
        // second one being added.
        assertFalse(hasMarker(null, 22.5415, 113.9797));
        callCar("华强北");
        // The order uses the fix's coordinates and short name, not the longer name shown in the
        // field.
        assertEquals("22.5494", latest(me, "originalLatitude"));
        assertEquals("深圳市民中心", latest(me, "originalPlaceName"));
    }

    @Test
    public void aDeniedStartupPermissionShowsTheMessageAndTakesNoFix() {
        open(PERMISSION_DENIED);
        // With the permission refused the tab never starts the location service, so the
        // started-service queue stays empty.
        assertEquals("必须同意所有权限才能使用本程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theFieldsOpenTheCitySearchWhoseChoiceSetsTheMarkers() throws Exception {
        open(PERMISSION_GRANTED);
        locate();
        pick(R.id.sedan_from_location_ll, "世界之窗");
        assertEquals("世界之窗", text(R.id.sedan_from_location_tv));
        assertTrue(hasMarker(null, 22.5415, 113.9797));

        main.findViewById(R.id.sedan_to_location_ll).performClick();
        View search = tab.addressPicker.getContentView();
        // The search starts in the city of the fix.
        assertEquals("深圳市", ((TextView) search.findViewById(R.id.city_search_city)).getText().toString());
        type(search, "广州");
        // A place in another city finds nothing while the search is limited to the current city.
        assertEquals(0, list(search).getAdapter().getItemCount());
        search.findViewById(R.id.city_search_city).performClick();
        Intent picker = nextScreen();
        assertEquals(CityPickerActivity_.class.getName(), picker.getComponent().getClassName());
        // Answering the city picker with picked_city switches the search city; the typed text is
        // searched again there and gives four rows.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picked_city", "广州市"));
        idle();
        assertEquals(4, list(search).getAdapter().getItemCount());
        type(search, "广州塔");
        click(list(search), 0);
        assertEquals("广州塔", text(R.id.sedan_to_location_tv));
        assertTrue(hasMarker(null, 23.1125, 113.3306));

        main.findViewById(R.id.sedan_to_location_ll).performClick();
        // This suggestion is given a key but no location and put straight into the adapter;
        // tapping it must show the not-found toast and leave the destination as it was.
        SuggestionResult.SuggestionInfo nowhere = new SuggestionResult.SuggestionInfo();
        nowhere.key = "某地";
        RecyclerView rows = list(tab.addressPicker.getContentView());
        ((SuggestionAdapter) rows.getAdapter()).getSuggestions().add(nowhere);
        rows.getAdapter().notifyDataSetChanged();
        click(rows, 0);
        assertEquals("未找到附近地点", ShadowToast.getTextOfLatestToast());
        assertEquals("广州塔", text(R.id.sedan_to_location_tv));
    }

    @Test
    public void withBothPointsTheDemandPanelShowsTheMileageAndTheServersFare() throws Exception {
        open(PERMISSION_GRANTED);
        locate();
        pick(R.id.sedan_to_location_ll, "华强北");
        // The demand panel is built once both points are set and the fare has come back, so the
        // test waits for its fare view.
        waitUntil(() -> main.findViewById(R.id.jine_tv) != null);
        // 2.86 is the route length between the fix and the chosen place, and the fare shown is the
        // server's CAR_1 value for it.
        assertEquals("2.86", text(R.id.mileage_tv));
        assertEquals(fare("2.86").get("CAR_1").getAsString(), text(R.id.jine_tv));
        // While the demand panel shows, the call-car row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.car_use_ll).getVisibility());
        // Reopening gives a fresh tab, so the second route starts from the fix again.
        open(PERMISSION_GRANTED);
        locate();
        pick(R.id.sedan_to_location_ll, "科技园");
        waitUntil(() -> main.findViewById(R.id.jine_tv) != null);
        assertEquals("11.3", text(R.id.mileage_tv));
        assertEquals(fare("11.3").get("CAR_1").getAsString(), text(R.id.jine_tv));
    }

    @Test
    public void callingACarPlacesThePassengerOrderAndCountsTheWaitDown() throws Exception {
        String me = loginAsNewUser().userId;
        open(PERMISSION_GRANTED);
        // A demand view built straight from the tab's requester with an empty fare, so the
        // button's checks can be tried before any place is set.
        View demand = tab.orderRequester.createDemandView("1", new CarMoneyEntity());
        demand.findViewById(R.id.sedan_use_car).performClick();
        assertEquals("请选择出发地点", ShadowToast.getTextOfLatestToast());
        locate();
        demand.findViewById(R.id.sedan_use_car).performClick();
        assertEquals("请选择到达地点", ShadowToast.getTextOfLatestToast());

        callCar("华强北");
        assertEquals("1", latest(me, "orderType"));
        assertEquals("深圳市民中心", latest(me, "originalPlaceName"));
        assertEquals("华强北", latest(me, "targetPlaceName"));
        // The wait panel counts down in seconds, so 60000 ms of scheduled time lowers it by 60.
        int left = seconds();
        advance(60000);
        assertEquals(left - 60, seconds());
    }

    @Test
    public void whenTheWaitEndsThePassengerWaitsOnOrCancelsAndTheCancelButtonCancelsToo() throws Exception {
        String me = loginAsNewUser().userId;
        open(PERMISSION_GRANTED);
        locate();
        callCar("华强北");
        // When the 180 s wait runs out, the tab asks whether to keep waiting.
        advance(180000);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂时还没有司机接单，是否继续等待？", shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Waiting on restarts the countdown, so it is back near 180 s.
        assertTrue(seconds() >= 179);
        advance(180000);
        // Refusing the second time cancels the order on the server, where a cancelled order reads
        // status 2, and the tab returns to the empty call form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "您已取消用车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", latest(me, "orderStatus"));
        assertEquals("", text(R.id.sedan_to_location_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_use_ll).getVisibility());

        callCar("深圳站");
        // The earlier cancel toast has the same text, so the toasts are cleared so that the wait
        // sees only the new one.
        ShadowToast.reset();
        main.findViewById(R.id.sedan_cancel_car).performClick();
        waitUntil(() -> "您已取消用车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", latest(me, "orderStatus"));
        assertEquals(View.GONE, main.findViewById(R.id.add_use_car_state_ll).getVisibility());
        assertEquals("", text(R.id.sedan_to_location_tv));
    }

    @Test
    public void afterTheMatchThePassengerCancelsOnTheServerAndTheTabIsReset() throws Exception {
        JsonObject driver = user();
        String car = sedan(driver, "粤B33333");
        String me = loginAsNewUser().userId;
        open(PERMISSION_GRANTED);
        locate();
        callCar("华强北");
        String orderId = latest(me, "passengerOrderId");
        // The driver takes the order on the server; the test only waits, so the tab notices the
        // match without any further tap.
        post("order/receiveOrder.do", json("userId", id(driver), "passengerOrderId", orderId, "vehicleId", car));
        waitUntil(() -> main.findViewById(R.id.cancel_order) != null);
        assertEquals("粤B33333", text(R.id.car_order_taking_driver_license_plate));

        main.findViewById(R.id.cancel_order).performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // After a match, cancelling asks for confirmation first.
        assertEquals("司机已接单正在赶来，确认取消订单？", shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> main.findViewById(R.id.car_use_ll).getVisibility() == View.VISIBLE);
        assertEquals("2", latest(me, "orderStatus"));
        assertEquals(View.GONE, main.findViewById(R.id.add_use_car_state_ll).getVisibility());
        // The local driver-order row of the current user is kept, with status cancel.
        assertEquals("cancel", DataSupport.where("current_userId=?", me).find(DriverOrderEntity.class).get(0).getOrderStatus());
    }

    @Test
    public void thePhoneIconsAskToCallAndADeniedCallPermissionShowsTheMessage() throws Exception {
        loginAsNewUser();
        // A local driver-order row in state match makes the tab open on the driver panel with this
        // number.
        new SedanPresenter(app, null).saveDriverOrder(driverMessage("13800000001"), "match", "1");
        open(PERMISSION_GRANTED);
        main.findViewById(R.id.car_driver_order_phone).performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000001", shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Agreeing to call first asks for the call permission, and refusing it shows the feature
        // message.
        answerPermissions(PERMISSION_DENIED);
        assertEquals("必须同意所有权限才能使用本功能", ShadowToast.getTextOfLatestToast());

        PassengerEntity passenger = new PassengerEntity();
        passenger.userName = "13800000002";
        // This is the broadcast for a driver's accepted order, here with a passenger whose user
        // name is the number to call.
        main.sendBroadcast(new Intent(AppConstants.DRIVER_RECEIVE_ORDER_SUCCESS_ACTION)
                .putExtra("PASSENGERDATA", passenger).putExtra("ORDER_ID", "9"));
        idle();
        main.findViewById(R.id.car_order_phone).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With the permission granted, a second dialog confirms the number, and confirming starts
        // an ACTION_CALL to it.
        answerPermissions(PERMISSION_GRANTED);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000002", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dialed = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        assertEquals("tel:13800000002", dialed.getDataString());
    }

    @Test
    public void theDriverTakesThePassengerOnBoardAndEndsTheTripOnTheServer() throws Exception {
        JsonObject passengerUser = user();
        String me = loginAsNewUser().userId;
        String car = sedan(json("userId", me), "粤B44444");
        // The logged-in user acts as the driver of a passenger order taken on the server.
        PassengerEntity passenger = takenOrder(passengerUser, me, car);
        // The money shown is the passenger order's money, as read back from the near-passenger
        // search.
        assertEquals("共" + passenger.orderMoney + "元", text(R.id.car_order_item_money));
        assertEquals("深圳市民中心", text(R.id.car_order_from_location_tv));
        assertEquals("华强北", text(R.id.car_order_to_location_tv));
        // The local passenger row reads receiver before boarding.
        assertEquals("receiver", passengerRows(me).get(0).getPassenger_order_type());

        // The first tap boards the passenger: the server state becomes onboard, the trace service
        // starts and the local row moves to start.
        main.findViewById(R.id.car_order_item_orderState).performClick();
        waitUntil(() -> "行程结束".equals(text(R.id.car_order_item_orderState)));
        assertEquals("onboard", latest(id(passengerUser), "state"));
        assertTrue(startedServices().contains(BaiduTraceService.class.getName()));
        assertEquals("start", passengerRows(me).get(0).getPassenger_order_type());

        // The second tap ends the trip: order status 1 on the server, the trace service stopped,
        // the panel hidden and the local rows removed.
        main.findViewById(R.id.car_order_item_orderState).performClick();
        waitUntil(() -> main.findViewById(R.id.car_use_ll).getVisibility() == View.VISIBLE);
        assertEquals("1", latest(id(passengerUser), "orderStatus"));
        assertEquals(BaiduTraceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.add_use_car_state_ll).getVisibility());
        assertTrue(passengerRows(me).isEmpty());
    }

    @Test
    public void aRefusalOfTheServerShowsItsMessageAndTheDriverMayTapAgain() throws Exception {
        JsonObject passengerUser = user();
        String me = loginAsNewUser().userId;
        PassengerEntity passenger = takenOrder(passengerUser, me, sedan(json("userId", me), "粤B55555"));
        // the server already has the passenger on board (an earlier tap whose answer was lost)
        post("order/receivePassenger.do", json("passengerOrderId", passenger.passengerOrderId));
        // Both taps show the same text, so the wait counts toasts instead of reading the latest
        // one.
        int before = ShadowToast.shownToastCount();
        for (int tap = 1; tap <= 2; tap++) {
            main.findViewById(R.id.car_order_item_orderState).performClick();
            int shown = before + tap;
            waitUntil(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("订单当前状态不能进行该操作", ShadowToast.getTextOfLatestToast());
            // The refusal leaves the button on its boarding step, so the next tap tries boarding
            // again.
            assertEquals("乘客上车", text(R.id.car_order_item_orderState));
        }
    }

    @Test
    public void theSeatCountPicksTheFareAndGoesWithTheOrder() throws Exception {
        String me = loginAsNewUser().userId;
        open(PERMISSION_GRANTED);
        locate();
        pick(R.id.sedan_to_location_ll, "华强北");
        waitUntil(() -> main.findViewById(R.id.jine_tv) != null);
        JsonObject fare = fare(text(R.id.mileage_tv));
        AppCompatSpinner seats = (AppCompatSpinner) main.findViewById(R.id.car_person);
        // Spinner index n - 1 is n seats and shows the server's CAR_n fare; for example, index 2
        // gives CAR_3.
        for (int n = 4; n >= 1; n--) {
            seats.setSelection(n - 1);
            idle();
            assertEquals(fare.get("CAR_" + n).getAsString(), text(R.id.jine_tv));
        }
        // Three seats are chosen, and the order must carry that seat count and the CAR_3 fare.
        seats.setSelection(2);
        idle();
        main.findViewById(R.id.sedan_use_car).performClick();
        waitUntil(() -> main.findViewById(R.id.car_wait_time) != null);
        assertEquals("3", latest(me, "orderSeat"));
        assertEquals(fare.get("CAR_3").getAsString(), latest(me, "orderMoney"));
    }

    @Test
    public void onceADriverTakesTheOrderTheWaitAsksNothing() throws Exception {
        JsonObject driver = user();
        String car = sedan(driver, "粤B77777");
        String me = loginAsNewUser().userId;
        open(PERMISSION_GRANTED);
        locate();
        callCar("华强北");
        String orderId = latest(me, "passengerOrderId");
        post("order/receiveOrder.do", json("userId", id(driver), "passengerOrderId", orderId, "vehicleId", car));
        // state_txt shows once the tab has seen the match.
        waitUntil(() -> main.findViewById(R.id.state_txt) != null);
        // The full wait passes, and no dialog at all appears once the order was taken.
        advance(180000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reopeningTheTabWithALocalRideShowsThePanelOfItsState() {
        loginAsNewUser();
        SedanPresenter rows = new SedanPresenter(app, null);
        // Each open below rebuilds the main screen, so the panel comes only from these local rows:
        // match, receive and cancel for the driver order, then receiver and start for a passenger
        // order.
        rows.saveDriverOrder(driverMessage("13800000001"), "match", "1");
        open(PERMISSION_GRANTED);
        assertEquals("司机正在赶来，请耐心等待...", text(R.id.state_txt));
        assertEquals("粤B66666", text(R.id.car_order_taking_driver_license_plate));
        assertEquals(View.GONE, main.findViewById(R.id.car_use_ll).getVisibility());

        rows.updateDriverOrderStatus("receive");
        open(PERMISSION_GRANTED);
        assertEquals("用车中，祝您旅途愉快！", text(R.id.state_txt));
        assertEquals(View.GONE, main.findViewById(R.id.cancel_order).getVisibility());

        rows.updateDriverOrderStatus("cancel");
        open(PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_use_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.add_use_car_state_ll).getVisibility());

        PassengerEntity passenger = new PassengerEntity();
        passenger.userName = "13800000002";
        rows.savePassengerOrder(passenger, "9", "receiver");
        open(PERMISSION_GRANTED);
        assertEquals("乘客上车", text(R.id.car_order_item_orderState));

        rows.updatePassengerOrderType("start");
        open(PERMISSION_GRANTED);
        assertEquals("行程结束", text(R.id.car_order_item_orderState));
        // Reopening on a ride that has already started also starts the trace service.
        assertTrue(startedServices().contains(BaiduTraceService.class.getName()));
    }

    /** Opens the main screen on its first tab, the sedan tab, and answers the tab's permission request. */
    private void open(int answer) {
        // Destroys the previous screen first, so only one main screen exists.
        close();
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        main = controller.get();
        // The tab is attached and asks for permissions only after the looper runs.
        idle();
        // The tab is found by type among the attached fragments; if none matches, tab keeps its
        // previous value.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SedanFragment) {
                tab = (SedanFragment) f;
            }
        }
        answerPermissions(answer);
    }

    private void answerPermissions(int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Nothing was asked, so there is nothing to answer.
        if (asked == null) {
            return;
        }
        // The same answer goes to every requested permission.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (answer == PERMISSION_GRANTED) {
            // Granting in the application as well makes later permission checks agree with the
            // answer.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        // as the system answers: through the activity's result dispatch, which also ends the pending request
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** Runs the location service the tab started, as the system would, until its fix reaches the tab. */
    private void locate() {
        // Taking the tab's service start off the queue means later checks of started services see
        // only newer ones.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BaiduService.class.getName(), started.getComponent().getClassName());
        // Runs the service with the tab's own intent, flags 0 and start id 1.
        Robolectric.buildService(BaiduService.class, started).create().startCommand(0, 1);
        idle();
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        // Drains the queue of started services in start order, so a second call right after
        // returns an empty list.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    /** Taps the from or to field, types the name in the place search and taps its first suggestion. */
    private void pick(int field, String name) {
        main.findViewById(field).performClick();
        View search = tab.addressPicker.getContentView();
        type(search, name);
        click(list(search), 0);
    }

    private void callCar(String to) {
        pick(R.id.sedan_to_location_ll, to);
        // The use-car button exists only once the demand panel shows, after the fare has come
        // back.
        waitUntil(() -> main.findViewById(R.id.sedan_use_car) != null);
        main.findViewById(R.id.sedan_use_car).performClick();
        // car_wait_time appears once the order is placed and the wait starts.
        waitUntil(() -> main.findViewById(R.id.car_wait_time) != null);
    }

    private static void type(View search, String text) {
        ((EditText) search.findViewById(R.id.city_search_input)).setText(text);
        // Runs the looper so the search for the typed text has filled the list.
        idle();
    }

    private static RecyclerView list(View search) {
        return (RecyclerView) search.findViewById(R.id.city_search_list);
    }

    private static void click(RecyclerView list, int row) {
        // A detached RecyclerView has no child views until it is measured and laid out; exactly
        // 1000 by 2000 px gives room for the rows the tests tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
        idle();
    }

    /** Drags the start marker to the point: the map gives the marker there to the tab's drag listener. */
    private void drag(double lat, double lng) throws Exception {
        BaiduMap map = tab.mapView.getMap();
        // A marker at the target point is made through addOverlay and passed to the drag listener,
        // which is read from BaiduMap's private field.
        Marker dragged = (Marker) map.addOverlay(new MarkerOptions().position(new LatLng(lat, lng)));
        ((BaiduMap.OnMarkerDragListener) field(map, "markerDragListener")).onMarkerDragEnd(dragged);
        // Removing it afterwards keeps this temporary marker out of hasMarker.
        dragged.remove();
        idle();
    }

    private boolean hasMarker(String title, double lat, double lng) throws Exception {
        // Coordinates must equal the literals exactly, and a null title matches only an untitled
        // marker.
        for (Object overlay : (List<?>) field(tab.mapView.getMap(), "overlays")) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition().latitude == lat
                    && ((Marker) overlay).getPosition().longitude == lng
                    && Objects.equals(title, ((Marker) overlay).getTitle())) {
                return true;
            }
        }
        return false;
    }

    private static Object field(Object owner, String name) throws Exception {
        // The field is always looked up on BaiduMap itself, so owner must be a BaiduMap.
        Field f = BaiduMap.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The seconds the wait panel shows. */
    private int seconds() {
        // The panel shows the seconds followed by two spaces and s, so "179  s" gives 179.
        return Integer.parseInt(text(R.id.car_wait_time).replace("  s", ""));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock.
        shadowMainLooper().idle();
    }

    /** A passenger's order near the logged-in driver, taken on the server, and the broadcast the taking sends. */
    private PassengerEntity takenOrder(JsonObject passengerUser, String me, String car) {
        // The passenger's account saves a 2.86 km, one-seat order that starts at the point the
        // driver searches from below.
        post("order/savePassengerOrder.do", json("userId", id(passengerUser), "orderType", "1",
                "originalPlaceName", "深圳市民中心", "originalLatitude", "22.5494", "originalLongtitude", "114.0660",
                "targetPlaceName", "华强北", "targetLatitude", "22.5469", "targetLongtitude", "114.0938",
                "orderDistance", "2.86", "orderMoney", "17.44", "orderSeat", "1"));
        // The driver searches from the order's start, and this passenger's row is parsed into a
        // PassengerEntity with Gson; if no row matches, passenger stays null.
        JsonObject near = json("userId", me, "latitude", "22.5494", "longitude", "114.0660", "vehicleType", "1", "raidus", "");
        PassengerEntity passenger = null;
        for (JsonElement row : post("map/findNearPassengerUser.do", near).getAsJsonArray("data")) {
            if (id(row.getAsJsonObject()).equals(id(passengerUser))) {
                passenger = new Gson().fromJson(row, PassengerEntity.class);
            }
        }
        // The driver takes the order, and the answer's data is the driver order id that the
        // broadcast carries.
        String driverOrderId = post("order/receiveOrder.do", json("userId", me,
                "passengerOrderId", passenger.passengerOrderId, "vehicleId", car)).get("data").getAsString();
        // The tab is opened only after the server work and then gets the acceptance broadcast.
        open(PERMISSION_GRANTED);
        main.sendBroadcast(new Intent(AppConstants.DRIVER_RECEIVE_ORDER_SUCCESS_ACTION)
                .putExtra("PASSENGERDATA", passenger).putExtra("ORDER_ID", driverOrderId));
        idle();
        return passenger;
    }

    private static List<PassengerOrderEntity> passengerRows(String me) {
        // Local LitePal rows of the current user; the driver tests check their
        // passenger_order_type.
        return DataSupport.where("current_userId=?", me).find(PassengerOrderEntity.class);
    }

    private static AdminMessageEntity driverMessage(String userName) {
        AdminMessageEntity driver = new AdminMessageEntity();
        driver.userName = userName;
        driver.distance = "1.5";
        driver.vehicleNo = "粤B66666";
        driver.driverOrderId = "2";
        return driver;
    }

    /** A user registered and logged in on the server, as another person's device does. */
    private static JsonObject user() {
        String phone = newPhone();
        // userRole 2 is sent as it stands; the login answer is the user object whose userId the
        // other helpers read.
        post("user/register.do", json("mobile", phone, "password", "abc123", "userRole", "2"));
        return post("user/login.do", json("userName", phone, "password", "abc123")).getAsJsonObject("data");
    }

    /** Adds a sedan for the user on the server; returns its vehicleId. */
    private static String sedan(JsonObject user, String vehicleNo) {
        post("vehicle/addVehicle.do", json("vehicleDriverId", id(user), "vehicleType", "1", "vehicleNo", vehicleNo,
                "vehicleBrand", "大众", "vehicleColor", "白"));
        JsonArray cars = post("vehicle/queryVehicleByDriverId.do", json("vehicleDriverId", id(user))).getAsJsonArray("data");
        // The newest car is taken to be the last one in the driver's list.
        return cars.get(cars.size() - 1).getAsJsonObject().get("vehicleId").getAsString();
    }

    private static JsonObject fare(String km) {
        // The server's sedan fares for the distance, one per seat count, from CAR_1 to CAR_4.
        return post("vehicle/orderAmount.do", json("vehicleType", "1", "orderDistance", km)).getAsJsonObject("data");
    }

    /** A field of the user's newest passenger order on the server. */
    private static String latest(String userId, String key) {
        // pageSize 1 and startIndex 1 ask for one row, which the tests read as the newest order.
        return post("order/getPassengerOrderList.do", json("userId", userId, "pageSize", "1", "startIndex", "1"))
                .getAsJsonArray("data").get(0).getAsJsonObject().get(key).getAsString();
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static JsonObject json(String... keysAndValues) {
        JsonObject o = new JsonObject();
        // Keys and values come in pairs, so an odd count throws at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }
}
