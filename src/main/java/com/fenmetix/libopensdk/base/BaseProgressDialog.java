package com.fenmetix.libopensdk.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * Wraps a ProgressDialog and runs every dialog operation on the UI thread.
 */
public class BaseProgressDialog {

    private ProgressDialog progressDialog = null;
    private Activity activity = null;

    public BaseProgressDialog(Activity mActivity) {
        activity = mActivity;

        // Created asynchronously: if the constructor runs off the UI thread, progressDialog can
        // still be null just afterwards, and the show and hide calls then do nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity,
                    AndroidUtil.getIdentifier(activity, "MyTheme", "style"));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                // Neither outside touches nor back can cancel it; it closes only through hide or
                // dismiss.
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }
        });
    }

    public void showLoadingDialog() {
        if (activity != null && !activity.isFinishing() && progressDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                    // Loading status is set only on show and cleared only on dismiss; hide leaves
                    // it set.
                    StatusManager.setLoading();
                }
            });
        }
    }

    public void dismissLoadingDialog() {
        // isShowing is checked on the calling thread before the posted dismiss actually runs.
        if (activity != null && progressDialog != null && progressDialog.isShowing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    StatusManager.cancelLoading();
                }
            });
        }
    }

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
