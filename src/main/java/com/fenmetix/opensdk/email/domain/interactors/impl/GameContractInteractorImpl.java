/*
 * Fetches the game contract text with a parameterless GET and delivers it to a Callback on the
 * main thread. getContract passes an empty map to the ResponseRepository, whose
 * ContractInfoHandler parses the reply into a ContractInfo. An ok reply forwards getContract() to
 * success; otherwise its error message goes to fail. Transport failures also reach fail, carrying
 * the error string reported by the repository.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ContractInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ContractInfo;
import com.fenmetix.opensdk.email.domain.interactors.GameContractInteractor;

import java.util.HashMap;

public class GameContractInteractorImpl extends AbstractInteractor
        implements GameContractInteractor {
    private ResponseRepository responseRepository;
    private Callback mCallback;

    public GameContractInteractorImpl(Executor threadExecutor,
                                      MainThread mainThread,
                                      Callback callback,
                                      ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.responseRepository = responseRepository;
        this.mCallback = callback;
    }


    @Override
    public void run() {

    }

    @Override
    public void getContract() {
        // The empty map goes straight to the repository without OpenSDKUtil.transform, which the
        // other interactors here apply to their parameters.
        responseRepository.doGet("open/sdk/contract", new HashMap<String, Object>(), new ConnectApi.Callback<ContractInfo>() {
            @Override
            public void onResponse(final ContractInfo info) {
                // Posting to mMainThread makes the callback run on the thread mMainThread posts
                // to, not the one that delivered the response.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            mCallback.success(info.getContract());
                        } else {
                            mCallback.fail(info.getErrorMsg());
                        }
                    }
                });
            }

            @Override
            public void onException(final String error) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.fail(error);
                    }
                });
            }
        }, new ContractInfoHandler());
    }
}
