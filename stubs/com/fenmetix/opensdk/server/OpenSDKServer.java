package com.fenmetix.opensdk.server;

import com.fenmetix.supersdk.server.SuperSDKServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Stand-in for the OpenSDK account and order server (a sign-in service that is not here), run
 * in-process on 127.0.0.1:18601, the address the manifest's OPENSDK_BASEURL names. It holds the
 * RSA private key made for it whose public half is the manifest's OPENSDK_PUBLIC_KEY, decodes each
 * request's "q" (RSA blocks of JSON, Base64) and answers the routes the SDK calls with what the
 * models read: init (login and pay types, switches, countries), guest, email and sign-in SDK
 * logins, token checks, registration, binding, password reminders, the contract, activation codes
 * and orders, and serves plain web pages for the user centre, binding and the real-name check.
 * Accounts, activations and orders are kept in memory for the life of the process; init's switches
 * and the activation codes come from the operator (setSwitch, addActivationCode). Refusals are
 * {"status":"fail","error_no":..,"error_msg":..}.
 */
public class OpenSDKServer {

    public static final int PORT = 18601;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAN2FEssNU0s1hGt1va2VlSyMTPuIpxDtYtlxfO2+h5G5lJzH3umFeJ2YwgLVzHk1p3RtgQmXu8I2dE9cCYDTnYScye/XbV9jcSeQ6OIB1IW8cMQ35PdIZtZ7mogEkeNUSfAILp6nNQ0PL8kihvvcqf+rm9Y/hVuIjcJB24Y7ArRtAgMBAAECgYEA29Rskv71UuSYNcARbMrNz/iniNLS4HSDrT/3d0Ol69KcDX4308x1pwfqOMAM+5hoRp1I+ckPNiut/vdaIvNeE1yMOGHbm63uL3SeIsAPn+CI5DthIcw1Ien4BeZu20y0IvwqtjUwBLnMIZiR3eGBRq7efWS//Kjl1W+iypYGeU0CQQDwvDH8uzycGLMwC2tx+JRQn2FdkipspDNFUuTpEBDtIWEQekZk8p9itPrnfEgqDKIFrgYwrzQkvlh3PLx1v25rAkEA65D1sne7ZkxsismWc9Lr5eSRee6MRITnwsuYdEkdIkPVccaXc4lA0Did0fpykEhJn8CZqpNXwDD9qF/OyTjuhwJAFMEExjcWKJbwi8nQP4kgsDqtWDXLtoYJbYaR+Y3LB8aC6brA6t8H4qiboO1UA1wHc9nm6reQFULbuZvg233fdQJAVXikXVvqKAUEwRrBt0bJhwF281nllRrwCJLcvxykMIGSWZTn8OjVFnfkc4K+vLEt3YQBfY22oipkbwpMOmCo0wJBAOiWs5kdDgkUBSsGDZbf5vbYmBx6LroXOoQvQUU8vAhf0ogvJuCDLgxilzaQPNZOKl7UxlN7x8ScRfzE4fB0aCs=";
    /** The apps this server serves: grant_app to channel. */
    private static final Map<String, String> APPS = new HashMap<>();
    private static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;
    private static OpenSDKServer instance;
    /** The pay platforms init offers (the operator's setting); a run or test may set others. */
    private static volatile String[] payPlatforms = {"GooglePlay"};

    static {
        APPS.put("10001", "official");
    }

    private final SecureRandom random = new SecureRandom();
    /** Accounts by open id. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Set<String> activationCodes = new HashSet<>();
    private final Set<String> activatedDevices = new HashSet<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int nextOrder = 1;
    /** init's client switches the operator turned on or off; the others are off. */
    private final Map<String, String> switches = new HashMap<>();

    /** One player account. */
    private static class Account {
        String openId;
        String oauthType;
        String nickname;
        String email = "";
        String password = "";
        String platformUid = "";
        String token = "";
        long validateTime;
    }

    /**
     * Starts the one server of this process (once; later calls return it).
     */
    public static synchronized OpenSDKServer start() throws IOException {
        if (instance == null) {
            OpenSDKServer server = new OpenSDKServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", server::serve);
            http.createContext("/user/", server::page);
            http.start();
            instance = server;
        }
        return instance;
    }

    /**
     * Issues an activation code (as the operator's console would); each one activates one device.
     */
    public static void addActivationCode(String code) {
        synchronized (instance) {
            instance.activationCodes.add(code);
        }
    }

    /**
     * Turns one of init's client switches (code_affect_auth, usercenter_client_switch,
     * realname_client_switch) on ("true") or off, as the operator's console would.
     */
    public static void setSwitch(String name, String value) {
        synchronized (instance) {
            instance.switches.put(name, value);
        }
    }

    private String switchOf(String name) {
        return switches.containsKey(name) ? switches.get(name) : "false";
    }

    /**
     * The web pages the SDK shows, for the account the link names (open_id and token, in the
     * user centre's link inside its encrypted "q"): user/center, user/bind and user/realname. A
     * link without a valid sign-in gets a refusal page.
     */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll("^/+user/+|/+$", "");
        String title = name.equals("center") ? "User centre" : name.equals("bind") ? "Bind account"
                : name.equals("realname") ? "Real-name check" : null;
        int status = 404;
        String text = "No such page";
        try {
            Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
            JSONObject link = name.equals("center") ? new JSONObject(decrypt(fields.get("q"))) : new JSONObject(fields);
            synchronized (this) {
                Account account = accounts.get(link.optString("open_id"));
                if (title != null && (account == null || !account.token.equals(link.optString("token"))
                        || account.validateTime < System.currentTimeMillis())) {
                    status = 403;
                    text = title + ": the login has expired, please log in again";
                } else if (title != null) {
                    status = 200;
                    text = title + " of " + account.nickname;
                }
            }
        } catch (Exception e) {
            status = 400;
            text = "Bad link";
        }
        byte[] bytes = ("<html><head><title>" + text + "</title></head><body><p>" + text + "</p></body></html>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Sets the pay platforms init offers, named as the server names them, space-separated (e.g.
     * "GooglePlay AiBeiPay_WeChat"); the app still shows only those its manifest enables.
     */
    public static synchronized void payPlatforms(String names) {
        payPlatforms = names.trim().split("\\s+");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery() : read(exchange.getRequestBody());
            Map<String, String> fields = parseForm(form);
            JSONObject q = new JSONObject(decrypt(fields.get("q")));
            synchronized (this) {
                body = route(exchange.getRequestMethod(), path, fields.get("v"), q).toString();
            }
        } catch (Exception e) {
            body = fail("1000", "bad request: " + e).toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject route(String method, String path, String v, JSONObject q) throws JSONException {
        String grantApp = q.optString("grant_app");
        if (!APPS.containsKey(grantApp) || !APPS.get(grantApp).equals(q.optString("channel")) || !grantApp.equals(v)) {
            return fail("1001", "unknown app or channel");
        }
        boolean get = "GET".equals(method);
        switch (path) {
            case "open/sdk/init":
                return init();
            case "open/oauth":
                return get ? check(q) : login(q);
            case "open/oauth/registration":
                return register(q);
            case "open/oauth/binding":
                return bind(q);
            case "open/password/find":
                return findAccount(q.optString("username")) != null ? ok() : fail("1104", "no account with this email");
            case "open/sdk/contract":
                return ok().put("considerations_message", "By playing you agree to the terms of service of this game.");
            case "open/activation_code_status":
                return activate(q);
            case "open/payments":
                return createOrder(q);
            default:
                if (path.startsWith("open/activation_code_status/")) {
                    String device = path.substring("open/activation_code_status/".length());
                    return activatedDevices.contains(device) ? activationStatus("1") : fail("1201", "this device is not activated");
                }
                if (path.startsWith("open/payments/")) {
                    return checkOrder(path.substring("open/payments/".length()), q);
                }
                return fail("1002", "no such route: " + path);
        }
    }

    private JSONObject init() throws JSONException {
        JSONObject map = new JSONObject()
                .put("code_affect_auth", new JSONObject().put("switch", switchOf("code_affect_auth")).put("affect", "Login"))
                .put("code_affect_pay", new JSONObject().put("switch", "false"))
                .put("usercenter_client_switch", new JSONObject().put("switch", switchOf("usercenter_client_switch"))
                        .put("center_url", BASE_URL + "user/center").put("bind_url", BASE_URL + "user/bind"))
                .put("realname_client_switch", new JSONObject().put("switch", switchOf("realname_client_switch")).put("realname_url", BASE_URL + "user/realname"))
                .put("android_pay_platform", new JSONObject().put("platform", new JSONArray(java.util.Arrays.asList(payPlatforms))))
                .put("android_auth_type", new JSONObject().put("switch", "true").put("auth_type", new JSONArray()
                        .put("Temporary").put("Account").put("Mobile").put("Facebook").put("FacebookAccountKit").put("Google")))
                .put("android_register_type", new JSONObject().put("switch", "true").put("register_type", new JSONArray().put("Account")));
        JSONArray countries = new JSONArray()
                .put(new JSONObject().put("name", "United States").put("code", "US").put("number", "1"))
                .put(new JSONObject().put("name", "China").put("code", "CN").put("number", "86"));
        return ok().put("init_map", map).put("country", countries);
    }

    /** A token check: the account whose open id and token these are, while the token is valid. */
    private JSONObject check(JSONObject q) throws JSONException {
        Account account = accounts.get(q.optString("open_id"));
        if (account == null || account.token.isEmpty() || !account.token.equals(q.optString("token"))
                || account.validateTime < System.currentTimeMillis()) {
            return fail("1101", "the login has expired, please log in again");
        }
        return user(account);
    }

    private JSONObject login(JSONObject q) throws JSONException {
        String type = q.optString("oauth_type");
        Account account;
        switch (type) {
            case "Temporary":
                // A returning guest names its account by its nickname; anyone else gets a new one.
                account = findGuest(q.optString("temp_id"));
                if (account == null) {
                    account = newAccount("Temporary", "guest_" + digits(10));
                }
                break;
            case "Account":
                account = findAccount(q.optString("username"));
                if (account == null || !account.password.equals(q.optString("password"))) {
                    return fail("1102", "wrong email or password");
                }
                break;
            case "Facebook":
            case "Google":
            case "FacebookAccountKit":
                String uid = q.optString("platform_uid");
                if (uid.isEmpty() || q.optString("access_token").isEmpty()) {
                    return fail("1103", "no access token from " + type);
                }
                account = null;
                for (Account a : accounts.values()) {
                    if (a.oauthType.equals(type) && a.platformUid.equals(uid)) {
                        account = a;
                    }
                }
                if (account == null) {
                    account = newAccount(type, type.toLowerCase() + "_" + uid);
                    account.platformUid = uid;
                }
                break;
            default:
                return fail("1100", "unknown oauth_type " + type);
        }
        return user(signIn(account));
    }

    private JSONObject register(JSONObject q) throws JSONException {
        String username = q.optString("username");
        if (!username.contains("@") || q.optString("password").isEmpty()) {
            return fail("1105", "an email and a password are needed");
        }
        if (findAccount(username) != null) {
            return fail("1106", "this email is already registered");
        }
        Account account = newAccount("Account", username);
        account.email = username;
        account.password = q.optString("password");
        return user(signIn(account));
    }

    /** Turns the signed-in (guest) account into an email account. */
    private JSONObject bind(JSONObject q) throws JSONException {
        Account account = accounts.get(q.optString("open_id"));
        if (account == null || !account.token.equals(q.optString("token"))) {
            return fail("1101", "the login has expired, please log in again");
        }
        String username = q.optString("username");
        if (!username.contains("@") || q.optString("password").isEmpty()) {
            return fail("1105", "an email and a password are needed");
        }
        if (findAccount(username) != null) {
            return fail("1106", "this email is already registered");
        }
        account.oauthType = "Account";
        account.email = username;
        account.nickname = username;
        account.password = q.optString("password");
        return user(signIn(account));
    }

    private JSONObject activate(JSONObject q) throws JSONException {
        String code = q.optString("code");
        if (!activationCodes.remove(code)) {
            return fail("1202", "this activation code is not valid");
        }
        activatedDevices.add(q.optString("device_id"));
        return activationStatus("1");
    }

    private JSONObject activationStatus(String code) throws JSONException {
        return ok().put("activation_code_status", new JSONObject().put("code", code));
    }

    private JSONObject createOrder(JSONObject q) throws JSONException {
        Account account = accounts.get(q.optString("uid"));
        if (account == null || q.optString("product_id").isEmpty()) {
            return fail("1301", "unknown player or product");
        }
        JSONObject payment = new JSONObject()
                .put("id", String.valueOf(nextOrder++))
                .put("uid", account.openId)
                .put("product_id", q.optString("product_id"))
                .put("product_amount", q.optString("product_amount"))
                .put("currency", q.optString("currency"))
                .put("device_id", q.optString("device_id"))
                .put("app_data", q.optString("app_data"))
                .put("pay_status", "0")
                .put("pay_amount", "0")
                .put("pay_time", "");
        orders.put(payment.getString("id"), payment);
        return ok().put("payment", payment);
    }

    /**
     * Confirms an order with the store's purchase data: paid when the purchase names this order
     * (developerPayload) and its product and is in the purchased state.
     */
    private JSONObject checkOrder(String id, JSONObject q) throws JSONException {
        JSONObject payment = orders.get(id);
        if (payment == null) {
            return fail("1302", "no such order");
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject(q.optString("inapp_purchase_data"));
        } catch (JSONException e) {
            return fail("1303", "no purchase data");
        }
        if (!id.equals(purchase.optString("developerPayload")) || !payment.getString("product_id").equals(purchase.optString("productId"))
                || purchase.optInt("purchaseState", -1) != 0) {
            return fail("1304", "the purchase does not pay this order");
        }
        payment.put("pay_status", "1").put("pay_amount", payment.getString("product_amount"))
                .put("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
        return ok().put("payment", payment);
    }

    private Account newAccount(String type, String nickname) {
        Account account = new Account();
        do {
            account.openId = digits(12);
        } while (accounts.containsKey(account.openId));
        account.oauthType = type;
        account.nickname = nickname;
        accounts.put(account.openId, account);
        return account;
    }

    /**
     * A new token for the account, which the SuperSDK server (its stand-in) is told of, as it
     * learns of the channel's sign-ins.
     */
    private Account signIn(Account account) {
        account.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        account.validateTime = System.currentTimeMillis() + TOKEN_LIFETIME;
        SuperSDKServer.signIn(account.openId, account.token);
        return account;
    }

    private Account findAccount(String email) {
        for (Account a : accounts.values()) {
            if (!email.isEmpty() && a.email.equals(email)) {
                return a;
            }
        }
        return null;
    }

    private Account findGuest(String nickname) {
        for (Account a : accounts.values()) {
            if (!nickname.isEmpty() && a.oauthType.equals("Temporary") && a.nickname.equals(nickname)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject user(Account account) throws JSONException {
        JSONObject user = new JSONObject()
                .put("user_info", new JSONObject().put("email", account.email))
                .put("open_info", new JSONObject().put("token", account.token)
                        .put("validate_time", account.validateTime).put("open_id", account.openId))
                .put("extra", new JSONObject().put("nickname", account.nickname));
        return ok().put("is_real", "false").put("user", user);
    }

    private String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    private static JSONObject fail(String errorNo, String errorMsg) {
        try {
            return new JSONObject().put("status", "fail").put("error_no", errorNo).put("error_msg", errorMsg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts the Base64 text of RSA blocks with the server's private key. */
    private static String decrypt(String q) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        int blockSize = ((RSAPrivateKey) key).getModulus().bitLength() / 8;
        byte[] data = Base64.getMimeDecoder().decode(q);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
