/*
 * Robolectric tests for WebHomeActivity, which loads the home asset page, with a type query when
 * one is given, and answers calls from that page. Each test reads the effect of a call from the
 * last URL the WebView loaded, the next intent the activity started, the saved token, a share
 * platform's last share or the server's images folder. The helpers start the activity with a type
 * and read the WebView and the token, so each test holds only its calls and checks.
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
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.io.File;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelector;

import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebHomeActivityTest extends AppTest {

    /**
     * With a null type the home URL has no type query, as the first test shows; with "3" it ends
     * in ?type=3.
     */
    private static WebHomeActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebHomeActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(WebHomeActivity.class, intent).setup().get();
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_home);
    }

    /**
     * Reads the saved token, which is an empty string when none was saved.
     */
    private static String token() {
        return PrefUtils.getString("token", "", RuntimeEnvironment.getApplication());
    }

    @Test
    public void homePageOpensWithTheTypeItWasGiven() {
        assertEquals("file:///android_asset/art/home/home.html?type=3", lastUrl(web(start("3"))));
        assertEquals("file:///android_asset/art/home/home.html", lastUrl(web(start(null))));
    }

    @Test
    public void uploadImageUploadsThePickedFileAndGivesThePageItsAddress() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebHomeActivity activity = start(null);
        final WebView web = web(activity);
        js(web, "AndroidWebview", "uploadImage");
        // The picked file's bytes are compared later with the stored copy, which shows the upload
        // sends the file unchanged.
        File picked = file("head.png", "head image bytes");
        answerPicker(activity, 7, picked.getPath());
        waitFor(() -> lastUrl(web).startsWith("javascript:getJSONObject("));
        String stored = new File(server.getDataFolder(), "images").list()[0];
        // The address carries the name the server gave the stored image, the first entry of its
        // images folder.
        assertEquals("javascript:getJSONObject('https://www.art-app.example/Art/uploads/images/" + stored + "')", lastUrl(web));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(server.getDataFolder(), "images/" + stored).toPath()));
    }

    @Test
    public void uploadImageWithoutTheStoragePermissionAsksForItThenPicks() throws Exception {
        WebHomeActivity activity = start(null);
        js(web(activity), "AndroidWebview", "uploadImage");
        // Without a grant the call asks for READ_EXTERNAL_STORAGE alone. The request is recorded
        // as an activity started for a result, so its request code 101 is checked next and used
        // again when answering.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        grant(asked);
        // Answering with the same code and a granted result makes the activity go on to the
        // multi-image picker.
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MultiImageSelector.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void sendTokenToAndroidSavesTheTokenItIsGiven() throws Exception {
        js(web(start(null)), "AndroidWebview", "sendTokenToAndroid", "token-9");
        assertEquals("token-9", token());
    }

    @Test
    public void sharetoAndroidSharesTheCircleAndRecordsTheShareOnTheServer() throws Exception {
        // Entry 0 in the share list is Wechat. Its share must carry the circle title, the user's
        // name in the text and circle id 42 in the link, and the toast is read after the share for
        // token-a is recorded.
        js(web(start(null)), "AndroidWebview", "sharetoAndroid", "42", "小红", "token-a");
        pick(0);
        Platform.ShareParams share = ShareSDK.getPlatform("Wechat").getLastShare();
        assertEquals("融艺圈子", share.getTitle());
        assertEquals("小红为你分享了圈子", share.getText());
        assertEquals("https://www.art-app.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=42", share.getUrl());
        waitForShare("token-a", "42");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareVideotoAndroidTextCarriesTheUserName() throws Exception {
        js(web(start(null)), "AndroidWebview", "shareVideotoAndroid", "7", "小红");
        // Entry 1 shares to WechatMoments, and video id 7 goes into the shortViode query of the
        // link.
        pick(1);
        Platform.ShareParams share = ShareSDK.getPlatform("WechatMoments").getLastShare();
        assertEquals("小红为你分享了视频", share.getText());
        assertEquals("https://www.art-app.example/Art/share/shareVodiePlayDetil.html?shortViode=7", share.getUrl());
    }

    @Test
    public void loginThreeWithAWeiboAccountGivesThePageTheName() throws Exception {
        // The Weibo account is stored before the call and cleared in finally. Here the name
        // reaches the page in single quotes, unlike the double-quoted nickname call in
        // SecondActivity.
        ShareSDK.getPlatform(SinaWeibo.NAME).getDb().putAccount("wb-1", "阿花");
        try {
            final WebView web = web(start(null));
            js(web, "AndroidWebview", "loginThree", 2);
            waitFor(() -> lastUrl(web).startsWith("javascript:getNikename"));
            assertEquals("javascript:getNikename('阿花')", lastUrl(web));
        } finally {
            ShareSDK.getPlatform(SinaWeibo.NAME).getDb().putAccount(null, null);
        }
    }

    @Test
    public void pageCallsOpenTheirScreens() throws Exception {
        WebHomeActivity activity = start(null);
        WebView web = web(activity);
        js(web, "AndroidWebview", "toQuanzi", "token-q");
        Intent quanzi = next(activity);
        assertEquals(QuanZiActivity.class.getName(), quanzi.getComponent().getClassName());
        // Only the reorder-to-front bit is required; other flags may also be set on the intent.
        assertTrue((quanzi.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertEquals("token-q", token());
        js(web, "AndroidWebview", "toFaxian");
        assertEquals(FaXianActivity.class.getName(), next(activity).getComponent().getClassName());
        // A relative page path is put under the asset folder, while a full http address is passed
        // through unchanged.
        js(web, "AndroidWebview", "toSecont", "second/second.html");
        assertEquals("file:///android_asset/art/second/second.html", next(activity).getStringExtra("url"));
        js(web, "AndroidWebview", "toSecont", "http://www.appserver.example/a.html");
        assertEquals("http://www.appserver.example/a.html", next(activity).getStringExtra("url"));
        js(web, "AndroidWebview", "toPerson", "person/me.html");
        assertEquals("file:///android_asset/art/person/me.html", next(activity).getStringExtra("url"));
        js(web, "AndroidWebview", "toMainActivity", "token-m");
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        // The token is still token-q after toMainActivity, so that call does not save the token it
        // is given.
        assertEquals("token-q", token());
        js(web, "AndroidWebview", "daCall", "10086");
        Intent dial = next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserNotInThePage() {
        WebHomeActivity activity = start(null);
        WebView web = web(activity);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/");
        // The WebView keeps the home page, so the other site is reached only through the browser
        // intent checked next.
        assertEquals("file:///android_asset/art/home/home.html", lastUrl(web));
        Intent browser = next(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());
    }

    @Test
    public void backKeyOnHomeAsksForASecondPressAndGoesBackElsewhere() {
        WebHomeActivity activity = start("1");
        WebView web = web(activity);
        shadowOf(web).setCanGoBack(true);
        // On the home page, opened with type 1, the first back press returns false, shows the
        // press-again toast and does not call goBack even though canGoBack is true. Once another
        // page is loaded, back returns true and goes back once.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        web.loadUrl("file:///android_asset/art/second/second.html");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
