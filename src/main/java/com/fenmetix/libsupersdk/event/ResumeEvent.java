package com.fenmetix.libsupersdk.event;

/**
 * Marker event with no data.
 */
public class ResumeEvent extends SuperSDKEvent {
}
