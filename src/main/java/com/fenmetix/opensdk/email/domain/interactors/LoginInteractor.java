/*
 * Declares email account login, taking the account name and its password.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface LoginInteractor extends Interactor {

    void login(String account, String password);
}
