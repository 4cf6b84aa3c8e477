/*
 * Shared base for the app's Robolectric tests. The first test to run starts an AppServer once per
 * JVM and publishes its base URL in the "syrador.api.url" system property, and later tests reuse
 * it. The helpers create users through direct HTTP posts, then set the app's stored user and chat
 * login to that person. They launch and follow activities and pump the main looper. Background
 * answers from the server only take effect when the looper runs, so waitUntil, settle and advance
 * are how tests let them land.
 */
package com.syrador.app;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.minenor.network.entity.response.UserEntity;
import com.syrador.app.presenter.LoginPresenter;
import com.syrador.server.AppServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Base of the app's tests: the server stand-in runs in this JVM and the app is pointed at it before any test
 * touches the network; helpers drive the app as a person would and wait for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so the server survives across test instances. It is written only under the class lock
     * and is never stopped here.
     */
    private static AppServer server;
    /**
     * Seeded from the clock so phone numbers are likely to differ between runs as well as within
     * one. For example, a seed of 123456 gives "13900123457" first.
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @Before
    public void startServer() {
        // Tests may run concurrently, and the lock keeps two of them from each starting a server.
        synchronized (AppTest.class) {
            if (server == null) {
                server = AppServer.start();
                System.setProperty("syrador.api.url", server.baseUrl());
            }
        }
    }

    /** The server stand-in running for these tests. */
    public static AppServer server() {
        return server;
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        // Pads the counter to eight digits after "139", giving 11 characters as long as the
        // counter stays below 100,000,000.
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** Calls the server directly, as another person's device would; returns its envelope. */
    public static JsonObject post(String path, Object body) {
        // Any failure, including an I/O error or an answer that is not JSON, is rethrown as
        // AssertionError, so the calling test fails instead of seeing a checked exception.
        try {
            Request request = new Request.Builder().url(server.baseUrl() + path)
                    .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
            // The call is synchronous, and try-with-resources closes the response after its body
            // is read.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return new Gson().fromJson(response.body().string(), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user on the server (role "2" driver, as the app registers) and logs in as it, as login does. */
    public static UserEntity loginAsNewUser() {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", newPhone());
        user.addProperty("password", "abc123");
        user.addProperty("userRole", "2");
        // The register answer is ignored. A failed registration shows up only as the login below
        // returning no usable "data".
        post("user/register.do", user);
        JsonObject login = new JsonObject();
        login.addProperty("userName", user.get("mobile").getAsString());
        login.addProperty("password", "abc123");
        // The login envelope's "data" member is mapped straight onto UserEntity, so its field
        // names must match the server's JSON.
        UserEntity entity = new Gson().fromJson(post("user/login.do", login).get("data"), UserEntity.class);
        actAs(entity);
        return entity;
    }

    /** This person now uses the phone: the app's stored user and the chat login are theirs, as login leaves them. */
    public static void actAs(UserEntity user) {
        LoginPresenter.saveUserInfo(user);
        // The chat login uses the user's easemobName and an empty password.
        chatLogin(user.easemobName);
    }

    public static void chatLogin(String user) {
        // Every callback is empty, so whether the chat login succeeds is never checked, and tests
        // go on at once.
        EMClient.getInstance().login(user, "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Runs the main looper until the condition holds (server answers come from other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // Ten-second deadline. fail throws an AssertionError, which is an Error and not an
        // Exception, so it passes the catch below unwrapped.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                // Sleeping gives the server's threads time to post results. Idling then runs
                // whatever they posted to the main looper before the condition is checked again.
                Thread.sleep(10);
                shadowMainLooper().idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the looper run a while, for answers that are expected not to change anything. */
    public static void settle() {
        // About 300 ms in total: 30 rounds of a 10 ms sleep, each followed by running the main
        // looper.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowMainLooper().idle();
        }
    }

    /** Passes time on the main looper (count-downs, delays). */
    public static void advance(long millis) {
        // Moves the looper clock forward, so messages delayed by up to millis run now.
        shadowMainLooper().idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup() takes the activity through creation to a resumed, visible state. The idle then
        // runs the work it posted while starting.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowMainLooper().idle();
        return started;
    }

    /** The next screen of this app that was opened, or null; system screens are passed over. */
    public static Intent nextScreen() {
        Intent next;
        // Each intent taken from the queue is consumed. Intents with no component, such as
        // implicit ones for system screens, are dropped on the way.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Opens the next screen of this app that was started, which must be of the given class. */
    public static <T extends Activity> T openNext(Class<T> activity) {
        Intent next = nextScreen();
        // Fails when nothing was started or a different activity was. Otherwise the started intent
        // is reused, so its extras reach the launched activity.
        if (next == null || !next.getComponent().getClassName().equals(activity.getName())) {
            fail("expected " + activity.getName() + " to open, got " + next);
        }
        return launch(activity, next);
    }
}
