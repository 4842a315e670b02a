/*
 * Checks what the launcher activity sends and logs. Lifecycle steps and activity results go out as
 * events on the SuperSDK bus, and UnityPlayer.currentActivity is set. The plugin class scan of the
 * app package returns top-level class names only, and the voice init result is logged.
 */
package com.weldevel.buliangren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.SuperSDKEvent;
import com.fenmetix.libsupersdk.util.ClassUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps every SuperSDKEvent the bus delivers in arrival order, so index 0 is the first event
     * after registering.
     */
    public static class Recorder {
        final List<SuperSDKEvent> events = new ArrayList<>();

        @Subscribe
        public void any(SuperSDKEvent event) {
            events.add(event);
        }
    }

    @Test
    public void launcherLifecycleReachesTheBus() {
        Recorder recorder = new Recorder();
        // Registered before the activity is built so the create event is recorded first; it is
        // unregistered in finally so later bus traffic does not reach it.
        BusProvider.getInstance().register(recorder);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            assertSame(activity, UnityPlayer.currentActivity);
            CreateEvent created = (CreateEvent) recorder.events.get(0);
            assertSame(activity, created.getContext());

            Intent request = new Intent("pick");
            activity.startActivityForResult(request, 7);
            // -1 is Activity.RESULT_OK. The event carries the request and result codes as decimal
            // strings.
            shadowOf(activity).receiveResult(request, -1, null);
            ActivityResultEvent result = (ActivityResultEvent) recorder.events.get(recorder.events.size() - 1);
            assertEquals("7", result.getData("request_code"));
            assertEquals("-1", result.getData("result_code"));

            // The activity is paused and stopped before destroy, and the destroy event must be the
            // last one posted.
            controller.pause().stop().destroy();
            assertEquals(DestroyEvent.class, recorder.events.get(recorder.events.size() - 1).getClass());
        } finally {
            BusProvider.getInstance().unregister(recorder);
        }
    }

    @Test
    public void pluginScanListsTopLevelClassesOnly() {
        String[] names = ClassUtil.getClassesOfPackage(RuntimeEnvironment.getApplication(), "com.weldevel.buliangren");
        java.util.Arrays.sort(names);
        // Nested classes such as Recorder are left out, while the test class appears because it
        // shares the package.
        assertArrayEquals(new String[]{"MainActivity", "MainActivityTest", "R"}, names);
    }

    @Test
    public void launcherLogsTheGCloudVoiceInitResult() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first log under this tag must be the verbose voice init line, reporting result 0.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Morgan").get(0);
        assertEquals(android.util.Log.VERBOSE, item.type);
        assertEquals("Init GCloudVoice :0", item.msg);
    }
}
