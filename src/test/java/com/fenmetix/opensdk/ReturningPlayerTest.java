/*
 * Plays a returning player's paths through OpenSDK: auto login for an email account and for a
 * guest, the activation-code gate, the float button and user centre, the bind prompt and real-name
 * page, and how the user SDK picks its first screen. Each test starts both local servers,
 * redirects System.out to read the game's UnitySendMessage lines, opens the game screen and clears
 * the saved game user. restore turns every switch off and clears both logins so the next test
 * starts logged out. Tests turn switches on in init before the game's init line, drive screens
 * through play, and call answer before reading nextScreen, lastAction or the saved OpenSDK_Account
 * preferences.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmetix.libopensdk.activation.ActivationFailActivity;
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.sdk.OpenSDKUserSDK;
import com.fenmetix.opensdk.domain.interactors.AutoLoginInteractor;
import com.fenmetix.opensdk.domain.interactors.impl.AutoLoginInteractorImpl;
import com.fenmetix.opensdk.email.domain.interactors.impl.RegisterInteractorImpl;
import com.fenmetix.opensdk.server.OpenSDKServer;
import com.fenmetix.opensdk.ui.activities.AutoLoginActivity;
import com.fenmetix.opensdk.ui.activities.BindAlertActivity;
import com.fenmetix.opensdk.ui.activities.LoginActivity;
import com.fenmetix.opensdk.webview.PlatformActivity;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

/**
 * OpenSDK for a returning player, from the game's calls and the screens (auto login, guest auto
 * login, activation code, float button and user centre, bind and real-name pages), against the
 * OpenSDK and SuperSDK server stand-ins, with the host playing the user and the web engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningPlayerTest {
    /**
     * Prefix for script lines that call SuperSDKHelper by class name, followed by the method name
     * and its JSON argument.
     */
    private static final String HELPER = "com.fenmetix.supersdk.SuperSDKHelper ";
    private static final String INIT = HELPER + "init {\"game_object_for_usercallback\":\"Sdk\",\"usercallback\":\"OnUser\","
            + "\"game_object_for_paycallback\":\"Sdk\",\"paycallback\":\"OnPay\",\"appId\":\"10001\",\"appSecret\":\"s\",\"privateKey\":\"k\"}";
    private static final String LOGIN = HELPER + "login {\"serverID\":\"3\",\"loginReqUrl\":\"\",\"data\":\"zone3\"}";
    /**
     * Every switch a test may turn on; restore sets each back to false so none carries into the
     * next test.
     */
    private static final String[] SWITCHES = {"code_affect_auth", "usercenter_client_switch", "realname_client_switch"};

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Start.Screen screen;

    @Before
    public void launch() throws Exception {
        OpenSDKServer.start();
        SuperSDKServer.start();
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        screen = new Start.Screen(MainActivity.class);
        // Clears any game-side user left by an earlier test, so each login starts without one.
        com.fenmetix.libsupersdk.manager.DataManager.getInstance().setUserInfo(null);
    }

    @After
    public void restore() {
        for (String name : SWITCHES) {
            OpenSDKServer.setSwitch(name, "false");
        }
        // the game's user and the SDK's login go with the test
        com.fenmetix.libsupersdk.manager.DataManager.getInstance().setUserInfo(null);
        OpenSDKInst.instance().setLogin(false);
        System.setOut(stdout);
    }

    /** Plays one script line as the start does and returns what is on top then. */
    private String play(String line) throws Exception {
        screen.play(line);
        screen.settle();
        return screen.describe();
    }

    /** The operator turns these switches on, then the game inits (OpenSDK fetches its config). */
    private void init(String... switchesOn) throws Exception {
        for (String name : switchesOn) {
            OpenSDKServer.setSwitch(name, "true");
        }
        play(INIT);
    }

    /**
     * Opens login, picks the guest tab and taps device login; returns the description of the
     * screen then on top, such as the real-name page when that switch is on.
     */
    private String guestSignsIn() throws Exception {
        play(LOGIN);
        play("tap office_tmp");
        return play("tap button_device_login");
    }

    /**
     * Walks the output from the end so the newest UnitySendMessage counts, whichever callback it
     * was; 0 means the game heard nothing.
     */
    private int lastAction() throws Exception {
        String[] lines = out.toString("UTF-8").split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].startsWith("UnitySendMessage ")) {
                return new JSONObject(lines[i].substring(lines[i].indexOf('{'))).getInt("action");
            }
        }
        return 0;
    }

    /** What the game heard since the output was mark bytes long. */
    private String heardSince(int mark) throws Exception {
        // Decodes only the bytes written after mark, then deletes every line not starting with
        // UnitySendMessage, leaving the game's messages in order.
        return new String(out.toByteArray(), mark, out.size() - mark, "UTF-8").replaceAll("(?m)^(?!UnitySendMessage ).*\n", "");
    }

    /**
     * The preferences where OpenSDK keeps the signed-in account; tests read oauth_type, open_id,
     * token, nickName and autoLogin from them.
     */
    private static SharedPreferences account() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("OpenSDK_Account", Context.MODE_PRIVATE);
    }

    /** Lets the HTTP calls under way answer on the main looper, without moving its clock. */
    private static void answer() throws InterruptedException {
        // Each round idles the looper, then looks for any live thread whose name starts with
        // "OkHttp http"; finding one resets quiet to 0, so the loop ends only after four quiet
        // rounds in a row, at least 100 ms of sleeping.
        for (int quiet = 0; quiet < 4; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean calling = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                calling |= thread.getName().startsWith("OkHttp http");
            }
            quiet = calling ? 0 : quiet + 1;
        }
    }

    /**
     * Pops the next activity the application was asked to start, or returns null when none is
     * queued; each call consumes one intent.
     */
    private static Class<?> nextScreen() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /** An email account signs up as the email screens do; the game hears LOGIN_SUCCESS. */
    private void accountSignsUp(String email) throws Exception {
        play(LOGIN);
        // Runs the email register interactor directly with the real executor and API client; on
        // success it returns to the game's main activity, and on failure it throws with the
        // server's error.
        new RegisterInteractorImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), new Interactor.Callback() {
            @Override
            public void success(String response) {
                ActivityTaskUtil.backToMainActivity();
            }

            @Override
            public void fail(String error) {
                throw new AssertionError(error);
            }
        }, new ApiClient()).register(email, "secret12");
        // settle lets the register call and its callback finish; an oauth_type of Account then
        // shows the account was saved.
        screen.settle();
        assertEquals("Account", account().getString("oauth_type", ""));
    }

    @Test
    public void accountAutoLoginShowsTheAccountThenSignsInAfterItsDelay() throws Exception {
        init();
        accountSignsUp("ann@example.com");

        // Marks the output size so only the messages from this auto login are checked.
        int mark = out.size();
        // Plays the login without settle, so the auto-login screen is only requested; a copy is
        // then built by hand to read its account label and run its delay.
        screen.play(LOGIN);
        answer();
        assertEquals(AutoLoginActivity.class, nextScreen());
        Activity autoLogin = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        assertEquals("ann@example.com", ((TextView) autoLogin.findViewById(id("textview_current_account"))).getText().toString());
        // Moving the main clock three seconds lets the screen's delay run out; it then finishes,
        // and the game hears action 1101 and OpenSDK reports a login.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        answer();
        assertTrue(autoLogin.isFinishing());
        assertTrue(heardSince(mark).startsWith("UnitySendMessage Sdk.OnUser {\"action\":\"1101\""));
        assertTrue(OpenSDK.isLogin());
    }

    @Test
    public void autoLoginCheckThatCannotReachTheServerReportsAFailure() throws Exception {
        init();
        // Records which callback ran; exactly one "fail" is expected.
        final StringBuilder got = new StringBuilder();
        ConnectivityManager network = (ConnectivityManager) screen.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, and AbstractInteractor::run makes the interactor run inline instead
        // of on a thread pool.
        shadowOf(network).setActiveNetworkInfo(null);
        new AutoLoginInteractorImpl(AbstractInteractor::run, MainThreadImpl.getInstance(), new AutoLoginInteractor.Callback() {
            @Override
            public void onAutoLoginSuccess(String userName) {
                got.append("success");
            }

            @Override
            public void onAutoLoginFail(String error) {
                got.append("fail");
            }
        }, new ApiClient()).login();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("fail", got.toString());
    }

    @Test
    public void autoLoginSwitchAccountLogsOutToTheLoginScreenAndBackCancels() throws Exception {
        init();
        accountSignsUp("bob@example.com");
        Activity autoLogin = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        // Backing out of auto login and letting five seconds pass leaves 1401 as the last action
        // the game heard.
        autoLogin.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        answer();
        assertEquals(1401, lastAction());

        autoLogin = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        // Switch account opens the login screen, sets open_id to an empty string, turns autoLogin
        // off and ends the OpenSDK login; five seconds later, the last action is again 1401.
        autoLogin.findViewById(id("button_switch_account")).performClick();
        answer();
        assertEquals(LoginActivity.class, nextScreen());
        assertTrue(autoLogin.isFinishing());
        assertEquals("", account().getString("open_id", null));
        assertFalse(account().getBoolean("autoLogin", true));
        assertFalse(OpenSDK.isLogin());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        answer();
        assertEquals(1401, lastAction());
    }

    @Test
    public void guestAutoLoginShowsTheGuestAndContinuesAfterItsTimer() throws Exception {
        init();
        guestSignsIn();
        // The guest screen shows "Guest:" and the first 12 characters of the saved nickname, so
        // the substring needs a nickname of at least that length.
        String nickName = account().getString("nickName", "");

        String shown = play(LOGIN);
        assertTrue(shown, shown.startsWith("com.fenmetix.opensdk.ui.activities.DeviceAutoLoginActivity [Guest:"
                + nickName.substring(0, 12) + "] [Continue]"));
        // The bind-phone button stays hidden on the guest screen, and back leads to the full login
        // screen.
        assertEquals(View.GONE, screen.view("button_binding_mobile").getVisibility());
        assertTrue(play("back").startsWith(LoginActivity.class.getName()));

        play(LOGIN);
        int mark = out.size();
        // Tapping switch account here still ends on the game, after at least 7000 ms of real time,
        // and the first message heard is action 1101.
        long before = System.currentTimeMillis();
        assertEquals(MainActivity.class.getName(), play("tap button_switch_account"));
        assertTrue(System.currentTimeMillis() - before >= 7000);
        assertTrue(heardSince(mark).startsWith("UnitySendMessage Sdk.OnUser {\"action\":\"1101\""));
    }

    @Test
    public void activationCodeScreenTakesOnlyACodeTheOperatorIssued() throws Exception {
        init("code_affect_auth");
        // With code_affect_auth on, an unactivated device meets the activation screen first; an
        // empty code and an unknown code each keep it open and show their message.
        assertTrue(play(LOGIN).startsWith("com.fenmetix.opensdk.ui.activities.ActivationCodeActivity"));
        assertTrue(play("tap confirm_button").contains("[Please enter the activation code.]"));
        play("type activation_code 1111-2222");
        assertTrue(play("tap confirm_button").contains("[this activation code is not valid]"));

        // Only a code the server was given passes and leads on to the login screen.
        OpenSDKServer.addActivationCode("AB12-CD34");
        play("type activation_code AB12-CD34");
        assertTrue(play("tap confirm_button").startsWith(LoginActivity.class.getName()));
        play("back");
        // the device stays activated: the next login goes straight on
        assertTrue(play(LOGIN).startsWith(LoginActivity.class.getName()));
    }

    @Test
    public void floatButtonOpensTheUserCentreWhoseLogoutReachesTheGame() throws Exception {
        init("usercenter_client_switch");
        guestSignsIn();
        // The float service's start is read from the printed output after the guest login.
        assertTrue(out.toString("UTF-8").contains("service started: com.fenmetix.opensdk.floatbutton.FloatingService"));

        // Opening the user centre stops the float service, so its last stop is printed after its
        // last start.
        assertEquals(PlatformActivity.class.getName(), play("tap FloatButton"));
        assertTrue(out.toString("UTF-8").lastIndexOf("service stopped") > out.toString("UTF-8").lastIndexOf("service started"));
        screen.play("page");
        // The centre page is loaded with the app id as v, followed by a q parameter.
        assertTrue(screen.describe().contains("[web http://127.0.0.1:18601/user/center?v=10001&q="));
        // A logout from the page's JS bridge returns to the game with action 1404 and ends the
        // login; the float service stays stopped.
        assertEquals(MainActivity.class.getName(), play("js usercenter.onLogout"));
        assertEquals(1404, lastAction());
        assertFalse(OpenSDK.isLogin());
        assertTrue(out.toString("UTF-8").lastIndexOf("service stopped") > out.toString("UTF-8").lastIndexOf("service started"));
    }

    @Test
    public void bindAlertLeadsToTheBindPageAndTheRealNamePageReportsTheLogin() throws Exception {
        init("realname_client_switch");
        // With the real-name switch on, the guest lands on the real-name page and the game first
        // hears 1001; the page's ok result then returns to the game with 1101.
        assertTrue(guestSignsIn().startsWith("com.fenmetix.libopensdk.ui.RealNameActivity"));
        assertEquals(1001, lastAction());
        assertTrue(String.valueOf(screen.play("page")).startsWith("200 Real-name check of guest_"));
        assertEquals(MainActivity.class.getName(), play("js usercenter.onRealName ok - -"));
        assertEquals(1101, lastAction());

        // the pay screen opens the bind prompt on error 3105 with the server's message
        screen.top().startActivity(new Intent(screen.top(), BindAlertActivity.class)
                .putExtra(BindAlertActivity.BIND_ALERT_NOTICE, "Bind this guest account first"));
        screen.settle();
        assertTrue(screen.describe().contains("[Bind this guest account first]"));
        // The prompt's device-login button opens the bind page, whose URL carries the app id, the
        // official channel, and the open_id and token saved for the guest.
        play("tap button_device_login");
        assertTrue(String.valueOf(screen.play("page")).startsWith("200 Bind account of guest_"));
        assertTrue(screen.describe().contains("[web http://127.0.0.1:18601/user/bind?grant_app=10001&channel=official&open_id="
                + account().getString("open_id", "") + "&token=" + account().getString("token", "") + " "));
        // A bind result in the shape the page sends; afterwards the saved account has oauth type
        // Dynamic, the new email as nickname, and t9 as token.
        String bound = "{\"status\":\"ok\",\"user\":{\"user_info\":{\"email\":\"cy@example.com\"},"
                + "\"open_info\":{\"token\":\"t9\",\"validate_time\":1,\"open_id\":\"9\"},\"extra\":{\"nickname\":\"cy@example.com\"}}}";
        assertEquals(MainActivity.class.getName(), play("js usercenter.onBind " + bound));
        assertEquals("Dynamic", account().getString("oauth_type", ""));
        assertEquals("cy@example.com", account().getString("nickName", ""));
        assertEquals("t9", account().getString("token", ""));
    }

    @Test
    public void userSdkChoosesTheScreenFromTheSavedAccountAndTheDevicesActivation() throws Exception {
        init();
        Activity game = screen.top();
        // One user SDK instance is reused; each init is followed by answer so its network check
        // finishes before the started screen is read.
        OpenSDKUserSDK userSDK = new OpenSDKUserSDK();
        userSDK.init(game);
        answer();
        assertEquals(LoginActivity.class, nextScreen());

        // A saved account on its own still leads to the login screen here.
        OpenSDKInst.instance().saveUserInfo(new OpenSDKUserInfo("1", "stale", "old@example.com", "Account", true));
        userSDK.init(game);
        answer();
        assertEquals(LoginActivity.class, nextScreen());

        // With the activation switch on and no network, the check cannot pass, and
        // ActivationFailActivity opens instead.
        init("code_affect_auth");
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        userSDK.init(game);
        answer();
        assertEquals(ActivationFailActivity.class, nextScreen());
    }

    @Test
    public void floatButtonShowsOnlyLoggedInWithTheSwitchOnAndTheOverlayAllowed() throws Exception {
        init();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        OpenSDKInst inst = OpenSDKInst.instance();
        // The flag is set but the player is logged out, so resume starts no service.
        inst.isDisplayFloatButton = true;
        inst.setLogin(false);
        OpenSDKWrapper.onResume();
        assertNull(app.getNextStartedService());

        // Once logged in, resume starts the service by its action within this package, and pause
        // stops it.
        inst.setLogin(true);
        OpenSDKWrapper.onResume();
        Intent started = app.getNextStartedService();
        assertEquals("com.fenmetix.opensdk.floatbutton.service", started.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), started.getPackage());
        OpenSDKWrapper.onPause();
        assertEquals("com.fenmetix.opensdk.floatbutton.service", app.getNextStoppedService().getAction());

        // With the flag off, neither resume nor pause touches the service.
        inst.isDisplayFloatButton = false;
        OpenSDKWrapper.onResume();
        OpenSDKWrapper.onPause();
        assertNull(app.getNextStartedService());
        assertNull(app.getNextStoppedService());

        inst.isDisplayFloatButton = true;
        // the system refuses this app the overlay (app-op 24)
        Class<?> service = Class.forName("com.android.internal.app.IAppOpsService");
        // Swaps the AppOpsManager's binder for a proxy that answers MODE_ERRORED to every call, so
        // each app-op check is refused and the service neither starts nor stops.
        ReflectionHelpers.setField(inst.getActivity().getSystemService(Context.APP_OPS_SERVICE), "mService",
                Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> AppOpsManager.MODE_ERRORED));
        OpenSDKWrapper.onResume();
        OpenSDKWrapper.onPause();
        assertNull(app.getNextStartedService());
        assertNull(app.getNextStoppedService());
        // Leaves the login off so no later step sees this test's login.
        inst.setLogin(false);
    }

    @Test
    public void userCentreBridgeCountsLogoutAndBindsOnlyFromItsOwnOrigin() throws Exception {
        init("usercenter_client_switch");
        guestSignsIn();
        String openId = account().getString("open_id", "");
        PlatformActivity centre = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        WebView web = centre.findViewById(id("webview"));
        // The object registered under the name usercenter, called directly here the way page JS
        // would call it.
        PlatformActivity.JSHook bridge = (PlatformActivity.JSHook) shadowOf(web).getJavascriptInterface("usercenter");
        // Each origin differs from the centre's in one part (host name, scheme or port) or is
        // null; from all of them, logout, bind and bind-exist are ignored, so the page stays open
        // and the login, open_id and Temporary oauth type are unchanged.
        for (String page : new String[]{"http://localhost:18601/user/center", "https://127.0.0.1:18601/user/center",
                "http://127.0.0.1:18600/user/center", null}) {
            shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
            bridge.onLogout();
            bridge.onBind("{\"status\":\"ok\"}");
            bridge.onBindExist("eve@example.com");
            assertFalse(page, centre.isFinishing());
            assertTrue(OpenSDK.isLogin());
            assertEquals(openId, account().getString("open_id", ""));
            assertEquals("Temporary", OpenSDKInst.instance().getOauthType());
        }
        // The same scheme, host and port pass even with another path and a query; logout then
        // closes the page and ends the login.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:18601/user/help?x=1", null);
        bridge.onLogout();
        assertTrue(centre.isFinishing());
        assertFalse(OpenSDK.isLogin());
    }

    /**
     * Resolves a view id by name in the application's package; the result is 0 when no such id
     * exists.
     */
    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
