/*
 * Robolectric tests of MainActivity after a fresh sign-in: balances, the notification permission
 * request, the animated background, how long the custom tabs binding lasts, side-menu navigation,
 * back handling, the rotating ticker, and the return from Webview on a matching address. Each test
 * signs in a new user in @Before and opens MainActivity through LoginActivity, waiting until the
 * wallet reads "50". The menu and confirm helpers fire menu items and dialog buttons, then idle
 * the main looper so posted work runs.
 */
package com.selberix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.selberix.io.api.config;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so tests can drive lifecycle steps such as destroy.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void signIn() throws Exception {
        App.signIn();
        controller = App.openMain("50");
        main = controller.get();
    }

    @Test
    public void opensWithBalances() {
        assertEquals("0", ((TextView) main.findViewById(R.id.winning_balance)).getText().toString());
        // The shown wallet is expected to be saved to preferences too, so config.getWallet reads
        // the same "50".
        assertEquals("50", config.getWallet(main));
    }

    @Test
    public void asksNotificationPermissionAndResubscribes() {
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);
        // Looks for the exact log line, under tag ContentValues, that MainActivity is expected to
        // write when it subscribes again.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").stream()
                .anyMatch(log -> log.msg.equals("Re-Subscribed to topic 'global'")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundPlaysAndSummaryIsBlurred() {
        Drawable gif = ((ImageView) main.findViewById(R.id.gifBackground)).getDrawable();
        assertTrue(gif instanceof Animatable && ((Animatable) gif).isRunning());
        // NATIVE graphics lets the animated drawable actually run; blurView's background must be a
        // plain colour with exactly this value.
        assertEquals(0x12FFFFFF, ((ColorDrawable) main.findViewById(R.id.blurView).getBackground()).getColor());
    }

    @Test
    public void bindsCustomTabsServiceUntilDestroyed() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // One connection exists while the activity lives; after destroy it moves to the unbound
        // list, which shows that teardown unbinds.
        assertEquals(1, app.getBoundServiceConnections().size());
        controller.destroy();
        assertEquals(0, app.getBoundServiceConnections().size());
        assertEquals(1, app.getUnboundServiceConnections().size());
    }

    @Test
    public void sideMenuSwitchesScreens() {
        View deposit = main.findViewById(R.id.item_deposit), withdraw = main.findViewById(R.id.item_withdraw);
        View wheel = main.findViewById(R.id.spinsystem), summary = main.findViewById(R.id.walletsummary);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.openNav).performClick();
        // The drawer slides over several frames, so a second of drawing lets the animation finish
        // before the check.
        App.frames(main, 1);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.openNav).performClick();
        App.frames(main, 1);
        // isDrawerVisible stays true until the closing slide has fully ended, so it proves the
        // drawer is completely shut.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // Each menu item shows its own screen and hides the others, and home brings back the wheel
        // and the summary.
        menu(R.id.withdraw);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        assertEquals(View.GONE, summary.getVisibility());
        menu(R.id.addcoins);
        assertEquals(View.VISIBLE, deposit.getVisibility());
        assertEquals(View.GONE, withdraw.getVisibility());
        menu(R.id.home);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals(View.GONE, deposit.getVisibility());

        menu(R.id.privacy);
        // privacy and terms start an activity whose url extra is the matching config address.
        assertEquals(config.privacy, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        menu(R.id.terms);
        assertEquals(config.terms, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        menu(R.id.whatsapp);
        // The whatsapp item asks for confirmation first, so nothing starts until confirm presses
        // the positive button.
        assertNull(shadowOf(main).getNextStartedActivity());
        confirm();
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals(Webview.class.getName(), whatsapp.getComponent().getClassName());
        // The address is built from config.contactadmin, which the admin-data fetch filled in.
        assertEquals("https://wa.me/" + config.contactadmin, whatsapp.getStringExtra("url"));

        menu(R.id.refer);
        // Refer starts a chooser whose EXTRA_INTENT holds the share intent with the referral text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Refer and earn"));
        menu(R.id.exit);
        // Exit also asks first, and only the positive button finishes the activity.
        assertFalse(main.isFinishing());
        confirm();
        assertTrue(main.isFinishing());
    }

    /**
     * Presses the latest AlertDialog's positive button, then idles so the work the click posts can
     * run.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction fires the item's listener just as a tap in the drawer would.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backClosesScreensThenLeaves() {
        // more_spin opens the deposit screen and card_withdraw the withdraw screen. Each back
        // press closes the open screen, and only back from the plain main view finishes.
        main.findViewById(R.id.more_spin).performClick();
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.item_deposit).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.walletsummary).getVisibility());
        main.findViewById(R.id.card_withdraw).performClick();
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.item_withdraw).getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tickerChangesEveryFourSeconds() {
        TextView ticker = main.findViewById(R.id.scrollingtext);
        // By 2 s the ticker must show a message in the given pattern, and 4 s later it must show a
        // different one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String first = ticker.getText().toString();
        assertTrue(first.matches("Withdraw \\d{3}₹ By x+\\d{4}🏆"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotEquals(first, ticker.getText().toString());
    }

    @Test
    public void firebaseAddressInWebviewBringsMainBack() {
        Webview page = Robolectric.buildActivity(Webview.class,
                new Intent(main, Webview.class).putExtra("url", config.privacy)).setup().get();
        // Webview sets a bare WebView as its content, so the WebView is the content frame's first
        // child.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(config.privacy, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // An address that doesn't match the return address triggers nothing, even after 4 s.
        client.onPageStarted(web, "https://pay.example/done", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(main).getNextStartedActivity());

        // A matching address starts MainActivity again after a delay of between 2 and 3 s, and the
        // old instance finishes.
        client.onPageStarted(web, "https://app.firebase.example/return", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
