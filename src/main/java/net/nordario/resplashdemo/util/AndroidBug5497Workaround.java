/*
 * Adds a global layout listener to the first child of the activity's content frame. On every
 * layout pass it sets that child's height to the height of the window's visible display frame.
 * usableHeightPrevious holds the last height applied, so a new layout is requested only when the
 * height changes, and the listener does not keep requesting layouts. assistActivity must run after
 * setContentView, because that child has to exist already.
 */
package net.nordario.resplashdemo.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page above the soft keyboard: the content view's child is resized to the
 * visible height whenever that height changes.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    /**
     * This starts at 0, so the first layout with any visible height resizes the child.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            params.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
