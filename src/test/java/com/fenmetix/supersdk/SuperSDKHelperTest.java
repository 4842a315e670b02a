/*
 * Calls SuperSDKHelper as the game would, and SDKUtil, HttpManager and HttpBuilder directly. It
 * checks messages to the game, bus events, server state and the saved order file. Before each
 * test, launch starts the server, captures stdout, clears the user, registers a Recorder on the
 * bus and runs init, so each test begins initialized. Recorder keeps every SuperSDKEvent it
 * receives and the last AResData handed to it as an IInfoListener, while lastMessage reads the
 * newest UnitySendMessage line from out. HTTP replies finish only when screen.settle runs, so
 * calls that reach a server are followed by it before any assertion.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libsupersdk.appevent.AppConfigurationChangedEvent;
import com.fenmetix.libsupersdk.appevent.OnTerminateEvent;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.common.UserInfoUtil;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.LoginSuccessEvent;
import com.fenmetix.libsupersdk.event.PayEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.event.SuperSDKEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ParamInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libsupersdk.util.SDKUtil;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.supersdk.network.constants.ErrorInfo;
import com.fenmetix.supersdk.network.http.HttpBuilder;
import com.fenmetix.supersdk.network.http.ICallback;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.sun.net.httpserver.HttpServer;
import com.weldevel.start.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SuperSDK calls the game makes through SuperSDKHelper, and the library calls beside them,
 * against the SuperSDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSDKHelperTest {
    /**
     * Credentials use the short values s and k; the logging test swaps in longer ones.
     */
    private static final String INIT = "{\"game_object_for_usercallback\":\"Sdk\",\"usercallback\":\"OnUser\","
            + "\"game_object_for_paycallback\":\"Sdk\",\"paycallback\":\"OnPay\",\"appId\":\"10001\",\"appSecret\":\"s\",\"privateKey\":\"k\"}";
    /**
     * A complete payment; the pay-fail test derives broken variants from it by replacing single
     * fields.
     */
    private static final String PAY = "{\"supersdk_uid\":\"1001-70\",\"product_id\":\"gem\",\"product_count\":\"2\",\"product_name\":\"Gems\","
            + "\"game_uid\":\"g1\",\"server_id\":\"3\",\"order_amount\":\"1.98\",\"role_id\":\"r\",\"role_name\":\"n\",\"role_grade\":\"1\","
            + "\"role_balance\":\"0\",\"app_data\":\"a\"}";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Start.Screen screen;
    private final SuperSDKHelper helper = new SuperSDKHelper();
    private final Recorder recorder = new Recorder();

    /**
     * Subscribes to the base SuperSDKEvent, and last(InitEvent.class) and the others finding
     * subclasses shows those are delivered here too.
     */
    public static class Recorder implements IInfoListener {
        final List<Object> events = new ArrayList<>();
        /**
         * Overwritten by each callback, so tests read it right after the settle that delivered it.
         */
        AResData info;

        @Subscribe
        public void any(SuperSDKEvent event) {
            events.add(event);
        }

        @Override
        public void onGotInfo(AResData info) {
            this.info = info;
        }

        <T> T last(Class<T> type) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }

    /** Creates the order when the game pays, as the channel plugin does. */
    public static class PayPlugin {
        PayInfo order;

        @Subscribe
        public void pay(PayEvent event) {
            SDKUtil.createOrder(event.getPaymentData(), new IInfoListener() {
                @Override
                public void onGotInfo(AResData info) {
                    order = new PayInfo(info);
                }
            });
        }
    }

    @Before
    public void launch() throws Exception {
        SuperSDKServer.start();
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        screen = new Start.Screen(com.weldevel.buliangren.MainActivity.class);
        // DataManager's user outlives a test, so it is cleared before init.
        DataManager.getInstance().setUserInfo(null);
        // Registered before init, so the InitEvent that init posts is recorded.
        BusProvider.getInstance().register(recorder);
        helper.init(INIT);
        screen.settle();
    }

    @After
    public void restore() {
        // Unregistered so this Recorder does not keep collecting events in later tests.
        BusProvider.getInstance().unregister(recorder);
        System.setOut(stdout);
    }

    /** The last message to the game: {action, resData}. */
    private JSONObject lastMessage() throws Exception {
        String[] lines = out.toString("UTF-8").split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].startsWith("UnitySendMessage ")) {
                return new JSONObject(lines[i].substring(lines[i].indexOf('{')));
            }
        }
        return null;
    }

    private int lastAction() throws Exception {
        // With no message at all, lastMessage returns null and this throws, failing the test.
        return lastMessage().getInt("action");
    }

    private JSONObject lastResData() throws Exception {
        return new JSONObject(lastMessage().getString("resData"));
    }

    private void verify(String uid, String token) {
        // Asks the server to verify the uid and token; settle lets its answer reach the game
        // before the caller asserts.
        SDKUtil.doVerifyUser(uid, token);
        screen.settle();
    }

    @Test
    public void initFetchesTheConfigThenPostsInitEventAndAFailedFetchAnswersInitFail() throws Exception {
        assertNotNull(recorder.last(InitEvent.class));
        // The submit config fetched during init has arrived by the time launch's settle ends.
        assertEquals("false", DataHelper.instance().getSubmitConfig().get("submit_realtime_switch"));

        // Clearing first means any InitEvent found below would have to come from the failing init.
        recorder.events.clear();
        // An empty appId makes init answer 1002 with error 10014 and post no InitEvent.
        helper.init(INIT.replace("\"appId\":\"10001\"", "\"appId\":\"\""));
        screen.settle();
        assertEquals(1002, lastAction());
        assertEquals("10014", lastResData().getString("error_no"));
        assertEquals(null, recorder.last(InitEvent.class));
    }

    @Test
    public void loginKeepsItsDataAndTheVerifiedSignInAnswersLoginSuccess() throws Exception {
        helper.login("{\"serverID\":\"7\",\"loginReqUrl\":\"http://127.0.0.1:18600/user/loginIn\",\"data\":\"zone7\"}");
        assertNotNull(recorder.last(LoginEvent.class));
        assertEquals("7", DataManager.getInstance().getServerId());

        // The server must know the uid and token pair before verify can accept it.
        SuperSDKServer.signIn("70", "t70");
        verify("70", "t70");
        assertEquals(1101, lastAction());
        assertEquals("1001-70", lastResData().getString("supersdk_uid"));
        assertEquals("zone7", lastResData().getString("app_data"));
        assertEquals("1001-70", recorder.last(LoginSuccessEvent.class).getSupersdkUid());
        assertEquals("true", helper.isLogin());
    }

    @Test
    public void verifyTellsALoginFromASwitchAndAFailedSwitchDropsTheUser() throws Exception {
        // After 71 is verified, a second verify of 71 is again a login (1101), while 72 is
        // reported as a switch (1201) and becomes the current uid.
        SuperSDKServer.signIn("71", "t71");
        SuperSDKServer.signIn("72", "t72");
        verify("71", "t71");
        assertEquals(1101, lastAction());
        verify("71", "t71");
        assertEquals(1101, lastAction());
        verify("72", "t72");
        assertEquals(1201, lastAction());
        assertEquals("1001-72", DataManager.getInstance().getCurUID());

        // An empty token while 72 is current answers a failed switch, 1202 with error 10007, and
        // drops the user. The wrong token that follows then counts as a failed login, 1102, since
        // nobody is logged in.
        verify("72", "");
        assertEquals(1202, lastAction());
        assertEquals("10007", lastResData().getString("error_no"));
        assertEquals("false", helper.isLogin());
        verify("72", "wrong");
        assertEquals(1102, lastAction());
    }

    @Test
    public void queriesAnswerFromTheAppAndRestartRelaunchesIt() throws Exception {
        assertEquals("false", helper.hasExitDialog());
        assertEquals("1", helper.getVersionCode());
        assertEquals("1.0", helper.getVersionName());
        assertEquals("1001", helper.getUserDefinedValue("SSDK_CHANNEL_ID"));
        // An undefined key yields an empty string, not null.
        assertEquals("", helper.getUserDefinedValue("NOT_DEFINED"));
        assertEquals("true", helper.isSupported("submitData"));
        assertEquals("false", helper.isSupported("logout"));

        // Captured before the restart because restartApp finishes this activity.
        Activity game = screen.top();
        helper.restartApp();
        assertTrue(game.isFinishing());
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(com.weldevel.buliangren.MainActivity.class.getName(), restart.getComponent().getClassName());

        helper.release();
        // After release, DataManager no longer holds the appId that init set.
        assertEquals(null, DataManager.getInstance().getAppId());
    }

    @Test
    public void callHandsSubmitDataAndExtendCallsToThePlugins() throws Exception {
        // call reads funName and hands paramData to the plugins as a SubmitDataEvent.
        helper.call("{\"funName\":\"submitData\",\"paramData\":{\"ext\":\"CreateRole\",\"roleId\":\"r9\"}}");
        SubmitDataEvent submit = recorder.last(SubmitDataEvent.class);
        assertEquals("CreateRole", submit.getData("ext"));
        assertEquals("r9", submit.getData("roleId"));

        helper.call("{\"funName\":\"extend_call\",\"paramData\":{\"type\":\"showAdsWall\",\"place\":\"shop\"}}");
        PluginEvent plugin = recorder.last(PluginEvent.class);
        assertEquals("showAdsWall", plugin.getType());
        assertEquals("shop", plugin.getParams("place"));

        // logout is reported unsupported above, and calling it posts no event.
        int before = recorder.events.size();
        helper.call("{\"funName\":\"logout\"}");
        assertEquals(before, recorder.events.size());
    }

    @Test
    public void payCreatesAnOrderThatIsPaidOnlyOnceTheServerSaysSo() throws Exception {
        PayPlugin plugin = new PayPlugin();
        BusProvider.getInstance().register(plugin);
        // The plugin is unregistered in finally, so later tests do not create orders on pay.
        try {
            helper.pay(PAY);
            screen.settle();
        } finally {
            BusProvider.getInstance().unregister(plugin);
        }
        // The order echoes PAY's count 2 and amount 1.98.
        assertTrue(plugin.order.isOk());
        assertEquals("2", plugin.order.getProductCount());
        assertEquals("1.98", plugin.order.getOrderAmount());

        // Before the server marks the order paid, a check answers 2003 with pay_status NEW.
        SDKUtil.checkOrder(plugin.order);
        screen.settle();
        assertEquals(2003, lastAction());
        assertEquals("NEW", lastResData().getString("pay_status"));

        // markPaid returns true here because the order now exists on the server.
        assertTrue(SuperSDKServer.markPaid(plugin.order.getOrderId()));
        SDKUtil.checkOrder(plugin.order);
        screen.settle();
        assertEquals(2001, lastAction());
        assertEquals(plugin.order.getOrderId(), lastResData().getString("order_id"));
    }

    @Test
    public void anIncompletePaymentAnswersPayFail() throws Exception {
        // Three variants: no game_uid, a product_count of 0, and an order_amount that is not a
        // number. Each answers 2002 with error 10012 before any PayEvent is posted.
        String[] incomplete = {PAY.replace("\"game_uid\":\"g1\",", ""), PAY.replace("\"product_count\":\"2\"", "\"product_count\":\"0\""),
                PAY.replace("\"order_amount\":\"1.98\"", "\"order_amount\":\"much\"")};
        for (String pay : incomplete) {
            out.reset();
            helper.pay(pay);
            assertEquals(2002, lastAction());
            assertEquals("10012", lastResData().getString("error_no"));
        }
        assertEquals(null, recorder.last(PayEvent.class));
        // A missing role_name is still accepted, and the PayEvent carries the payment data.
        helper.pay(PAY.replace(",\"role_name\":\"n\"", ""));
        assertEquals("gem", recorder.last(PayEvent.class).getPaymentData().getData().get("product_id"));
    }

    @Test
    public void savedOrdersStayUntilTheServerAnswersAndAMalformedAnswerStaysPending() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "supersdk_payInfo.json");
        String uid = DataManager.getInstance().getCurUID();
        // The server does not know this order and answers 404. The game gets 2002 with error_no
        // 404, and the order is removed from the saved file.
        SDKUtil.checkOrder("SO-unknown", uid, Collections.<String, String>emptyMap(), true);
        screen.settle();
        assertEquals(2002, lastAction());
        assertEquals("404", lastResData().getString("error_no"));
        assertFalse(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("SO-unknown"));

        // Answers 200 with an HTML page, a reply that is not JSON.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        String checkUrl = DataManager.getInstance().getCheckStatusReqUrl();
        // Port 0 let the system pick a free port; the check URL is pointed there for this block
        // only.
        DataManager.getInstance().setCheckStatusReqUrl("http://127.0.0.1:" + busy.getAddress().getPort() + "/");
        try {
            SDKUtil.checkOrder("SO-busy", uid, Collections.<String, String>emptyMap(), true);
            screen.settle();
            // The unreadable reply answers 2003 with error 10006, and the order stays saved as
            // pending.
            assertEquals(2003, lastAction());
            assertEquals("10006", lastResData().getString("error_no"));
            SDKUtil.queryOrder(uid, "SO-busy");
            screen.settle();
            // A query against the same reply ends with no query in progress and the order still
            // saved.
            assertFalse(StatusManager.isQueryOrder());
            assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("SO-busy"));
        } finally {
            // Restored in finally, so the steps below and later tests reach the real server.
            DataManager.getInstance().setCheckStatusReqUrl(checkUrl);
            busy.stop(0);
        }
        // Once the real server answers, the query resolves the order and it leaves the saved file.
        SDKUtil.queryOrder(uid, "SO-busy");
        screen.settle();
        assertFalse(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("SO-busy"));
    }

    @Test
    public void paramInfoTakesParamDataOrTheTopLevelKeys() {
        // A missing paramData, an empty one, and text that is not JSON each give the same shared
        // Collections.emptyMap instance.
        assertSame(Collections.emptyMap(), new ParamInfo("{\"funName\":\"logout\"}").getParams());
        assertSame(Collections.emptyMap(), new ParamInfo("{\"funName\":\"logout\",\"paramData\":{}}").getParams());
        assertSame(Collections.emptyMap(), new ParamInfo("not json").getParams());
        // paramData given as a string holding JSON is parsed too. A key it lacks reads as an empty
        // string.
        ParamInfo nested = new ParamInfo("{\"funName\":\"submitData\",\"paramData\":\"{\\\"ext\\\":\\\"Pay\\\"}\"}");
        assertEquals("submitData", nested.getFunName());
        assertEquals("Pay", nested.getParams("ext"));
        assertEquals("", nested.getParams("roleId"));
        // Without funName, the top-level keys themselves become the params, two here.
        ParamInfo flat = new ParamInfo("{\"appId\":\"1\",\"appSecret\":\"2\"}");
        assertEquals(2, flat.getParams().size());
        assertEquals("1", flat.getParams("appId"));
    }

    @Test
    public void libraryCallsBindUsersAndReachTheServer() throws Exception {
        SuperSDKServer.signIn("80", "t80");
        // The first check reports unbound. A forged token is refused, and only after the binding
        // with the real token does the check report bound.
        SDKUtil.doCheckBindStatus("fb", "10001", "1001-1", "t80", Collections.<String, String>emptyMap(), recorder);
        screen.settle();
        assertTrue(String.valueOf(recorder.info.getData("jsonData")).contains("\"is_bind\":\"false\""));
        SDKUtil.doBindUser("fb", "1001-1", "80", "forged", "", Collections.<String, String>emptyMap(), recorder);
        screen.settle();
        assertTrue(String.valueOf(recorder.info.getData("jsonData")).contains("\"status\":\"fail\""));
        SDKUtil.doBindUser("fb", "1001-1", "80", "t80", "", Collections.<String, String>emptyMap(), recorder);
        screen.settle();
        SDKUtil.doCheckBindStatus("fb", "10001", "1001-1", "t80", Collections.<String, String>emptyMap(), recorder);
        screen.settle();
        assertTrue(String.valueOf(recorder.info.getData("jsonData")).contains("\"is_bind\":\"true\""));

        // Fetches the user for uid 80 and token t80; the reply's SuperSDK uid is 1001-80.
        UserInfoUtil.doRequest("80", "t80", recorder);
        screen.settle();
        assertEquals("1001-80", new UserInfo(recorder.info).getSuperSDKUid());

        SDKUtil.saveLocalSuperSDKUid("1001-80");
        assertEquals("1001-80", SDKUtil.checkLocalSuperSdkUid());

        // Logging set through the libsupersdk StatusManager is read back through the libopensdk
        // one.
        com.fenmetix.libsupersdk.common.StatusManager.getInstance().setLogging(true);
        assertTrue(StatusManager.isLogging());
        com.fenmetix.libsupersdk.common.StatusManager.getInstance().setLogging(false);
        assertFalse(StatusManager.isLogging());
    }

    @Test
    public void initLogsNeitherTheAppSecretNorThePrivateKey() {
        // Debug mode makes init log, and clearing first limits the check to init's own entries.
        // Longer secrets are swapped in because the single letters s and k would match almost any
        // message.
        LogUtil.setDebugMode(true);
        ShadowLog.clear();
        helper.init(INIT.replace("\"s\"", "\"app-secret\"").replace("\"k\"", "\"private-key\""));
        screen.settle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("app-secret") || item.msg.contains("private-key"));
        }
    }

    @Test
    public void jsonPostsAreLabelledJsonAndDeletesSendTheirForm() throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Reads at most 64 bytes, which is enough for these short bodies; Math.max turns a
            // read of -1 on an empty body into 0.
            byte[] body = new byte[64];
            int n = Math.max(0, exchange.getRequestBody().read(body));
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(body, 0, n, "UTF-8"));
            // The length 2 matches the two bytes of the {} reply.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/r";
        Map<String, Object> params = new HashMap<>();
        params.put("a", "1");
        try {
            // Sends a=1 as a JSON POST.
            HttpManager.doSubmitRequest(screen.top(), url, Collections.singletonMap("a", "1"), Collections.<String, String>emptyMap(), new IHttpListener() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onCancelled() {
                }
            });
            screen.settle();
            // Sends the same pair as a DELETE through HttpBuilder.
            new HttpBuilder.Builder(screen.top()).baseURL(url).build().doDelete(url, params, new ICallback() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(ErrorInfo error) {
                }
            });
            screen.settle();
        } finally {
            server.stop(0);
        }
        // The POST carries a JSON body with a JSON content type, and the DELETE carries a
        // urlencoded form.
        assertEquals(Arrays.asList("POST application/json; charset=utf-8 {\"a\":\"1\"}",
                "DELETE application/x-www-form-urlencoded;charset=UTF-8 a=1"), seen);
    }

    @Test
    public void theApplicationHandsItsLifecycleToThePlugins() {
        // The cast holds because the test application is SuperSDKApplication.
        SuperSDKApplication app = (SuperSDKApplication) RuntimeEnvironment.getApplication();
        Configuration config = new Configuration();
        app.onConfigurationChanged(config);
        // The plugins receive the very Configuration object, stored under
        // application_configuration.
        assertSame(config, recorder.last(AppConfigurationChangedEvent.class).getObjData("application_configuration"));
        app.onTerminate();
        assertNotNull(recorder.last(OnTerminateEvent.class));
    }
}
