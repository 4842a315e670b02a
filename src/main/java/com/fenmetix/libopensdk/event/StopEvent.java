package com.fenmetix.libopensdk.event;

/**
 * Marker event with no data, sent when the host stops.
 */
public class StopEvent extends SuperSDKEvent {
}
