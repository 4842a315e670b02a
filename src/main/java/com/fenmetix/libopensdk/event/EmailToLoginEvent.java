package com.fenmetix.libopensdk.event;

/**
 * Marker event with no data; the event type alone signals email login.
 */
public class EmailToLoginEvent extends SuperSDKEvent {
}
