package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * Interactor that either attaches an email to the current user or creates a new email account.
 */
public interface RegisterInteractor extends Interactor {

    /**
     * 绑定邮箱
     * @param account 账号（邮箱）
     * @param password 密码
     */
    void bindEmail(String account, String password);

    /**
     * 新注册
     * @param account 账号（邮箱）
     * @param password 密码
     */
    void register(String account, String password);
}
