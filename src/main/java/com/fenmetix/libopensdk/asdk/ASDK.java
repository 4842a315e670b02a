/*
 * Common base for the user and payment SDK adapters, offering a protected activity field for
 * subclasses to fill.
 */
package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

import com.fenmetix.libopensdk.isdk.ISDK;

// 基础SDK类
public abstract class ASDK implements ISDK {

    protected Activity mActivity;
}
