/*
 * Runs action on the activity's UI thread: at once if already there, otherwise posted to its
 * queue.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Activity;

public class ThreadHelper {
    public static void runOnUiThread(Activity mActivity, Runnable action) {
        assert mActivity != null && action != null;
        mActivity.runOnUiThread(action);
    }
}
