package net.nordario.resplashdemo.util;

import android.app.Activity;

/**
 * Offers only static helpers; it holds no state.
 */
public class UtilsStyle {

    public static void setTranslateStatusBar(Activity activity) {
    }
}
