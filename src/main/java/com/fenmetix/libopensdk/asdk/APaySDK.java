/*
 * Base class for payment SDK adapters. Subclasses supply init and pay, and isSupported reports
 * which optional capability interfaces an adapter implements.
 */
package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

import com.fenmetix.libopensdk.isdk.IActivityResultSDK;
import com.fenmetix.libopensdk.isdk.IDestroySDK;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

// 和支付相关的SDK基础类
public abstract class APaySDK extends ASDK {

    public abstract void init(Activity activity);
    public abstract void pay(OpenSDKOrderInfo orderInfo);

    /**
     * Returns true only for "destroy" when sdk implements IDestroySDK, or for "activity_result"
     * when it implements IActivityResultSDK. Any other name gives false, and a null func throws.
     */
    public boolean isSupported(Object sdk, String func) {
        return (func.equals("destroy") && (sdk instanceof IDestroySDK)) ||
                (func.equals("activity_result") && (sdk instanceof IActivityResultSDK));
    }
}
