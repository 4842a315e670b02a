/*
 * Stand-in for the SuperSDK vendor's server (it is not rebuilt here): an in-process HTTP server on
 * 127.0.0.1:18600, the manifest's SSDK_SURL. It answers the SDK's form POSTs from what they carry,
 * in the envelope the SDK reads: {"status":"ok","data":{...}} or {"status":"fail","error_no",
 * "error_msg"}. A channel sign-in (signIn, called by whatever plays the channel) makes a token
 * known; orders stay NEW unless a test's own call marks one paid (markPaid). The real-time
 * report (bigdata/realtime, a JSON POST) is accepted when its sign is MD5(time + appid + the shared
 * secret); it is sent only while the config's submit_realtime_switch, set by set(), is "true".
 */
package com.fenmetix.supersdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class SuperSDKServer {
    public static final int PORT = 18600;

    private static HttpServer server;
    /** sdk uid -> token of its channel sign-in */
    private static final Map<String, String> sessions = new HashMap<>();
    /** order id -> order */
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    /** bind channel id + "/" + supersdk uid -> bound sdk uid */
    private static final Map<String, String> binds = new HashMap<>();
    private static int lastOrder = 1000;
    /** remote config values the operator changed: key -> value */
    private static final Map<String, String> settings = new HashMap<>();
    private static final String BIGDATA_SECRET = "BIGDATA_SECRET_PLACEHOLDER";

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        route("/sdk/config", new Answer() {
            public JSONObject answer(Map<String, String> q) throws JSONException {
                return config(q);
            }
        });
        route("/user/loginIn", new Answer() {
            public JSONObject answer(Map<String, String> q) throws JSONException {
                return verify(q);
            }
        });
        route("/pay/createOrder", new Answer() {
            public JSONObject answer(Map<String, String> q) throws JSONException {
                return createOrder(q);
            }
        });
        route("/pay/checkOrder", new Answer() {
            public JSONObject answer(Map<String, String> q) throws JSONException {
                return checkOrder(q);
            }
        });
        route("/user/bind", new Answer() {
            public JSONObject answer(Map<String, String> q) throws JSONException {
                return bind(q);
            }
        });
        route("/bigdata/realtime", new Answer() {
            public JSONObject answer(Map<String, String> q) throws JSONException {
                return realtime(q);
            }
        });
        server.start();
    }

    /**
     * The operator sets a value of the remote config.
     */
    public static synchronized void set(String key, String value) {
        settings.put(key, value);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The channel signed this user in with this token.
     */
    public static synchronized void signIn(String sdkUid, String token) {
        sessions.put(sdkUid, token);
    }

    /**
     * Marks an order paid; false when there is no such order.
     */
    public static synchronized boolean markPaid(String orderId) {
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.put("pay_status", "SUCCESS");
        return true;
    }

    private interface Answer {
        JSONObject answer(Map<String, String> query) throws JSONException;
    }

    private static void route(String path, final Answer answer) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    synchronized (SuperSDKServer.class) {
                        body = answer.answer(form(read(exchange.getRequestBody()))).toString().getBytes("UTF-8");
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    private static JSONObject config(Map<String, String> q) throws JSONException {
        if (empty(q.get("app_id"))) {
            return fail("400", "unknown app");
        }
        JSONObject config = new JSONObject();
        config.put("submit_switch", "true");
        config.put("submit_realtime_switch", "false");
        config.put("submit_realtime_url", "http://127.0.0.1:" + PORT + "/bigdata/realtime");
        config.put("heartbeat_switch", "false");
        config.put("heartbeat_interval", "300");
        config.put("applist_interval", "86400");
        config.put("login_choose_switch", "false");
        config.put("pay_choose_switch", "false");
        config.put("bind_switch", "false");
        config.put("bind_channel_id", "");
        config.put("bind_notify_title", "");
        config.put("bind_notify_content", "");
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            config.put(setting.getKey(), setting.getValue());
        }
        return ok(config);
    }

    /**
     * A known sign-in gives the channel user's SuperSDK uid (channel id and sdk uid) and a fresh
     * SuperSDK token.
     */
    private static JSONObject verify(Map<String, String> q) throws JSONException {
        String sdkUid = q.get("sdk_uid");
        if (!signedIn(sdkUid, q.get("access_token"))) {
            return fail("401", "token invalid");
        }
        String uid = q.get("channel_id") + "-" + sdkUid;
        JSONObject user = new JSONObject();
        user.put("supersdk_uid", uid);
        user.put("supersdk_token", UUID.randomUUID().toString());
        user.put("sdk_uid", sdkUid);
        user.put("app_data", value(q, "app_data"));
        user.put("is_bind", String.valueOf(binds.containsValue(sdkUid)));
        return ok(user);
    }

    private static JSONObject createOrder(Map<String, String> q) throws JSONException {
        if (empty(q.get("supersdk_uid")) || empty(q.get("product_id")) || !amount(q.get("order_amount"))) {
            return fail("400", "product or amount missing");
        }
        Map<String, String> order = new HashMap<>();
        for (String key : new String[]{"supersdk_uid", "product_id", "product_count", "product_name",
                "order_amount", "currency_type", "cp_order_id", "app_data"}) {
            order.put(key, value(q, key));
        }
        order.put("order_id", "SO" + (++lastOrder));
        order.put("pay_status", "NEW");
        orders.put(order.get("order_id"), order);
        return ok(new JSONObject(order));
    }

    private static JSONObject checkOrder(Map<String, String> q) throws JSONException {
        Map<String, String> order = orders.get(q.get("order_id"));
        if (order == null || !order.get("supersdk_uid").equals(q.get("supersdk_uid"))) {
            return fail("404", "no such order");
        }
        return ok(new JSONObject(order));
    }

    /**
     * Links a channel user (sdk uid) to a SuperSDK uid on a bind channel.
     */
    private static JSONObject bind(Map<String, String> q) throws JSONException {
        String key = value(q, "bind_channel_id") + "/" + value(q, "supersdk_uid");
        JSONObject data = new JSONObject();
        switch (value(q, "type")) {
            case "init_bind_info":
                data.put("bind_channel_id", "");
                data.put("is_force_bind", "false");
                data.put("sdk_switch", "false");
                return ok(data);
            case "check_bind_status":
                data.put("is_bind", String.valueOf(binds.containsKey(key)));
                return ok(data);
            case "verify_bind_user":
            case "bind_user":
                if (!signedIn(q.get("sdk_uid"), q.get("access_token"))) {
                    return fail("401", "token invalid");
                }
                if ("bind_user".equals(q.get("type"))) {
                    binds.put(key, q.get("sdk_uid"));
                }
                data.put("is_bind", String.valueOf(binds.containsValue(q.get("sdk_uid"))));
                data.put("bind_user_info", value(q, "supersdk_uid"));
                return ok(data);
            default:
                return fail("400", "unknown type");
        }
    }

    private static JSONObject realtime(Map<String, String> q) throws JSONException {
        String sign;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    (value(q, "time") + value(q, "appid") + BIGDATA_SECRET).getBytes(StandardCharsets.UTF_8));
            sign = String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (empty(q.get("type")) || empty(q.get("time")) || !sign.equals(q.get("sign"))) {
            return fail("403", "sign invalid");
        }
        System.out.println("SuperSDK server: real-time report " + new TreeMap<>(q));
        return new JSONObject().put("status", "ok");
    }

    private static boolean signedIn(String sdkUid, String token) {
        return !empty(token) && token.equals(sessions.get(sdkUid));
    }

    private static boolean amount(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String value(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", "ok").put("data", data);
    }

    private static JSONObject fail(String errorNo, String errorMsg) throws JSONException {
        return new JSONObject().put("status", "fail").put("error_no", errorNo).put("error_msg", errorMsg);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException, JSONException {
        Map<String, String> fields = new HashMap<>();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, json.getString(key));
            }
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
