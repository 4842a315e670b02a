/*
 * Wraps the three values of an activity result into one bus event, so subscribers get them
 * together.
 */
package com.fenmetix.libopensdk.event;

import android.content.Intent;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * An activity result handed on to the plugins that started the activity.
 */
public class ActivityResultEvent extends SuperSDKEvent {

    private int requestCode;
    private int resultCode;
    private Intent intent;

    /**
     * Stored as given and never changed, so a null intent stays null for every subscriber.
     */
    public ActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
