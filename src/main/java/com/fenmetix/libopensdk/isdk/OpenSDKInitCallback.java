package com.fenmetix.libopensdk.isdk;

/**
 * SDK初始化回调
 *
 */
public interface OpenSDKInitCallback {

    /**
     * 初始化回调
     */
    void onInitResult(int result, String msg);
}
