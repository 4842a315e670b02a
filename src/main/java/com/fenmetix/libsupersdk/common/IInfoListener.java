package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.model.AResData;

/**
 * Receives a SuperSDK server answer, on the main thread.
 */
public interface IInfoListener {
    /**
     * Also called on failure, so check isOk or isNetworkFail before reading data.
     */
    void onGotInfo(AResData info);
}
