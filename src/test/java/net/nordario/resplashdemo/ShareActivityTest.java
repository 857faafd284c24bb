/*
 * Robolectric tests for ShareActivity's two buttons. The share button opens a platform list, and
 * the chosen entry gets content shaped for that platform. The Wechat button signs in with a stored
 * account and logs that account's user id. Results are read from each platform's last share, the
 * toasts and the log.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTest {

    @Test
    public void oneKeyShareSharesPerPlatformContentAndToastsTheResult() throws Exception {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.btn_share).performClick();
        // Entry 0 is Wechat, which gets its title, text and link as separate fields.
        pick(0);
        Platform.ShareParams wechat = ShareSDK.getPlatform("Wechat").getLastShare();
        assertEquals("融艺圈子", wechat.getTitle());
        assertEquals("内容", wechat.getText());
        assertEquals("http://www.share-target.example", wechat.getUrl());
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_share).performClick();
        // Entry 3 shares to SinaWeibo, which gets the content and the link joined into one text.
        // The toast about the 20-character length limit must have been shown.
        pick(3);
        assertEquals("这是内容http://www.share-target.example", ShareSDK.getPlatform("SinaWeibo").getLastShare().getText());
        assertTrue(ShadowToast.showedToast("分享长度不能超过20个字"));
    }

    @Test
    public void wechatButtonSignsInAndLogsTheUserId() throws Exception {
        // The stored account is removed in finally, so no other test finds Wechat signed in.
        ShareSDK.getPlatform(Wechat.NAME).getDb().putAccount("wx-7", "小王");
        try {
            ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
            activity.findViewById(R.id.btn_wchat).performClick();
            waitFor(() -> logged("AppLog", "userId:wx-7"));
        } finally {
            ShareSDK.getPlatform(Wechat.NAME).getDb().putAccount(null, null);
        }
    }
}
