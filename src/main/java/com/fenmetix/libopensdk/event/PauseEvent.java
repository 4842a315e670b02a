/*
 * Marker SuperSDKEvent subclass with no members; handlers distinguish it by type.
 */
package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

public class PauseEvent extends SuperSDKEvent {
}
