/*
 * Robolectric tests that start each of the simpler screens and check what it shows. The discovery
 * and tabbed screens are checked by the last URL their WebView loaded, the image pager by its page
 * count and starting page, and the payment screen by the lines it logs. Main2fActivity is only
 * checked to come up with a content view. Each test builds its own activity with setup(), so it
 * runs through create, start and resume before anything is checked.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import net.nordario.resplashdemo.common.AppNetConfig;
import net.nordario.resplashdemo.fragment.HomeFragment;
import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plainer screens: discovery, image viewer, payment, tabs and Main2fActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    @Test
    public void discoveryShowsItsPage() {
        FaXianActivity activity = Robolectric.buildActivity(FaXianActivity.class).setup().get();
        assertEquals(AppNetConfig.FAXIAN, lastUrl((WebView) activity.findViewById(R.id.wv_home)));
    }

    @Test
    public void imageViewerPagesThroughTheImagesFromTheGivenIndex() {
        // Three URLs with image_index 2 must give a pager of three pages that opens on the last
        // one, so one extra is checked against each assertion below.
        String[] urls = {"https://www.appserver.example/Art/files/start.png",
                "https://www.appserver.example/Art/files/guide/1.png", "https://www.appserver.example/Art/files/guide/2.png"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_urls", urls).putExtra("image_index", 2);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void payButtonOpensThePaymentChannelsWhichAnswerUnpaid() throws Exception {
        PingActivity activity = Robolectric.buildActivity(PingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_money)).setText("1");
        activity.findViewById(R.id.btn_pay).performClick();
        // The check on code:0 runs only after the cancel result has been logged, so both lines
        // come from the same payment answer and not from a check made too early.
        waitFor(() -> logged("devlog", "result:cancel"));
        assertTrue(logged("devlog", "code:0"));
    }

    @Test
    public void tabbedScreenShowsTheHomePageInItsFragment() {
        MyFragmentActivity activity = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_contant) instanceof HomeFragment);
        assertEquals(AppNetConfig.WEBHOME, lastUrl((WebView) activity.findViewById(R.id.wv_home)));
    }

    @Test
    public void homePageFinishingAfterTheFragmentLeftStillGetsTheLocation() {
        // The saved location is the value the page should receive, quoted, in the getLocation call
        // asserted at the end.
        PrefUtils.putString("location", "北京", RuntimeEnvironment.getApplication());
        MyFragmentActivity activity = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.wv_home);
        FragmentManager fm = activity.getSupportFragmentManager();
        // commitNow removes the fragment at once rather than on a later loop, so it is already
        // gone when the page-finished callback runs below. The test then shows that the WebView
        // client still sends the location without its fragment.
        fm.beginTransaction().remove(fm.findFragmentById(R.id.fl_contant)).commitNow();
        shadowOf(web).getWebViewClient().onPageFinished(web, AppNetConfig.WEBHOME);
        assertEquals("javascript:getLocation(\"北京\")", lastUrl(web));
    }

    @Test
    public void main2fOpens() {
        assertNotNull(Robolectric.buildActivity(Main2fActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
