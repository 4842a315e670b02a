/*
 * Runs a runnable on the given activity's UI thread.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;

public class ThreadHelper {

	public static void runOnUiThread(Activity activity, Runnable runnable) {
		assert(activity != null && runnable != null);
		activity.runOnUiThread(runnable);
	}
}
