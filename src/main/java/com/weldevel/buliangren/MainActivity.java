/*
 * After the base class's onCreate, initialises the GCloudVoiceEngine singleton with the
 * application context and this activity, then logs the returned result code.
 */
package com.weldevel.buliangren;

import android.os.Bundle;
import android.util.Log;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

public class MainActivity extends com.fenmetix.supersdk.MainActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int result = GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
		Log.v("Morgan", "Init GCloudVoice :" + result);
	}
    
}
