/*
 * Static hooks that the host activity calls from its own lifecycle methods. onCreate sets up the
 * theme, UI and data managers and the bus plugin, then posts a CreateEvent carrying the activity.
 * Each hook posts its matching event on the bus. The start, stop, resume and pause hooks also
 * change StatusManager flags and the float button, and onDestroy resets OpenSDKInst.
 */
package com.fenmetix.opensdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.DestroyEvent;
import com.fenmetix.libopensdk.event.PauseEvent;
import com.fenmetix.libopensdk.event.RestartEvent;
import com.fenmetix.libopensdk.event.ResumeEvent;
import com.fenmetix.libopensdk.event.StartEvent;
import com.fenmetix.libopensdk.event.StopEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.theme.ThemeManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.supersdk.utils.LogUtil;

public class OpenSDKWrapper {


    public static void onCreate(Activity activity) {
        LogUtil.d("SuperSDKWrapper: onCreate");
        ThemeManager.getInstance().init(activity);
        UIManager.getInstance().init(activity);
        DataManager.getInstance().init(activity);
        // The bus plugin is set up before the first post, and the CreateEvent is the only event
        // that carries the activity.
        BusProvider.initPlugin(activity);
        CreateEvent event = new CreateEvent();
        event.setContext(activity);
        BusProvider.getInstance().post(event);
    }

    public static void onStop() {
        LogUtil.d("SuperSDKWrapper: onStop");
        // Stop sets the back-to-desktop flag and onStart clears it, so the flag is set while the
        // activity is stopped.
        StatusManager.lockBackToDesktopFlag();
        BusProvider.getInstance().post(new StopEvent());
    }

    public static void onStart() {
        LogUtil.d("SuperSDKWrapper: onStart");
        StatusManager.unlockBackToDesktopFlag();
        BusProvider.getInstance().post(new StartEvent());
    }

    public static void onResume() {
        // Resume and pause both release the login and pay locks, so a flow left locked does not
        // block the next login or pay call.
        StatusManager.unlockLoggingStatus();
        StatusManager.unlockPayingStatus();
        if (OpenSDKInst.instance().isLogin()) {
            OpenSDKInst.instance().showFloatButton();
        }
        BusProvider.getInstance().post(new ResumeEvent());
    }

    public static void onPause() {
        StatusManager.unlockLoggingStatus();
        StatusManager.unlockPayingStatus();
        OpenSDKInst.instance().hideFloatButton();
        BusProvider.getInstance().post(new PauseEvent());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BusProvider.getInstance().post(new ActivityResultEvent(requestCode, resultCode, intent));
    }

    public static void onDestroy() {
        BusProvider.getInstance().post(new DestroyEvent());
        // The event is posted before reset, so subscribers run while the login state and activity
        // are still in place.
        OpenSDKInst.instance().reset();
    }

    public static void onRestart() {
        BusProvider.getInstance().post(new RestartEvent());
    }
}
