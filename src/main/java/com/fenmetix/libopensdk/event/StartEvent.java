package com.fenmetix.libopensdk.event;

/**
 * Marker event with no data, sent when the host starts.
 */
public class StartEvent extends SuperSDKEvent {
}
