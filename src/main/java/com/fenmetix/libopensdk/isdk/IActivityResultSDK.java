/*
 * ISDK extension that takes an activity result's request code, result code and Intent.
 */
package com.fenmetix.libopensdk.isdk;

import android.content.Intent;

/**
 * 回调
 *
 */
public interface IActivityResultSDK extends ISDK {
    void activityResult(int requestCode, int resultCode, Intent data);
}
