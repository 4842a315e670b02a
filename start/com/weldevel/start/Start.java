package com.weldevel.start;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, under Robolectric: starts the server stand-ins, launches the game's launcher
 * activity, then plays a script with one host event a line and prints what each one leads to.
 * A line is a Unity call ("class method [arguments]"), a user action on the screen on top
 * ("tap id", "type id text", "back"), or a meta-data of the package ("meta name value").
 * Usage: Start script-file.
 */
public class Start {

    /**
     * The path goes through a system property because JUnitCore builds Host itself and hands it no
     * arguments.
     */
    public static void main(String[] args) {
        System.setProperty("start.script", args[0]);
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // ProcessEnd refuses every exit, so it must be gone before System.exit or this exit would
        // throw as well.
        System.setSecurityManager(null);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {ProcessMemory.class, AppOps.class})
    public static class Host {
        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            // Set inside the test so that from here on the app's exits, in this JVM, become
            // exceptions.
            System.setSecurityManager(new ProcessEnd());
            com.fenmetix.opensdk.server.OpenSDKServer.start();
            com.fenmetix.supersdk.server.SuperSDKServer.start();
            Screen screen = new Screen(com.weldevel.buliangren.MainActivity.class);
            BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("start.script")));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // Counted before the line so only toasts it led to print; when several came, only
                // the latest one's text shows.
                int toasts = ShadowToast.shownToastCount();
                // "now <line>": the player acts at once, before delays the app set have ended
                boolean now = line.startsWith("now ");
                System.out.println("returned: " + screen.play(now ? line.substring(4).trim() : line.trim()));
                screen.settle(!now);
                if (ShadowToast.shownToastCount() > toasts) {
                    StringBuilder texts = new StringBuilder("toast:");
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        texts.append(" [").append(ShadowToast.getTextOfLatestToast()).append("]");
                    } else if (ShadowToast.getLatestToast().getView() != null) {
                        Screen.collect(ShadowToast.getLatestToast().getView(), texts);
                    }
                    System.out.println(texts);
                }
                System.out.println("on top: " + screen.describe());
            }
        }
    }

    /**
     * The system's part when the app ends its process: prints the exit status and turns the exit
     * into a SecurityException for the caller, so the host plays on and launches what the app
     * started before it ended.
     */
    public static class ProcessEnd extends SecurityManager {
        /**
         * Allows everything else, including setSecurityManager(null) in main.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            System.out.println("process ended with status " + status);
            // The exception reaches whatever called exit; from a Unity call, play() returns it as
            // "threw ..." and the script goes on.
            throw new SecurityException("process ended with status " + status);
        }
    }

    /**
     * The activity stack as the system would keep it: activities that the app starts are
     * launched on top, finished ones are taken off and the one beneath comes back, with its
     * result.
     */
    public static class Screen {
        /**
         * Index 0 is the launcher and the last is on top; takeOffFinished never removes index 0,
         * so the stack is never empty.
         */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /**
         * One instance per class for non-static Unity calls, built at first use and kept for the
         * run.
         */
        private final Map<Class<?>, Object> unityObjects = new HashMap<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

        public Screen(Class<? extends Activity> launcher) throws Exception {
            signPackage();
            stack.add(Robolectric.buildActivity(launcher).setup());
            settle();
        }

        /**
         * Signs the installed package with the certificate in app-signing.pem, as an installed
         * APK is on a device.
         */
        private static void signPackage() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Paths.get on the resource's URI works only while resources are plain files, not
            // inside a jar.
            byte[] cert = Files.readAllBytes(Paths.get(Start.class.getResource("/app-signing.pem").toURI()));
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(cert)};
        }

        public Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        /**
         * Plays one line and returns what it returned (a Unity call's value, or null).
         */
        public Object play(String line) throws Exception {
            // Limit 3 keeps the rest of the line as words[2], spaces and all: "type name Ann Lee"
            // gives [type, name, Ann Lee].
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "tap":
                    View overlay = overlayView(words[1]);
                    if (overlay != null) {
                        touch(overlay);
                        return null;
                    }
                    return view(words[1]).performClick();
                case "type":
                    ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : "");
                    return null;
                case "back":
                    top().onBackPressed();
                    return null;
                case "page":
                    return page(words.length > 1 ? words[1] : null);
                case "js":
                    // words[1] is the name the page's interface was registered under, a dot, then
                    // the method: "js app.close" calls close() on app.
                    Object bridge = shadowOf(webView()).getJavascriptInterface(words[1].split("\\.")[0]);
                    return call(bridge.getClass(), bridge, words[1].split("\\.")[1], words.length > 2 ? words[2] : "");
                case "meta":
                    // A meta-data of the installed package, as another build's manifest would set it.
                    shadowOf(top().getPackageManager()).getInternalMutablePackageInfo(top().getPackageName())
                            .applicationInfo.metaData.putString(words[1], words.length > 2 ? words[2] : "");
                    return null;
                case "overlay":
                    // The player's setting for drawing over other apps (app-op 24), on or off.
                    shadowOf((AppOpsManager) top().getSystemService(Context.APP_OPS_SERVICE)).setMode(24, Process.myUid(),
                            top().getPackageName(), "on".equals(words[1]) ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                    return null;
                default:
                    return call(Class.forName(words[0]), null, words[1], words.length > 2 ? words[2] : "");
            }
        }

        /**
         * The web engine's part: the top screen's web view loads the page at url (its own link when
         * url is null) from the server and tells the page's client, as a device does; returns the
         * HTTP status and the page's title.
         */
        private String page(String url) throws Exception {
            WebView web = webView();
            if (url != null) {
                web.loadUrl(url);
            }
            // Robolectric's web view fetches nothing itself, so the page is fetched here over
            // HTTP.
            url = shadowOf(web).getLastLoadedUrl();
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onPageStarted(web, url, null);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int status = connection.getResponseCode();
                // From 400 on, the body comes in the error stream; getInputStream would throw
                // instead.
                InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String html = new String(body.readAllBytes(), StandardCharsets.UTF_8);
                client.onPageFinished(web, url);
                // "<title>Shop\n Home</title>" gives "200 Shop Home"; a page with no title gives
                // all its text with tags stripped.
                return status + " " + html.replaceAll("(?s).*<title>(.*)</title>.*", "$1").replaceAll("<[^>]*>|\\s+", " ").trim();
            } catch (IOException e) {
                client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
                return e.toString();
            }
        }

        private WebView webView() {
            WebView web = webView(top().getWindow().getDecorView());
            if (web == null) {
                throw new IllegalArgumentException("no web view on " + top().getClass().getName());
            }
            return web;
        }

        private static WebView webView(View view) {
            // WebView is itself a ViewGroup, so its children are searched before it; the first
            // found in child order is taken.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = webView(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
            return view instanceof WebView ? (WebView) view : null;
        }

        /**
         * A view in a window that the app added itself (a service's floating button), named by its
         * class's simple name since the code gives it no id; null when there is none.
         */
        private static View overlayView(String name) {
            WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
            for (View view : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
                if (view.getClass().getSimpleName().equals(name)) {
                    return view;
                }
            }
            return null;
        }

        /**
         * A finger's tap on a view that takes touches rather than clicks: down, then up 50 ms later.
         */
        private static void touch(View view) {
            long now = android.os.SystemClock.uptimeMillis();
            // One downTime and one point make a single gesture; 50 ms is well under a long press.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        }

        /**
         * Calls a method as Unity's AndroidJavaObject does: on the class when it is static, else on
         * the given object or the one instance kept for that class; a String parameter takes the
         * rest of the line, number parameters take its words.
         */
        public Object call(Class<?> type, Object on, String name, String rest) throws Exception {
            // An empty rest gives no words, so only no-argument methods or a lone String one fit.
            String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+");
            // getMethods gives public methods, inherited ones too, in no set order; the first that
            // fits is called, so among fitting overloads any may run.
            for (Method method : type.getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                // A lone String parameter takes the whole rest: "C m 1 2" fits m(String) with "1
                // 2" as well as m(int, int).
                boolean wholeLine = params.length == 1 && params[0] == String.class;
                if (!method.getName().equals(name) || (!wholeLine && (params.length != words.length || !fromWords(params)))) {
                    continue;
                }
                Object[] values = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    // A word that is no number throws NumberFormatException out of play, which
                    // ends the run.
                    values[i] = wholeLine ? rest : convert(params[i], words[i]);
                }
                Object target = on;
                if (target == null && !Modifier.isStatic(method.getModifiers())) {
                    target = unityObjects.get(type);
                    if (target == null) {
                        target = type.newInstance();
                        unityObjects.put(type, target);
                    }
                }
                try {
                    // What the method throws comes back as text so the script goes on; failing to
                    // find or build the target still ends the run.
                    return method.invoke(target, values);
                } catch (InvocationTargetException e) {
                    return "threw " + e.getCause();
                }
            }
            throw new NoSuchMethodException(type.getName() + "." + name);
        }

        /** Whether words can give these parameters (strings and numbers; not an overload's objects). */
        private static boolean fromWords(Class<?>[] params) {
            for (Class<?> param : params) {
                if (param != String.class && !param.isPrimitive()) {
                    return false;
                }
            }
            return true;
        }

        private static Object convert(Class<?> type, String word) {
            if (type == int.class) return Integer.parseInt(word);
            if (type == long.class) return Long.parseLong(word);
            if (type == float.class) return Float.parseFloat(word);
            if (type == double.class) return Double.parseDouble(word);
            // Any word but "true", in any case, gives false.
            if (type == boolean.class) return Boolean.parseBoolean(word);
            return word;
        }

        public View view(String idName) {
            Activity activity = top();
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view == null) {
                // Views the code builds carry no id; those the code tags get found by their tag.
                view = activity.getWindow().getDecorView().findViewWithTag(idName);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getName());
            }
            return view;
        }

        /**
         * Lets the main looper, pending HTTP answers and timers due within ten seconds finish,
         * launching started activities and taking off finished ones, and running the services the
         * app starts, on the way.
         */
        public void settle() {
            settle(true);
        }

        /**
         * As settle(), but without waiting for timers when waitForDelays is false: only what is due
         * now finishes.
         */
        public void settle(boolean waitForDelays) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // A 20-second wall-clock cap ends settling even when work keeps coming, such as a
            // repeating timer.
            long until = System.currentTimeMillis() + 20000;
            // Four quiet rounds in a row, about 200 ms of 50 ms sleeps, count as settled.
            int quiet = 0;
            while (quiet < 4 && System.currentTimeMillis() < until) {
                looper.idle();
                // Non-short-circuit | makes all three run each round; with || a launch would hold
                // back finishing and services till the next.
                if (launchStarted() | takeOffFinished() | runServices()) {
                    quiet = 0;
                    continue;
                }
                sleep(50);
                // Pending looper work, an HTTP call or, when waiting, a Timer task starts the
                // quiet count again.
                if (!looper.isIdle() || httpPending() || (waitForDelays && timerPending())) {
                    quiet = 0;
                } else if (++quiet == 4 && waitForDelays && looper.getNextScheduledTaskTime().toMillis() > 0
                        && looper.getNextScheduledTaskTime().toMillis() - android.os.SystemClock.uptimeMillis() < 10000) {
                    looper.runToNextTask();
                    quiet = 0;
                }
            }
        }

        /**
         * Whether an HTTP call is under way: OkHttp names its thread after the call's URL while
         * it runs one.
         */
        private static boolean httpPending() {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("OkHttp http")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Whether a java.util.Timer waits to run a task: its thread waits with a timeout only then.
         */
        private static boolean timerPending() {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only timers with the default name Timer-N are seen.
                if (thread.getName().startsWith("Timer-") && thread.getState() == Thread.State.TIMED_WAITING) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Creates and starts the services the app started and destroys those it stopped, as the
         * system does, printing each start and stop.
         */
        private boolean runServices() {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            boolean changed = false;
            for (Intent intent; (intent = app.getNextStartedService()) != null; changed = true) {
                String name = serviceName(intent);
                // Created once per class; a later start only calls onStartCommand again, as the
                // system does.
                if (!services.containsKey(name)) {
                    try {
                        services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    System.out.println("service started: " + name);
                }
                services.get(name).withIntent(intent).startCommand(0, 1);
            }
            for (Intent intent; (intent = app.getNextStoppedService()) != null; changed = true) {
                ServiceController<? extends Service> service = services.remove(serviceName(intent));
                if (service != null) {
                    service.destroy();
                    System.out.println("service stopped: " + serviceName(intent));
                }
            }
            return changed;
        }

        private static String serviceName(Intent intent) {
            return intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
        }

        private boolean launchStarted() {
            Intent intent = shadowOf(top()).getNextStartedActivity();
            // An intent naming only an action goes to the activity whose intent filter takes it.
            ComponentName component = intent == null ? null : intent.resolveActivity(top().getPackageManager());
            if (component == null) {
                return false;
            }
            try {
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                // The one beneath is only paused, not stopped; takeOffFinished resumes it on
                // return.
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        private boolean takeOffFinished() {
            boolean changed = false;
            // From the top down, never index 0: a finishing launcher stays, so top() always has an
            // activity.
            for (int i = stack.size() - 1; i > 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    stack.remove(i);
                    // Only the top activity was resumed; those beneath were paused when covered,
                    // so only the top needs a pause.
                    if (i == stack.size()) {
                        controller.pause();
                    }
                    controller.stop().destroy();
                    // The result goes to the activity directly beneath, which need not be the one
                    // that started it.
                    Activity below = stack.get(i - 1).get();
                    try {
                        // Delivered before the resume, as Android calls onActivityResult just
                        // before onResume.
                        shadowOf(below).receiveResult(controller.getIntent(), shadowOf(controller.get()).getResultCode(),
                                shadowOf(controller.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without asking for a result
                    }
                    if (i == stack.size()) {
                        stack.get(i - 1).resume();
                    }
                    changed = true;
                }
            }
            return changed;
        }

        /**
         * The top activity's class and the texts that it shows.
         */
        public String describe() {
            StringBuilder texts = new StringBuilder(top().getClass().getName());
            collect(top().getWindow().getDecorView(), texts);
            return texts.toString();
        }

        private static void collect(View view, StringBuilder texts) {
            // A view not VISIBLE hides its whole subtree, GONE and INVISIBLE alike.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof WebView && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Gives " [web <url> 600x400 at 10,20]": size and margins as the layout params
                // hold them.
                texts.append(" [web ").append(((WebView) view).getUrl()).append(' ').append(place.width).append('x')
                        .append(place.height).append(" at ").append(place.leftMargin).append(',').append(place.topMargin).append(']');
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append(" [").append(((TextView) view).getText()).append("]");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        private static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
