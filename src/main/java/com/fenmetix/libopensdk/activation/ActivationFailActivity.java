package com.fenmetix.libopensdk.activation;

import android.os.Bundle;

import com.fenmetix.libopensdk.base.BaseActivity;

/**
 * Shown when the device's activation could not be checked for want of network: asks the player
 * to restart the game once online.
 */
public class ActivationFailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires super.onCreate to run before the activity sets up its view.
        setView("opensdk_activation_fail");
    }
}
