/*
 * Shows toasts on the UI thread of an activity held by a singleton, and passes login messages on
 * to OpenSDKUtil's themed toast. init must first be called with a non-null activity; until then,
 * both showToast methods do nothing.
 */
package com.fenmetix.libopensdk.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fenmetix.libopensdk.constant.DataKeys;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

public class UIManager {

    private static UIManager instance = null;
    private Activity mActivity;

    private UIManager() {
    }

    public synchronized static UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }


    public void init(Activity activity) {
        // A null activity is ignored, so any earlier activity stays in place.
        if (activity != null){
            this.mActivity = activity;
        }
    }

    public void showToast(final String msg){
        if (mActivity != null) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    public void showToast(final String msg, final int duration) {
        if (mActivity != null) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only DataKeys.UI.LONG and DataKeys.UI.SHORT show a toast; any other duration
                    // shows nothing.
                    switch (duration) {
                        case DataKeys.UI.LONG:
                            Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                            break;
                        case DataKeys.UI.SHORT:
                            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                }
            });
        }

    }

    public void showLoginToast(String msg) {
        // For temporary accounts only the first 12 characters of msg are kept, so msg must then be
        // at least 12 characters long.
        if (OpenSDKInst.instance().getOauthType().equals("Temporary")) {
            msg = msg.substring(0, 12);
        }
        OpenSDKUtil.loginToast(mActivity, OpenSDKInst.instance().getOauthType(), msg);
    }
}
