/*
 * Contract for choosing a login method, identified by an integer type.
 */
package com.fenmetix.opensdk.presenter;

public interface LoginMethodPresenter {
    /**
     * 选择登录方式
     * @param loginType
     */
    void selectLoginType(int loginType);
}
