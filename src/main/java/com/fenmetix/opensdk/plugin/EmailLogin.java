/*
 * Routes email login through the bus. A login event of type office_email opens the email login
 * screen, and a BindEmailEvent opens the email register screen; either one finishes the calling
 * activity. An EmailToLoginEvent later reopens the activity class remembered from the last email
 * login.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.BindEmailEvent;
import com.fenmetix.libopensdk.event.EmailToLoginEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.opensdk.email.ui.activities.EmailLoginActivity;
import com.fenmetix.opensdk.email.ui.activities.EmailRegisterActivity;

public class EmailLogin {

    /**
     * Recorded only by login, not bindEmail. After a bind-only flow it stays null or still points
     * at an earlier login screen.
     */
    private Class previousActivityClass = null;

    public EmailLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent event) {
        Context mContext = event.getContext();
        if (mContext != null && event.getLoginType().equals("office_email")) {
            Intent intent = new Intent(mContext, EmailLoginActivity.class);
            // Class implements Serializable, so the caller's class can go in as a serializable
            // extra.
            intent.putExtra("extra_playload_activity", mContext.getClass());
            mContext.startActivity(intent);

            // The context must be an Activity, since it is cast and finished right after the new
            // screen starts.
            previousActivityClass = mContext.getClass();
            ((Activity)mContext).finish();
        }
    }

    @Subscribe
    public void bindEmail(BindEmailEvent event) {
        Context mContext = event.getContext();
        if (mContext != null) {
            Intent intent = new Intent(mContext, EmailRegisterActivity.class);
            intent.putExtra("bind_email", true);
            intent.putExtra("extra_playload_activity", mContext.getClass());
            mContext.startActivity(intent);

            ((Activity)mContext).finish();
        }
    }

    @Subscribe
    public void returnLoginActivity(EmailToLoginEvent event) {
        Context mContext = event.getContext();
        if (mContext != null && previousActivityClass != null) {
            Intent intent = new Intent(mContext, previousActivityClass);
            mContext.startActivity(intent);
        }
    }
}
