package com.fenmetix.libopensdk.event;

/**
 * Marker event with no data, sent when the host pauses.
 */
public class PauseEvent extends SuperSDKEvent {
}
