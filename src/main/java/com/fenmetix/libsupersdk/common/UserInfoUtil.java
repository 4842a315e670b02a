/*
 * Deprecated user-verification calls that forward to HttpManager.verifyUser while holding the
 * class lock. The three-argument form supplies an empty refresh token and the shared immutable
 * empty map.
 */
package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.manager.HttpManager;

import java.util.Collections;
import java.util.Map;

public class UserInfoUtil {

    @Deprecated
    public synchronized static void doRequest(String sdkUid, String accessToken, IInfoListener listener) {
        doRequest(sdkUid, accessToken, "", Collections.EMPTY_MAP, listener);
    }

    @Deprecated
    public synchronized static void doRequest(String sdkUid, String accessToken, String refreshToken, Map<String, String> extra, IInfoListener listener) {
        HttpManager.verifyUser(sdkUid, accessToken, refreshToken, extra, listener);
    }
}
