package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.ForgetPasswordInfo;

/**
 * Reads a password reminder answer as a ForgetPasswordInfo.
 */
public class ForgetPasswordHandler implements ApiHandler<ForgetPasswordInfo> {

    @Override
    public ForgetPasswordInfo handle(AResData resData) {
        // Builds a ForgetPasswordInfo from every answer, whatever its status; callers check it.
        return new ForgetPasswordInfo(resData);
    }
}
