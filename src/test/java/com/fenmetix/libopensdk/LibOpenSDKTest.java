/*
 * Robolectric tests for the OpenSDK library pieces, each run after both servers are started and
 * the game's main activity is launched. The answer helper wraps raw JSON in an AResData marked ok,
 * which is how User, UserHandler and SDKConfigInfo are fed here. The bus and dialog tests post
 * from a worker thread and idle the main looper by hand to see when work runs. The session and
 * order tests go through shared singletons and files the game activity owns, and the last test
 * sends encrypted requests straight to the OpenSDK server's init endpoint.
 */
package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.base.BaseProgressDialog;
import com.fenmetix.libopensdk.bus.MainThreadBus;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.SDKConfigInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.RealNameActivity;
import com.fenmetix.libopensdk.utils.RSAUtil;
import com.fenmetix.libsupersdk.event.SuperSDKEvent;
import com.fenmetix.opensdk.OpenSDK;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.server.OpenSDKServer;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.weldevel.start.Start;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * What the OpenSDK jobs rest on: the bus, the answers' states, the session UserHandler keeps, the
 * login types the init config allows, and the request encryption the server reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LibOpenSDKTest {
    private static final String USER = "{\"status\":\"ok\",\"is_real\":\"%s\",\"user\":{\"user_info\":{\"email\":\"a@b.c\"},"
            + "\"open_info\":{\"token\":\"t42\",\"validate_time\":1,\"open_id\":\"42\"},\"extra\":{\"nickname\":\"a@b.c\"}}}";

    private Start.Screen screen;
    private Activity game;

    @Before
    public void launch() throws Exception {
        OpenSDKServer.start();
        SuperSDKServer.start();
        screen = new Start.Screen(com.weldevel.buliangren.MainActivity.class);
        game = screen.top();
    }

    /**
     * Builds an answer as if a request had succeeded, with the raw JSON under jsonData, so a test
     * can still change its state afterwards, as the network-failure case does.
     */
    private static AResData answer(String json) {
        AResData resData = new AResData() {
        };
        resData.setOk();
        resData.setData("jsonData", json);
        return resData;
    }

    /**
     * Its LoginEvent handler is reached only through inheritance; the bus test expects it never to
     * run for a registered Child.
     */
    public static class Parent {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void inherited(LoginEvent event) {
            got.add("inherited");
        }
    }

    /**
     * any takes the base event type and records whether it ran on the main looper, so one
     * LoginEvent shows both type matching and the delivery thread.
     */
    public static class Child extends Parent {
        @Subscribe
        public void any(SuperSDKEvent event) {
            got.add("any " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Subscribe
        public void pay(PayEvent event) {
            got.add("pay");
        }
    }

    /**
     * A post from a worker thread waits for the main looper: nothing arrives until it is idled,
     * then the Child's base-type handler and the anonymous LoginEvent handler each run once on the
     * main thread, and the inherited handler not at all. A later post from the test thread itself
     * arrives at once.
     */
    @Test
    public void busDeliversOnTheMainThreadToTheListenersOwnMatchingHandlers() throws Exception {
        MainThreadBus bus = new MainThreadBus();
        Child child = new Child();
        final List<String> anonymous = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void login(LoginEvent event) {
                anonymous.add(event.getLoginType());
            }
        };
        bus.register(child);
        bus.register(listener);
        final LoginEvent event = new LoginEvent();
        event.setLoginType("office_tmp");
        Thread http = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        });
        http.start();
        http.join();
        assertTrue(child.got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[any true]", child.got.toString());
        assertEquals("[office_tmp]", anonymous.toString());

        bus.unregister(listener);
        // Unregistering an object that was never registered must leave the bus working.
        bus.unregister(new Object());
        bus.post(new PayEvent());
        // No idle was needed this time, and the one PayEvent reached both any and pay.
        assertEquals("[any true, any true, pay]", child.got.toString());
        assertEquals(1, anonymous.size());
    }

    /**
     * Show and dismiss are both called off the main thread; once the looper drains, the dialog
     * must not be left showing.
     */
    @Test
    public void progressShownAndDismissedFromAnotherThreadIsGone() throws Exception {
        final BaseProgressDialog dialog = new BaseProgressDialog(game);
        shadowOf(Looper.getMainLooper()).idle();
        Thread http = new Thread(new Runnable() {
            @Override
            public void run() {
                dialog.showLoadingDialog();
                dialog.dismissLoadingDialog();
            }
        });
        http.start();
        http.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * One User per answer state: ok with its open id and is_real, a refusal carrying error_no and
     * error_msg, and a network failure, which must not count as a refusal.
     */
    @Test
    public void answersAreOkFailOrNetworkFail() {
        User ok = new User(answer(String.format(USER, "true")));
        assertTrue(ok.isOk() && !ok.isFail() && !ok.isNetworkFail());
        assertEquals("42", ok.getOpenId());
        assertTrue(ok.isReal());

        User refused = new User(answer("{\"status\":\"fail\",\"error_no\":\"1101\",\"error_msg\":\"expired\"}"));
        assertTrue(refused.isFail() && !refused.isOk());
        assertEquals("1101", refused.getErrorNo());
        assertEquals("expired", refused.getErrorMsg());

        // Text that is not JSON becomes a refusal with error number 3003 rather than an exception.
        User garbled = new User(answer("<html>"));
        assertTrue(garbled.isFail());
        assertEquals("3003", garbled.getErrorNo());

        // The ok state set by answer is overridden here, so this User reads as a network failure.
        AResData lost = answer("");
        lost.setNetworkFail();
        lost.setErrorMsg("Response is NULL");
        User offline = new User(lost);
        assertTrue(offline.isNetworkFail() && !offline.isFail());
        assertEquals("Response is NULL", offline.getErrorMsg());
        assertEquals("", offline.getData("absent"));

        // A status other than ok or fail matches none of the three checks.
        User other = new User(answer("{\"status\":\"error\",\"error_no\":\"1\",\"error_msg\":\"m\"}"));
        assertFalse(other.isOk() || other.isFail() || other.isNetworkFail());
    }

    /**
     * Walks UserHandler through a refusal, an accepted login and the real-name branch, checking
     * the login callback and the stored session after each.
     */
    @Test
    public void userHandlerKeepsTheSessionAndReportsLoginUnlessRealNameIsAsked() throws Exception {
        final List<String> results = new ArrayList<>();
        String key = AndroidUtil.getAppMetaData(game, "OPENSDK_PUBLIC_KEY");
        // The manifest's public key makes this an init the server accepts, recorded as init 1001.
        OpenSDK.init(game, "10001", "official", key, false, new OpenSDKInitCallback() {
            @Override
            public void onInitResult(int code, String msg) {
                results.add("init " + code);
            }
        });
        screen.settle();
        OpenSDK.login(new OpenSDKLoginCallback() {
            @Override
            public void onLoginResult(int code, OpenSDKUserInfo userInfo, String msg) {
                results.add(code + " " + userInfo.getOpenId() + " " + userInfo.getOauthType());
            }
        });
        // Set by hand to the state a login screen would leave; the oauth type comes back in the
        // callback.
        OpenSDKInst.instance().setOauthType("Account");
        OpenSDKInst.instance().setLogin(false);

        assertTrue(new UserHandler().handle(answer("{\"status\":\"fail\",\"error_no\":\"1102\",\"error_msg\":\"wrong\"}")).isFail());
        assertFalse(OpenSDK.isLogin());
        assertEquals("[init 1001]", results.toString());

        assertTrue(new UserHandler().handle(answer(String.format(USER, "false"))).isOk());
        assertEquals("[init 1001, 1101 42 Account]", results.toString());
        assertTrue(OpenSDK.isLogin());
        OpenSDKUserInfo saved = OpenSDKInst.instance().loadUserInfo();
        assertEquals("t42", saved.getToken());
        assertEquals("a@b.c", saved.getNickName());
        assertTrue(saved.isAutoLogin());

        // With the real-name switch on, an is_real false answer opens RealNameActivity and holds
        // the login callback back, while is_real true reports the login as before.
        DataManager.getInstance().setConfigInfo(new SDKConfigInfo(answer(
                "{\"status\":\"ok\",\"init_map\":{\"realname_client_switch\":{\"switch\":\"true\",\"realname_url\":\"x\"}}}")));
        // Clears earlier starts so the next check sees only what this handle call opened.
        shadowOf(game).clearNextStartedActivities();
        new UserHandler().handle(answer(String.format(USER, "false")));
        assertEquals(RealNameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, results.size());
        new UserHandler().handle(answer(String.format(USER, "true")));
        assertEquals(3, results.size());
    }

    /**
     * Adding an order after reset stores it in opensdk_payInfo.json, and deleting it leaves an
     * empty JSON array.
     */
    @Test
    public void pendingOrdersAreStillKeptAfterAReset() throws Exception {
        OrderManager orders = OrderManager.getInstance();
        orders.setActivity(game);
        orders.reset();
        orders.addPayInfoToList("o1", null);
        // Scanner.next reads only up to the first whitespace, so this checks the start of the
        // saved array.
        assertTrue(new Scanner(game.openFileInput("opensdk_payInfo.json"), "UTF-8").next().startsWith("[{\"id\":\"o1\""));
        orders.deletePayInfoForOrderId("o1");
        assertEquals("[]", new Scanner(game.openFileInput("opensdk_payInfo.json"), "UTF-8").next());
    }

    /**
     * Wraps one init_map fragment in an ok config answer and returns the login types SDKConfigInfo
     * derives from it.
     */
    private static List<String> loginTypes(String authType) {
        return new SDKConfigInfo(answer("{\"status\":\"ok\",\"init_map\":{" + authType + "}}")).getAndAuthType();
    }

    /**
     * Six server names give six login types in the order asserted; a switch given as the JSON
     * boolean true instead of the string "true" yields none; an empty auth_type list or no
     * android_auth_type falls back to office_email and office_tmp.
     */
    @Test
    public void theLoginTypesAreThoseTheServerAndTheManifestBothAllow() {
        assertEquals("[office_email, office_tmp, office_facebook, office_facebook_email, office_facebook_phone, office_google]",
                loginTypes("\"android_auth_type\":{\"switch\":\"true\",\"auth_type\":[\"Mobile\",\"Account\",\"Temporary\","
                        + "\"Facebook\",\"FacebookAccountKit\",\"Google\"]}").toString());
        assertEquals("[]", loginTypes("\"android_auth_type\":{\"switch\":true,\"auth_type\":[\"Temporary\"]}").toString());
        assertEquals("[office_email, office_tmp]", loginTypes("\"android_auth_type\":{\"switch\":\"true\",\"auth_type\":[]}").toString());
        assertEquals("[office_email, office_tmp]", loginTypes("").toString());
    }

    /**
     * URL-encodes q because Base64 text can hold +, / and =, and returns the whole response body.
     */
    private static String init(String q) throws Exception {
        URL url = new URL(OpenSDKServer.BASE_URL + "open/sdk/init?v=10001&q=" + URLEncoder.encode(q, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * The padded JSON, about 350 bytes, does not fit one RSA block, so the ciphertext must be
     * three 128-byte blocks that the server can read; the same JSON under a newly generated key
     * must be refused with no init_map.
     */
    @Test
    public void requestsEncryptedWithTheManifestKeyAreReadByTheServerOnly() throws Exception {
        StringBuilder pad = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            pad.append('x');
        }
        String json = new JSONObject().put("grant_app", "10001").put("channel", "official").put("pad", pad).toString();
        String q = RSAUtil.encryptByPublicKey(json, AndroidUtil.getAppMetaData(game, "OPENSDK_PUBLIC_KEY"));
        assertEquals(3 * 128, Base64.decode(q, Base64.DEFAULT).length);
        assertEquals("ok", new JSONObject(init(q)).getString("status"));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        JSONObject refused = new JSONObject(init(RSAUtil.encryptByPublicKey(json, otherKey)));
        assertEquals("fail", refused.getString("status"));
        assertNull(refused.optJSONObject("init_map"));
    }
}
