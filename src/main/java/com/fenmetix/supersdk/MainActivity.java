/*
 * Game-host activity based on the Unity player that runs fullscreen, keeps the screen on and
 * forwards each lifecycle, result, permission, input and configuration event to SuperSDKWrapper.
 * Most handlers call super first and then the wrapper; back press, configuration, instance state
 * and focus call the wrapper first. On destroy the SDK is also released before the base activity
 * shuts down.
 */
package com.fenmetix.supersdk;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.SuperSDKWrapper;
import com.fenmetix.supersdk.utils.LogUtil;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this and the fullscreen
        // flags come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The SDK wrapper is set up only after the base activity has been created.
        SuperSDKWrapper.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperSDKWrapper.onPause();
    }

    protected void onResume() {
        super.onResume();
        SuperSDKWrapper.onResume();
    }

    protected void onStop() {
        super.onStop();
        SuperSDKWrapper.onStop();
    }

    protected void onStart() {
        super.onStart();
        SuperSDKWrapper.onStart();
    }

    protected void onRestart() {
        super.onRestart();
        SuperSDKWrapper.onRestart();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperSDKWrapper.onActivityResult(requestCode, resultCode, data);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperSDKWrapper.onNewIntent(intent);
    }

    protected void onDestroy() {
        LogUtil.d("supersdk", "destroy");
        // The wrapper is torn down and the SDK released before super.onDestroy, while the activity
        // is still valid.
        SuperSDKWrapper.onDestroy();
        SuperSDK.release();
        super.onDestroy();
    }

    /**
     * Runtime permission results exist only from API 23, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperSDKWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        LogUtil.d("onBackPressed");
        SuperSDKWrapper.onBackPressed();
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d("onConfigurationChanged");
        SuperSDKWrapper.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("onSaveInstance");
        SuperSDKWrapper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("onRestoreInstance");
        SuperSDKWrapper.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged");
        SuperSDKWrapper.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the wrapper reports the key as handled, the base activity never sees it.
        if (SuperSDKWrapper.KeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }


}
