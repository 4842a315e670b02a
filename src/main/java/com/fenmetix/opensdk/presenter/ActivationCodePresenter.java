package com.fenmetix.opensdk.presenter;

/**
 * Presenter for the activation code screen; the view sends the typed code here.
 */
public interface ActivationCodePresenter {
    /**
     * bind activation code
     *
     * @param activationCode activation code
     */
    void bind(String activationCode);
}
