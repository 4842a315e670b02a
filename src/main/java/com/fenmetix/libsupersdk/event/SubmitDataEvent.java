package com.fenmetix.libsupersdk.event;

/**
 * Carries the game's submitted data (keys of DataKeys.SubmitInfo) in its data map.
 */
public class SubmitDataEvent extends SuperSDKEvent {
}
