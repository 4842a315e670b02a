package com.fenmetix.libopensdk.event;

/**
 * Marker event with no data; the event type alone signals phone login.
 */
public class PhoneToLoginEvent extends SuperSDKEvent {
}
