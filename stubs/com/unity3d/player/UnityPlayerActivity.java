/*
 * Stand-in for Unity's UnityPlayerActivity (the Unity engine is the host program and is not
 * rebuilt here): keeps the activity in UnityPlayer.currentActivity and shows a plain view in place
 * of the game's surface.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new FrameLayout(this));
    }
}
