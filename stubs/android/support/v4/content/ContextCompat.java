package android.support.v4.content;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the one member of the Android support library's ContextCompat that the code calls
 * and that support-v4 r7 lacks: getColor, a colour resource resolved for the context's theme.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }
}
