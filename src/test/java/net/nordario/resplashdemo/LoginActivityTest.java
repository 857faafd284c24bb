/*
 * Checks LoginActivity's WebView wiring under Robolectric. It covers the asset page loaded, the
 * value the page receives after loading, the navigation and third-party login calls of the
 * AndroidWebview interface, link handling and the back key. The assertions read the last loaded
 * URL and the next started intent from Robolectric's shadows.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    private LoginActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static WebView web(LoginActivity activity) {
        return (WebView) activity.findViewById(R.id.wv_home);
    }

    @Test
    public void loginPageGetsTheSavedLocationUnderATranslucentStatusBar() {
        PrefUtils.putString("location", "上海市", RuntimeEnvironment.getApplication());
        LoginActivity activity = start(null);
        WebView web = web(activity);
        assertEquals("file:///android_asset/art/login/login1.html", lastUrl(web));
        // The shadow never fires page callbacks on its own, so onPageFinished is called here to
        // trigger the location hand-off.
        shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl(web));
        assertEquals("javascript:getLocation('上海市')", lastUrl(web));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    }

    @Test
    public void urlExtraOpensThatPageUnderArt() {
        assertEquals("file:///android_asset/art/login/login.html", lastUrl(web(start("login/login.html"))));
    }

    @Test
    public void toHomeAndToHomeFirstOpenTheHomePage() throws Exception {
        LoginActivity activity = start(null);
        js(web(activity), "AndroidWebview", "toHome");
        assertEquals(WebHomeActivity.class.getName(), next(activity).getComponent().getClassName());
        // The argument to toHomeFirst reaches the home screen as the type extra. By the end of
        // these calls the login screen is finishing.
        js(web(activity), "AndroidWebview", "toHomeFirst", "2");
        assertEquals("2", next(activity).getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toSecontOpensRelativeUrlsUnderArtAndHttpUrlsAsGiven() throws Exception {
        LoginActivity activity = start(null);
        js(web(activity), "AndroidWebview", "toSecont", "second/second.html");
        Intent second = next(activity);
        assertEquals(SecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("file:///android_asset/art/second/second.html", second.getStringExtra("url"));
        js(web(activity), "AndroidWebview", "toSecont", "https://www.appserver.example/Art/a.html");
        assertEquals("https://www.appserver.example/Art/a.html", next(activity).getStringExtra("url"));
    }

    @Test
    public void loginThreeWithAWechatAccountGivesThePageItsNameAndId() throws Exception {
        // A stored Wechat account lets loginThree finish with a name and id. The finally block
        // clears it, so later tests start without an account.
        ShareSDK.getPlatform(Wechat.NAME).getDb().putAccount("wx-1", "小明");
        try {
            final WebView web = web(start(null));
            js(web, "AndroidWebview", "loginThree", 1);
            // The result comes back asynchronously as a javascript: URL that calls getNikename
            // with the name, the id and the platform number.
            waitFor(() -> lastUrl(web).startsWith("javascript:getNikename"));
            assertEquals("javascript:getNikename('小明','wx-1','1')", lastUrl(web));
        } finally {
            ShareSDK.getPlatform(Wechat.NAME).getDb().putAccount(null, null);
        }
    }

    @Test
    public void loginThreeWithoutAWeiboAccountToastsCanceled() throws Exception {
        js(web(start(null)), "AndroidWebview", "loginThree", 2);
        // With no Weibo account stored, the login is reported as canceled in a toast.
        waitFor(() -> "canceled".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserNotInThePage() {
        LoginActivity activity = start(null);
        WebView web = web(activity);
        // An address outside the app is sent out as an intent carrying that address, and the
        // WebView stays on the login page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/");
        assertEquals("file:///android_asset/art/login/login1.html", lastUrl(web));
        assertEquals("https://www.example.org/", next(activity).getDataString());
    }

    @Test
    public void backKeyGoesBackOnlyAwayFromTheLoginPages() {
        LoginActivity activity = start(null);
        WebView web = web(activity);
        // canGoBack is forced true, so only the current page decides the outcome. On the login
        // page back does nothing; on another page it goes back and the key is consumed.
        shadowOf(web).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        web.loadUrl("file:///android_asset/art/second/second.html");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
