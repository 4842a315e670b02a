package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;

/**
 * Maps a raw OpenSDK server answer (the body under "jsonData") to the model its caller expects.
 *
 * @param <T> the model type
 */
public interface ApiHandler<T> {

    /**
     * Returns the model for one answer; the repository passes it to the callback.
     */
    T handle(AResData resData);
}
