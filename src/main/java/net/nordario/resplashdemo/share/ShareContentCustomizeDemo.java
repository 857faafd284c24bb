/*
 * Share-customization callback whose empty onShare leaves each platform's share parameters as the
 * caller set them.
 */
package net.nordario.resplashdemo.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo  implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

	}
}
