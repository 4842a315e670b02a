/*
 * Shows the splash from the game's activity and checks the intent it starts. It then builds the
 * splash activity from that intent and measures how long setup runs on Robolectric's clock. Both
 * slides must have been added and the activity must be finishing within 4000 to under 4200 ms.
 */
package com.fenmetix.supersdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.fenmetix.supersdk.ui.SuperSDKSplashActivity;
import com.weldevel.buliangren.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperSDKSplashTest {

    @Test
    public void displayShowsBothSlidesForTheDurationEachThenCloses() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        SuperSDKSplash.getInstance().display();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SuperSDKSplashActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_NO_ANIMATION exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags());

        long start = SystemClock.uptimeMillis();
        // Frames run as the clock moves on, so the slides play through while the screen shows.
        SuperSDKSplashActivity splash = Robolectric.buildActivity(SuperSDKSplashActivity.class, intent).setup().get();
        // Elapsed uptime while the activity is built, which includes the slides' timed frames.
        long shown = SystemClock.uptimeMillis() - start;
        // The content view's first child is the frame that holds the slides.
        ViewGroup frame = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, frame.getChildCount());
        assertTrue(splash.isFinishing());
        // The lower bound is the full display time of both slides; the upper bound leaves 200 ms
        // for frame steps.
        assertTrue("shown " + shown + " ms", shown >= 4000 && shown < 4200);
    }
}
