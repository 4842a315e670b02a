/*
 * Looks up localized string resources by key through the activity currently held by OpenSDKInst.
 */
package com.fenmetix.libopensdk.architecture.storage.impl;

import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ResourceRepositoryImpl implements ResourceRepository {

    public ResourceRepositoryImpl() {
    }

    @Override
    public String findByName(String resKey) {
        // Without an activity, no lookup is made and a placeholder is returned instead; for
        // example, key "title" gives "not found title".
        return OpenSDKInst.instance().getActivity() != null ? AndroidUtil.getStringResource(
            OpenSDKInst.instance().getActivity(), resKey) : "not found " + resKey;
    }
}
