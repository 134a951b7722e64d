/*
 * Robolectric tests of the login flow against the local backend: a first sign-in that leads to a
 * bonus popup and wallet, a stored login forwarding at once, an empty mobile number being refused,
 * and MainActivity sending a user without a login back to LoginActivity.
 */
package com.selberix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selberix.io.Login.LoginActivity;
import com.selberix.io.api.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity launch() throws Exception {
        // host must run before launch so config points at the backend when it first loads.
        App.host();
        return (LoginActivity) App.launch();
    }

    @Test
    public void newUserSignsInAndSeesTheBonus() throws Exception {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.et_name)).setText("Asha");
        ((EditText) login.findViewById(R.id.et_mobile)).setText("9876500001");
        login.findViewById(R.id.btn_login).performClick();
        // isFinishing becomes true only after the login answer is handled and finish() runs.
        App.waitFor(login::isFinishing);
        assertTrue(config.isLoginCheck(login));
        assertEquals("Asha", config.userName);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("is_new_user", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity is expected to show a dialog whose tv_amount reads "₹50" for a new user,
        // and then a wallet of "50".
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("₹50", ((TextView) popup.findViewById(R.id.tv_amount)).getText().toString());
        TextView wallet = main.findViewById(R.id.tv_Deposits);
        App.waitFor(() -> "50".equals(wallet.getText().toString()));
    }

    @Test
    public void storedLoginOpensMainAtOnce() throws Exception {
        App.signIn();
        // The stored login makes onCreate finish at once, so the returned activity is already
        // finishing.
        LoginActivity login = launch();
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tester", config.userName);
        // The admin data is still requested on this path, and waitFor lets its answer arrive.
        App.waitFor(() -> "selberix@upi".equals(config.adminupi));
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.et_name)).setText("Asha");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        // Validation returns before login() is called, so no activity was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mainSendsAUserWithoutLoginBack() throws Exception {
        App.host();
        // No signIn here, so preferences hold no login, and MainActivity is expected to start
        // LoginActivity and finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
