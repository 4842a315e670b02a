package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * Base of the events the OpenSDK raises about itself (network lost or back).
 */
public class OpenSDKEvent extends SuperSDKEvent {
}
