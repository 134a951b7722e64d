// Stand-in for the app's PHP backend, which can't be had here: a small server on 127.0.0.1 that keeps
// users and their two balances in memory. The admin data and payment options come from data.json beside it,
// read on each request (-Dselberix.data names another file). The README tells how to start it; not compiled into the app.
package com.selberix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    static final long SIGNUP_BONUS = 50;
    final Map<String, String> idByMobile = new HashMap<>();
    final Map<String, long[]> balances = new HashMap<>(); // user id -> {wallet, earn_wallet}
    String base;

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Starts a server on 127.0.0.1 (port 0: any free one) and answers its base address. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend();
        backend.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        server.createContext("/api/", backend::handle);
        server.start();
        return backend.base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String route = exchange.getRequestURI().getPath().substring("/api/".length());
        String body;
        try {
            body = answer(route, params);
        } catch (Exception e) {
            body = "{\"status\":\"error\",\"success\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        boolean page = body.startsWith("<");
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String route, Map<String, String> p) throws Exception {
        switch (route) {
            case "splashdata.php": {
                JSONObject data = data();
                data.getJSONArray("admin_data").getJSONObject(0).put("pay_url", base);
                return new JSONObject().put("admin_data", data.getJSONArray("admin_data")).toString();
            }
            case "getpaymentoption.php":
                return new JSONObject().put("options", data().getJSONArray("options")).toString();
            case "login.php": {
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("mobile", "").isEmpty()) {
                    return error("Name and mobile number are required");
                }
                boolean isNew = !idByMobile.containsKey(p.get("mobile"));
                if (isNew) {
                    String id = String.valueOf(idByMobile.size() + 1);
                    idByMobile.put(p.get("mobile"), id);
                    balances.put(id, new long[]{SIGNUP_BONUS, 0});
                }
                return success().put("user_id", idByMobile.get(p.get("mobile"))).put("is_new_user", isNew)
                        .put("bonus_amount", String.valueOf(isNew ? SIGNUP_BONUS : 0)).toString();
            }
            case "fetch_balance.php": {
                long[] b = balances.get(p.get("user_id"));
                return b == null ? error("User not found")
                        : success().put("wallet", String.valueOf(b[0])).put("earn_wallet", String.valueOf(b[1])).toString();
            }
            case "balance_add.php": {
                long[] b = balances.get(p.get("user_id"));
                int i = "wallet".equals(p.get("type")) ? 0 : "earn_wallet".equals(p.get("type")) ? 1 : -1;
                if (b == null || i < 0) {
                    return error(b == null ? "User not found" : "Unknown balance type");
                }
                long amount = Long.parseLong(p.get("amount"));
                if (b[i] + amount < 0) {
                    return error("Insufficient balance");
                }
                b[i] += amount;
                String where = i == 0 ? "your wallet" : "your winnings";
                return success().put("message", "Balance updated").put("description", amount < 0
                        ? "₹" + -amount + " taken from " + where : "₹" + amount + " added to " + where).toString();
            }
            case "withdraw.php": {
                long[] b = balances.get(p.get("user_id"));
                double amount = Double.parseDouble(p.get("amount"));
                if (b == null || amount != Math.rint(amount) || amount > b[1]) {
                    return new JSONObject().put("success", false).put("message", b == null ? "User not found"
                            : amount > b[1] ? "Insufficient winnings" : "Withdraw whole rupees").toString();
                }
                b[1] -= (long) amount;
                return new JSONObject().put("success", true).put("message", "Withdrawal of ₹" + (long) amount + " requested").toString();
            }
            case "privacy.php":
                return "<html><body><h1>Privacy Policy</h1><p>Your name and number are kept to run your wallet.</p></body></html>";
            case "terms.php":
                return "<html><body><h1>Terms and Conditions</h1><p>Each spin costs ₹10; withdrawals start at ₹500.</p></body></html>";
            default:
                return error("No such route: " + route);
        }
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("selberix.data", "stubs/backend/data.json"))), StandardCharsets.UTF_8));
    }

    private static JSONObject success() throws Exception {
        return new JSONObject().put("status", "success");
    }

    private static String error(String message) throws Exception {
        return new JSONObject().put("status", "error").put("message", message).toString();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
