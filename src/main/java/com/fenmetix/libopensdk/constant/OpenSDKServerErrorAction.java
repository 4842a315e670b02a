/*
 * Maps numeric server error codes to enum constants through a SparseArray filled once at class
 * load, so lookup by code skips scanning values().
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

/**
 * 错误处理
 *
 */
public enum OpenSDKServerErrorAction {

    TEMPERARY_PAY_ERROR(3105);

    private static SparseArray<OpenSDKServerErrorAction> map;
    public final int actionCode;


    OpenSDKServerErrorAction(int code) {
        actionCode = code;
    }

    static {
        map = new SparseArray<>();
        OpenSDKServerErrorAction[] enums = OpenSDKServerErrorAction.values();
        for (OpenSDKServerErrorAction eAction : enums) {
            map.put(eAction.actionCode, eAction);
        }
    }

    /**
     * Returns null for a code that is not registered, e.g. 3105 gives TEMPERARY_PAY_ERROR while 1
     * gives null.
     */
    public static OpenSDKServerErrorAction valueOf(int code) {
        return map.get(code);
    }

}
