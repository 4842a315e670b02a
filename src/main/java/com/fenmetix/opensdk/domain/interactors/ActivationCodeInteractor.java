/*
 * Declares activation-code binding: bind(code) submits a code, and Callback reports success,
 * failure with a message, or a network error.
 */
package com.fenmetix.opensdk.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * 激活码绑定
 *
 */
public interface ActivationCodeInteractor extends Interactor {
    interface Callback {
        void onSuccess();

        void onFail(String errorMsg);

        void onNetworkError();
    }

    void bind(String code);
}
