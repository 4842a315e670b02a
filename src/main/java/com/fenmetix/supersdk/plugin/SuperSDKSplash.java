/*
 * Singleton that opens SuperSDKSplashActivity with no transition animation. It does this only when
 * AssetsUtil.hasSplash finds splash content under the "supersdk_splash" assets path; otherwise
 * display does nothing. The no-argument display uses the activity held by DataManager.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.ui.SuperSDKSplashActivity;
import com.fenmetix.supersdk.util.AssetsUtil;

public class SuperSDKSplash {

    private static final String SPLASH_PATH = "supersdk_splash";
    private static final SuperSDKSplash instance = new SuperSDKSplash();

    public void display() {
        display(DataManager.getInstance().getActivity());
    }

    public void display(Activity activity) {
        Log.d("supersdk", "display splash");
        if (AssetsUtil.hasSplash(activity, SPLASH_PATH)) {
            Intent intent = new Intent(activity, SuperSDKSplashActivity.class);
            // setFlags replaces every flag on the intent, so NO_ANIMATION is the only one set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }

    public static SuperSDKSplash getInstance() {
        return instance;
    }
}
