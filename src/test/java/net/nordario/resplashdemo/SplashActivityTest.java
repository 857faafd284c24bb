/*
 * Robolectric tests of SplashActivity's start-up path. It shows a start image, compares the app
 * version with the server's latestVersionCode, and then opens the guide on first launch, or login
 * once the guide flag is set, or an update dialog when the version is older. Most tests wait for
 * the activity to finish and then read the intent it started. The last test swaps in a Geocoder
 * whose answer is known, so that a stored network fix can be traced to the address text saved as
 * location.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    /**
     * Waiting for the activity to finish before reading the next intent means it has already
     * decided where to go.
     */
    private Intent startAndWaitForNext() throws Exception {
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(activity::isFinishing);
        return next(activity);
    }

    @Test
    public void currentVersionOpensLoginAfterTheStartImage() throws Exception {
        // Setting is_guide_show to true marks the guide as seen, which sends the launch to login
        // instead of BeginnerActivity.
        PrefUtils.putBoolean("is_guide_show", true, RuntimeEnvironment.getApplication());
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_splash)).getDrawable());
    }

    @Test
    public void firstLaunchOpensTheGuide() throws Exception {
        assertEquals(BeginnerActivity.class.getName(), startAndWaitForNext().getComponent().getClassName());
    }

    @Test
    public void olderVersionShowsTheUpdateDialogWhoseButtonOpensTheAddress() throws Exception {
        // latestVersionCode 2 stands for a newer release, so the update dialog appears. The
        // setting is put back to 1 in finally for the tests that expect no update.
        settings.setProperty("latestVersionCode", "2");
        try {
            final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新版本", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = next(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://www.appserver.example/update.html", view.getDataString());
            // After the button the activity finishes, and the browser intent is the only one it
            // started: the next intent is null, so neither login nor the guide opened.
            assertTrue(activity.isFinishing());
            assertNull(next(activity));
        } finally {
            settings.setProperty("latestVersionCode", "1");
        }
    }

    @Test
    public void serverDownToastsAndStillMovesOn() throws Exception {
        // With the server unreachable, the toast starts with the request-error text and the launch
        // still reaches the guide.
        takeServerDown();
        assertEquals(BeginnerActivity.class.getName(), startAndWaitForNext().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求服务器异常"));
    }

    @Test
    public void startImageThatFailsToLoadStillMovesOn() throws Exception {
        // The server answers success with a start-image address that fails to load, and the launch
        // must still reach the guide.
        serverAnswers(200, "{\"flag\":\"success\",\"result\":\"https://images.splash-app.example/start.png\"}");
        assertEquals(BeginnerActivity.class.getName(), startAndWaitForNext().getComponent().getClassName());
    }

    @Test
    @Config(shadows = SplashActivityTest.OneAddressGeocoder.class)
    public void lastKnownNetworkFixIsSavedAsAddressText() throws Exception {
        // Fine location is granted and a network fix at 31.23, 121.47 is set as the last known
        // location. The geocoder below turns that fix into the line "上海市 31.23,121.47", and the
        // saved text ends with a newline.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The test polls until the location preference is no longer empty, because the save
        // happens after setup returns.
        waitFor(() -> !PrefUtils.getString("location", "", RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals("上海市 31.23,121.47\n", PrefUtils.getString("location", "", RuntimeEnvironment.getApplication()));
    }

    /** The Geocoder's service: one address line naming the place it was asked about. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Returns one address whose only line joins a fixed place name with the latitude and
         * longitude asked for, so the saved text shows exactly which coordinates reached the
         * geocoder. maxResults is ignored.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "上海市 " + latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }
}
