package com.selberix.io;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.selberix.backend.Backend;
import com.selberix.io.api.config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Test helpers: the backend stand-in on 127.0.0.1, a signed-in user, and waiting for Volley's answers. */
class App {
    private static int users;

    /** Starts the stand-in once per run and points config at it; call before config is loaded. */
    static void startBackend() throws Exception {
        if (System.getProperty("selberix.api") == null) {
            System.setProperty("selberix.api", Backend.start(0));
        }
    }

    /** Signs a new user up at the backend and stores the login as LoginActivity does. */
    static String signIn() throws Exception {
        startBackend();
        Field instance = balncefetch.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // its context belongs to the previous test's application
        String mobile = String.valueOf(9000000000L + ++users);
        String id = post("login.php", "name=Tester&mobile=" + mobile).getString("user_id");
        config.setLogin(context(), id, "Tester", mobile);
        return id;
    }

    static JSONObject post(String route, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(config.BASE_URL + route).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as Volley delivers its answers there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
