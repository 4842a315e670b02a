package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.SDKConfigInfo;

/**
 * Reads the init config answer as an SDKConfigInfo.
 */
public class InitHandler implements ApiHandler<SDKConfigInfo> {

    @Override
    public SDKConfigInfo handle(AResData resData) {
        // Builds an SDKConfigInfo from every answer, whatever its status; callers check it.
        return new SDKConfigInfo(resData);
    }
}
