/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is the host program and is not rebuilt here).
 * It keeps the game activity and prints every message sent to the game, one line each.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only prints, whereas Unity calls the named method on the named scene object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
