/*
 * Base class for user SDK adapters, each of which must implement init with the hosting activity.
 */
package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

// 用户相关SDK基础类
public abstract class AUserSDK extends ASDK {

    public abstract void init(Activity activity);
}
