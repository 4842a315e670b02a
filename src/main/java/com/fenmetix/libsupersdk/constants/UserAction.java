/*
 * Maps user result codes to enum constants, in ranges 1001–1002, 1101–1102, 1201–1202, 1301–1302
 * and 1401–1407. valueOf(int) reads a SparseArray filled once at class load and returns null for
 * any other code.
 */
package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

public enum  UserAction {
    INIT_SUCCESS(1001), INIT_FAIL(1002),
    LOGIN_SUCCESS(1101), LOGIN_FAIL(1102),
    ACCOUNTSWITCH_SUCCESS(1201), ACCOUNTSWITCH_FAIL(1202),
    PAUSE_PAGE(1301), RESUME_PAGE(1302),
    //扩展action
    LOGIN_CANCEL(1401),ANTIADDICTION_QUERY(1402),REALNAME_REGISTER(1403),LOGOUT_SUCCESS(1404),EXIT_PAGE(1405),PLATFORM_ENTER(1406),EXTEND_SDK(1407);

    public final int actionCode;
    UserAction(int actionCode) {
        this.actionCode = actionCode;
    }

    private static SparseArray<UserAction> map = new SparseArray<UserAction>();
    static {
        for(UserAction userAction:UserAction.values()) {
            map.put(userAction.actionCode, userAction);
        }
    }

    public static UserAction valueOf(int actionCode) {
        return map.get(actionCode);
    }

    /**
     * Scans values() linearly and gives the same answer as valueOf(code) != null. For example,
     * 1406 gives true and 1500 gives false.
     */
    public static boolean isUserAction(int code){
        boolean isUserAction = false;
        UserAction actions[] = UserAction.values();
        for(UserAction actionBean : actions){
            if(actionBean.actionCode == code){
                isUserAction = true;
                break;
            }
        }
        return isUserAction;
    }
}
