/*
 * Robolectric tests of the deposit and withdrawal panels of MainActivity against the backend. Each
 * test signs in and opens the main screen with 50 in the wallet, then types amounts, clicks, and
 * checks the toasts, the started activities and the balances shown. options() writes changed
 * payment options into a temporary copy of stubs/backend/data.json and points selberix.data at it.
 * The backend reads that property on every request, so the next options fetch sees the change.
 * defaultOptions() clears the property after each test, so later tests read the default file
 * again.
 */
package com.selberix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    String userId;
    MainActivity main;

    @Before
    public void signIn() throws Exception {
        userId = App.signIn();
        main = App.openMain("50").get();
    }

    @After
    public void defaultOptions() {
        System.clearProperty("selberix.data");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void enter(int field, String value, int button) {
        ((EditText) main.findViewById(field)).setText(value);
        main.findViewById(button).performClick();
    }

    private void refused(int field, String value, int button, String message) {
        enter(field, value, button);
        // Only the latest toast is checked, so each refusal has to be checked before the next
        // entry replaces it.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Serves the payment options with UPI and PhonePe enabled as given, in the given order. */
    private void options(boolean upi, int upiOrder, boolean phonePe, int phonePeOrder) throws Exception {
        // The path is relative to the working directory; index 0 takes the UPI flags and index 1
        // the PhonePe ones.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), StandardCharsets.UTF_8));
        JSONArray options = data.getJSONArray("options");
        options.getJSONObject(0).put("enabled", upi).put("order", upiOrder);
        options.getJSONObject(1).put("enabled", phonePe).put("order", phonePeOrder);
        File file = File.createTempFile("data", ".json");
        // Each call makes a new file, and the file is deleted only when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("selberix.data", file.getPath());
    }

    @Test
    public void depositAmountsAndRefusals() {
        // more_spin opens the deposit panel.
        main.findViewById(R.id.more_spin).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_deposit).getVisibility());
        int[] cards = {R.id.cardView60, R.id.cardView100, R.id.cardView150, R.id.cardView200, R.id.cardView250};
        String[] amounts = {"60", "100", "150", "200", "250"};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            // Each card puts its own amount into the field.
            assertEquals(amounts[i], text(R.id.edit_Deposits));
        }
        refused(R.id.edit_Deposits, "", R.id.addmoney, "Please enter an amount");
        // 60 is the smallest deposit taken; 59 is refused before any request.
        refused(R.id.edit_Deposits, "59", R.id.addmoney, "Amount should be at least 60");
    }

    @Test
    public void upiPaymentCreditsTheWallet() throws Exception {
        options(true, 1, false, 2);
        // the system chooser resolves, as on a phone
        ResolveInfo chooserApp = new ResolveInfo();
        chooserApp.activityInfo = new ActivityInfo();
        chooserApp.activityInfo.packageName = "android";
        chooserApp.activityInfo.name = "ChooserActivity";
        chooserApp.activityInfo.applicationInfo = new ApplicationInfo();
        chooserApp.activityInfo.applicationInfo.packageName = "android";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
        enter(R.id.edit_Deposits, "100", R.id.addmoney);
        App.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The UPI intent sits inside the chooser's EXTRA_INTENT; pa is the payee address and am
        // the amount, as UPI links define them.
        Uri upi = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("upi", upi.getScheme());
        assertEquals("selberix@upi", upi.getQueryParameter("pa"));
        assertEquals("100", upi.getQueryParameter("am"));

        // All three results answer the same chooser intent: a FAILURE status, then a cancel with
        // no data, each with its own toast.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=7&Status=FAILURE"));
        assertEquals("Transaction Failed.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("Transaction Cancelled or Failed.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=7&Status=SUCCESS"));
        // Only the SUCCESS result credits the wallet: 50 + 100 = 150.
        App.waitFor(() -> text(R.id.tv_Deposits).equals("150"));
    }

    @Test
    public void bothOptionsShowTheChooserInTheBackendsOrder() throws Exception {
        // UPI gets order 2 and PhonePe order 1, so PhonePe must be listed first.
        options(true, 2, true, 1);
        enter(R.id.edit_Deposits, "60", R.id.addmoney);
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radioGroupPayment);
        assertEquals("PhonePe", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("UPI Direct", ((RadioButton) group.getChildAt(1)).getText().toString());

        group.getChildAt(0).performClick();
        MainScreenTest.confirm();
        App.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Uri page = shadowOf(main).getNextStartedActivity().getData();
        // Choosing PhonePe opens a page under the backend address with the user and amount as
        // query parameters, not a UPI intent.
        assertTrue(page.toString(), page.toString().startsWith(System.getProperty("selberix.api") + "users/selberix.php?"));
        assertEquals(userId, page.getQueryParameter("userid"));
        assertEquals("60", page.getQueryParameter("by_amount"));
    }

    @Test
    public void noOptionsIsSaid() throws Exception {
        options(false, 1, false, 2);
        enter(R.id.edit_Deposits, "60", R.id.addmoney);
        // This is waited for because the toast comes only after the options are fetched from the
        // backend.
        App.waitFor(() -> "No payment methods available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withdrawRadiosAndRefusals() {
        main.findViewById(R.id.card_withdraw).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_withdraw).getVisibility());
        int[] radios = {R.id.paytmRadio, R.id.upiRadio, R.id.bankRadio};
        int[] fields = {R.id.paytmEditText, R.id.upiEditText, R.id.bankLayout};
        for (int r = 0; r < radios.length; r++) {
            ((RadioButton) main.findViewById(radios[r])).setChecked(true);
            for (int f = 0; f < fields.length; f++) {
                // Only the field of the checked radio is shown; the other two are GONE.
                assertEquals(f == r ? View.VISIBLE : View.GONE, main.findViewById(fields[f]).getVisibility());
            }
        }
        refused(R.id.withdraw_amaount, "", R.id.with_button, "Please enter amount");
        // 5OO is written with letter O, so it is not a number.
        refused(R.id.withdraw_amaount, "5OO", R.id.with_button, "Please enter a valid amount");
        // 500 is the smallest withdrawal.
        refused(R.id.withdraw_amaount, "499", R.id.with_button, "Minimum withdrawal amount is 500");
    }

    @Test
    public void withdrawalTakesFromTheWinnings() throws Exception {
        // The winnings are now 600.
        App.post("balance_add.php", "user_id=" + userId + "&amount=600&type=earn_wallet");
        enter(R.id.withdraw_amaount, "700", R.id.with_button);
        // 700 passes the local checks and is refused by the backend, since 700 > 600.
        App.waitFor(() -> "Insufficient winnings".equals(ShadowToast.getTextOfLatestToast()));
        enter(R.id.withdraw_amaount, "500", R.id.with_button);
        // sent once: an answer that comes after the timeout brings no second withdrawal
        Request<?>[] sent = new Request<?>[1];
        Field queue = MainActivity.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(main)).cancelAll(request -> (sent[0] = request) == null);
        // The policy throws on the first retry, so Volley fails the request on a timeout instead
        // of sending it again.
        assertThrows(TimeoutError.class, () -> sent[0].getRetryPolicy().retry(new TimeoutError()));
        // 600 - 500 = 100 is left in the winnings.
        App.waitFor(() -> text(R.id.winning_balance).equals("100"));
        assertEquals("Withdrawal of ₹500 requested", ShadowToast.getTextOfLatestToast());
        // The amount field is emptied after a successful request.
        assertEquals("", text(R.id.withdraw_amaount));
    }
}
