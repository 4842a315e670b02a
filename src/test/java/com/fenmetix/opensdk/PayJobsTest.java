/*
 * Drives pay requests through SuperSDKHelper in a Robolectric-hosted game and checks two things:
 * what OpenSDK posts on its event bus, and which pay callbacks the game receives. Before each
 * test, launch starts both local servers, captures System.out so the printed UnitySendMessage
 * lines can be parsed back as JSON, resets the shared OpenSDKInst, opens the game screen, and
 * registers the Payments subscriber before sending init. Most tests log in as a guest, pay, and
 * then read results through payResults or assertPaidOnce; the latter clears the captured output
 * after each check so later checks see only new callbacks.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.pay.PayActivity;
import com.fenmetix.libopensdk.sdk.SDKConfig;
import com.fenmetix.opensdk.server.OpenSDKServer;
import com.fenmetix.opensdk.ui.activities.BindAlertActivity;
import com.fenmetix.supersdk.SuperSDKHelper;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.weldevel.buliangren.MainActivity;
import com.weldevel.start.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pay as the game reaches it through SuperSDKHelper: the SuperSDK order, OpenSDK's direct pay or
 * pay page, Google Play (which stops at its key check: no key is made) and the order check,
 * against the SuperSDK and OpenSDK server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Both user and pay callbacks go to game object Sdk, and payResults finds the game's pay
     * results by the OnPay callback name given here.
     */
    private static final String INIT = "{\"game_object_for_usercallback\":\"Sdk\",\"usercallback\":\"OnUser\","
            + "\"game_object_for_paycallback\":\"Sdk\",\"paycallback\":\"OnPay\",\"appId\":\"10001\",\"appSecret\":\"s\",\"privateKey\":\"k\"}";
    /**
     * Tests derive variants by replacing quoted values such as "0.99" or "Gems", so each replaced
     * fragment must appear exactly once and exactly as written here.
     */
    private static final String PAY = "{\"supersdk_uid\":\"1001-80\",\"product_id\":\"gem\",\"product_count\":\"1\",\"product_name\":\"Gems\","
            + "\"game_uid\":\"g1\",\"server_id\":\"3\",\"order_amount\":\"0.99\",\"role_id\":\"r\",\"role_name\":\"n\",\"role_grade\":\"1\","
            + "\"role_balance\":\"0\",\"app_data\":\"a\"}";
    /**
     * Expected error_msg in the game's pay result and toast text whenever the Google Play path
     * runs.
     */
    private static final String NO_KEY = "Google play public key is empty";

    /**
     * Collects everything printed during a test; the game's callbacks arrive here as printed
     * UnitySendMessage lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * A single helper per test; offerTwoPlatforms sends init through it again so the widened
     * platform list is fetched.
     */
    private final SuperSDKHelper helper = new SuperSDKHelper();
    private final Payments payments = new Payments();
    private PrintStream stdout;
    /**
     * Created fresh in launch on MainActivity; play drives taps and back through it, and the
     * assertions read its top activity.
     */
    private Start.Screen screen;

    /** The payments OpenSDK hands to its pay platforms. */
    public static class Payments {
        /**
         * Filled in arrival order; a size of zero shows that OpenSDK never handed the order to any
         * platform.
         */
        final List<PayEvent> events = new ArrayList<>();

        /**
         * The annotation lets BusProvider deliver each PayEvent here once launch has registered
         * this object.
         */
        @Subscribe
        public void pay(PayEvent event) {
            events.add(event);
        }
    }

    @Before
    public void launch() throws Exception {
        // The servers start before the SDK's init so its config and platform requests get answers.
        OpenSDKServer.start();
        SuperSDKServer.start();
        stdout = System.out;
        // Autoflush makes each printed callback line land in out at once, before the assertions
        // read it.
        System.setOut(new PrintStream(out, true));
        // OpenSDKInst is shared across tests; resetting it drops the previous test's login and
        // order.
        OpenSDKInst.instance().reset();
        screen = new Start.Screen(MainActivity.class);
        // Registered before init so no PayEvent posted during the test is missed.
        BusProvider.getInstance().register(payments);
        play("init");
    }

    @After
    public void restore() {
        // Unregisters first so later tests' events do not reach this instance, then restores the
        // single GooglePlay platform that offerTwoPlatforms may have widened.
        BusProvider.getInstance().unregister(payments);
        OpenSDKServer.payPlatforms("GooglePlay");
        System.setOut(stdout);
    }

    /**
     * Sends init, login and pay to the helper, with pay passing the JSON after its four-character
     * prefix; any other line is a screen action such as a tap or back. settle runs in every case
     * so queued UI work and callbacks finish before the caller asserts.
     */
    private void play(String line) throws Exception {
        if (line.equals("init")) {
            helper.init(INIT);
        } else if (line.equals("login")) {
            helper.login("{\"serverID\":\"3\",\"loginReqUrl\":\"\",\"data\":\"zone3\"}");
        } else if (line.startsWith("pay ")) {
            helper.pay(line.substring(4));
        } else {
            screen.play(line);
        }
        screen.settle();
    }

    /**
     * Clears the output after the guest login so the login's own messages are never counted as pay
     * results.
     */
    private void loginAsGuest() throws Exception {
        play("login");
        play("tap office_tmp");
        play("tap button_device_login");
        assertTrue(OpenSDK.isLogin());
        out.reset();
    }

    /** A second pay platform: the server offers AiBei WeChat and the build enables it. */
    private void offerTwoPlatforms() throws Exception {
        // Writes the AIBEI_ENABLE flag straight into the application's manifest metadata held by
        // the shadow package manager; init is then replayed so OpenSDK reads both the flag and the
        // server's new platform list.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        metaData.putString("AIBEI_ENABLE", "true");
        OpenSDKServer.payPlatforms("GooglePlay AiBeiPay_WeChat");
        play("init");
    }

    /** The pay results the game received, as {action, resData}. */
    private List<JSONObject> payResults() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        // Only lines addressed to Sdk.OnPay count; the text from the first brace onward is parsed
        // as one result object.
        for (String line : out.toString("UTF-8").split("\n")) {
            if (line.startsWith("UnitySendMessage Sdk.OnPay ")) {
                results.add(new JSONObject(line.substring(line.indexOf('{'))));
            }
        }
        return results;
    }

    /**
     * Passes only if exactly one pay result arrived since the last reset, with the given action;
     * resData is itself a JSON string, so error_msg is read from a second parse, and a null
     * errorMsg skips that check.
     */
    private void assertPaidOnce(int action, String errorMsg) throws Exception {
        List<JSONObject> results = payResults();
        // The whole list is the failure message, so a mismatch shows every result received.
        assertEquals(results.toString(), 1, results.size());
        assertEquals(action, results.get(0).getInt("action"));
        if (errorMsg != null) {
            assertEquals(errorMsg, new JSONObject(results.get(0).getString("resData")).getString("error_msg"));
        }
        out.reset();
    }

    @Test
    public void aLoggedInPlayersOrderGoesStraightToGooglePlayWhichStopsAtItsKeyCheck() throws Exception {
        loginAsGuest();
        play("pay " + PAY);

        // With one platform offered and a player logged in, no pay page appears: exactly one
        // PayEvent goes to Google Play, with the game's own activity as its context.
        assertEquals(1, payments.events.size());
        PayEvent payment = payments.events.get(0);
        assertEquals("google", payment.getPayType());
        assertSame(screen.top(), payment.getContext());
        // The order id is expected to start with SO, and the order's uid is OpenSDK's open id
        // rather than the supersdk_uid from the request.
        assertTrue(payment.getOrderInfo().getCpOrderId().startsWith("SO"));
        assertEquals(OpenSDKInst.instance().getUserInfo().getOpenId(), payment.getOrderInfo().getUid());
        assertEquals("Gems", payment.getOrderInfo().getProductName());
        // Google Play fails once with the key message, and the game activity is left on top.
        assertPaidOnce(2002, NO_KEY);
        assertSame(MainActivity.class, screen.top().getClass());
    }

    @Test
    public void openSDKIsNotReachedWithoutALoginOrAServerOrder() throws Exception {
        // Before any login, nothing is posted and the game receives no callback at all.
        play("pay " + PAY);
        assertEquals(0, payments.events.size());
        assertEquals(0, payResults().size());

        loginAsGuest();
        // A zero order_amount makes getting the order id fail; the game hears that failure once
        // and OpenSDK is never reached.
        play("pay " + PAY.replace("\"0.99\"", "\"0\""));
        assertEquals(0, payments.events.size());
        assertPaidOnce(2002, "Get OrderId Failed.");
    }

    @Test
    public void thePayPageShowsTheProductAndAButtonPerPlatformAndCancelsOrPays() throws Exception {
        offerTwoPlatforms();
        loginAsGuest();
        // The overlong name and price test the page's truncation: each field shows its first 13
        // characters plus "...", so "A chest of 1000..." becomes "A chest of 10..." and the price
        // becomes "1234567890123...".
        play("pay " + PAY.replace("\"Gems\"", "\"A chest of 1000 shining gems\"").replace("\"0.99\"", "\"12345678901234.99\""));
        PayActivity page = (PayActivity) screen.top();
        assertEquals(0, payments.events.size());
        assertEquals("A chest of 10...", text(page, "opensdk_pay_product"));
        assertEquals("1234567890123...", text(page, "opensdk_pay_price"));
        // The WeChat button is a view group whose second child holds its label.
        assertEquals("WeChat Pay", ((TextView) ((android.view.ViewGroup) screen.view("weixin")).getChildAt(1)).getText().toString());

        // Closing the page and pressing back each report action 2004 once, with no PayEvent.
        play("tap close_pay");
        assertPaidOnce(2004, null);
        play("pay " + PAY);
        // A short price is shown with its currency, so 0.99 appears as "0.99 USD".
        assertEquals("0.99 USD", text(screen.top(), "opensdk_pay_price"));
        play("back");
        assertPaidOnce(2004, null);

        play("pay " + PAY);
        page = (PayActivity) screen.top();
        // Choosing Google on the page posts the PayEvent with the page as its context; the key
        // failure shows as a toast, reaches the game once and closes the page.
        play("tap google");
        assertSame(page, payments.events.get(0).getContext());
        assertEquals("google", payments.events.get(0).getPayType());
        assertEquals(NO_KEY, ShadowToast.getTextOfLatestToast());
        assertPaidOnce(2002, NO_KEY);
        assertSame(MainActivity.class, screen.top().getClass());
    }

    @Test
    public void aFailureIsReportedOnceWhetherThePayWentDirectOrThroughThePage() throws Exception {
        loginAsGuest();
        play("pay " + PAY);
        assertPaidOnce(2002, NO_KEY);

        // The player leaves the game and comes back: OpenSDK's pay lock opens.
        OpenSDKWrapper.onPause();
        OpenSDKWrapper.onResume();
        offerTwoPlatforms();
        // Drops the messages from the re-init so only the second pay is counted; that pay goes
        // through the page and must also produce exactly one failure.
        out.reset();
        play("pay " + PAY);
        play("tap google");
        assertPaidOnce(2002, NO_KEY);
    }

    @Test
    public void onThePayPageServerError3105AsksToBindOnceClosedAndOtherErrorsShowAToast() throws Exception {
        offerTwoPlatforms();
        loginAsGuest();
        // The first pay leaves a current order on OpenSDKInst, which the intent below hands to a
        // page built by hand.
        play("pay " + PAY);
        play("tap close_pay");
        out.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(SDKConfig.OPENSDK_ORDER_INFO, OpenSDKInst.instance().getOrderInfo());

        // The page is built directly and a server error is posted on the bus; idling the main
        // looper lets the page's handling run before the checks.
        ActivityController<PayActivity> page = Robolectric.buildActivity(PayActivity.class, intent).setup();
        BusProvider.getInstance().post(new PayFailEvent("3105", "Bind your guest account to pay"));
        shadowOf(Looper.getMainLooper()).idle();
        // Error 3105 finishes the page and reports the server's message to the game; once the page
        // has paused and stopped, the next started activity is BindAlertActivity carrying that
        // message as its notice.
        assertTrue(page.get().isFinishing());
        assertPaidOnce(2002, "Bind your guest account to pay");
        page.pause().stop();
        Intent bind = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(BindAlertActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("Bind your guest account to pay", bind.getStringExtra("BIND_ALERT_NOTICE"));

        page = Robolectric.buildActivity(PayActivity.class, intent).setup();
        // Any other code shows its message as a toast and reports it, but starts no further
        // activity.
        BusProvider.getInstance().post(new PayFailEvent("1301", "unknown player or product"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unknown player or product", ShadowToast.getTextOfLatestToast());
        assertPaidOnce(2002, "unknown player or product");
        page.pause().stop();
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void aPlatformsSuccessIsCheckedWithTheSuperSDKServerAndPaidOnlyOnceItSaysSo() throws Exception {
        offerTwoPlatforms();
        loginAsGuest();
        play("pay " + PAY);
        // Kept so it can be compared with the order_id of the final success.
        String orderId = OpenSDKInst.instance().getOrderInfo().getCpOrderId();

        // What a pay platform reports once its payment went through (as IabInst does on success).
        OpenSDKInst.instance().getPayCallback().onPayResult(2001, null, "");
        // Until the SuperSDK server marks the order paid, the platform's success reaches the game
        // as action 2003 rather than 2001.
        screen.settle();
        assertPaidOnce(2003, null);

        // Once the order is marked, the same platform success gives action 2001 with the matching
        // order_id.
        assertTrue(SuperSDKServer.markPaid(orderId));
        OpenSDKInst.instance().getPayCallback().onPayResult(2001, null, "");
        screen.settle();
        List<JSONObject> results = payResults();
        assertEquals(2001, results.get(0).getInt("action"));
        assertEquals(orderId, new JSONObject(results.get(0).getString("resData")).getString("order_id"));
        // Closes the pay page left open by the two-platform pay.
        play("tap close_pay");
    }

    /**
     * Resolves the id by resource name in the activity's package; an unknown name gives 0 and no
     * view, so the cast and read would fail.
     */
    private static String text(android.app.Activity activity, String id) {
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(resId)).getText().toString();
    }
}
