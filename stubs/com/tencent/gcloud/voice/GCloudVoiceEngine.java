/*
 * Stand-in for Tencent's GCloud Voice engine (an outside SDK that is not served here). init checks
 * its arguments and answers the engine's success code, 0, or an error code when one is missing.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        return context == null || activity == null ? 1 : 0;
    }
}
