/*
 * Drives the email sign-in, sign-up, contract, binding and forgotten-password screens through
 * scripted lines on a Start.Screen, the way a player would after the game's init and login calls
 * open the login screen. Before each test, openTheEmailScreen starts both servers, clears the
 * cached form and the logged-in user, and redirects standard output into a buffer. It then taps
 * the email button, so each test begins on EmailLoginActivity. Messages to the game are read back
 * from that buffer by lastAction, and on-screen hints by shown. Each played line is followed by
 * settle, so the outcome of one step is visible before the next runs.
 */
package com.fenmetix.opensdk.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.email.ui.activities.EmailLoginActivity;
import com.fenmetix.opensdk.email.ui.activities.EmailRegisterActivity;
import com.fenmetix.opensdk.email.ui.activities.ForgetPasswordActivity;
import com.fenmetix.opensdk.email.ui.activities.GameContractActivity;
import com.fenmetix.opensdk.email.ui.activities.UserInfo;
import com.fenmetix.opensdk.server.OpenSDKServer;
import com.fenmetix.opensdk.ui.activities.LoginActivity;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.weldevel.buliangren.MainActivity;
import com.weldevel.start.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The email account jobs, from the game's login through the login screen's email button, against
 * the OpenSDK and SuperSDK server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    /**
     * A scripted line calling SuperSDKHelper init, naming Sdk.OnUser and Sdk.OnPay as the game's
     * callbacks; play feeds it to the screen like a tap.
     */
    private static final String INIT = "com.fenmetix.supersdk.SuperSDKHelper init {\"game_object_for_usercallback\":\"Sdk\","
            + "\"usercallback\":\"OnUser\",\"game_object_for_paycallback\":\"Sdk\",\"paycallback\":\"OnPay\",\"appId\":\"10001\","
            + "\"appSecret\":\"s\",\"privateKey\":\"k\"}";
    /**
     * Game login for server 3 with an empty loginReqUrl and data zone3; with nobody signed in it
     * opens LoginActivity, as openTheEmailScreen asserts.
     */
    private static final String LOGIN = "com.fenmetix.supersdk.SuperSDKHelper login {\"serverID\":\"3\",\"loginReqUrl\":\"\",\"data\":\"zone3\"}";

    /**
     * Collects everything printed once System.out is redirected; lastAction scans it for
     * UnitySendMessage lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * nanoTime gives each test instance its own address, so one test's sign-up does not meet an
     * account made by another.
     */
    private final String email = "p" + System.nanoTime() + "@example.com";
    /**
     * Kept so restore can put back the real stream after the test.
     */
    private PrintStream stdout;
    private Start.Screen screen;

    @Before
    public void openTheEmailScreen() throws Exception {
        // Both servers run before any screen opens, because init and login reach them.
        OpenSDKServer.start();
        SuperSDKServer.start();
        // a new process starts with an empty form cache and nobody logged in; the runner keeps both
        UserInfo.getInstance().deleteString();
        DataManager.getInstance().setUserInfo(null);
        stdout = System.out;
        // Autoflush is on, so each println is already in out when lastAction reads it.
        System.setOut(new PrintStream(out, true));
        screen = new Start.Screen(MainActivity.class);
        play(INIT, LOGIN);
        assertEquals(LoginActivity.class, screen.top().getClass());
        play("tap office_email");
        assertEquals(EmailLoginActivity.class, screen.top().getClass());
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    /**
     * Lines run strictly in order, and settle after each one lets posted work finish. Without it,
     * a tap's hint or started activity might not exist yet when the next line types into it.
     */
    private void play(String... lines) throws Exception {
        for (String line : lines) {
            screen.play(line);
            screen.settle();
        }
    }

    private String shown(String id) {
        // Casting to TextView also covers the typed EditText fields, so the same helper reads
        // hints and form contents.
        return ((TextView) screen.view(id)).getText().toString();
    }

    private String string(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Looks the string resource up by name at runtime, so assertions follow the app's own
        // text. An unknown name gives id 0, and getString then throws.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** The action of the last message to the game, 0 when there was none. */
    private int lastAction() throws Exception {
        // Scans from the end, so the newest message wins. The JSON starts at the first brace, so a
        // line "UnitySendMessage Sdk.OnUser {"action":1101,...}" yields 1101.
        String[] lines = out.toString("UTF-8").split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].startsWith("UnitySendMessage ")) {
                return new JSONObject(lines[i].substring(lines[i].indexOf('{'))).getInt("action");
            }
        }
        return 0;
    }

    private void signUp(String password) throws Exception {
        // Both password fields get the same value and the contract box is ticked, because sign-up
        // checks each of these in order before it reaches the server.
        play("tap fenmetix_signUp", "type sign_up_email " + email, "type sign_up_password " + password,
                "type sign_up_confirm_password " + password, "tap checkbox_game_contract", "tap sign_up_button");
    }

    /** On another device nobody has signed in yet, so login opens the login screen, then the email screen. */
    private void anotherDevice() throws Exception {
        // Clearing OpenSDK_Account drops the remembered account, so LOGIN opens the login screen
        // again instead of signing straight in.
        RuntimeEnvironment.getApplication().getSharedPreferences("OpenSDK_Account", Context.MODE_PRIVATE).edit().clear().commit();
        play(LOGIN, "tap office_email");
    }

    @Test
    public void signInShowsEachHintKeepsTheScreenAndBackReturnsToTheLoginScreen() throws Exception {
        // With both fields empty, the void hint appears in server_hint.
        play("tap fenmetix_signIn");
        assertEquals(string("email_or_password_cannot_be_void"), shown("server_hint"));
        // Once the email is filled, server_hint empties and the same hint moves to client_hint,
        // showing the email is checked before the password.
        play("type edit_email " + email, "tap fenmetix_signIn");
        assertEquals("", shown("server_hint"));
        assertEquals(string("email_or_password_cannot_be_void"), shown("client_hint"));
        // Five characters is below the accepted range and twenty-one is above it; both stop at the
        // client check.
        play("type edit_password 12345", "tap fenmetix_signIn");
        assertEquals(string("password_length_error"), shown("client_hint"));
        play("type edit_password 123456789012345678901", "tap fenmetix_signIn");
        assertEquals(string("password_length_error"), shown("client_hint"));
        // 6 and 20 characters pass the check and reach the server, which knows no such account
        play("type edit_password 123456", "tap fenmetix_signIn");
        assertEquals("wrong email or password", shown("server_hint"));
        assertEquals("", shown("client_hint"));
        play("type edit_password 12345678901234567890", "tap fenmetix_signIn");
        assertEquals("wrong email or password", shown("server_hint"));
        assertEquals(EmailLoginActivity.class, screen.top().getClass());
        // The last message to the game is still action 1001, so none of the refused sign-ins sent
        // the game a login message.
        assertEquals(1001, lastAction());

        play("back");
        assertEquals(LoginActivity.class, screen.top().getClass());
    }

    @Test
    public void signUpChecksInOrderThenTellsTheGameAndTheNewAccountSignsIn() throws Exception {
        // Tapping with an empty form shows the first check's hint and stays on
        // EmailRegisterActivity.
        play("tap fenmetix_signUp", "tap sign_up_button");
        assertEquals(EmailRegisterActivity.class, screen.top().getClass());
        assertEquals(string("email_or_password_cannot_be_void"), shown("server_hint"));
        play("type sign_up_email " + email, "tap sign_up_button");
        assertEquals("", shown("server_hint"));
        assertEquals(string("email_or_password_cannot_be_void"), shown("client_hint"));
        play("type sign_up_password 12345", "tap sign_up_button");
        assertEquals(string("password_length_error"), shown("client_hint"));
        // Passwords that differ clear client_hint and set confirm_password_hint, so length is
        // checked before the match.
        play("type sign_up_password secret12", "type sign_up_confirm_password secret21", "tap sign_up_button");
        assertEquals("", shown("client_hint"));
        assertEquals(string("confirm_password_error"), shown("confirm_password_hint"));
        play("type sign_up_confirm_password secret12", "tap sign_up_button");
        assertEquals("", shown("confirm_password_hint"));
        // The unticked contract is checked last, after every field passes, and the form stays
        // open.
        assertEquals(string("game_contract_unchecked_error"), shown("server_hint"));
        assertEquals(EmailRegisterActivity.class, screen.top().getClass());

        play("tap checkbox_game_contract", "tap sign_up_button");
        // A complete sign-up sends the game action 1101 and closes the SDK screens back to the
        // game.
        assertEquals(1101, lastAction());
        assertEquals(MainActivity.class, screen.top().getClass());

        anotherDevice();
        // secret13 is one character off, so the server refuses it with the same hint as an unknown
        // account.
        play("type edit_email " + email, "type edit_password secret13", "tap fenmetix_signIn");
        assertEquals("wrong email or password", shown("server_hint"));
        // Resetting out stops the sign-up's earlier 1101 from satisfying the next assertion; only
        // a new sign-in message counts.
        out.reset();
        play("type edit_password secret12", "tap fenmetix_signIn");
        assertEquals(1101, lastAction());
        assertEquals(MainActivity.class, screen.top().getClass());
    }

    @Test
    public void theContractShowsTheServersTextAndCloseOrBackKeepTheTypedForm() throws Exception {
        // The confirm field is deliberately different, to show the contract visit keeps even an
        // unfinished form.
        play("tap fenmetix_signUp", "type sign_up_email " + email, "type sign_up_password secret12",
                "type sign_up_confirm_password secret1", "tap textview_game_contract");
        assertEquals(GameContractActivity.class, screen.top().getClass());
        // Only the start of the contract text is checked; the text is shown as the server sent it.
        assertTrue(shown("textview_game_contract").startsWith("By playing you agree"));

        play("tap close_game_contract");
        assertEquals(EmailRegisterActivity.class, screen.top().getClass());
        assertEquals(email, shown("sign_up_email"));
        assertEquals("secret12", shown("sign_up_password"));
        assertEquals("secret1", shown("sign_up_confirm_password"));

        // Back from the contract returns to the form just as the close button does.
        play("tap textview_game_contract", "back");
        assertEquals(EmailRegisterActivity.class, screen.top().getClass());
        assertEquals(email, shown("sign_up_email"));
        // the ticked box is not kept, the sign-up still asks for it
        assertFalse(((CheckBox) screen.view("checkbox_game_contract")).isChecked());

        // leaving sign-up forgets the form
        play("back", "tap fenmetix_signUp");
        // A sign-up screen opened again starts empty.
        assertEquals("", shown("sign_up_email"));
    }

    @Test
    public void bindingAnEmailStaysABindingAfterAVisitToTheContract() throws Exception {
        // Goes back to the login screen and signs in as a device guest, so there is an account to
        // bind to.
        play("back", "tap office_tmp", "tap button_device_login");
        String guest = OpenSDKInst.instance().getUserInfo().getOpenId();
        // Opens the sign-up screen in binding mode from the current top activity, as no button in
        // the script leads there.
        screen.top().startActivity(new Intent(screen.top(), EmailRegisterActivity.class).putExtra(EmailRegisterActivity.BIND_EMAIL, true));
        screen.settle();
        play("type sign_up_email " + email, "type sign_up_password secret12", "type sign_up_confirm_password secret12",
                "tap textview_game_contract", "tap close_game_contract", "tap checkbox_game_contract", "tap sign_up_button");
        assertEquals(MainActivity.class, screen.top().getClass());
        // The openId is unchanged, so the email was attached to the guest rather than creating a
        // new account; the nickname becomes the address.
        assertEquals(guest, OpenSDKInst.instance().getUserInfo().getOpenId());
        assertEquals(email, OpenSDKInst.instance().getUserInfo().getNickName());
    }

    @Test
    public void aForgottenPasswordMailGoesToKnownAddressesOnly() throws Exception {
        // An empty address shows the void hint under the forgotten-password form.
        play("tap text_forget_password", "tap forget_password_button");
        assertEquals(string("email_or_password_cannot_be_void"), shown("forget_password_hint"));
        play("type forget_password_email_view " + email, "tap forget_password_button");
        // An address the server does not know stays on ForgetPasswordActivity with the server's
        // message.
        assertEquals("no account with this email", shown("forget_password_hint"));
        assertEquals(ForgetPasswordActivity.class, screen.top().getClass());
        play("back");
        assertEquals(EmailLoginActivity.class, screen.top().getClass());

        // Signs up first, then forgets the device's account, so the address is known but nobody is
        // signed in.
        signUp("secret12");
        anotherDevice();
        play("tap text_forget_password", "type forget_password_email_view " + email, "tap forget_password_button");
        // The success toast is built from two resource parts around the address; afterwards the
        // screens close back to the game.
        assertEquals(string("forget_password_email_success_part1") + email + string("forget_password_email_success_part2"),
                ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, screen.top().getClass());
    }
}
