/*
 * Keeps a process-wide list of activities in the order they were registered and can finish them
 * all at once. addActivity appends and removeActivity drops one entry. backToMainActivity empties
 * the list from its head, finishing each activity not already finishing.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Activity;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.LinkedList;

public class ActivityTaskUtil {
    /**
     * Static, so entries keep their activities referenced until removed or cleared by
     * backToMainActivity.
     */
    private static LinkedList<Activity> activityStack = new LinkedList<>();

    public static void backToMainActivity() {
        while (!activityStack.isEmpty()) {
            // remove() takes the head, so activities finish oldest first.
            Activity activity = activityStack.remove();
            LogUtil.d("ActivityTaskUtil: remove activity: " + activity.getClass().getName());
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            LogUtil.d("activityTaskUtil: " + activityStack.size() + " activities");
        }
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
        LogUtil.d("ActivityTaskUtil: add activity: " + activity.getClass().getName());
        LogUtil.d("ActivityTaskUtil: total activities: " + activityStack.size());
    }

    public static void backToMainActivity(Activity exceptActivity) {
        backToMainActivity();
    }

    public static void removeActivity(Activity activity) {
        if (!activityStack.isEmpty()) {
            // Drops only the first matching entry, so an activity added twice stays listed once.
            if (activityStack.remove(activity)) {
                LogUtil.d("ActivityTaskUtil: remove activity: " + activity.getClass().getName());
            }
        }
        LogUtil.d("ActivityTaskUtil: remove activity. total activities: " + activityStack.size());
    }
}
