/*
 * Shows at most one win dialog at a time. showWinDialog dismisses any earlier dialog, fills in the
 * amount after a rupee sign plus the description, and wires the OK button to the caller's
 * listener.
 */
package com.selberix.io.spin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.selberix.io.R;

public class after_spin {
    private static Dialog winDialog;

    public static void showWinDialog(Activity activity, String amount, String description, View.OnClickListener onOk) {
        dismissWinDialog();
        winDialog = new Dialog(activity);
        winDialog.setContentView(R.layout.dialog_win);
        // Back presses and taps outside don't close it.
        winDialog.setCancelable(false);
        ((TextView) winDialog.findViewById(R.id.tv_win_amount)).setText("₹" + amount);
        ((TextView) winDialog.findViewById(R.id.tv_win_description)).setText(description);
        winDialog.findViewById(R.id.btn_win_ok).setOnClickListener(onOk);
        winDialog.show();
    }

    public static void dismissWinDialog() {
        if (winDialog != null && winDialog.isShowing()) {
            winDialog.dismiss();
        }
        winDialog = null;
    }
}
