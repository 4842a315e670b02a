/*
 * The game activity calls these static methods from its own callbacks. onCreate stores the
 * activity and bundle in the DataManager singleton, loads the local config and plugins, and posts
 * a CreateEvent. The other forwarded lifecycle callbacks each post a fresh event object through
 * BusProvider's bus. HttpManager and OrderManager later read the activity back from DataManager,
 * so onCreate has to run before any request or order-file access.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;
import com.fenmetix.libsupersdk.event.RestartEvent;
import com.fenmetix.libsupersdk.event.ResumeEvent;
import com.fenmetix.libsupersdk.event.StartEvent;
import com.fenmetix.libsupersdk.event.StopEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;

/**
 * Static hooks the game activity forwards its lifecycle callbacks to. Each one posts the matching
 * event on the bus; callbacks that have no event are only logged.
 */
public class SuperSDKWrapper {

    /**
     * Runs on the main thread (the plugins register on the bus only there), after the activity
     * and the local config are kept, and before CreateEvent is posted.
     */
    public static void onCreate(Activity activity, Bundle bundle) {
        LogUtil.d("SuperSDKWrapper: onCreate");
        // This activity is what HttpManager uses as its HTTP context and what OrderManager uses to
        // open its private order file, so it must be set here first.
        DataManager.getInstance().setMainActivity(activity);
        DataManager.getInstance().setBundle(bundle);
        // Config and plugins are both loaded before any event goes out.
        DataManager.getInstance().initLocalConfig();
        DataManager.getInstance().initPlugin();
        CreateEvent event = new CreateEvent();
        // Subscribers get the activity through the event's context, not through DataManager.
        event.setContext(activity);
        BusProvider.getInstance().post(event);
    }

    public static void onStart() {
        LogUtil.d("SuperSDKWrapper: onStart");
        BusProvider.getInstance().post(new StartEvent());
    }

    public static void onRestart() {
        LogUtil.d("SuperSDKWrapper: onRestart");
        BusProvider.getInstance().post(new RestartEvent());
    }

    public static void onResume() {
        LogUtil.d("SuperSDKWrapper: onResume");
        BusProvider.getInstance().post(new ResumeEvent());
    }

    public static void onPause() {
        LogUtil.d("SuperSDKWrapper: onPause");
        BusProvider.getInstance().post(new PauseEvent());
    }

    public static void onStop() {
        LogUtil.d("SuperSDKWrapper: onStop");
        BusProvider.getInstance().post(new StopEvent());
    }

    public static void onDestroy() {
        LogUtil.d("SuperSDKWrapper: onDestroy");
        BusProvider.getInstance().post(new DestroyEvent());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("SuperSDKWrapper: onActivityResult");
        ActivityResultEvent event = new ActivityResultEvent();
        // Both codes travel as strings, so subscribers must parse them back; for example,
        // requestCode 100 is stored as "100".
        event.setData("request_code", String.valueOf(requestCode));
        event.setData("result_code", String.valueOf(resultCode));
        // The intent is passed as an object unchanged. It can be null when the finished activity
        // returned no data.
        event.setObjData("intent_data", data);
        BusProvider.getInstance().post(event);
    }

    /**
     * A new intent is not posted, so no subscriber sees intents delivered to an activity that
     * already exists.
     */
    public static void onNewIntent(Intent intent) {
        LogUtil.d("SuperSDKWrapper: onNewIntent");
    }

    /**
     * Permission results are not posted, so plugins learn nothing of grant outcomes through the
     * bus.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("SuperSDKWrapper: onRequestPermissionsResult");
    }

    public static void onBackPressed() {
        LogUtil.d("SuperSDKWrapper: onBackPressed");
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d("SuperSDKWrapper: onConfigurationChanged");
    }

    public static void onSaveInstanceState(Bundle outState) {
        LogUtil.d("SuperSDKWrapper: onSaveInstanceState");
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("SuperSDKWrapper: onRestoreInstanceState");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("SuperSDKWrapper: onWindowFocusChanged");
    }

    /**
     * No plugin takes keys, so the game always gets them.
     */
    public static boolean KeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
