/*
 * Exercises QuanZiActivity under Robolectric through its Quanzi JavaScript interface and its
 * WebView clients. It covers the location hand-off after loading, sharing to Weibo with the share
 * recorded on the server, image upload through the picker, navigation calls, the reload flag and
 * the page's file input. Uploads and shares go to the in-process server from AppTest, or to the
 * fixed-answer server that serverAnswers starts.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;

import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuanZiActivityTest extends AppTest {

    private static QuanZiActivity start() {
        return Robolectric.buildActivity(QuanZiActivity.class).setup().get();
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_home);
    }

    @Test
    public void circlePageGetsTheSavedLocation() {
        PrefUtils.putString("location", "杭州", RuntimeEnvironment.getApplication());
        WebView web = web(start());
        assertEquals("file:///android_asset/art/quanZi/QuanZIZ.html", lastUrl(web));
        shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl(web));
        // Here the location is passed inside double quotes.
        assertEquals("javascript:getLocation(\"杭州\")", lastUrl(web));
    }

    @Test
    public void sharetoAndroidOnWeiboAppendsTheLinkWarnsOfTheLengthAndRecordsTheShare() throws Exception {
        js(web(start()), "Quanzi", "sharetoAndroid", "9", "阿明");
        // Weibo gets the link appended to the text and a toast warning about length. The share is
        // then reported to the server with an empty token, since none is saved, and with the
        // circle id 9.
        pick(3);
        assertEquals("阿明为你分享了圈子https://www.app-server.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=9",
                ShareSDK.getPlatform("SinaWeibo").getLastShare().getText());
        assertTrue(ShadowToast.showedToast("分享长度不能超过20个字"));
        waitForShare("", "9");
        // The success toast comes last, after the server has recorded the share.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadImageOfAPathThatDoesNotExistToastsAndSendsNothing() throws Exception {
        // The read permission is granted first, and the picker's answer comes back under request
        // code 7.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        QuanZiActivity activity = start();
        js(web(activity), "Quanzi", "uploadImage");
        answerPicker(activity, 7, "/no/such.png");
        assertEquals("图片路径为空", ShadowToast.getTextOfLatestToast());
        // The absence of an images folder in the server's data folder shows that nothing was
        // uploaded.
        assertFalse(new File(server.getDataFolder(), "images").exists());
    }

    @Test
    public void uploadAnsweredWithAnErrorPageIsAFailedUpload() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 200 answer whose body is HTML rather than JSON must still count as a failed upload,
        // logged under the tag zyt.
        serverAnswers(200, "<html>服务器错误</html>");
        QuanZiActivity activity = start();
        js(web(activity), "Quanzi", "uploadImage");
        answerPicker(activity, 7, file("head.png", "head image").getPath());
        waitFor(() -> ShadowLog.getLogsForTag("zyt").stream().anyMatch(log -> log.msg.startsWith("图片上传失败")));
        // The page is neither reloaded nor navigated after the failure.
        assertEquals("file:///android_asset/art/quanZi/QuanZIZ.html", lastUrl(web(activity)));
    }

    @Test
    public void pageCallsOpenTheirScreens() throws Exception {
        QuanZiActivity activity = start();
        WebView web = web(activity);
        js(web, "Quanzi", "toHome");
        Intent home = next(activity);
        assertEquals(WebHomeActivity.class.getName(), home.getComponent().getClassName());
        // toHome sets REORDER_TO_FRONT, so a running home screen is brought forward instead of
        // being started again on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        js(web, "Quanzi", "toFaxian");
        assertEquals(FaXianActivity.class.getName(), next(activity).getComponent().getClassName());
        // toSecont resolves relative paths under the art assets, while toSecontAll passes the
        // address through unchanged.
        js(web, "Quanzi", "toSecont", "second/second.html");
        assertEquals("file:///android_asset/art/second/second.html", next(activity).getStringExtra("url"));
        js(web, "Quanzi", "toSecontAll", "https://www.app-server.example/Art/x.html");
        assertEquals("https://www.app-server.example/Art/x.html", next(activity).getStringExtra("url"));
    }

    @Test
    public void startReloadsThePageWhenAskedTo() {
        // A true isReload flag is used up on start: the page loads and the flag is reset to false.
        PrefUtils.putBoolean("isReload", true, RuntimeEnvironment.getApplication());
        assertEquals("file:///android_asset/art/quanZi/QuanZIZ.html", lastUrl(web(start())));
        assertFalse(PrefUtils.getBoolean("isReload", true, RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(shadows = QuanZiActivityTest.HostFileChooserParams.class)
    public void pageFileInputGetsThePickedFile() {
        QuanZiActivity activity = start();
        WebView web = web(activity);
        Uri[][] answer = new Uri[1][];
        // The shadow never shows a chooser on its own, so onShowFileChooser is called directly. It
        // gets a callback that stores the Uris and hand-made params whose createIntent asks for
        // images.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answer[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser runs for a result under REQUEST_SELECT_FILE, and its RESULT_OK answer
        // reaches the stored callback.
        assertEquals(QuanZiActivity.REQUEST_SELECT_FILE, chooser.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, answer[0]);
    }

    /** Stands in for the WebView provider (the host's part): the picked file's Uri for RESULT_OK. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class HostFileChooserParams {
        /**
         * Returning the single data Uri on RESULT_OK lets the final assertion compare a
         * one-element array, and any other result code gives null.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK ? new Uri[] {data.getData()} : null;
        }
    }
}
