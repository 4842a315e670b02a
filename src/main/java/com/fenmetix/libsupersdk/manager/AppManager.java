/*
 * Turns Application lifecycle callbacks into events posted on the shared bus from BusProvider, one
 * event type per callback. Each method builds a new event, attaches what the callback received and
 * posts it. initApplication also sets up a channel class named in the manifest meta-data, and it
 * posts no event when that name is absent.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.appevent.AppConfigurationChangedEvent;
import com.fenmetix.libsupersdk.appevent.AppCreateEvent;
import com.fenmetix.libsupersdk.appevent.AttachBaseContextEvent;
import com.fenmetix.libsupersdk.appevent.OnTerminateEvent;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libopensdk.sdk.SuperContainer;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class AppManager {
	public static void initApplication(Context base, Application application) {
		//初始化渠道Application类
		String channelApplication = AndroidUtil.getAppMetaData(application, "CHANNEL_APPLICATION");
		// When CHANNEL_APPLICATION is empty or missing, nothing is set up or posted. Otherwise the
		// named class goes to SuperContainer first, and then the event carries both the base
		// context and the application.
		if(!TextUtils.isEmpty(channelApplication)){
			SuperContainer.instance().initSdkClass(channelApplication);
			AttachBaseContextEvent attachEvent = new AttachBaseContextEvent();
			attachEvent.setContext(base);
			attachEvent.setApplication(application);
			BusProvider.getInstance().post(attachEvent);
		}
	}

	public static void onCreate(Application application) {
		AppCreateEvent createEvent = new AppCreateEvent();
		createEvent.setApplication(application);
		BusProvider.getInstance().post(createEvent);
	}

	public static void onTerminate() {
		OnTerminateEvent terminateEvent = new OnTerminateEvent();
		BusProvider.getInstance().post(terminateEvent);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		AppConfigurationChangedEvent configurationChangedEvent = new AppConfigurationChangedEvent();
		// Readers get the new configuration through getObjData with the key
		// application_configuration.
		configurationChangedEvent.setObjData("application_configuration", newConfig);
		BusProvider.getInstance().post(configurationChangedEvent);
	}
}
