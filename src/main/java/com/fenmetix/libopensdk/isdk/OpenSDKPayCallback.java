package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKPayInfo;

/**
 * 支付回调
 *
 */
public interface OpenSDKPayCallback {

    /**
     * 支付结果回调
     *
     * @param resultCode 支付结果
     * @param payData    支付数据，参考OpenSDKPayInfo说明
     * @param msg        附加消息
     */
    void onPayResult(int resultCode, OpenSDKPayInfo payData, String msg);
}
