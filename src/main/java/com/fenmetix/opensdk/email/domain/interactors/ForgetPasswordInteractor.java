/*
 * Declares password recovery for an email account, given the mailbox address as the account.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface ForgetPasswordInteractor extends Interactor {

    /**
     * 找回密码
     * @param account 邮箱账号
     */
    void findPassword(String account);
}
