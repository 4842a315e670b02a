/*
 * Maps payment result codes 2001 to 2004 to enum constants. valueOf(int) reads a SparseArray
 * filled at class load and gives null for unknown codes.
 */
package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

public enum PayAction {
    PAY_SUCCESS(2001), PAY_FAIL(2002), PAY_WAIT_CHECK(2003),PAY_CANCEL(2004);

    public final int actionCode;
    PayAction(int actionCode) {
        this.actionCode = actionCode;
    }

    private static SparseArray<PayAction> map = new SparseArray<PayAction>();
    static {
        for(PayAction action:PayAction.values()) {
            map.put(action.actionCode, action);
        }
    }

    public static PayAction valueOf(int actionCode) {
        return map.get(actionCode);
    }

    /**
     * Scans values() linearly and matches valueOf(code) != null. For example, 2003 gives true and
     * 2005 gives false.
     */
    public static boolean isPayAction(int code){
        boolean isPayAction = false;
        PayAction actions[] = PayAction.values();
        for(PayAction actionBean : actions){
            if(actionBean.actionCode == code){
                isPayAction = true;
                break;
            }
        }
        return isPayAction;
    }
}
