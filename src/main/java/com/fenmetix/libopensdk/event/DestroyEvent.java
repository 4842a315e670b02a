package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * Marker event with no data, sent when the host is destroyed.
 */
public class DestroyEvent extends SuperSDKEvent {
}
