/*
 * Presenter contract adding one call, requestContract, on top of BasePresenter's members.
 */
package com.fenmetix.opensdk.email.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface GameContractPresenter extends BasePresenter {

    /**
     * 请求游戏合同
     */
    void requestContract();
}
