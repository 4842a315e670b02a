/*
 * Works out whether the app is in front, behind other apps or has no task left, and uses that to
 * bring it up when a notification is tapped. getAppStatus returns 1, 2 or 3 from the running-task
 * list; clickNotification picks launch flags for codes 3 and 2 and starts nothing for code 1.
 */
package com.fenmetix.supersdk.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SystemUtil {


    //得到应用程序状态
    public static int getAppStatus(Context context, String packageName) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 20 tasks, most recent first, so index 0 is the task in front.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

        // The list holds only the app's own tasks and is empty once they have all closed.
        if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(packageName)) {
            // The front task belongs to another package, or there are none; any listed task of
            // this package means the app is behind.
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    //返回值为2时，程序后台运行
                    return 2;
                }
            }
            //返回值为3时，程序已退出
            return 3;
        } else {
            //返回值为1时，程序处于前台
            return 1;
        }

    }

    /**
     * 点击通知后，打开游戏
     */
    public static void clickNotification(Context context) {
        int status = getAppStatus(context, context.getPackageName());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());


        //程序已退出
        if (status == 3) {
            // NEW_TASK is needed because context need not be an Activity, and starting an activity
            // from other contexts requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //程序在后台
        else if (status == 2) {
            //把应用程序从后台切到前台
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The REORDER_TO_FRONT flag set above moves an existing instance of the launch
            // activity forward instead of stacking a new one.
            context.startActivity(intent);
        }
    }
}
