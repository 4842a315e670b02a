/*
 * Drives the push plugin from the game's activity and checks its printed trace and the targets
 * JPushHelper keeps. It then checks that a notification click with no task left starts
 * MainActivity. Console output is captured by swapping System.out around the plugin calls and
 * restoring it in finally.
 */
package com.fenmetix.supersdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenmetix.supersdk.config.JPushHelper;
import com.fenmetix.supersdk.utils.device.SystemUtil;
import com.weldevel.buliangren.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class JPushTest {

    @Test
    public void initListenerAndAliasReachThePushSdkForTheGamesActivity() {
        // The activity is set up first so the plugin has a current game activity; the printed init
        // line names its package.
        Robolectric.buildActivity(MainActivity.class).setup();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on so each println reaches the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            JPush push = new JPush();
            push.init("TRUE");
            push.setListener("{\"UNITY_OBJ\":\"PushReceiver\",\"UNITY_PLUGIN_CALLBACK\":\"OnPush\"}");
            push.setListener("not json");
            push.setAlias("player_r1");
        } finally {
            System.setOut(console);
        }
        // The captured text is passed as the failure message so the full trace shows. The expected
        // block is contiguous, so neither setListener call may print to System.out between the
        // init and setAlias lines.
        assertTrue(out.toString(), out.toString().contains(
                "JPush debugMode true\nJPush init com.weldevel.buliangren (debug)\nJPush setAlias #1 player_r1\n"));
        // Malformed JSON is only logged and keeps the targets set before.
        assertEquals("PushReceiver", JPushHelper.getInstance().getJPushData("unityObj"));
        assertEquals("OnPush", JPushHelper.getInstance().getJPushData("pushCallback"));
    }

    @Test
    public void aNotificationClickedWhenNoTaskIsLeftStartsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // No activity is built in this test, so the click finds no task and must start the game's
        // activity itself.
        SystemUtil.clickNotification(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
