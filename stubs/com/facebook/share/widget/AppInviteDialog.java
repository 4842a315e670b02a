/*
 * Stand-in for the Facebook SDK's app invite dialog (an outside SDK that is not served here). It
 * can show once the SDK is initialized, and shows the invite on the stand-in FacebookActivity.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static boolean canShow() {
        return FacebookSdk.isInitialized();
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent(activity, FacebookActivity.class).setAction(FacebookActivity.ACTION_APP_INVITE)
                .putExtra("app_link_url", content.getApplinkUrl())
                .putExtra("preview_image_url", content.getPreviewImageUrl()));
    }
}
