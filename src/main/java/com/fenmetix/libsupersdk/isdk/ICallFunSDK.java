package com.fenmetix.libsupersdk.isdk;

import java.util.Map;

/**
 * 通用功能调用接口
 */
public interface ICallFunSDK {
    /**
     * 通过map传递调用参数
     */
    void callFun(Map<String, Object> map);
}
