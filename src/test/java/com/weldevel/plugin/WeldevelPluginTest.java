/*
 * Exercises WeldevelPlugin's string-argument entry points against the game's activity. It covers
 * opening, resizing and closing the overlay web view, parsing that view's semicolon-separated
 * argument, the memory report built from process and system figures, and the restart path. Each
 * test starts MainActivity and sets two running processes, a fixed memory class and fixed memory
 * info on the shadowed ActivityManager, so the expected figures can be worked out by hand. UI work
 * is posted to the main looper, so tests idle it before checking views.
 */
package com.weldevel.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldevel.buliangren.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeldevelPluginTest.TwoProcesses.class)
public class WeldevelPluginTest {

    /**
     * The device reports, for pid p, dalvik private dirty/pss/shared dirty p, 2p, 3p KB, native 4p,
     * 5p, 6p and other 7p, 8p, 9p.
     */
    @Implements(ActivityManager.class)
    public static class TwoProcesses extends ShadowActivityManager {
        /**
         * Only pids[0] is read, and the summed figures show the plugin asks for pids 10 and 20 one
         * at a time. Pid 10 gives dalvik 10/20/30 and pid 20 gives 20/40/60, so the dalvik sums
         * are 30/60/90.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            int p = pids[0];
            info.dalvikPrivateDirty = p;
            info.dalvikPss = 2 * p;
            info.dalvikSharedDirty = 3 * p;
            info.nativePrivateDirty = 4 * p;
            info.nativePss = 5 * p;
            info.nativeSharedDirty = 6 * p;
            info.otherPrivateDirty = 7 * p;
            info.otherPss = 8 * p;
            info.otherSharedDirty = 9 * p;
            return new Debug.MemoryInfo[]{info};
        }
    }

    private Activity activity;
    private ActivityManager manager;
    private final WeldevelPlugin plugin = new WeldevelPlugin();

    @Before
    public void launch() {
        // setup runs create through resume, so the content view exists for the web view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int pid : new int[]{10, 20}) {
            processes.add(new ActivityManager.RunningAppProcessInfo("p" + pid, pid, null));
        }
        shadowOf(manager).setProcesses(processes);
        // A memory class of 256 MB is reported as 262144 KB and as 256<<20 bytes.
        shadowOf(manager).setMemoryClass(256);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // availMem is 3 GiB and threshold is 512 MiB; in KB these are 3145728 and 524288.
        memory.availMem = 3L << 30;
        memory.threshold = 1L << 29;
        shadowOf(manager).setMemoryInfo(memory);
    }

    /**
     * Collects WebViewPlugin children directly under the content frame, so a test can tell whether
     * a second open added another view.
     */
    private List<WebViewPlugin> webViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<WebViewPlugin> found = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WebViewPlugin) {
                found.add((WebViewPlugin) content.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Compares size and margins as one list, so a failure shows all four values.
     */
    private static void assertPlace(WebViewPlugin web, int width, int height, int left, int top) {
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(Arrays.asList(width, height, left, top), Arrays.asList(place.width, place.height, place.leftMargin, place.topMargin));
    }

    @Test
    public void webViewOpensOnceOverTheGameThenResizesReloadsAndCloses() {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The argument reads url;top;left;bottom;right;flag. Top 40, left 20, bottom 60 and right
        // 30 give a width of screen width − 50 and a height of screen height − 100, placed at left
        // 20, top 40.
        plugin.OpenWebview("http://127.0.0.1/notice.html;40;20;60;30;1");
        shadowOf(Looper.getMainLooper()).idle();
        WebViewPlugin web = webViews().get(0);
        assertPlace(web, screen.widthPixels - 50, screen.heightPixels - 100, 20, 40);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getWebViewClient());

        plugin.OpenWebview("http://127.0.0.1/event.html;0;0;0;0;0");
        shadowOf(Looper.getMainLooper()).idle();
        // A second open reuses the same view instead of adding one; it only moves the view and
        // loads the new URL.
        assertEquals(Arrays.asList(web), webViews());
        assertPlace(web, screen.widthPixels, screen.heightPixels, 0, 0);
        assertEquals("http://127.0.0.1/event.html", shadowOf(web).getLastLoadedUrl());

        // Close keeps the view, shrinks it to zero size and loads about:blank.
        plugin.CloseWebview("");
        shadowOf(Looper.getMainLooper()).idle();
        assertPlace(web, 0, 0, 0, 0);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webViewArgumentIsUrlTopLeftBottomRightFlagAndMalformedOnesThrowBeforeAnyView() {
        // Fields beyond the sixth are ignored, and the field values confirm top comes before left.
        plugin.OpenWebview("http://h/;1;2;3;4;5;ignored");
        assertEquals(Arrays.asList("http://h/", 1, 2, 3, 4, 5),
                Arrays.asList(plugin.url, plugin.top, plugin.left, plugin.bottom, plugin.right, plugin.flag));
        WeldevelPlugin fresh = new WeldevelPlugin();
        try {
            // Five fields throw ArrayIndexOutOfBoundsException and a non-numeric field throws
            // NumberFormatException, both from the call itself. Idling afterwards shows no web
            // view was created.
            fresh.OpenWebview("http://h/;1;2;3;4");
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            fresh.OpenWebview("http://h/a;b;1;2;3;4;1");
            fail();
        } catch (NumberFormatException expected) {
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fresh.webView);
    }

    @Test
    public void memoryInfoListsSummedProcessFiguresThenHeapAndSystemFiguresInKb() throws Exception {
        String info = plugin.GetMemoryInfo("");
        // Each process figure sums pids 10 and 20: dalvikPrivateDirty is 10+20=30 and nativePss is
        // 5·30=150. The totals add dalvik, native and other, for example totalPrivateDirty
        // 30+120+210=360. Native heap sizes vary by run, so only their keys are checked.
        assertTrue(info, info.startsWith("dalvikPrivateDirty:30;dalvikPss:60;dalvikSharedDirty:90;"
                + "nativePrivateDirty:120;nativePss:150;nativeSharedDirty:180;otherPrivateDirty:210;otherPss:240;"
                + "otherSharedDirty:270;totalPrivateDirty:360;totalPss:450;totalSharedDirty:540;nativeHeapSize:"));
        // The 256 MB class gives 256·1024=262144 KB, 3 GiB free gives 3145728 KB and the 512 MiB
        // threshold gives 524288 KB.
        assertTrue(info, info.endsWith(";memoryHeapSize:262144;largeMemoryHeapSize:" + manager.getLargeMemoryClass() * 1024
                + ";freeMemory:3145728;thresholdMemory:524288;"));
        assertTrue(info, info.contains(";nativeHeapAllocatedSize:"));
        // Total memory must equal the KB value on the first line of the host's /proc/meminfo.
        String meminfo = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
        assertEquals(Long.parseLong(meminfo.split("\\s+")[1]), plugin.GetTotalMemoryforKB(""));
    }

    @Test
    public void memoryByTypeAnswersEachNamedTypeInBytesAndZeroForAnUnknownOne() {
        // These are the same figures in bytes: KB values shifted left by 10 and MB classes by 20.
        // Names match without regard to case, as OTHERSHAREDDIRTY shows, and an unknown name gives
        // 0.
        Object[][] expected = {
                {"totalMemory", plugin.GetTotalMemoryforKB("") * 1024}, {"freeMemory", 3L << 30},
                {"thresholdMemory", 1L << 29}, {"memoryHeapSize", 256L << 20},
                {"largeMemoryHeapSize", (long) manager.getLargeMemoryClass() << 20},
                {"dalvikPrivateDirty", 30L << 10}, {"dalvikPss", 60L << 10}, {"dalvikSharedDirty", 90L << 10},
                {"nativePrivateDirty", 120L << 10}, {"nativePss", 150L << 10}, {"nativeSharedDirty", 180L << 10},
                {"otherPrivateDirty", 210L << 10}, {"otherPss", 240L << 10}, {"OTHERSHAREDDIRTY", 270L << 10},
                {"totalPrivateDirty", 360L << 10}, {"totalPss", 450L << 10}, {"totalSharedDirty", 540L << 10},
                {"sizeOfGame", 0L}};
        for (Object[] type : expected) {
            assertEquals((String) type[0], type[1], plugin.GetMemoryByteInfoByType((String) type[0]));
        }
        // The allocated native heap depends on the running process, so only a positive value is
        // checked.
        assertTrue(plugin.GetMemoryByteInfoByType("nativeHeapAllocatedSize") > 0);
    }

    @Test
    public void restartRelaunchesThroughTheLaunchIntentThenEndsTheProcess() {
        final int[] exit = {-1};
        // checkExit records the status and throws, so System.exit cannot end the test JVM.
        // checkPermission allows everything else, including clearing the manager afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            plugin.Restart("");
            fail();
        } catch (SecurityException ended) {
            // Restart must end with status 0, and the relaunch intent has already been started by
            // then, as the check below finds it.
            assertEquals(0, exit[0]);
        } finally {
            System.setSecurityManager(null);
        }
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // CLEAR_TOP must be among the flags; other flags may also be set.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
