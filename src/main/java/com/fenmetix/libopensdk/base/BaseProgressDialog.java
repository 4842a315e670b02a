/*
 * Wraps one spinner ProgressDialog for an activity and runs each create, show, hide and dismiss on
 * that activity's UI thread. Showing marks StatusManager as loading and dismissing clears the
 * mark. Hiding keeps both the dialog and the loading mark for a later show.
 */
package com.fenmetix.libopensdk.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseProgressDialog {

    private ProgressDialog progressDialog = null;
    private Activity activity = null;

    public BaseProgressDialog(Activity activity) {
        this.activity = activity;

        // When the constructor is called off the UI thread, creation is posted, so progressDialog
        // can still be null and an early showLoadingDialog then does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the style resource named MyTheme, looked up by name at runtime.
                progressDialog = new ProgressDialog(activity,
                    AndroidUtil.getIdentifier(activity, "MyTheme", "style"));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
        });
    }

    public void showLoadingDialog() {
        // Showing is skipped for a finishing activity, where adding a dialog window would fail.
        if (activity != null && !activity.isFinishing() && progressDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                    StatusManager.setLoading();
                }
            });
        }
    }

    public void dismissLoadingDialog() {
        // Posted after any show still pending; dismiss does nothing to a dialog that is not shown,
        // and takes down a hidden one too.
        if (activity != null && progressDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    StatusManager.cancelLoading();
                }
            });
        }
    }

    /**
     * Hiding leaves StatusManager's loading mark set.
     */
    public void hideLoadingDialog() {
        if (activity != null && progressDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.hide();
                }
            });
        }
    }
}
