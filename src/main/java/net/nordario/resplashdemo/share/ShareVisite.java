/*
 * Fills in share parameters for an invitation built from a user's name and id, chosen by the
 * platform name passed to onShare. WeChat chat, Moments and Favorites get a webpage share with
 * title, text, image and link. Sina Weibo gets the link appended to its text. Other platforms are
 * left untouched.
 */
package net.nordario.resplashdemo.share;

import android.net.Uri;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareVisite implements ShareContentCustomizeCallback {
	public String shareName;
	public String shareId;
	/**
	 * The name is URL-encoded when the link is built, but the id is appended to the query as
	 * given.
	 */
	public ShareVisite(String id,String name){
		this.shareId=id;
		this.shareName=name;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		//这里可以根据不同平台自定义分享参数
		String mUrlShare= "http://www.art-share.example/Art/share/visitShare.html?" + "username=" + Uri.encode(shareName) + "&userID=" + shareId;
		if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())) {
			paramsToShare.setTitle("融艺邀请函");
			paramsToShare.setText(shareName+ "诚挚邀请您一同入驻融艺APP，畅游书画艺术之家！");
			//分享类型
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			paramsToShare.setImageUrl( "https://www.art-share.example/Art/images/679807177146502695.png");
			paramsToShare.setUrl(mUrlShare);
		}
		if ("WechatFavorite".equals(platform.getName())) {
			paramsToShare.setTitle("融艺邀请函");
			paramsToShare.setText(shareName+ "诚挚邀请您一同入驻融艺APP，畅游书画艺术之家！");
			//分享类型
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			paramsToShare.setImageUrl( "https://www.art-share.example/Art/images/679807177146502695.png");
			paramsToShare.setUrl(mUrlShare);
		}

		if ("SinaWeibo".equals(platform.getName())) {
			String textMax=shareName+ "诚挚邀请您一同入驻融艺APP，畅游书画艺术之家！";

			try {
				// Rebuilds the link with form encoding, where a space becomes + instead of %20;
				// only the Weibo link uses this form.
				String username = URLEncoder.encode(shareName, "UTF-8");
				 mUrlShare= "http://www.art-share.example/Art/share/visitShare.html?" + "username=" + username + "&userID=" + shareId;
				// Weibo gets no separate URL or title, so the link follows the invitation text
				// directly.
				paramsToShare.setText(textMax+mUrlShare);
				paramsToShare.setImageUrl( "https://www.art-share.example/Art/images/679807177146502695.png");
				Log.e("share", "mUrlShare微博："+mUrlShare);
				if (paramsToShare.getText()!=null&&paramsToShare.getText().length()>0)
				{

				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}
}
