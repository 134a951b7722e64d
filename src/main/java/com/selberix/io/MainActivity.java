package com.selberix.io;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selberix.io.Login.LoginActivity;
import com.selberix.io.api.config;
import com.selberix.io.spin.after_spin;
import com.selberix.io.spin.music.MusicPlayer;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static final String CHANNEL_ID = "default_channel";
    CardView deposite, withdraw, card60, card100, card150, card200, card250;
    ImageView  backButton, back_With;
    View item_deposite, spin_wheel, item_walletsummary, item_withdraw;
    TextView depositamount, winningamount, tv_scroll;
    EditText tv_deposite, tv_withdraw, paytmEditText, upiEditText;
    Button addmoney,withdrawbtn;
    static final String CLOSE_TAB_ACTION = "com.realpanda.io.CLOSE_TAB_ACTION";
    private BroadcastReceiver urlChangeReceiver;
    private CustomTabHelper customTabHelper;
    public static final String TARGET_URL = "https://payments.example/paymentsuccess.php";
    private Handler handler;
    private Random random;
    DrawerLayout drawerLayout;
    NavigationView nav;
    private static final int UPI_PAYMENT = 0;
    RadioGroup radioGroups;
    RadioButton paytmRadio, upiRadio, bankRadio;
    LinearLayout bankLayout;

    private Button btnSpin;
    private ImageView ivWheel;
    String sector[] = new String[]{"70", "0", "-11", "50", "-20", "111", "77","87", "55", "35", "85", "51"};
    private RequestQueue requestQueue;
    BlurView blur_View;
    private static final int REQUEST_CODE_PERMISSION = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        btnSpin = findViewById(R.id.btnSpin);
        ivWheel = findViewById(R.id.ivWheel);
        deposite = findViewById(R.id.more_spin);
        depositamount = findViewById(R.id.tv_Deposits);
        winningamount = findViewById(R.id.winning_balance);
        item_deposite = findViewById(R.id.item_deposit);
        item_walletsummary = findViewById(R.id.walletsummary);
        spin_wheel = findViewById(R.id.spinsystem);
        withdraw = findViewById(R.id.card_withdraw);
        item_withdraw = findViewById(R.id.item_withdraw);
        radioGroups = findViewById(R.id.radioGroup);
        paytmRadio = findViewById(R.id.paytmRadio);
        upiRadio = findViewById(R.id.upiRadio);
        bankRadio = findViewById(R.id.bankRadio);
        withdrawbtn = findViewById(R.id.with_button);
        card60 = findViewById(R.id.cardView60);
        card100 = findViewById(R.id.cardView100);
        card150 = findViewById(R.id.cardView150);
        card200 = findViewById(R.id.cardView200);
        card250 = findViewById(R.id.cardView250);
        tv_deposite = findViewById(R.id.edit_Deposits);
        addmoney = findViewById(R.id.addmoney);
        tv_scroll = findViewById(R.id.scrollingtext);
        handler = new Handler(Looper.getMainLooper());
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        random = new Random();
        paytmEditText = findViewById(R.id.paytmEditText);
        upiEditText = findViewById(R.id.upiEditText);
        bankLayout = findViewById(R.id.bankLayout);
        backButton = findViewById(R.id.back_Button);
        back_With = findViewById(R.id.back_Withdraw);
        setupBlurView();

        tv_withdraw = findViewById(R.id.withdraw_amaount);
        customTabHelper = new CustomTabHelper();
        customTabHelper.bindCustomTabsService(this, "com.android.chrome");
        tv_scroll.setSelected(true);


        try {
            GifImageView gifBackground = findViewById(R.id.gifBackground);
            gifBackground.setGifResource(R.drawable.video);
        } catch (Exception e) {
            Log.e("GIF_ERROR", "Failed to load GIF background: " + e.getMessage());
        }

        Collections.reverse(Arrays.asList(sector));
        fetchAndUpdateBalance();

        boolean isNewUser = getIntent().getBooleanExtra("is_new_user", false);
        if (isNewUser) {
            String amount = getIntent().getStringExtra("bonus_amount");
            showWalletSuccessPopup(amount);
        }
        setSideBar();
        perm();

        setupUrlChangeReceiver();

        addmoney.setOnClickListener(v -> {
            String amountText = tv_deposite.getText().toString().trim();

            if (!amountText.isEmpty()) {
                int addamount = Integer.parseInt(amountText);

                if (addamount >= 60) {
                    String name = config.adminname;
                    String upiid = config.adminupi;
                    String upicode = config.admincode;
                    String userName = config.userName;
                    String phone = config.mobileNumber;
                    String userId = config.getUserId(this);
                    String pn = config.adminname;
                    String cu = "INR";
                    String note = "Just Pay For Playing Game";
                    String amount1 = String.valueOf(addamount);

                    if (name != null && upiid != null && upicode != null && amount1 != null) {
                        fetchPaymentOptions(name, upiid, note, amount1, upicode, pn, cu, userId, phone, userName);

                    } else {
                        Toast.makeText(getApplicationContext(), "Required data is missing", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Amount should be at least 60", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please enter an amount", Toast.LENGTH_SHORT).show();
            }
        });

        card60.setOnClickListener(view -> tv_deposite.setText("60"));
        card100.setOnClickListener(view -> tv_deposite.setText("100"));
        card150.setOnClickListener(view -> tv_deposite.setText("150"));
        card200.setOnClickListener(view -> tv_deposite.setText("200"));
        card250.setOnClickListener(view -> tv_deposite.setText("250"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item_deposite.setVisibility(View.GONE);
                spin_wheel.setVisibility(View.VISIBLE);
                item_walletsummary.setVisibility(View.VISIBLE);
            }
        });

        back_With.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_withdraw.setVisibility(View.GONE);
                spin_wheel.setVisibility(View.VISIBLE);
                item_walletsummary.setVisibility(View.VISIBLE);
            }
        });

        paytmRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                upiRadio.setChecked(false);
                bankRadio.setChecked(false);
                paytmEditText.setVisibility(View.VISIBLE);
                upiEditText.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
            }
        });

        upiRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                paytmRadio.setChecked(false);
                bankRadio.setChecked(false);
                upiEditText.setVisibility(View.VISIBLE);
                paytmEditText.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
            }
        });

        bankRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                paytmRadio.setChecked(false);
                upiRadio.setChecked(false);
                bankLayout.setVisibility(View.VISIBLE);
                paytmEditText.setVisibility(View.GONE);
                upiEditText.setVisibility(View.GONE);
            }
        });

        withdrawbtn.setOnClickListener(v -> {
            String w_amount = tv_withdraw.getText().toString().trim();

            if (w_amount.isEmpty()) {
                Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                double amount = Double.parseDouble(w_amount);

                if (amount < 500) {
                    Toast.makeText(this, "Minimum withdrawal amount is 500", Toast.LENGTH_SHORT).show();
                    return;
                }
                processWithdrawal(amount);

            } catch (NumberFormatException e) {
                Toast.makeText(this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
            }
        });

        deposite.setOnClickListener(v -> {
            item_deposite.setVisibility(View.VISIBLE);
            item_walletsummary.setVisibility(View.GONE);
            item_withdraw.setVisibility(View.GONE);
            spin_wheel.setVisibility(View.GONE);
        });

        withdraw.setOnClickListener(v -> {
            item_withdraw.setVisibility(View.VISIBLE);
            item_deposite.setVisibility(View.GONE);
            spin_wheel.setVisibility(View.GONE);
            item_walletsummary.setVisibility(View.GONE);
        });

        FirebaseMessaging.getInstance().unsubscribeFromTopic("global")
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "Unsubscribed from topic 'global'");
                        FirebaseMessaging.getInstance().subscribeToTopic("global")
                                .addOnCompleteListener(newTask -> {
                                    if (newTask.isSuccessful()) {
                                        Log.d(TAG, "Re-Subscribed to topic 'global'");
                                    }
                                });
                    }
                });
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    Log.d(TAG, "FCM Token: " + token);
                });

        btnSpin.setOnClickListener(v -> {
            if (!isInternetAvailable()) {
                Toast.makeText(this, "No internet connection available", Toast.LENGTH_SHORT).show();
                return;
            }

            int walletAmount = 0;
            try {
                walletAmount = Integer.parseInt(config.getWallet(this));
            } catch (NumberFormatException e) {
                Log.e("NUMBER_FORMAT", "Error parsing wallet amount.", e);
            }

            if (walletAmount < 10) {
                showAddMoneyDialog();
            } else {

                btnSpin.setEnabled(false);
                decideSpinFunction();
                createNotificationChannel();
            }
        });
    }

    private void processWithdrawal(double amount) {

        withdrawbtn.setEnabled(false);

        if (!isInternetAvailable()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            withdrawbtn.setEnabled(true);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing withdrawal...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                config.withdraw,
                response -> {
                    progressDialog.dismiss();
                    withdrawbtn.setEnabled(true);

                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        boolean success = jsonResponse.optBoolean("success", false);
                        String message = jsonResponse.optString("message", "Unknown response");

                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (success) {
                            tv_withdraw.setText("");
                            fetchAndUpdateBalance();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(MainActivity.this, "Response parsing error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    progressDialog.dismiss();
                    withdrawbtn.setEnabled(true);

                    String errorMessage;
                    if (error.networkResponse != null) {
                        errorMessage = "Server Error: " + error.networkResponse.statusCode;
                    } else {
                        errorMessage = "Network Error: " + error.toString();
                    }
                    Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", config.getUserId(MainActivity.this));
                params.put("amount", String.valueOf(amount));
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.5f));
        requestQueue.add(stringRequest);
    }

    private void showAddMoneyDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.item_addmoney);
        dialog.setCancelable(true);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnAddMoney = dialog.findViewById(R.id.btnAddMoney);
        Button btnClose = dialog.findViewById(R.id.btnClose);
        txtMessage.setText("Your wallet balance is low. Please add money to continue.");

        btnAddMoney.setOnClickListener(v -> {
            Toast.makeText(MainActivity.this, "Redirecting to Add Money Page...", Toast.LENGTH_SHORT).show();
            item_deposite.setVisibility(View.VISIBLE);
            item_withdraw.setVisibility(View.GONE);
            spin_wheel.setVisibility(View.GONE);
            item_walletsummary.setVisibility(View.GONE);
            dialog.dismiss();
        });

        btnClose.setOnClickListener(v -> {
            Toast.makeText(MainActivity.this, "Popup closed.", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.show();
    }


    private void fetchAndUpdateBalance() {
        balncefetch.getInstance(this).fetchBalance(new balncefetch.BalanceResponseListener() {
            @Override
            public void onResponse(String walletAmount, String earnedAmount) {
                depositamount.setText(walletAmount);
                winningamount.setText(earnedAmount);
                config.setWallet(MainActivity.this, walletAmount);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void startUpdatingTask() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int randomNumber1 = generateRandomNumber(500, 999);
                int randomNumber2 = generateRandomNumber(1000, 9999);
                String newText = "Withdraw " + randomNumber1 + "₹ By xxxxxxxxx" + randomNumber2 + "🏆";
                tv_scroll.setText(newText);
                handler.postDelayed(this, 4000);
            }
        }, 2000);
    }

    private int generateRandomNumber(int min, int max) {
        return random.nextInt((max - min) + 1) + min;
    }

    private void perm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionNotif = ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            if (permissionNotif != PackageManager.PERMISSION_GRANTED) {
                String[] NOTIF_PERM = {Manifest.permission.POST_NOTIFICATIONS};
                ActivityCompat.requestPermissions(this, NOTIF_PERM, REQUEST_CODE_PERMISSION);
            }
        }
    }

    private void decideSpinFunction() {
        int earnedWalletAmount = 0;
        try {
            earnedWalletAmount = Integer.parseInt(winningamount.getText().toString().trim());
        } catch (NumberFormatException e) {
            Log.e("DEBUG", "Error parsing earned wallet amount", e);
        }

        Log.d("DEBUG", "Earned Wallet Amount: " + earnedWalletAmount);

        if (earnedWalletAmount >= 350) {
            spinWheel();
            Log.d("DEBUGCheckkkkkkkkkk", "spinWheel___1");
        } else {
            spinwheelg();
            Log.d("DEBUGCheckkkkkkkkkk", "spinWheel___2");
        }
    }

    public void spinwheelg() {
        int randomPoint = new Random().nextInt(149) + 1;
        randomPoint %= 360;

        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                randomPoint + 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );

        rotateAnimation.setDuration(3000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());

        int finalRandomPoint = randomPoint;
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                balance_add balanceDeduct = new balance_add(MainActivity.this, config.getUserId(MainActivity.this), "-10", "wallet");
                balanceDeduct.addAmount(new balance_add.OnBalanceAddListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("status").equals("success")) {
                                balncefetch.getInstance(MainActivity.this).fetchBalance(new balncefetch.BalanceResponseListener() {
                                    @Override
                                    public void onResponse(String walletAmount, String earnedAmount) {
                                        depositamount.setText(walletAmount);
                                        winningamount.setText(earnedAmount);
                                        config.setWallet(MainActivity.this, walletAmount);
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        Toast.makeText(MainActivity.this, "Error fetching balance: " + errorMessage, Toast.LENGTH_SHORT).show();
                                        ivWheel.clearAnimation();
                                        btnSpin.setEnabled(true);
                                    }
                                });
                            } else {
                                Toast.makeText(MainActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                animation.setAnimationListener(null);
                                ivWheel.clearAnimation();
                                MusicPlayer.stopSpinMusic();
                                btnSpin.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "Error parsing deduction response", Toast.LENGTH_SHORT).show();
                            animation.setAnimationListener(null);
                            ivWheel.clearAnimation();
                            MusicPlayer.stopSpinMusic();
                            btnSpin.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(MainActivity.this, "Error deducting amount: " + error, Toast.LENGTH_SHORT).show();
                        animation.setAnimationListener(null);
                        ivWheel.clearAnimation();
                        MusicPlayer.stopSpinMusic();
                        btnSpin.setEnabled(true);
                    }
                });
                MusicPlayer.getSpinInstance(MainActivity.this);
                MusicPlayer.playSpinMusic();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CalculatePointg(finalRandomPoint);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        ivWheel.startAnimation(rotateAnimation);
    }

    private void CalculatePointg(int randomPoint) {
        // Each sector covers 30 degrees of the wheel
        int initialPoint = 0;
        int endPoint = 30;
        String res = null;
        int i = 0;

        do {
            if (randomPoint >= initialPoint && randomPoint < endPoint) {
                res = sector[i];
            }
            initialPoint += 30;
            endPoint += 30;
            i++;
        } while (res == null && i < sector.length);

        if (res == null) {
            Toast.makeText(this, "Invalid spin result", Toast.LENGTH_SHORT).show();
            btnSpin.setEnabled(true);
            return;
        }

        final String finalRes = res;

        Toast.makeText(this, "Spin result: " + finalRes, Toast.LENGTH_SHORT).show();
        balance_add balanceAddToEarnWallet = new balance_add(MainActivity.this, config.getUserId(MainActivity.this), finalRes, "earn_wallet");
        balanceAddToEarnWallet.addAmount(new balance_add.OnBalanceAddListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    final String description = json.optString("description", "Balance updated!");

                    if (status.equals("success")) {
                        balncefetch.getInstance(MainActivity.this).fetchBalance(new balncefetch.BalanceResponseListener() {
                            @Override
                            public void onResponse(String walletAmount, String earnedAmount) {
                                depositamount.setText(walletAmount);
                                winningamount.setText(earnedAmount);
                                config.setWallet(MainActivity.this, walletAmount);
                                MusicPlayer.stopSpinMusic();
                                MusicPlayer.getCongraInstance(MainActivity.this);
                                MusicPlayer.playCongraMusic();

                                if (!isFinishing()) {
                                    after_spin.showWinDialog(MainActivity.this, finalRes, description, v -> {
                                        after_spin.dismissWinDialog();
                                        MusicPlayer.stopCongraMusic();
                                        btnSpin.setEnabled(true);
                                    });
                                } else {
                                    btnSpin.setEnabled(true);
                                    Toast.makeText(MainActivity.this, "Unable to show win dialog", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Toast.makeText(MainActivity.this, "Error updating balance: " + errorMessage, Toast.LENGTH_SHORT).show();
                                btnSpin.setEnabled(true);
                                MusicPlayer.stopSpinMusic();
                            }
                        });
                    } else {
                        Toast.makeText(MainActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        btnSpin.setEnabled(true);
                        MusicPlayer.stopSpinMusic();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "Error parsing response", Toast.LENGTH_SHORT).show();
                    btnSpin.setEnabled(true);
                    MusicPlayer.stopSpinMusic();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MainActivity.this, "Error updating earn_wallet: " + error, Toast.LENGTH_SHORT).show();
                btnSpin.setEnabled(true);
                MusicPlayer.stopSpinMusic();
            }
        });
    }
    public void spinWheel() {
        // Stops are limited to the 210-239 and 270-299 degree ranges
        int[] validDegrees = new int[60];
        for (int i = 0; i < 30; i++) {
            validDegrees[i] = i + 210;
        }
        for (int i = 30; i < 60; i++) {
            validDegrees[i] = i + 270 - 30;
        }
        Random rr = new Random();
        int randomPoint = validDegrees[rr.nextInt(validDegrees.length)];
        int extraRounds = rr.nextInt(2) + 1;
        int totalRotation = (extraRounds * 360) + randomPoint;

        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                totalRotation,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotateAnimation.setDuration(3000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                balance_add balanceDeduct = new balance_add(
                        MainActivity.this,
                        config.getUserId(MainActivity.this),
                        "-10",
                        "wallet"
                );
                balanceDeduct.addAmount(new balance_add.OnBalanceAddListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("status").equals("success")) {
                                balncefetch.getInstance(MainActivity.this)
                                        .fetchBalance(new balncefetch.BalanceResponseListener() {
                                            @Override
                                            public void onResponse(String walletAmount, String earnedAmount) {
                                                depositamount.setText(walletAmount);
                                                winningamount.setText(earnedAmount);
                                                config.setWallet(MainActivity.this, walletAmount);
                                            }

                                            @Override
                                            public void onError(String errorMessage) {
                                                Toast.makeText(MainActivity.this,
                                                        "Error fetching balance: " + errorMessage,
                                                        Toast.LENGTH_SHORT).show();
                                                ivWheel.clearAnimation();
                                                btnSpin.setEnabled(true);
                                            }
                                        });
                            } else {
                                Toast.makeText(MainActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                animation.setAnimationListener(null);
                                ivWheel.clearAnimation();
                                MusicPlayer.stopSpinMusic();
                                btnSpin.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "Error parsing deduction response", Toast.LENGTH_SHORT).show();
                            animation.setAnimationListener(null);
                            ivWheel.clearAnimation();
                            MusicPlayer.stopSpinMusic();
                            btnSpin.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(MainActivity.this, "Error deducting amount: " + error, Toast.LENGTH_SHORT).show();
                        animation.setAnimationListener(null);
                        ivWheel.clearAnimation();
                        MusicPlayer.stopSpinMusic();
                        btnSpin.setEnabled(true);
                    }
                });
                MusicPlayer.getSpinInstance(MainActivity.this);
                MusicPlayer.playSpinMusic();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int finalRandomPoint = totalRotation % 360;
                CalculatePoint(finalRandomPoint);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivWheel.startAnimation(rotateAnimation);
    }

    private void CalculatePoint(int randomPoint) {
        int index;
        if (randomPoint >= 210 && randomPoint < 240) {
            index = 7;
        } else if (randomPoint >= 270 && randomPoint < 300) {
            index = 9;
        } else {
            Toast.makeText(this, "Invalid spin result", Toast.LENGTH_SHORT).show();
            btnSpin.setEnabled(true);
            return;
        }

        String res = sector[index];
        Toast.makeText(this, "Spin result: " + res, Toast.LENGTH_SHORT).show();

        balance_add balanceAddToEarnWallet = new balance_add(
                MainActivity.this,
                config.getUserId(MainActivity.this),
                res,
                "earn_wallet"
        );

        balanceAddToEarnWallet.addAmount(new balance_add.OnBalanceAddListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    final String description = json.optString("description", "Balance updated!");

                    if (status.equals("success")) {
                        balncefetch.getInstance(MainActivity.this)
                                .fetchBalance(new balncefetch.BalanceResponseListener() {
                                    @Override
                                    public void onResponse(String walletAmount, String earnedAmount) {
                                        depositamount.setText(walletAmount);
                                        winningamount.setText(earnedAmount);
                                        config.setWallet(MainActivity.this, walletAmount);
                                        MusicPlayer.stopSpinMusic();
                                        MusicPlayer.getCongraInstance(MainActivity.this);
                                        MusicPlayer.playCongraMusic();

                                        if (!isFinishing()) {
                                            after_spin.showWinDialog(MainActivity.this, res, description, v -> {
                                                after_spin.dismissWinDialog();
                                                MusicPlayer.stopCongraMusic();
                                                btnSpin.setEnabled(true);
                                            });
                                        } else {
                                            btnSpin.setEnabled(true);
                                            Toast.makeText(MainActivity.this,
                                                    "Unable to show win dialog",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        Toast.makeText(MainActivity.this,
                                                "Error updating balance: " + errorMessage,
                                                Toast.LENGTH_SHORT).show();
                                        btnSpin.setEnabled(true);
                                        MusicPlayer.stopSpinMusic();
                                    }
                                });
                    } else {
                        Toast.makeText(MainActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        btnSpin.setEnabled(true);
                        MusicPlayer.stopSpinMusic();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "Error parsing response", Toast.LENGTH_SHORT).show();
                    btnSpin.setEnabled(true);
                    MusicPlayer.stopSpinMusic();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MainActivity.this, "Error updating earn_wallet: " + error, Toast.LENGTH_SHORT).show();
                btnSpin.setEnabled(true);
                MusicPlayer.stopSpinMusic();
            }
        });
    }

    private void startUPIPayment(String name, String upiId, String note, String amount, String upiCode, String pn, String cu) {
        String randomNum = String.valueOf(UUID.randomUUID().hashCode());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String transactionRef = randomNum + timeStamp;
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("mc", upiCode)
                .appendQueryParameter("tid", transactionRef)
                .appendQueryParameter("tr", transactionRef)
                .appendQueryParameter("tn", note)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", cu)
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
        if (chooser.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            Toast.makeText(this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPI_PAYMENT:
                if (Activity.RESULT_OK == resultCode || resultCode == 11) {
                    if (data != null) {
                        String response = data.getStringExtra("response");
                        if (response != null) {
                            Log.d("UPI", "onActivityResult: " + response);
                            String[] lines = response.split("&");
                            Map<String, String> responseMap = new HashMap<>();
                            for (String s : lines) {
                                String[] keyValue = s.split("=");
                                if (keyValue.length >= 2) {
                                    responseMap.put(keyValue[0], keyValue[1]);
                                }
                            }
                            if (responseMap.get("Status") != null && responseMap.get("Status").toLowerCase().contains("success")) {
                                balance_add balanceAddToWallet = new balance_add(MainActivity.this, config.getUserId(MainActivity.this), tv_deposite.getText().toString(), "wallet");
                                balanceAddToWallet.addAmount(new balance_add.OnBalanceAddListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        fetchAndUpdateBalance();
                                        Toast.makeText(MainActivity.this, "Transaction Successful.", Toast.LENGTH_SHORT).show();
                                    }
                                    @Override
                                    public void onError(String error) {
                                        Toast.makeText(MainActivity.this, "Error adding to wallet: " + error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(this, "Transaction Failed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setSideBar() {
        nav = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        nav.setNavigationItemSelectedListener(menuItem -> {
            int itemId = menuItem.getItemId();

            if (itemId == R.id.home) {
                spin_wheel.setVisibility(View.VISIBLE);
                item_walletsummary.setVisibility(View.VISIBLE);
                item_deposite.setVisibility(View.GONE);
                item_withdraw.setVisibility(View.GONE);

            } else if (itemId == R.id.withdraw) {
                item_withdraw.setVisibility(View.VISIBLE);
                item_deposite.setVisibility(View.GONE);
                spin_wheel.setVisibility(View.GONE);
                item_walletsummary.setVisibility(View.GONE);

            } else if (itemId == R.id.addcoins) {
                item_deposite.setVisibility(View.VISIBLE);
                item_withdraw.setVisibility(View.GONE);
                spin_wheel.setVisibility(View.GONE);
                item_walletsummary.setVisibility(View.GONE);

            } else if (itemId == R.id.privacy) {
                Intent intent = new Intent(this, Webview.class);
                intent.putExtra("url", config.privacy);
                startActivity(intent);

            } else if (itemId == R.id.terms) {
                Intent intent = new Intent(this, Webview.class);
                intent.putExtra("url", config.terms);
                startActivity(intent);

            } else if (itemId == R.id.whatsapp) {
                String contactAdminUrl = "https://wa.me/" + config.contactadmin;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to proceed to WhatsApp?")
                        .setPositiveButton("OK", (dialog, id) -> {
                            Intent intent = new Intent(this, Webview.class);
                            intent.putExtra("url", contactAdminUrl);
                            startActivity(intent);
                        })
                        .setNegativeButton("Cancel", (dialog, id) -> {
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            } else if (itemId == R.id.refer) {
                String textToShare = "Refer and earn up to ₹500 per day! Start now at \n https://spinwheel.example/ ";
                shareText(textToShare, this);

            } else if (itemId == R.id.exit) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to exit this app?")
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, id) -> finishAffinity())
                        .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                return false;
            }

            drawerLayout.closeDrawer(nav);
            return true;
        });

        ImageView openNav = findViewById(R.id.openNav);
        openNav.setOnClickListener(v -> {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (item_deposite.getVisibility() == View.VISIBLE) {
            item_deposite.setVisibility(View.GONE);
            spin_wheel.setVisibility(View.VISIBLE);
            item_walletsummary.setVisibility(View.VISIBLE);
        } else if (item_withdraw.getVisibility() == View.VISIBLE) {
            item_withdraw.setVisibility(View.GONE);
            spin_wheel.setVisibility(View.VISIBLE);
            item_walletsummary.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchAndUpdateBalance();
        startUpdatingTask();
        if (!config.isLoginCheck(this)) {
            Toast.makeText(this, "Not Login Success", Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    private void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        customTabHelper.unbindCustomTabsService(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(urlChangeReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fetchAndUpdateBalance();
    }

    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    private void openCustomTab(String userId, String phone, String amount, String userName) {
        String apiUrl = config.splashdata;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                apiUrl,
                null,

                response -> {
                    try {
                        JSONArray adminData = response.getJSONArray("admin_data");

                        if (adminData.length() > 0) {
                            JSONObject data = adminData.getJSONObject(0);
                            String payUrl = data.getString("pay_url");

                            if (!payUrl.endsWith("/")) {
                                payUrl = payUrl + "/";
                            }

                            String encodedUserId = URLEncoder.encode(userId, "UTF-8");
                            String encodedPhone = URLEncoder.encode(phone, "UTF-8");
                            String encodedAmount = URLEncoder.encode(amount, "UTF-8");
                            String encodedUserName = URLEncoder.encode(userName, "UTF-8");

                            String finalUrl = payUrl + "users/selberix.php?"
                                    + "userid=" + encodedUserId
                                    + "&phone=" + encodedPhone
                                    + "&by_amount=" + encodedAmount
                                    + "&name=" + encodedUserName;

                            Uri payUri = Uri.parse(finalUrl);

                            // Only open http(s) URLs that have a host
                            if (payUri.getScheme() != null &&
                                    (payUri.getScheme().equals("http") || payUri.getScheme().equals("https")) &&
                                    payUri.getHost() != null && !payUri.getHost().isEmpty()) {

                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                builder.setToolbarColor(ContextCompat.getColor(this, R.color.blue));
                                builder.addDefaultShareMenuItem();

                                CustomTabsIntent customTabsIntent = builder.build();
                                customTabsIntent.launchUrl(this, payUri);

                            } else {
                                Toast.makeText(this, "Invalid payment URL", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(this, "Admin data not found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(this, "Parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                },

                error -> Toast.makeText(this, "Network error: " + error.getMessage(), Toast.LENGTH_LONG).show()
        );

        requestQueue.add(request);
    }

    private void setupUrlChangeReceiver() {
        urlChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CLOSE_TAB_ACTION.equals(intent.getAction())) {
                    String url = intent.getStringExtra("url");
                    if (url != null && url.contains("firebase")) {
                        Toast.makeText(context, "Firebase detected, redirecting...", Toast.LENGTH_SHORT).show();

                        new Handler().postDelayed(() -> {
                            Intent homeIntent = new Intent(MainActivity.this, MainActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(homeIntent);
                            finish();
                        }, 3000);
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(urlChangeReceiver, new IntentFilter(CLOSE_TAB_ACTION));
    }

    private void fetchPaymentOptions(String name, String upiid, String note,
                                     String amount, String upicode, String pn,
                                     String cu, String userId, String phone,
                                     String userName) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                config.getpaymentoption,
                null,
                response -> {
                    try {
                        JSONArray options = response.getJSONArray("options");

                        boolean isUPIEnabled = false;
                        boolean isPhonePeEnabled = false;
                        String upiLabel = "";
                        String phonePeLabel = "";
                        int upiOrder = -1;
                        int phonePeOrder = -1;
                        String fetchedUPI = "";
                        String fetchedName = "";
                        String fetchedCode = "";

                        Log.d("PaymentOptions", "Response: " + response.toString());

                        for (int i = 0; i < options.length(); i++) {
                            JSONObject option = options.getJSONObject(i);
                            String id = option.getString("id");
                            boolean enabled = option.getBoolean("enabled");
                            int order = option.getInt("order");
                            String label = option.getString("label");

                            if (id.equals("UPI")) {
                                isUPIEnabled = enabled;
                                upiOrder = order;
                                upiLabel = label;
                                if (enabled) {
                                    JSONObject upis = option.optJSONObject("upis");
                                    if (upis != null) {
                                        fetchedUPI = upis.optString("upi", "");
                                        fetchedName = upis.optString("name", "");
                                        fetchedCode = upis.optString("code", "");
                                    }
                                }
                            } else if (id.equals("PhonePe")) {
                                isPhonePeEnabled = enabled;
                                phonePeOrder = order;
                                phonePeLabel = label;
                            }
                        }

                        if (isUPIEnabled && isPhonePeEnabled) {
                            showPaymentOptionsDialog(fetchedName, fetchedUPI, note, amount,
                                    fetchedCode, pn, cu, userId, phone, userName,
                                    upiLabel, phonePeLabel, upiOrder, phonePeOrder);
                        } else if (isUPIEnabled) {
                            startUPIPayment(fetchedName, fetchedUPI, note, amount, fetchedCode, pn, cu);

                        } else if (isPhonePeEnabled) {
                            openCustomTab(userId, phone, amount, userName);
                        } else {
                            Toast.makeText(getApplicationContext(), "No payment methods available", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error fetching payment options", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error fetching payment options", Toast.LENGTH_SHORT).show();
                }
        );

        requestQueue.add(jsonObjectRequest);
    }

    private void showPaymentOptionsDialog(String name, String upiid, String note,
                                          String amount, String upicode, String pn,
                                          String cu, String userId, String phone,
                                          String userName, String upiLabel, String phonePeLabel,
                                          int upiOrder, int phonePeOrder) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_payment_options, null);

        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroupPayment);

        radioGroup.removeAllViews();

        RadioButton radioUPI = new RadioButton(this);
        radioUPI.setId(View.generateViewId());
        radioUPI.setText(upiLabel);

        RadioButton radioPhonePe = new RadioButton(this);
        radioPhonePe.setId(View.generateViewId());
        radioPhonePe.setText(phonePeLabel);

        // Options are listed in the order given by the server
        if (upiOrder < phonePeOrder) {
            radioGroup.addView(radioUPI);
            radioGroup.addView(radioPhonePe);
        } else {
            radioGroup.addView(radioPhonePe);
            radioGroup.addView(radioUPI);
        }

        builder.setView(dialogView)
                .setTitle("Choose Payment Method")
                .setPositiveButton("OK", (dialog, which) -> {
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    if (selectedId == radioPhonePe.getId()) {
                        openCustomTab(userId, phone, amount, userName);
                    } else if (selectedId == radioUPI.getId()) {
                        startUPIPayment(name, upiid, note, amount, upicode, pn, cu);
                        Toast.makeText(getApplicationContext(), "UPI Direct selected", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select a payment method", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                for (NotificationChannel ch : channels) {
                    Log.d(TAG, "🔔 Found Notification Channel: " + ch.getId() + " - " + ch.getName());
                }
            }
        }
    }
    public static void shareText(String text, Context activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    private void setupBlurView() {
        BlurView blurView = item_walletsummary.findViewById(R.id.blurView);

        if (blurView == null) {
            Log.e("BLUR_DEBUG", "blurView is NULL - cannot setup");
            return;
        }

        Log.d("BLUR_DEBUG", "Setting up BlurView...");

        float radius = 25f;

        ViewGroup rootView = getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);

        blurView.setupWith(rootView, new RenderScriptBlur(this))
                .setFrameClearDrawable(getWindow().getDecorView().getBackground())
                .setBlurRadius(radius)
                .setBlurAutoUpdate(true)
                .setOverlayColor(0x12FFFFFF);

        Log.d("BLUR_DEBUG", "BlurView setup complete with radius: " + radius);
    }

    private void showWalletSuccessPopup(String amount) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wallet_success);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }

        LinearLayout dialogContainer = dialog.findViewById(R.id.dialog_container);
        RelativeLayout iconContainer = dialog.findViewById(R.id.icon_container);
        ImageView iconSuccess = dialog.findViewById(R.id.icon_success);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvAmount = dialog.findViewById(R.id.tv_amount);
        TextView tvSubtitle = dialog.findViewById(R.id.tv_subtitle);
        Button btnOk = dialog.findViewById(R.id.btn_ok);

        tvAmount.setText("₹" + amount);

        dialogContainer.setAlpha(0f);
        dialogContainer.setScaleX(0.8f);
        dialogContainer.setScaleY(0.8f);

        iconSuccess.setScaleX(0f);
        iconSuccess.setScaleY(0f);
        iconSuccess.setRotation(-90f);

        dialog.show();

        dialogContainer.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();

        iconSuccess.postDelayed(() -> {
            iconSuccess.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .rotation(0f)
                    .setDuration(400)
                    .setInterpolator(new OvershootInterpolator(2f))
                    .start();
        }, 150);

        iconContainer.postDelayed(() -> {
            iconContainer.animate()
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setDuration(200)
                    .withEndAction(() -> {
                        iconContainer.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(200)
                                .start();
                    })
                    .start();
        }, 500);

        btnOk.setOnClickListener(v -> {
            dialogContainer.animate()
                    .alpha(0f)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> dialog.dismiss())
                    .start();
        });
    }
}
