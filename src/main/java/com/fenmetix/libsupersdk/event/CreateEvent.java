package com.fenmetix.libsupersdk.event;

/**
 * Posted once the game activity is created; its context is that activity.
 */
public class CreateEvent extends SuperSDKEvent {
}
