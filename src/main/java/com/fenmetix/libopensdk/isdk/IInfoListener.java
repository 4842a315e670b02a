/*
 * Generic callback that receives either a typed result or an ErrorInfo.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.supersdk.network.constants.ErrorInfo;

/**
 * Http请求回调
 *
 */
public interface IInfoListener<T> {

    void onGotInfo(T t);

    void onGotError(ErrorInfo errorInfo);
}
