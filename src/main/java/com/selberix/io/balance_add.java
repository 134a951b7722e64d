/*
 * Posts one wallet change to the balance_add endpoint. An instance holds the user id, amount and
 * wallet type, and addAmount sends them as form fields. The listener then receives either the raw
 * response body or the error message. The queue is static and created lazily, so every instance
 * shares it.
 */
package com.selberix.io;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selberix.io.api.config;

import java.util.HashMap;
import java.util.Map;

public class balance_add {
    /**
     * Built from the application context so the shared queue doesn't keep the first caller's
     * activity alive.
     */
    private static RequestQueue requestQueue;
    private final Context context;
    private final String userId, amount, type;

    public interface OnBalanceAddListener {
        void onSuccess(String response);

        void onError(String error);
    }

    // type is "wallet" or "earn_wallet"; a negative amount takes from it
    public balance_add(Context context, String userId, String amount, String type) {
        this.context = context;
        this.userId = userId;
        this.amount = amount;
        this.type = type;
    }

    public void addAmount(OnBalanceAddListener listener) {
        // The response body is passed on unparsed, and String.valueOf turns a null error message
        // into the text "null" rather than null.
        StringRequest request = new StringRequest(Request.Method.POST, config.balanceadd,
                listener::onSuccess,
                error -> listener.onError(String.valueOf(error.getMessage()))) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("amount", amount);
                params.put("type", type);
                return params;
            }
        };
        // sent once: a second try would add or take the amount again
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
