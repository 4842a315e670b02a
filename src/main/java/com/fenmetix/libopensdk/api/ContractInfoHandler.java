package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.ContractInfo;

/**
 * Reads the game contract answer as a ContractInfo.
 */
public class ContractInfoHandler implements ApiHandler<ContractInfo> {

    @Override
    public ContractInfo handle(AResData resData) {
        // Builds a ContractInfo from every answer, whatever its status; callers check it.
        return new ContractInfo(resData);
    }
}
