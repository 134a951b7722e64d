/*
 * Shared setup for the Robolectric tests. host starts the local backend, points config at it,
 * answers the custom tabs bind and resets the balncefetch singleton. signIn registers a fresh user
 * and stores the login, and launch and openMain start the app as the launcher would. Volley
 * delivers answers on the main looper, so waitFor and frames drive that looper rather than only
 * sleeping.
 */
package com.selberix.io;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selberix.backend.Backend;
import com.selberix.io.api.config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the backend stand-in on 127.0.0.1, a signed-in user, and waiting for Volley's answers. */
class App {
    /**
     * Counts sign-ins in this run so each one gets its own mobile number, e.g. the third is
     * 9000000003.
     */
    private static int users;

    /** Starts the stand-in once per run and points config at it (call before config is loaded); the browser's
     *  custom tabs service answers with a bare binder. */
    static void host() throws Exception {
        // config reads the property only once, when it loads, so the backend started by the first
        // test serves the whole run.
        if (System.getProperty("selberix.api") == null) {
            System.setProperty("selberix.api", Backend.start(0));
        }
        // Registers a binder for the browser's custom tabs component, so a bind to it succeeds
        // under Robolectric and shows up among the bound connections.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.chrome", "CustomTabsService"), new Binder());
        // Reflection clears the private static instance, because each test gets a new application
        // and a kept singleton would still hold the old context and queue.
        Field instance = balncefetch.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // its context belongs to the previous test's application
    }

    /** Signs a new user up at the backend and stores the login as LoginActivity does. */
    static String signIn() throws Exception {
        host();
        String mobile = String.valueOf(9000000000L + ++users);
        // Goes to login.php directly over HTTP, without LoginActivity, and expects user_id in the
        // JSON answer.
        String id = post("login.php", "name=Tester&mobile=" + mobile).getString("user_id");
        config.setLogin(context(), id, "Tester", mobile);
        return id;
    }

    /** Starts the launcher activity that the manifest names, as the phone's home screen does. */
    static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the app as a signed-in user comes back to it: LoginActivity loads the admin data, then MainActivity. */
    static ActivityController<MainActivity> openMain(String wallet) throws Exception {
        Activity login = launch();
        // Arrival of the admin data shows that LoginActivity's request has finished; with a stored
        // login, its intent for MainActivity was recorded during onCreate.
        waitFor(() -> config.adminname != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TextView walletView = main.get().findViewById(R.id.tv_Deposits);
        // The text matches only once MainActivity's balance request has answered, e.g. "50" as
        // MainScreenTest passes it.
        waitFor(() -> wallet.equals(walletView.getText().toString()));
        shadowOf(main.get()).clearNextStartedActivities(); // the notification permission's request
        return main;
    }

    /** Draws the screen frame by frame for the given seconds, as the host does, so that views animate. */
    static void frames(Activity activity, int seconds) {
        // A 320 by 470 bitmap is drawn every 20 ms, 50 times per second, so seconds=1 gives 50
        // frames over one second of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < seconds * 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static JSONObject post(String route, String form) throws Exception {
        // Enabling output makes HttpURLConnection send a POST. The form string is written as it is
        // given, so callers must encode any values.
        HttpURLConnection connection = (HttpURLConnection) new URL(config.BASE_URL + route).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw IOException, which fails the calling test.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as Volley delivers its answers there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling and 10 ms sleeps give about 5 s, as the failure text says. The
        // sleep lets Volley's worker threads finish their network calls.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 5 s");
    }
}
