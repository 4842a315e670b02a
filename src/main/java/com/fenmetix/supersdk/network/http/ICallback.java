package com.fenmetix.supersdk.network.http;

import com.fenmetix.supersdk.network.constants.ErrorInfo;

/**
 * Exactly one method is called for each HttpBuilder request that reaches enqueue.
 */
public interface ICallback {

    /**
     * @param result 成功后返回的结果
     */
    void onSuccess(String result);

    /**
     * @param error 错误信息
     */
    void onFailure(ErrorInfo error);
}
