/*
 * ISDK extension that exposes one no-argument destroy() teardown hook.
 */
package com.fenmetix.libopensdk.isdk;

/**
 * 退出
 *
 */
public interface IDestroySDK extends ISDK {
    void destroy();
}
