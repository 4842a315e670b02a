package com.fenmetix.supersdk.utils.ui;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtil {

    /**
     * Converts density-independent pixels to pixels on this screen, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 3 dp at density 1.5 is 4.5, giving
        // 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
