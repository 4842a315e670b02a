/*
 * Empty marker interface that IActivityResultSDK and IDestroySDK extend.
 */
package com.fenmetix.libopensdk.isdk;

public interface ISDK {
}
