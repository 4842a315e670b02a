/*
 * Taps the Facebook, Google and Account Kit buttons of LoginActivity and checks what reaches the
 * game. Before each test, openLoginScreen starts the servers, captures stdout and clears the game
 * user. It then calls init and login directly and resets out, so only the tap's messages remain. A
 * test picks the account each sign-in activity returns through its static signInAs, then tap plays
 * the button and returns any new toast. Success is read from the newest Sdk.OnUser line, and
 * failure from a toast while the screen stays on LoginActivity.
 */
package com.fenmetix.opensdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookActivity;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.fenmetix.libopensdk.sdk.SuperContainer;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.opensdk.server.OpenSDKServer;
import com.fenmetix.opensdk.ui.activities.LoginActivity;
import com.fenmetix.supersdk.SuperSDKHelper;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.weldevel.buliangren.MainActivity;
import com.weldevel.start.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The Facebook, Google and Account Kit buttons of the login screen that the game's login opens,
 * against the sign-in SDK stand-ins and the OpenSDK and SuperSDK server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInPluginsTest {
    /**
     * Passed straight to helper.init, not through a scripted line, so it carries no class and
     * method prefix.
     */
    private static final String INIT = "{\"game_object_for_usercallback\":\"Sdk\",\"usercallback\":\"OnUser\","
            + "\"game_object_for_paycallback\":\"Sdk\",\"paycallback\":\"OnPay\",\"appId\":\"10001\",\"appSecret\":\"s\",\"privateKey\":\"k\"}";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Start.Screen screen;

    @Before
    public void openLoginScreen() throws Exception {
        OpenSDKServer.start();
        SuperSDKServer.start();
        stdout = System.out;
        // From here on, every println lands in out, including UnitySendMessage lines and sign-in
        // log lines.
        System.setOut(new PrintStream(out, true));
        screen = new Start.Screen(MainActivity.class);
        // No game user yet, as on a fresh start (the SDK's state outlives a test).
        DataManager.getInstance().setUserInfo(null);
        SuperSDKHelper helper = new SuperSDKHelper();
        helper.init(INIT);
        screen.settle();
        helper.login("{\"serverID\":\"3\",\"loginReqUrl\":\"\",\"data\":\"zone3\"}");
        screen.settle();
        assertEquals(LoginActivity.class, screen.top().getClass());
        // Drops init's and login's output, so the check at the end of the failure test sees only
        // what the taps printed.
        out.reset();
    }

    @After
    public void restore() {
        // Cleared again after the test because DataManager's user outlives it.
        DataManager.getInstance().setUserInfo(null);
        System.setOut(stdout);
    }

    /** Taps a login button; returns the toast it led to, or null. */
    private String tap(String loginType) throws Exception {
        // Counting toasts before the tap tells a new toast from an earlier one with the same text,
        // as when "login failed" is shown twice in a row.
        int toasts = ShadowToast.shownToastCount();
        screen.play("tap " + loginType);
        screen.settle();
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** The game's last user callback: {action, resData}. */
    private JSONObject lastMessage() throws Exception {
        String[] lines = out.toString("UTF-8").split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            // Only user callbacks count; pay callbacks to Sdk.OnPay are skipped.
            if (lines[i].startsWith("UnitySendMessage Sdk.OnUser ")) {
                return new JSONObject(lines[i].substring(lines[i].indexOf('{')));
            }
        }
        return null;
    }

    private void assertLoggedIn() throws Exception {
        assertEquals(MainActivity.class, screen.top().getClass());
        JSONObject message = lastMessage();
        assertEquals("1101", message.getString("action"));
        // The uid carries the 1001- prefix, the value SuperSDKHelperTest reads as SSDK_CHANNEL_ID.
        assertTrue(new JSONObject(message.getString("resData")).getString("supersdk_uid").startsWith("1001-"));
    }

    @Test
    public void facebookAccountLogsTheGameIn() throws Exception {
        FacebookActivity.signInAs(new com.facebook.AccessToken("fb-token", "fb-1"));
        // Null means the tap raised no toast, which a successful sign-in never does in these
        // tests.
        assertEquals(null, tap("office_facebook"));
        // Passing out as the assertion message prints the whole captured output if the log line is
        // missing.
        assertTrue(out.toString(), out.toString().contains("Facebook login for app 100000000000001 asks [public_profile, user_friends]"));
        assertLoggedIn();
    }

    @Test
    public void googleAccountLogsTheGameIn() throws Exception {
        SignInHubActivity.signInAs(new GoogleSignInAccount("g-1", "Gina", "gina@example.com", "g-id-token"));
        assertEquals(null, tap("office_google"));
        assertLoggedIn();
    }

    @Test
    public void accountKitAccountLogsTheGameIn() throws Exception {
        AccountKitActivity.signInAs(new com.facebook.accountkit.AccessToken("ak-token", "ak-1"));
        assertEquals(null, tap("office_facebook_phone"));
        assertTrue(out.toString().contains("Account Kit login by PHONE"));
        assertLoggedIn();
    }

    @Test
    public void notSignedInOrRefusedByTheServerShowsOnTheLoginScreen() throws Exception {
        // With no account chosen by signInAs, each sign-in activity reports a cancel.
        assertEquals("login cancel", tap("office_facebook"));
        assertEquals("login failed: sign-in cancelled", tap("office_google"));
        assertEquals("login cancel", tap("office_facebook_email"));
        // The OpenSDK server refuses a sign-in without a token.
        FacebookActivity.signInAs(new com.facebook.AccessToken("", "fb-2"));
        assertEquals("login failed", tap("office_facebook"));
        SignInHubActivity.signInAs(new GoogleSignInAccount("g-2", "G", "g@example.com", ""));
        assertEquals("login failed", tap("office_google"));
        // as init leaves it when the default_web_client_id string is empty
        ReflectionHelpers.setField(SuperContainer.instance().initSdkClass(Google.class.getName()), "mGoogleApiClient", null);
        assertEquals("login failed: server_client_id is empty", tap("office_google"));
        assertEquals(LoginActivity.class, screen.top().getClass());
        // None of the failures sent anything to the game.
        assertFalse(out.toString().contains("UnitySendMessage"));
    }
}
