package com.fenmetix.libsupersdk.event;

/**
 * Carries an activity result: data "request_code" and "result_code", objData "intent_data".
 */
public class ActivityResultEvent extends SuperSDKEvent {
}
