/*
 * Entry screen that either forwards a stored login straight to MainActivity or collects a name and
 * mobile number and posts them to the login endpoint. On every launch, before the login check,
 * onCreate queues a fetch of admin details into config's static fields. A stored login reloads the
 * user from preferences and forwards with no new-user flag. A successful post stores the login
 * through config.setLogin, then opens MainActivity with the is_new_user and bonus_amount extras
 * and finishes this activity.
 */
package com.selberix.io.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selberix.io.MainActivity;
import com.selberix.io.R;
import com.selberix.io.api.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    EditText et_name, et_mobile;
    Button btn_login;
    /**
     * One Volley queue per activity instance, shared by the admin-data fetch and the login post.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Queued before the login check so the admin fields fill even when this activity finishes
        // at once; the answer arrives later, after onCreate has returned.
        loadAdminData();

        if (config.isLoginCheck(this)) {
            config.loadUser(this);
            openMainActivity(false, null);
            // Returning before setContentView means the login views are never inflated on this
            // path, so et_name, et_mobile and btn_login stay null.
            return;
        }

        setContentView(R.layout.activity_login);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(v -> {
            String name = et_name.getText().toString().trim();
            String mobile = et_mobile.getText().toString().trim();

            // Only emptiness after trimming is checked, so "  " counts as empty and stops with a
            // toast; the number's format is not checked here.
            if (name.isEmpty()) {
                Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mobile.isEmpty()) {
                Toast.makeText(this, "Please enter your mobile number", Toast.LENGTH_SHORT).show();
                return;
            }
            login(name, mobile);
        });
    }

    private void loadAdminData() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, config.splashdata, null,
                response -> {
                    try {
                        // Only the first element of admin_data is read. An empty array or a
                        // missing key throws JSONException, which is only logged, and fields
                        // assigned before the failing key keep their new values.
                        JSONObject data = response.getJSONArray("admin_data").getJSONObject(0);
                        config.adminname = data.getString("admin_name");
                        config.adminupi = data.getString("admin_upi");
                        config.admincode = data.getString("admin_code");
                        config.contactadmin = data.getString("contact_number");
                    } catch (JSONException e) {
                        Log.e("SPLASH", "Admin data not found", e);
                    }
                },
                error -> Log.e("SPLASH", "Network error: " + error.getMessage()));
        requestQueue.add(request);
    }

    private void login(String name, String mobile) {
        // Disabled while the request is in flight so repeated taps can't post twice; both the
        // success and the error path enable it again.
        btn_login.setEnabled(false);
        StringRequest request = new StringRequest(Request.Method.POST, config.login,
                response -> {
                    btn_login.setEnabled(true);
                    try {
                        JSONObject json = new JSONObject(response);
                        // getString throws when status is missing, which ends in the parsing-error
                        // toast. Any other status toasts the server's message, e.g.
                        // {"status":"fail","message":"x"} shows x.
                        if (json.getString("status").equals("success")) {
                            config.setLogin(this, json.getString("user_id"), name, mobile);
                            // Both extras are optional in the response and default to false and
                            // "0".
                            openMainActivity(json.optBoolean("is_new_user", false), json.optString("bonus_amount", "0"));
                        } else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Response parsing error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    btn_login.setEnabled(true);
                    Toast.makeText(this, "Network Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }) {
            // Volley sends these as form fields in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("mobile", mobile);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * bonusAmount is null on the stored-login path. finish() takes this activity off the back
     * stack, so back from MainActivity doesn't return here.
     */
    private void openMainActivity(boolean isNewUser, String bonusAmount) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_new_user", isNewUser);
        intent.putExtra("bonus_amount", bonusAmount);
        startActivity(intent);
        finish();
    }
}
