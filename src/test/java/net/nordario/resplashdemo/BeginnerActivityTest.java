/*
 * Runs BeginnerActivity under Robolectric against the in-process server from AppTest. It checks
 * the tap-through of the guide and the fallback when the server is down.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeginnerActivityTest extends AppTest {

    @Test
    public void showsTheGuideImagesInTurnThenSavesTheGuideAsSeenAndOpensLogin() throws Exception {
        final BeginnerActivity activity = Robolectric.buildActivity(BeginnerActivity.class).setup().get();
        final ImageView guide = (ImageView) activity.findViewById(R.id.iv_guide);
        // Picasso loads asynchronously, so the main looper is spun until the first image is set.
        waitFor(() -> guide.getDrawable() != null);
        final Drawable first = guide.getDrawable();

        guide.performClick();
        // Comparing with the first drawable tells the second image apart from the first, which
        // stays on screen until Picasso replaces it.
        waitFor(() -> guide.getDrawable() != null && guide.getDrawable() != first);
        assertFalse(activity.isFinishing());
        assertNull(next(activity));

        // This tap opens login, so the test relies on the server's guide list holding exactly two
        // images.
        guide.performClick();
        assertTrue(PrefUtils.getBoolean("is_guide_show", false, RuntimeEnvironment.getApplication()));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestGoesOnToLoginWithTheGuideNotSeen() throws Exception {
        takeServerDown();
        final BeginnerActivity activity = Robolectric.buildActivity(BeginnerActivity.class).setup().get();
        // With the server stopped, onFailure runs and finishes the activity, and the guide flag
        // must stay unset.
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求服务器异常"));
        assertFalse(PrefUtils.getBoolean("is_guide_show", false, RuntimeEnvironment.getApplication()));
    }
}
