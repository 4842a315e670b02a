/*
 * Declares one no-argument operation that fetches the game contract from the server.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface GameContractInteractor extends Interactor {

    /**
     * 得到游戏合同
     */
    void getContract();
}
