package com.fenmetix.libsupersdk.event;

/**
 * Marker event with no data.
 */
public class RestartEvent extends SuperSDKEvent {
}
