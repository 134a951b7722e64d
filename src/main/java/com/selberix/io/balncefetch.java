/*
 * Process-wide singleton that fetches the stored user's wallet and earn_wallet balances with a GET
 * and hands them to a listener as strings. It keeps only the first context's application context
 * and its own Volley queue. The user id is read from config's preferences on each fetch, so it
 * follows whoever is currently logged in.
 */
package com.selberix.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.selberix.io.api.config;

import java.net.URLEncoder;

public class balncefetch {
    private static balncefetch instance;
    private final Context context;
    private final RequestQueue requestQueue;

    public interface BalanceResponseListener {
        void onResponse(String walletAmount, String earnedAmount);

        void onError(String errorMessage);
    }

    private balncefetch(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);
    }

    public static synchronized balncefetch getInstance(Context context) {
        // synchronized so two threads can't each create an instance; contexts passed on later
        // calls are ignored.
        if (instance == null) {
            instance = new balncefetch(context);
        }
        return instance;
    }

    public void fetchBalance(BalanceResponseListener listener) {
        String url;
        try {
            // encode declares an exception for unknown charsets, reported through onError; an
            // empty id still sends "user_id=" with no value.
            url = config.fetchbalance + "?user_id=" + URLEncoder.encode(config.getUserId(context), "UTF-8");
        } catch (Exception e) {
            listener.onError(e.getMessage());
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    if ("success".equals(response.optString("status"))) {
                        // A missing balance defaults to "0", and a non-success status reports the
                        // server's message or "Unknown response".
                        listener.onResponse(response.optString("wallet", "0"), response.optString("earn_wallet", "0"));
                    } else {
                        listener.onError(response.optString("message", "Unknown response"));
                    }
                },
                error -> listener.onError(String.valueOf(error.getMessage())));
        requestQueue.add(request);
    }
}
