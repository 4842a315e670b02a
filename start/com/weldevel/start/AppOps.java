package com.weldevel.start;

import android.app.AppOpsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;

/**
 * The device's app-op checks: Robolectric's AppOpsManager, with the checkOp form the SDK calls
 * answering the modes set (the player's overlay setting, for one).
 */
@Implements(AppOpsManager.class)
public class AppOps extends ShadowAppOpsManager {
    @Implementation
    protected int checkOp(int op, int uid, String packageName) {
        // Answers the mode set with setMode, as checkOpNoThrow does; Android's own checkOp throws
        // SecurityException for MODE_ERRORED instead.
        return checkOpNoThrow(op, uid, packageName);
    }
}
