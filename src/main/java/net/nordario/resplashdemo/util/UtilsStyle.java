/*
 * Makes an activity's status bar translucent through a window flag on API 19 (KITKAT) and later.
 * Older versions are left unchanged.
 */
package net.nordario.resplashdemo.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class UtilsStyle {

    public static void setTranslateStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
