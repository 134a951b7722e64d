/*
 * Central holder for backend endpoints and signed-in state. Endpoint URLs are built once from
 * BASE_URL when the class loads. Admin details and the user's name and mobile sit in static
 * fields, while the login flag, user id and wallet persist in the private "selberix"
 * SharedPreferences file. setLogin writes the preferences and then refreshes the static user
 * fields, which loadUser also does alone for a login already stored.
 */
package com.selberix.io.api;

import android.content.Context;
import android.content.SharedPreferences;

public class config {
    // Every backend address derives from this one; -Dselberix.api=http://127.0.0.1:PORT/api/ points the app at the stand-in.
    public static final String BASE_URL = System.getProperty("selberix.api", "https://spinwheel.example/api/");

    public static final String splashdata = BASE_URL + "splashdata.php";
    public static final String login = BASE_URL + "login.php";
    public static final String fetchbalance = BASE_URL + "fetch_balance.php";
    public static final String balanceadd = BASE_URL + "balance_add.php";
    public static final String withdraw = BASE_URL + "withdraw.php";
    public static final String getpaymentoption = BASE_URL + "getpaymentoption.php";
    public static final String privacy = BASE_URL + "privacy.php";
    public static final String terms = BASE_URL + "terms.php";

    // Filled at run time: the admin's from splashdata.php, the user's from the stored login
    public static String adminname, adminupi, admincode, contactadmin;
    public static String userName, mobileNumber;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("selberix", Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        // Empty string when no login has been stored.
        return prefs(context).getString("user_id", "");
    }

    public static String getWallet(Context context) {
        // Kept as text and reads "0" before any value has been written.
        return prefs(context).getString("wallet", "0");
    }

    public static void setWallet(Context context, String wallet) {
        prefs(context).edit().putString("wallet", wallet).apply();
    }

    public static boolean isLoginCheck(Context context) {
        return prefs(context).getBoolean("login", false);
    }

    public static void setLogin(Context context, String userId, String name, String mobile) {
        // apply() writes to disk later, but the in-memory preferences already hold the new values,
        // so loadUser right after reads them.
        prefs(context).edit().putString("user_id", userId).putString("name", name)
                .putString("mobile", mobile).putBoolean("login", true).apply();
        loadUser(context);
    }

    public static void loadUser(Context context) {
        userName = prefs(context).getString("name", null);
        mobileNumber = prefs(context).getString("mobile", null);
    }
}
