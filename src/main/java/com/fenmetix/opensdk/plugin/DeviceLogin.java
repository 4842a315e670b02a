/*
 * Opens DeviceLoginActivity when a LoginEvent of type office_tmp arrives on the bus, which the
 * constructor subscribes it to. Events without a context or with another type are ignored.
 */
package com.fenmetix.opensdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.opensdk.ui.activities.DeviceLoginActivity;

public class DeviceLogin {
    public DeviceLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent event) {
        Context mContext = event.getContext();
        if (mContext != null && event.getLoginType().equals("office_tmp")) {
            Intent intent = new Intent(mContext, DeviceLoginActivity.class);
            mContext.startActivity(intent);
        }
    }
}
