package flyn;

import android.app.Activity;
import android.os.Build;

/** Replacement for the status-bar colour helper (not served): colours the status bar. */
public class Eyes {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
