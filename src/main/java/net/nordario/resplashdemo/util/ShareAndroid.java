/*
 * Builds the ShareSDK one-key share panel and runs third-party logins. showShare fills an
 * OnekeyShare with shared defaults. For flags 1 to 3 it attaches one of three inner customize
 * callbacks, which rewrite title, text, link and image for the platform the user picks. The static
 * fields are shared state: mQuanziID is baked into a callback's link when showShare constructs
 * that callback, while mQuanziUserName is read later inside onShare. threeLogin works apart from
 * the panel.
 */
package net.nordario.resplashdemo.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.util.ReflectUtils;

import net.nordario.resplashdemo.R;

public class ShareAndroid {
    /**
     * Must be set before showShare with flag 1 or 2, because those callbacks copy it into their
     * link when they are constructed. If it is left null, the link ends in the text "null".
     */
    public static String mQuanziID;
    /**
     * Read each time onShare runs, so it can be set any time before the user picks a platform. A
     * null value appears as "null" in the shared text.
     */
    public static String mQuanziUserName;

    /**
     * 第三方分享面板展示
     *
     * @param flag：1、2、3 分别使用不同的分享内容，其他值不展示
     */
    public void showShare(int flag, Context context, PlatformActionListener platformActionListener) {
        Log.e("zyt", "showShare进入");
        // A new panel is built on each call, so no settings carry over between calls.
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是内容");

        // url链接
        oks.setUrl("http://sharesdk.cn");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(AndroidResources.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        // 静默分享
        oks.setSilent(true);

        // Only flags 1, 2 and 3 attach a callback and the listener and call show. Any other value
        // matches no case, so the panel is dropped and nothing appears.
        switch (flag) {
            case 1:
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
                oks.setCallback(platformActionListener);
                // 启动分享GUI
                oks.show(context);
                break;
            case 2:
                oks.setShareContentCustomizeCallback(new ShareVideo());
                oks.setCallback(platformActionListener);
                // 启动分享GUI
                oks.show(context);
                break;
            case 3:
                oks.setShareContentCustomizeCallback(new ShareFirst());
                oks.setCallback(platformActionListener);
                // 启动分享GUI
                oks.show(context);
                break;
        }
    }


    /**
     * 第三方登录
     *
     * @param name：Platform.NAME  微信 ："Wechat"
     *                             微博 ："SinaWeibo"
     */
    public static void threeLogin(String name, PlatformActionListener platformActionListener) {
        Log.e("zyt", "name:" + name);
        Platform threeApp = ShareSDK.getPlatform(name);
        // SSO is turned off and the listener is attached before any action, so the result of the
        // action below reaches the caller's listener.
        threeApp.SSOSetting(false);
        threeApp.setPlatformActionListener(platformActionListener);

        // A Wechat name starts authorization, and a SinaWeibo name requests user info with
        // showUser(null). Any other name gets the listener but no action.
        if (name.equals(Wechat.NAME)) {
            threeApp.authorize();
        } else if (name.equals(SinaWeibo.NAME)) {
            threeApp.showUser(null);
        }

    }

    /**
     * Used for flag 1. It is a non-static inner class, so it can only be created through a
     * ShareAndroid instance, as showShare does.
     */
    private class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        /**
         * Evaluated at construction, so with mQuanziID "42" the link ends in quanZiId=42.
         */
        private String mUrlShare = "https://www.share-host.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=" + mQuanziID;

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // The three Wechat targets get a webpage card with title, text, image and link.
            // Platforms that match neither branch keep their params unchanged.
            if ("Wechat".equals(platform.getName()) ||
                "WechatMoments".equals(platform.getName()) ||
                "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺圈子");
                paramsToShare.setText(mQuanziUserName + "为你分享了圈子");

                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("http://203.0.113.10:8080/source/679807177146502695.png");

                paramsToShare.setUrl(mUrlShare);
            }
            if ("SinaWeibo".equals(platform.getName())) {
                // Weibo gets no separate URL field here, so the link is appended to the text.
                paramsToShare.setText(mQuanziUserName + "为你分享了圈子" + mUrlShare);
                paramsToShare.setImageUrl("http://203.0.113.10:8080/source/679807177146502695.png");
                Log.e("zyt", "mUrlShare微博：" + mUrlShare);
                // The length counts Java chars of the whole text, link included. Going over 20
                // only shows a toast and does not stop or change the share.
                if (paramsToShare.getText().length() > 20) {
                    Toast.makeText(ReflectUtils.getApplicationContext(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Used for flag 2. It has the same shape as the flag 1 callback with video wording, and its
     * link likewise captures mQuanziID at construction.
     */
    private class ShareVideo implements ShareContentCustomizeCallback {
        private String mUrlShareVideo = "https://www.share-host.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=" + mQuanziID;

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if ("Wechat".equals(platform.getName()) ||
                "WechatMoments".equals(platform.getName()) ||
                "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺");
                paramsToShare.setText(mQuanziUserName + "为你分享了视频");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("http://203.0.113.10:8080/source/679807177146502695.png");

                paramsToShare.setUrl(mUrlShareVideo);
            }
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText(mQuanziUserName + "为你分享了视频" + mUrlShareVideo);
                paramsToShare.setImageUrl("http://203.0.113.10:8080/source/679807177146502695.png");
                Log.e("zyt", "mUrlShare微博：" + mUrlShareVideo);
                if (paramsToShare.getText().length() > 20) {
                    Toast.makeText(ReflectUtils.getApplicationContext(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    private class ShareFirst implements ShareContentCustomizeCallback {
        /**
         * Used for flag 3. This is the only callback that reads neither static field, so its link
         * is fixed and it needs no setup beforehand.
         */
        private String mUrlShare = "https://www.share-host.example/Art/share/share.html";

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if ("Wechat".equals(platform.getName()) ||
                "WechatMoments".equals(platform.getName()) ||
                "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺");
                paramsToShare.setText("水墨匠心");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("http://203.0.113.10:8080/source/679807177146502695.png");

                paramsToShare.setUrl(mUrlShare);
            }
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText("水墨匠心" + mUrlShare);
                paramsToShare.setImageUrl("http://203.0.113.10:8080/source/679807177146502695.png");
                Log.e("zyt", "mUrlShare微博：" + mUrlShare);
                if (paramsToShare.getText().length() > 20) {
                    Toast.makeText(ReflectUtils.getApplicationContext(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
