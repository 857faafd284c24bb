/*
 * Tests two sharing helpers under Robolectric by reading back the ShareParams each one hands to
 * the ShareSDK platforms. A listener counts the shares that complete.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nordario.resplashdemo.share.ShareVisite;
import net.nordario.resplashdemo.util.ShareAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The public helpers: ShareAndroid's share panel and ShareVisite's invitation. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppTest {

    @Test
    public void showShareFlagsPickTheirContentAndReportTheShare() throws Exception {
        // Main2fActivity serves as the activity that the share panel is shown from.
        Main2fActivity activity = Robolectric.buildActivity(Main2fActivity.class).setup().get();
        final List<Integer> done = new ArrayList<Integer>();
        PlatformActionListener listener = new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                done.add(action);
            }

            public void onError(Platform platform, int action, Throwable throwable) {
            }

            public void onCancel(Platform platform, int action) {
            }
        };
        // The expected texts and links below are built from these two static fields. Flags 1 and 2
        // use the name and the id 5, and flag 3 uses neither.
        ShareAndroid.mQuanziID = "5";
        ShareAndroid.mQuanziUserName = "阿青";
        String[] texts = {"阿青为你分享了圈子", "阿青为你分享了视频", "水墨匠心"};
        String[] urls = {"https://www.share-host.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=5",
                "https://www.share-host.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=5",
                "https://www.share-host.example/Art/share/share.html"};
        for (int flag = 1; flag <= 3; flag++) {
            new ShareAndroid().showShare(flag, activity, listener);
            // Item 0 is Wechat, so each share is read back from that platform's last ShareParams.
            pick(0);
            Platform.ShareParams share = ShareSDK.getPlatform("Wechat").getLastShare();
            assertEquals(texts[flag - 1], share.getText());
            assertEquals(urls[flag - 1], share.getUrl());
        }
        // Completions arrive asynchronously, so the test waits for all three before it checks the
        // action code.
        waitFor(() -> done.size() == 3);
        assertEquals(Integer.valueOf(Platform.ACTION_SHARE), done.get(0));

        ShadowAlertDialog.reset();
        // Flag 4 is outside 1 to 3 and opens no panel. The reset clears earlier dialogs, so
        // getLatestAlertDialog can return null.
        new ShareAndroid().showShare(4, activity, listener);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareVisiteInvitesWithTheNameAndIdAndEncodesTheNameInTheLink() {
        ShareVisite visite = new ShareVisite("u1", "小李");
        Platform.ShareParams wechat = new Platform.ShareParams();
        // WechatFavorite gets the title, text and link as separate fields, while SinaWeibo gets
        // the link appended to the text.
        visite.onShare(ShareSDK.getPlatform("WechatFavorite"), wechat);
        assertEquals("融艺邀请函", wechat.getTitle());
        assertEquals("小李诚挚邀请您一同入驻融艺APP，畅游书画艺术之家！", wechat.getText());
        // The name appears percent-encoded in username, and userID carries the id unchanged.
        assertEquals("http://www.art-share.example/Art/share/visitShare.html?username=%E5%B0%8F%E6%9D%8E&userID=u1", wechat.getUrl());
        Platform.ShareParams weibo = new Platform.ShareParams();
        visite.onShare(ShareSDK.getPlatform("SinaWeibo"), weibo);
        assertEquals("小李诚挚邀请您一同入驻融艺APP，畅游书画艺术之家！"
                + "http://www.art-share.example/Art/share/visitShare.html?username=%E5%B0%8F%E6%9D%8E&userID=u1", weibo.getText());
    }
}
