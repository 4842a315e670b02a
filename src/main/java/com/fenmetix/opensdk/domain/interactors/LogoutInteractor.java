/*
 * Declares logout: logout() starts it, and Callback reports success or failure, each with a
 * message string.
 */
package com.fenmetix.opensdk.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * 登出
 */
public interface LogoutInteractor extends Interactor {
    interface Callback {
        void onLogoutSuccess(String msg);

        void onLogoutFail(String errorMsg);
    }

    void logout();
}
