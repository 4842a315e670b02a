package com.fenmetix.libsupersdk.appevent;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * Application event posted by AppManager.
 */
public class AppConfigurationChangedEvent extends SuperSDKEvent {
}
