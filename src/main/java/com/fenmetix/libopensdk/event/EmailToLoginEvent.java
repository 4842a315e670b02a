/*
 * Marker subclass of SuperSDKEvent that adds nothing; only its type tells it apart.
 */
package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

public class EmailToLoginEvent extends SuperSDKEvent {
}
