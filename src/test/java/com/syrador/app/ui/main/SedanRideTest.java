/*
 * Drives one full sedan ride, and then a second ride cancelled after the match, across two
 * MainActivity_ screens in the same JVM. The passenger's screen is opened first with its tab
 * receiver unregistered, and then the driver logs in, registers a car and opens a screen of his
 * own. Before each person acts, actAs switches the logged-in user. callCar and take drive the two
 * sides, and waitUntil polls both screens, because each one changes only when the other side's
 * pushes arrive.
 */
package com.syrador.app.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minenor.network.entity.response.MyCarEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.adapter.NearbyPassengerAdapter;
import com.syrador.app.service.BaiduService;
import com.syrador.app.ui.NearbyPassengerActivity;
import com.syrador.app.ui.NearbyPassengerActivity_;
import com.syrador.app.ui.navigation.ChatActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sedan ride between two people, each with the app on a phone. Both phones run in this JVM: the acting person is
 * the one logged in (prefs and chat), each main screen hears the chat pushes of the user it was opened for, and the
 * passenger's phone is kept from hearing the driver's phone's broadcasts.
 */
public class SedanRideTest extends AppTest {
    /**
     * Shared by the permission grants and the started-service queue, which the shadow calls read
     * from the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRideGoesFromTheCallToTheEndOnBothPhonesAndACancelAfterTheMatchResetsTheDriversTab() {
        // The order matters: phone() opens the screen for whoever is logged in, so the passenger's
        // screen must exist before the driver logs in.
        UserEntity passenger = loginAsNewUser();
        MainActivity_ p = phone();
        // Both phones share one process, so without this the passenger's tab would also react to
        // every broadcast the driver's phone sends.
        p.unregisterReceiver(tab(p).receiver);
        UserEntity driver = loginAsNewUser();
        MyCarEntity car = car(driver, "粤B12345");
        MainActivity_ d = phone();

        // Prefs and chat follow the logged-in user, so each side's action is preceded by switching
        // to that person.
        actAs(passenger);
        callCar(p, "华强北");
        actAs(driver);
        // The order id exists only after callCar has placed the order, and it is read from the
        // passenger's tab.
        take(car, tab(p).orderId);
        // The two screens update asynchronously and independently, so the test waits until both
        // show their ride panels before asserting.
        waitUntil(() -> p.findViewById(R.id.car_order_taking_driver_license_plate) != null
                && d.findViewById(R.id.car_order_item_orderState) != null);
        assertEquals("粤B12345", text(p, R.id.car_order_taking_driver_license_plate));
        // The driver's name shown here is the real name set on the server in car().
        assertEquals("张师傅已接单", text(p, R.id.car_order_taking_driver_name_ordering));
        assertEquals("华强北", text(d, R.id.car_order_to_location_tv));
        p.findViewById(R.id.car_driver_order_taking).performClick();
        // Tapping the driver's panel starts the chat screen, and its extra carries the driver's
        // user name.
        Intent chat = nextScreen();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(driver.userName, chat.getStringExtra("chat_user"));

        // The same state button drives the ride: the first click marks the passenger aboard and
        // relabels the button, and the second click ends the ride.
        d.findViewById(R.id.car_order_item_orderState).performClick();
        waitUntil(() -> "已上车".equals(ShadowToast.getTextOfLatestToast()) && "行程结束".equals(text(d, R.id.car_order_item_orderState)));
        assertEquals("用车中，祝您旅途愉快！", text(p, R.id.state_txt));
        d.findViewById(R.id.car_order_item_orderState).performClick();
        waitUntil(() -> idle(p) && idle(d));

        actAs(passenger);
        callCar(p, "深圳站");
        actAs(driver);
        take(car, tab(p).orderId);
        // The cancel button appears on the passenger's screen only once the order has been taken.
        waitUntil(() -> p.findViewById(R.id.cancel_order) != null && d.findViewById(R.id.car_order_item_orderState) != null);
        actAs(passenger);
        p.findViewById(R.id.cancel_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast shows that the cancel reached the driver's tab, and both tabs must fall back
        // to idle.
        waitUntil(() -> "乘客已取消订单".equals(ShadowToast.getTextOfLatestToast()) && idle(p) && idle(d));
    }

    /** Opens the main screen for the logged-in user, with the permissions granted, and gives its sedan tab a fix. */
    private MainActivity_ phone() {
        // Granting before launch keeps the screen from stopping to ask for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity_ main = launch(MainActivity_.class);
        // The location service the app started is run by hand, with start id 1, so that the sedan
        // tab receives a fix and fills its from field.
        Robolectric.buildService(BaiduService.class, started(BaiduService.class)).create().startCommand(0, 1);
        waitUntil(() -> !text(main, R.id.sedan_from_location_tv).isEmpty());
        return main;
    }

    /**
     * Returns the first SedanFragment among the activity's fragments, or null. Callers dereference
     * the result directly.
     */
    private static SedanFragment tab(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SedanFragment) {
                return (SedanFragment) f;
            }
        }
        return null;
    }

    /** The next service the app started, which must be of the given class. */
    private Intent started(Class<?> service) {
        // Entries of other classes are taken off the queue and dropped, so later calls will not
        // see them.
        Intent next = shadowOf(app).getNextStartedService();
        while (!next.getComponent().getClassName().equals(service.getName())) {
            next = shadowOf(app).getNextStartedService();
        }
        return next;
    }

    /** The user's sedan on the server, as the driver's car list gives it, and the driver's name. */
    private static MyCarEntity car(UserEntity driver, String vehicleNo) {
        // The same object is posted to the query as well, so the query carries the driver id.
        // get(0) is taken because a newly created driver has only this car.
        JsonObject car = json("vehicleDriverId", driver.userId, "vehicleType", "1", "vehicleNo", vehicleNo,
                "vehicleBrand", "大众", "vehicleColor", "白");
        post("vehicle/addVehicle.do", car);
        post("user/updateUserByUserId.do", json("userId", driver.userId, "userRealName", "张师傅"));
        JsonArray cars = post("vehicle/queryVehicleByDriverId.do", car).getAsJsonArray("data");
        return new Gson().fromJson(cars.get(0), MyCarEntity.class);
    }

    /** Picks the destination in the sedan tab's place search, waits for the fare and calls the car. */
    private static void callCar(MainActivity_ main, String to) {
        // Opens the place search popup, whose content view is reached through the tab's
        // addressPicker field.
        main.findViewById(R.id.sedan_to_location_ll).performClick();
        View search = tab(main).addressPicker.getContentView();
        ((EditText) search.findViewById(R.id.city_search_input)).setText(to);
        // Lets the search results for the typed text arrive before the list is read.
        settle();
        RecyclerView places = (RecyclerView) search.findViewById(R.id.city_search_list);
        // The list sits in a popup that never gets a layout pass. A fixed 1000×2000 measure and
        // layout make it create rows, so that child 0 is the first result.
        places.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1000, 2000);
        places.getChildAt(0).performClick();
        // The use-car button appears only after the fare is quoted, and car_wait_time appears once
        // the call is placed.
        waitUntil(() -> main.findViewById(R.id.sedan_use_car) != null);
        main.findViewById(R.id.sedan_use_car).performClick();
        waitUntil(() -> main.findViewById(R.id.car_wait_time) != null);
    }

    /** The driver opens the nearby passengers with the car, taps the order's passenger and takes it. */
    private void take(MyCarEntity car, String passengerOrderId) {
        // The car is passed as the extra that the nearby-passenger screen reads.
        NearbyPassengerActivity_ near = launch(NearbyPassengerActivity_.class,
                new Intent(app, NearbyPassengerActivity_.class).putExtra(NearbyPassengerActivity.EXTRA_MY_CAR, car));
        RecyclerView list = (RecyclerView) near.findViewById(R.id.nearby_passenger_recyclerView);
        NearbyPassengerAdapter passengers = (NearbyPassengerAdapter) list.getAdapter();
        waitUntil(() -> row(passengers, passengerOrderId) >= 0);
        // A view type 0 holder is built and bound by hand at the order's position, which avoids
        // depending on a layout pass.
        RecyclerView.ViewHolder row = passengers.createViewHolder(list, 0);
        passengers.bindViewHolder(row, row(passengers, passengerOrderId));
        row.itemView.performClick();
        // Confirming the take makes the screen finish, and the wait ends on that.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(near::isFinishing);
    }

    private static int row(NearbyPassengerAdapter passengers, String passengerOrderId) {
        for (int i = 0; i < passengers.getPassengers().size(); i++) {
            PassengerEntity passenger = passengers.getPassengers().get(i);
            if (passengerOrderId.equals(passenger.passengerOrderId)) {
                return i;
            }
        }
        return -1;
    }

    /** The sedan tab is back to its start: no ride panel. */
    private static boolean idle(MainActivity_ main) {
        // Idle means the call panel is shown and the ride-state panel is gone. Both conditions
        // must hold.
        return main.findViewById(R.id.car_use_ll).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.add_use_car_state_ll).getVisibility() == View.GONE;
    }

    /**
     * Fails if the id is missing or the view is not a TextView.
     */
    private static String text(MainActivity_ main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Takes alternating keys and values, all added as strings. An odd count throws on the final
     * key.
     */
    private static JsonObject json(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }
}
