/*
 * Robolectric tests for SecondActivity, which shows the page named by its "url" extra in a WebView
 * and answers calls made from that page. Results are read from the last URL the WebView loaded
 * (mostly javascript: calls back into the page), the next intent the activity started, the
 * isReload preference, dialogs and toasts. Steps that go through the payment, the server or the
 * share list are awaited with waitFor; direct calls are asserted straight after. The helpers below
 * open the same asset page each time, so only the page call and its checks change from test to
 * test.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.pingplusplus.libone.PingppOne;

import java.io.File;
import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest extends AppTest {
    /**
     * Asset page that every test opens unless it builds its own intent; the back-key test also
     * treats it as the first page.
     */
    private static final String PAGE = "file:///android_asset/art/second/second.html";

    /**
     * Returns the controller without running any lifecycle step, so a test can step through
     * create, start, resume and pause itself and read the URL after each one.
     */
    private static ActivityController<SecondActivity> controller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).putExtra("url", PAGE);
        return Robolectric.buildActivity(SecondActivity.class, intent);
    }

    /**
     * Each call builds and fully sets up a new activity; the reload test depends on that to see a
     * second start read the flag.
     */
    private static SecondActivity start() {
        return controller().setup().get();
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_home);
    }

    /**
     * Reads the isReload preference, taking false when it was never written, so an unset flag
     * counts as no reload.
     */
    private static boolean isReload() {
        return PrefUtils.getBoolean("isReload", false, RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensItsUrlPlaysVideoOnStartAndPausesItOnPause() {
        // create() alone loads the page. start() then replaces the last URL with the replay call,
        // and pause after resume with the pause call, so each assertion checks the step just
        // before it.
        ActivityController<SecondActivity> controller = controller().create();
        WebView web = web(controller.get());
        assertEquals(PAGE, lastUrl(web));
        controller.start();
        assertEquals("javascript:chongboVideo()", lastUrl(web));
        controller.resume().pause();
        assertEquals("javascript:zantingVideo()", lastUrl(web));
    }

    @Test
    public void payAndroidAnsweredUnpaidHidesTheMaskAndStays() throws Exception {
        final SecondActivity activity = start();
        final WebView web = web(activity);
        js(web, "second", "payAndroid", "{\"rmb\":\"0.01\"}");
        waitFor(() -> "javascript:hideMB()".equals(lastUrl(web)));
        assertFalse(activity.isFinishing());
        assertFalse(isReload());
    }

    @Test
    public void payAndroidAnsweredPaidHidesTheMaskAndGoesBackForAReload() throws Exception {
        // The paid answer is set through a static call before the activity starts. It is reset in
        // finally so that it cannot carry over into other tests.
        PingppOne.setAnswerPaid(true);
        try {
            final SecondActivity activity = start();
            js(web(activity), "second", "payAndroid", "{\"rmb\":\"12.5\"}");
            // The test waits for the activity to finish because that happens only once the payment
            // has answered; the mask call and the reload flag are checked after that.
            waitFor(activity::isFinishing);
            assertEquals("javascript:hideMB()", lastUrl(web(activity)));
            assertTrue(isReload());
        } finally {
            PingppOne.setAnswerPaid(false);
        }
    }

    @Test
    public void zoomImageOpensTheViewerAtTheImage() throws Exception {
        SecondActivity activity = start();
        String[] urls = {"https://www.appserver.example/a.png", "https://www.appserver.example/b.png"};
        // Index 1 of two URLs must reach the viewer unchanged, as the image_index extra next to
        // the same array.
        js(web(activity), "second", "zoomImage", 1, urls);
        Intent viewer = next(activity);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(urls, viewer.getStringArrayExtra("image_urls"));
        assertEquals(1, viewer.getIntExtra("image_index", 0));
    }

    @Test
    public void uploadProductUploadsThePickedFileAndGivesThePageItsAddress() throws Exception {
        // Storage is granted before the call so that the upload goes straight to the picker.
        // answerPicker then returns the written file to request code 9.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        SecondActivity activity = start();
        final WebView web = web(activity);
        js(web, "second", "uploadProduct");
        answerPicker(activity, 9, file("work.png", "product image").getPath());
        waitFor(() -> lastUrl(web).startsWith("javascript:getJSONObjectProduct"));
        // The server saves the upload under a name of its own, so the expected address is built
        // from the first entry of its images folder.
        String stored = new File(server.getDataFolder(), "images").list()[0];
        assertEquals("javascript:getJSONObjectProduct('https://www.inkstudio.example/Art/uploads/images/" + stored + "')", lastUrl(web));
    }

    @Test
    public void uploadProductThatFailsClosesTheProgressAndTellsThePage() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 500 status with a failure flag makes the upload fail; the page must get errorUpload
        // and the progress dialog must be closed.
        serverAnswers(500, "{\"flag\":\"failure\"}");
        SecondActivity activity = start();
        final WebView web = web(activity);
        js(web, "second", "uploadProduct");
        answerPicker(activity, 9, file("work.png", "product image").getPath());
        waitFor(() -> "javascript:errorUpload()".equals(lastUrl(web)));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void uploadCalledOnThePageThreadAsksForTheStoragePermissionOnTheMainThread() throws Exception {
        final SecondActivity activity = start();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // A one-element array lets the thread hand back any exception, because a lambda cannot
        // assign to a local variable.
        final Throwable[] thrown = new Throwable[1];
        // The call runs on a thread other than the main one. A null thrown[0] afterwards shows
        // that starting the permission request from there did not throw.
        Thread page = new Thread(() -> {
            try {
                js(web(activity), "second", "uploadImage");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        page.start();
        page.join();
        assertNull(thrown[0]);
        // Idling the main looper runs the work the page thread left there, after which the
        // rationale dialog is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.mis_permission_rationale),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void uploadImageThatTheServerRefusesTellsThePage() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        SecondActivity activity = start();
        final WebView web = web(activity);
        js(web, "second", "uploadImage");
        // The picked path does not exist, so the upload cannot succeed and the page must receive
        // errorUpload.
        answerPicker(activity, 7, "/no/such/picture.png");
        waitFor(() -> "javascript:errorUpload()".equals(lastUrl(web)));
    }

    @Test
    public void goBackAndReloadMakesTheNextStartReload() throws Exception {
        SecondActivity activity = start();
        js(web(activity), "second", "goBackAndReload");
        assertTrue(activity.isFinishing());
        assertTrue(isReload());
        // A new start clears the flag again, so the reload it marks is picked up by one start
        // only.
        start();
        assertFalse(isReload());
    }

    @Test
    public void toLoginClearsTheTask() throws Exception {
        SecondActivity activity = start();
        js(web(activity), "second", "toLogin", "login/login.html");
        Intent login = next(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Comparing the whole flag set means that no flag beyond new-task and clear-task may be
        // added to the login intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("login/login.html", login.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharetoAndroidSharesAndRecordsTheShareOnTheServer() throws Exception {
        js(web(start()), "second", "sharetoAndroid", "88", "阿明", "token-s");
        // Entry 2 in the share list shares to WechatFavorite, whose last share holds the text with
        // the user's name and the circle address with id 88.
        pick(2);
        Platform.ShareParams share = ShareSDK.getPlatform("WechatFavorite").getLastShare();
        assertEquals("阿明为你分享了圈子", share.getText());
        assertEquals("https://www.inkstudio.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=88", share.getUrl());
        // The success toast is checked only after the share has been recorded for token-s and
        // circle 88, so it is not read too early.
        waitForShare("token-s", "88");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInNameWithAQuoteReachesThePageWhole() {
        // The Wechat account stored here has a name containing an apostrophe, so the test shows
        // that the name reaches the page whole inside double quotes. The account is cleared in
        // finally so that other tests find none.
        ShareSDK.getPlatform(Wechat.NAME).getDb().putAccount("wx-2", "O'Neil");
        try {
            SecondActivity activity = start();
            // onComplete is called directly with the authorizing action; the idle that follows
            // runs what it left on the main looper before the URL is read.
            activity.onComplete(ShareSDK.getPlatform(Wechat.NAME), Platform.ACTION_AUTHORIZING, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:getNikename(\"O'Neil\")", lastUrl(web(activity)));
        } finally {
            ShareSDK.getPlatform(Wechat.NAME).getDb().putAccount(null, null);
        }
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserWhileOneOnThePagesOwnSiteStays() {
        SecondActivity activity = start();
        WebView web = web(activity);
        // On the asset page, a link to another site is handed to the browser and the WebView keeps
        // its replay call. On a remote page, a link on the same site loads in place and no intent
        // is started.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/");
        Intent browser = next(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());
        assertEquals("javascript:chongboVideo()", lastUrl(web));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("url", "https://www.inkstudio.example/Art/a.html");
        SecondActivity remote = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        shadowOf(web(remote)).getWebViewClient().shouldOverrideUrlLoading(web(remote), "https://www.inkstudio.example/Art/b.html");
        assertEquals("https://www.inkstudio.example/Art/b.html", lastUrl(web(remote)));
        assertNull(next(remote));
    }

    @Test
    public void backKeyGoesBackUntilTheFirstPage() {
        SecondActivity activity = start();
        WebView web = web(activity);
        // canGoBack is forced to true, so only the page being shown decides whether back goes back
        // or not.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        web.loadUrl("file:///android_asset/art/second/other.html");
        // Once the first page has finished and another page is loaded, back returns true and calls
        // goBack once. After PAGE is loaded again the count stays at 1, so back on the first page
        // does not go back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        web.loadUrl(PAGE);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
