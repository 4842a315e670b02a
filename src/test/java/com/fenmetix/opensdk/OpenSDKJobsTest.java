/*
 * Robolectric tests that drive the game step by step and read the messages it prints as
 * UnitySendMessage lines. play sends "init" and "login" lines to SuperSDKHelper with the fixed
 * INIT and LOGIN JSON, passes any other line to the screen as a user action, and then settles so
 * requests and activity changes finish. System.out is captured for this, and lastMessage parses
 * the newest message, whose action code the tests check.
 */
package com.fenmetix.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.DestroyEvent;
import com.fenmetix.libopensdk.event.PauseEvent;
import com.fenmetix.libopensdk.event.ResumeEvent;
import com.fenmetix.libopensdk.event.StopEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libsupersdk.event.SuperSDKEvent;
import com.fenmetix.opensdk.floatbutton.PermissionAlertActivity;
import com.fenmetix.opensdk.server.OpenSDKServer;
import com.fenmetix.opensdk.ui.activities.DeviceLoginActivity;
import com.fenmetix.opensdk.ui.activities.LoginActivity;
import com.fenmetix.supersdk.SuperSDKHelper;
import com.fenmetix.supersdk.server.SuperSDKServer;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.weldevel.start.AppOps;
import com.weldevel.start.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * OpenSDK's jobs as the game reaches them through SuperSDKHelper and AndOpenSDK, against the
 * OpenSDK and SuperSDK server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSDKJobsTest {
    /**
     * The game's init argument: Unity object and method names for the user and pay callbacks, plus
     * app id, secret and key.
     */
    private static final String INIT = "{\"game_object_for_usercallback\":\"Sdk\",\"usercallback\":\"OnUser\","
            + "\"game_object_for_paycallback\":\"Sdk\",\"paycallback\":\"OnPay\",\"appId\":\"10001\",\"appSecret\":\"s\",\"privateKey\":\"k\"}";
    /**
     * Login argument for server 3 with an empty loginReqUrl.
     */
    private static final String LOGIN = "{\"serverID\":\"3\",\"loginReqUrl\":\"\",\"data\":\"zone3\"}";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final SuperSDKHelper helper = new SuperSDKHelper();
    private PrintStream stdout;
    private Start.Screen screen;

    @Before
    public void launch() throws Exception {
        OpenSDKServer.start();
        SuperSDKServer.start();
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        screen = new Start.Screen(com.weldevel.buliangren.MainActivity.class);
        // Reset before each test so a value saved by an earlier test does not carry over.
        DataManager.getInstance().saveFloatButtonPermission(false);
        // no game user left logged in by an earlier test
        com.fenmetix.libsupersdk.manager.DataManager.getInstance().setUserInfo(null);
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    private void play(String line) throws Exception {
        if (line.startsWith("login")) {
            helper.login(LOGIN);
        } else if (line.startsWith("init")) {
            helper.init(INIT);
        } else {
            screen.play(line);
        }
        screen.settle();
    }

    /**
     * Searches from the end, so the newest message wins; the JSON runs from the first '{' to the
     * end of the line, and null comes back if no message was printed.
     */
    private JSONObject lastMessage() throws Exception {
        String[] lines = out.toString("UTF-8").split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].startsWith("UnitySendMessage ")) {
                return new JSONObject(lines[i].substring(lines[i].indexOf('{')));
            }
        }
        return null;
    }

    /**
     * The live meta-data bundle of the app's installed package info, so a change made here is seen
     * by the next init.
     */
    private Bundle metaData() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    /**
     * Action 1001 for a good init; 1002 when the server refuses an unknown app id, and 1002 again,
     * naming the manifest, when OPENSDK_CURRENCY is missing.
     */
    @Test
    public void initAsksTheServerAndAnswersInitSuccessOrItsRefusalOrAMissingSetting() throws Exception {
        play("init");
        assertEquals(1001, lastMessage().getInt("action"));

        metaData().putString("OPENSDK_APP_ID", "10002");
        play("init");
        assertEquals(1002, lastMessage().getInt("action"));
        metaData().putString("OPENSDK_APP_ID", "10001");

        metaData().remove("OPENSDK_CURRENCY");
        play("init");
        assertEquals(1002, lastMessage().getInt("action"));
        assertTrue(lastMessage().getString("resData").contains("manifest"));
    }

    /**
     * A bare language code as OPENSDK_LOCALE still gives a working init and login screen; with
     * OPENSDK_BASEURL removed, the rebuilt instance uses an https base URL.
     */
    @Test
    public void initTakesAPlainLanguageLocaleAndDefaultsToAnHttpsServer() throws Exception {
        metaData().putString("OPENSDK_LOCALE", "fr");
        play("init");
        assertEquals(1001, lastMessage().getInt("action"));
        play("login");
        assertSame(LoginActivity.class, screen.top().getClass());
        play("back");

        // a build whose manifest names no server
        org.robolectric.util.ReflectionHelpers.setStaticField(OpenSDKInst.class, "instance", null);
        // The instance was cleared just above, so this init builds a fresh one without the base
        // URL setting.
        metaData().remove("OPENSDK_BASEURL");
        play("init");
        assertTrue(OpenSDKInst.instance().getBaseUrl().startsWith("https://"));
    }

    /**
     * The login screen's buttons are found by their String tags in view-tree order and must match
     * the expected six types; back reports action 1401 and closes the screen.
     */
    @Test
    public void loginShowsTheTypesServerAndManifestAllowAndBackCancels() throws Exception {
        play("init");
        play("login");
        assertSame(LoginActivity.class, screen.top().getClass());
        List<Object> tags = new ArrayList<>();
        collectTags(screen.top().getWindow().getDecorView(), tags);
        assertEquals("[office_tmp, office_email, office_facebook, office_facebook_email, office_facebook_phone, office_google]",
                tags.toString());

        play("back");
        assertEquals(1401, lastMessage().getInt("action"));
        assertFalse(screen.top() instanceof LoginActivity);

        // a type left null in the list gets the email button
        DataManager.getInstance().getConfigInfo().getAndAuthType().add(null);
        // getAndAuthType returns the list the config keeps, so the null added above is seen by
        // this login and removed again afterwards.
        play("login");
        tags.clear();
        collectTags(screen.top().getWindow().getDecorView(), tags);
        assertTrue(tags.toString().endsWith("office_google, office_email]"));
        play("back");
        DataManager.getInstance().getConfigInfo().getAndAuthType().remove(null);
    }

    private static void collectTags(View view, List<Object> tags) {
        if (view.getTag() instanceof String) {
            tags.add(view.getTag());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTags(((ViewGroup) view).getChildAt(i), tags);
            }
        }
    }

    /**
     * The guest button followed by device login must report action 1101 with a supersdk_uid of
     * 1001, a dash and the open id, mark both helper and OpenSDK as logged in, and save the
     * session in OpenSDK_Account with oauth type Temporary and auto-login on.
     */
    @Test
    public void guestLoginStoresTheSessionAndTheGameGetsItsSuperSDKUser() throws Exception {
        play("init");
        play("login");
        play("tap office_tmp");
        assertSame(DeviceLoginActivity.class, screen.top().getClass());
        play("tap button_device_login");

        JSONObject message = lastMessage();
        assertEquals(1101, message.getInt("action"));
        String openId = OpenSDKInst.instance().getUserInfo().getOpenId();
        assertEquals("1001-" + openId, new JSONObject(message.getString("resData")).getString("supersdk_uid"));
        assertEquals("true", helper.isLogin());
        assertTrue(OpenSDK.isLogin());
        assertEquals(openId, DataHelper.instance().getDataByKey("OPENSDK_UID"));
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("OpenSDK_Account", Context.MODE_PRIVATE);
        assertEquals(openId, saved.getString("open_id", ""));
        assertEquals("Temporary", saved.getString("oauth_type", ""));
        assertTrue(saved.getBoolean("autoLogin", false));
        assertFalse(screen.top() instanceof DeviceLoginActivity);
    }

    /**
     * With the overlay permission off, login first shows the permission explanation; ticking
     * don't-show-again and continuing opens the login screen and saves the choice, so the next
     * login goes straight to it.
     */
    @Test
    @Config(shadows = AppOps.class)
    public void withoutTheOverlayPermissionLoginFirstExplainsItUnlessToldNotTo() throws Exception {
        play("overlay off");
        play("init");
        play("login");
        assertSame(PermissionAlertActivity.class, screen.top().getClass());
        play("tap checkbox_dont_show_again");
        play("tap button_continue");
        assertSame(LoginActivity.class, screen.top().getClass());
        assertTrue(DataManager.getInstance().isDontShowAgain());

        play("back");
        play("login");
        assertSame(LoginActivity.class, screen.top().getClass());
    }

    /**
     * Registered on the OpenSDK bus to record every event in arrival order.
     */
    public static class Recorder {
        final List<SuperSDKEvent> events = new ArrayList<>();

        @Subscribe
        public void any(SuperSDKEvent event) {
            events.add(event);
        }
    }

    /**
     * Launching the game posts a CreateEvent carrying the activity first and a ResumeEvent last;
     * taking a second game activity through pause, stop and destroy must post those three events
     * last, log the user out and clear OpenSDKInst's activity.
     */
    @Test
    public void theGameLifecycleReachesTheOpenSDKBusAndDestroyEndsTheSession() throws Exception {
        Recorder recorder = new Recorder();
        BusProvider.getInstance().register(recorder);
        try {
            Start.Screen game = new Start.Screen(com.weldevel.buliangren.MainActivity.class);
            CreateEvent created = (CreateEvent) recorder.events.get(0);
            assertSame(game.top(), created.getContext());
            assertNotNull(OpenSDKInst.instance());
            assertEquals(ResumeEvent.class, recorder.events.get(recorder.events.size() - 1).getClass());

            // A separate instance from the one launched above; setup runs it up to resumed before
            // it is taken down.
            org.robolectric.Robolectric.buildActivity(com.weldevel.buliangren.MainActivity.class).setup().pause().stop().destroy();
            List<Class<?>> last = new ArrayList<>();
            // Only the last three events are compared; earlier ones come from the launches.
            for (SuperSDKEvent event : recorder.events.subList(recorder.events.size() - 3, recorder.events.size())) {
                last.add(event.getClass());
            }
            assertEquals("[class " + PauseEvent.class.getName() + ", class " + StopEvent.class.getName() + ", class "
                    + DestroyEvent.class.getName() + "]", last.toString());
            assertFalse(OpenSDK.isLogin());
            assertNull(OpenSDKInst.instance().getActivity());
        } finally {
            // Unregisters even when an assertion fails, so the recorder does not stay on the bus.
            BusProvider.getInstance().unregister(recorder);
        }
    }
}
