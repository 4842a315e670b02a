package com.fenmetix.supersdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.facebook.FacebookActivity;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.supersdk.SuperSDKHelper;
import com.fenmetix.supersdk.utils.device.DeviceUtil;
import com.weldevel.buliangren.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * AndAppsFlyer and AndFacebook as the game reaches them: started by the launcher's CreateEvent and
 * fed by SuperSDKHelper's submitData; their SDK stand-ins print what they receive.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventsTest {
    /**
     * Collects everything printed while System.out is redirected. submit() clears it first, so
     * each call sees only its own output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;
    private MainActivity game;

    @Before
    public void launch() {
        // Keep the real console so restore() can put it back; otherwise later tests in the same
        // JVM would print into this buffer.
        console = System.out;
        // Redirect before the activity is built, so the start-up lines printed during launch land
        // in the buffer.
        System.setOut(new PrintStream(out, true));
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    /**
     * Returns only what this one submitData call printed. The data argument must be a JSON object
     * literal, since it is pasted into the envelope as it stands.
     */
    private String submit(String data) {
        out.reset();
        new SuperSDKHelper().call("{\"funName\":\"submitData\",\"paramData\":" + data + "}");
        return out.toString();
    }

    @Test
    public void launchStartsBothSdksAndSubmitDataBecomesTheirEvents() {
        // The buffer has not been reset yet, so it still holds the launch output.
        String started = out.toString();
        assertTrue(started, started.contains("AppsFlyer startTracking com.weldevel.buliangren devKey=devkey"));
        assertTrue(started, started.contains(" gcm=1000"));
        assertTrue(started, started.contains("Facebook app events 100000000000001: activateApp com.weldevel.buliangren.MainActivity"));

        String sent = submit("{\"ext\":\"CreateRole\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"zoneId\":\"7\"}");
        assertTrue(sent, sent.contains("AppsFlyer trackEvent CREATE_ROLE_EVENT {ROLE_ID=r1, ROLE_NAME=Hero}"));
        assertTrue(sent, sent.contains("Facebook app events 100000000000001: CREATE_ROLE_EVENT {ROLE_ID=r1, ROLE_NAME=Hero}"));
    }

    @Test
    public void eachExtMapsToItsEventWithTheCodesParameterNames() {
        String role = "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"zoneId\":\"7\"";
        String order = "\"roleId\":\"r1\",\"orderAmount\":\"4.5\",\"currency\":\"USD\"";
        // Each row holds the payload, AppsFlyer's expected line and Facebook's expected line. Keys
        // are listed alphabetically, so the printed parameter order must stay sorted. In the Pay
        // row an amount of 4.5 gives af_revenue=5.
        String[][] cases = {
                {"{\"ext\":\"LevelUp\"," + role + "}", "LEVEL_UP_EVENT {ROLE_ID=r1, ROLE_LEVEL=3, ROLE_NAME=Hero}",
                        "LEVEL_UP_EVENT {ROLE_ID=r1, ROLE_LEVEL=3, ROLE_NAME=Hero}"},
                {"{\"ext\":\"login\"," + role + "}", "LOGIN_EVENT {ROLE_ID=r1, ROLE_LEVEL=3, ROLE_NAME=Hero, SERVER_ID=7}",
                        "LOGIN_EVENT {ROLE_ID=r1, ROLE_LEVEL=3, ROLE_NAME=Hero, SERVER_ID=7}"},
                {"{\"ext\":\"CreateOrder\"," + order + "}", "CREATE_ORDER_EVENT {CURRENCY_TYPE=USD, ORDER_AMOUNT=4.5, ROLE_ID=r1}",
                        "CREATE_ORDER_EVENT {CURRENCY_TYPE=USD, ORDER_AMOUNT=4.5, ROLE_ID=r1}"},
                // AppsFlyer adds the rounded revenue and sets the currency first.
                {"{\"ext\":\"Pay\"," + order + "}", "PAY_SUCCESS_EVENT {CURRENCY_TYPE=USD, ORDER_AMOUNT=4.5, ROLE_ID=r1, af_revenue=5} currency=USD",
                        "PAY_SUCCESS_EVENT {CURRENCY_TYPE=USD, ORDER_AMOUNT=4.5, ROLE_ID=r1}"},
        };
        for (String[] c : cases) {
            String sent = submit(c[0]);
            // The trailing newline pins the whole line, so an extra parameter fails the match
            // instead of passing as a prefix.
            assertTrue(sent, sent.contains("AppsFlyer trackEvent " + c[1] + "\n"));
            assertTrue(sent, sent.contains("Facebook app events 100000000000001: " + c[2] + "\n"));
        }
        // Without a currency AppsFlyer drops the payment; Facebook still logs it.
        String sent = submit("{\"ext\":\"Pay\",\"roleId\":\"r1\",\"orderAmount\":\"4.5\"}");
        assertTrue(sent, !sent.contains("AppsFlyer") && sent.contains("Facebook app events 100000000000001: PAY_SUCCESS_EVENT"));
        // Without an amount AppsFlyer still tracks the payment, with no revenue.
        sent = submit("{\"ext\":\"Pay\",\"roleId\":\"r1\",\"currency\":\"USD\"}");
        // The empty amount still appears as "ORDER_AMOUNT=", and no af_revenue key is added.
        assertTrue(sent, sent.contains("AppsFlyer trackEvent PAY_SUCCESS_EVENT {CURRENCY_TYPE=USD, ORDER_AMOUNT=, ROLE_ID=r1} currency=USD\n"));
        // Other or missing ext values and a differently cased "Login" reach neither SDK.
        for (String data : new String[]{"{\"ext\":\"Logout\"," + role + "}", "{\"ext\":\"Login\"," + role + "}", "{" + role + "}"}) {
            sent = submit(data);
            assertTrue(sent, !sent.contains("AppsFlyer") && !sent.contains("Facebook app events"));
        }
    }

    @Test
    public void invitesFriendShowsTheInviteOnlyForCompleteJson() {
        // The game makes its own instance, which joins the bus too; it leaves again after.
        AndFacebook facebook = new AndFacebook();
        BusProvider.getInstance().unregister(facebook);
        facebook.invitesFriend("{\"appLinkUrl\":\"http://127.0.0.1/app\"}");
        // Null means no activity was started for the call that lacks previewImageUrl.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        facebook.invitesFriend("{\"appLinkUrl\":\"http://127.0.0.1/app\",\"previewImageUrl\":\"http://127.0.0.1/p.png\"}");
        // getNextStartedActivity takes the intent off the queue, so this sees only the start made
        // by the second call.
        Intent invite = shadowOf(game).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app", invite.getStringExtra("app_link_url"));
        assertEquals("http://127.0.0.1/p.png", invite.getStringExtra("preview_image_url"));
    }

    @Test
    public void aDeviceThatRefusesItsIdsGetsAUuidAndNoImeiOrOperator() {
        // The app holds the permission but TelephonyManager still refuses, so the reads fail at
        // the telephony call itself.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // 36 hex digits and hyphens is the textual UUID form, 8-4-4-4-12.
        assertTrue(DeviceUtil.readDeviceId(game).matches("[0-9a-f-]{36}"));
        assertEquals("", DeviceUtil.readImei(game));
        assertEquals("", DeviceUtil.getOp(game));
    }
}
