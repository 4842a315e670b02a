package com.fenmetix.libopensdk.event;

/**
 * Marker event with no data, sent when the host restarts.
 */
public class RestartEvent extends SuperSDKEvent {
}
