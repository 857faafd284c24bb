/*
 * Stand-in for the image picker library (its screen is not rebuilt): keeps the options and starts,
 * for result, the picker screen's intent carrying them. The picker answers the picked paths
 * under EXTRA_RESULT.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    public static final String ACTION_PICK = "me.nereo.multi_image_selector.PICK";

    private boolean showCamera = true;
    private boolean single;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector single() {
        single = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(ACTION_PICK);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("single", single);
        intent.putStringArrayListExtra("default_list", origin);
        activity.startActivityForResult(intent, requestCode);
    }
}
