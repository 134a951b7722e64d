/*
 * Robolectric tests of the spin wheel on MainActivity: each test signs in, seeds the wallet or the
 * winnings through balance_add.php, opens the main screen and clicks the spin button. spin()
 * clears old dialogs, clicks, moves the clock and waits for the win dialog. openWithWinnings()
 * must first have shown the seeded winnings, so the sums checked afterwards start from a known
 * value. The tests cover the ten taken per spin, the sector credited, the congratulation sound,
 * and the refusals for a low wallet, a wallet drained on the backend and no network.
 */
package com.selberix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import com.selberix.io.spin.music.MusicPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {
    String userId;

    @Before
    public void sounds() throws Exception {
        userId = App.signIn();
        // Every data source gets a 10000 ms track with no preparation delay, so any player the app
        // sets up can be prepared and played under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Reads MusicPlayer's congraPlayer by reflection; get(null) works only because the field is
     * static, and renaming it makes getDeclaredField throw.
     */
    private static MediaPlayer congraPlayer() throws Exception {
        Field player = MusicPlayer.class.getDeclaredField("congraPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Spins and returns the win dialog. */
    private Dialog spin(MainActivity main) throws Exception {
        // Without the reset, the wait below would return at once with a dialog left from an
        // earlier spin.
        ShadowDialog.reset();
        main.findViewById(R.id.btnSpin).performClick();
        // The button stays disabled while the wheel turns; the first test checks that it is
        // enabled again after the dialog's OK.
        assertFalse(main.findViewById(R.id.btnSpin).isEnabled());
        App.frames(main, 4);
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Credits earn_wallet on the backend, opens the screen and waits until it shows exactly that
     * amount.
     */
    private MainActivity openWithWinnings(int winnings) throws Exception {
        App.post("balance_add.php", "user_id=" + userId + "&amount=" + winnings + "&type=earn_wallet");
        MainActivity main = App.openMain("50").get();
        App.waitFor(() -> text(main, R.id.winning_balance).equals(String.valueOf(winnings)));
        return main;
    }

    @Test
    public void spinTakesTenAndCreditsTheSector() throws Exception {
        MainActivity main = openWithWinnings(100);

        Dialog win = spin(main);
        // substring(1) drops the leading ₹; the rest may be negative, as in ₹-11.
        String value = ((TextView) win.findViewById(R.id.tv_win_amount)).getText().toString().substring(1);
        assertTrue(Arrays.asList("70", "0", "-11", "50", "-20", "111", "77", "87", "55", "35", "85", "51").contains(value));
        // The screen opened with 50 in the wallet, so one spin leaves 40.
        App.waitFor(() -> text(main, R.id.tv_Deposits).equals("40"));
        // For example, a sector of -11 must leave 100 - 11 = 89 in the winnings.
        assertEquals(String.valueOf(100 + Integer.parseInt(value)), text(main, R.id.winning_balance));
        assertTrue(((TextView) win.findViewById(R.id.tv_win_description)).getText().toString().contains("your winnings"));
        MediaPlayer congra = congraPlayer();
        assertTrue(congra.isPlaying());

        win.findViewById(R.id.btn_win_ok).performClick();
        assertFalse(win.isShowing());
        // OK releases the sound player, so its shadow reaches END, not just STOPPED.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(congra).getState());
        assertTrue(main.findViewById(R.id.btnSpin).isEnabled());

        // a stop right on a border counts for the sector that starts there, [1] of the reversed sectors
        Method calculate = MainActivity.class.getDeclaredMethod("CalculatePointg", int.class);
        calculate.setAccessible(true);
        // Reading the list above backwards gives 51, 85, 35, and so on, so [1] is 85, [7] is -20
        // and [9] is -11.
        calculate.invoke(main, 30);
        assertEquals("Spin result: 85", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bigWinningsTakeTheOtherWheel() throws Exception {
        MainActivity main = openWithWinnings(400);

        Dialog win = spin(main);
        // the reversed sectors' [7] and [9]
        String value = ((TextView) win.findViewById(R.id.tv_win_amount)).getText().toString();
        assertTrue(value, value.equals("₹-20") || value.equals("₹-11"));
        // For example, ₹-20 must leave 380 shown.
        App.waitFor(() -> text(main, R.id.winning_balance).equals(String.valueOf(400 + Integer.parseInt(value.substring(1)))));
        win.findViewById(R.id.btn_win_ok).performClick();
    }

    @Test
    public void lowWalletOpensAddMoney() throws Exception {
        App.post("balance_add.php", "user_id=" + userId + "&amount=-45&type=wallet");
        // The signup 50 less 45 leaves 5 in the wallet, below the 10 a spin takes.
        MainActivity main = App.openMain("5").get();
        main.findViewById(R.id.btnSpin).performClick();
        // The refusal dialog appears on the click itself, with no frames or waiting, and the spin
        // button stays enabled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(main.findViewById(R.id.btnSpin).isEnabled());
        dialog.findViewById(R.id.btnAddMoney).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_deposit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.spinsystem).getVisibility());
    }

    @Test
    public void refusalsAndNoNetworkAreShown() throws Exception {
        MainActivity main = null;
        // The first pass adds 0 to the winnings, so the second pass's 400 makes them exactly 400.
        for (int winnings : new int[] {0, 400}) {
            // Without the reset, the wait below could match the first pass's toast.
            ShadowToast.reset();
            main = openWithWinnings(winnings);
            // the backend's wallet falls below 10 after the screen read it
            App.post("balance_add.php", "user_id=" + userId + "&amount=-45&type=wallet");
            ShadowChoreographer.setPaused(true); // the wheel turns only as frames() moves the clock
            main.findViewById(R.id.btnSpin).performClick();
            App.frames(main, 1);
            // The backend answers this text when a balance would fall below zero, here 5 - 10.
            App.waitFor(() -> ShadowToast.showedToast("Insufficient balance"));
            App.frames(main, 4);
            ShadowChoreographer.setPaused(false);
            // It is still the latest toast after four more frames, so no result was shown.
            assertEquals("nothing won", "Insufficient balance", ShadowToast.getTextOfLatestToast());
            assertEquals(String.valueOf(winnings), text(main, R.id.winning_balance));
            // Puts the wallet back to 50 for the next pass.
            App.post("balance_add.php", "user_id=" + userId + "&amount=45&type=wallet");
        }

        // main is the screen from the last pass; with no active network, the click only shows the
        // toast below.
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        main.findViewById(R.id.btnSpin).performClick();
        assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
    }
}
