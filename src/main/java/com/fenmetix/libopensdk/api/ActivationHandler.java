package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.ActivationInfo;

/**
 * Reads an activation code status answer as an ActivationInfo.
 */
public class ActivationHandler implements ApiHandler<ActivationInfo> {

    @Override
    public ActivationInfo handle(AResData resData) {
        // Builds an ActivationInfo from every answer, whatever its status; callers check it.
        return new ActivationInfo(resData);
    }
}
