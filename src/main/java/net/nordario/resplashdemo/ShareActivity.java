/*
 * Shows a share screen with four buttons. The share button opens ShareSDK's one-key share panel,
 * and the WeChat and Weibo buttons authorize with that platform, fetch the user and log the stored
 * user ID. Share results come back to this activity's PlatformActionListener methods, which post a
 * result code through UIHandler to handleMessage, where a toast reports success, cancel or error.
 * ShareContentCustomizeDemo rewrites the share parameters for each platform just before that
 * share.
 */
package net.nordario.resplashdemo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareActivity extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	/**
	 * These fields are filled by ShareActivity$$ViewInjector, which assigns them directly, so they
	 * must not be private.
	 */
	@InjectView(R.id.btn_share)
	Button mBtnShare;

	@InjectView(R.id.btn_wchat)
	Button mBtnWchat;
	@InjectView(R.id.btn_weibo)
	Button mBtnWeibo;
	@InjectView(R.id.btn_qq)
	Button mBtnQq;
	/**
	 * Result codes passed from the listener callbacks to handleMessage through UIHandler; they
	 * only need to differ from one another.
	 */
	private static final int SHARE_ERROR = 3;
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_SUCCESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// Must follow setContentView, because the views are found in the inflated layout; before
		// it every field is null and the setOnClickListener calls would throw.
		ButterKnife.inject(this);
		// The platform buttons share this activity's onClick, while the share button gets its own
		// listener.
		mBtnWchat.setOnClickListener(this);
		mBtnWeibo.setOnClickListener(this);
		mBtnQq.setOnClickListener(this);

		mBtnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShare();

			}
		});
	}

	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText("我是内容");
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");

		// 是否显示编辑页
		oks.setSilent(true);

		// 设置分享的内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// Routes share results to onError, onComplete and onCancel below, which turn them into
		// result codes.
		oks.setCallback(this);

		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		// Only the WeChat and Weibo buttons are matched; a click from any other view registered
		// here does nothing.
		if (v == mBtnWchat) {
			three(Wechat.NAME);
		}
		if (v == mBtnWeibo) {
			three(SinaWeibo.NAME);
		}

	}

	/**
	 * Looks up the platform by name and sets its own listener on it, then calls authorize and
	 * showUser(null); completion callbacks log the user ID kept in the platform's DB, and errors
	 * and cancels are ignored.
	 */
	public void three(String name) {
		Platform threeApp = ShareSDK.getPlatform(name);
		threeApp.SSOSetting(false);
		// This listener replaces the activity as the platform's listener, so these actions produce
		// no toasts through handleMessage.
		threeApp.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {

			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				String str = platform.getDb().getUserId(); // 打印存储在 DB 中的用户 ID
				Log.e("AppLog", "userId:" + str);
			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		});

		threeApp.authorize();
		threeApp.showUser(null);
	}

	/**
	 * Receives the codes sent through UIHandler and shows the matching toast; an unknown code is
	 * only logged.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Log.i("", "what = " + msg.what);
		switch (msg.what) {
			case SHARE_SUCCESS:
				Log.i("", "arg1 = 分享成功");
				Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_CANCEL:
				Log.i("", "arg1 = 取消分享");
				Toast.makeText(ShareActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_ERROR:
				Log.i("", "arg1 = 分享错误");
				Toast.makeText(ShareActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
				break;
		}
		return false;
	}


	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Log.i("", "onError");
		// Only ACTION_SHARE results are relayed; any other action, such as authorizing, is just
		// logged.
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_ERROR, ShareActivity.this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.i("", "onComplete");
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, ShareActivity.this);
			Log.i("", "响应分享事件");
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("", "onCancel");
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_CANCEL, ShareActivity.this);
		}
	}

	// 设置分享的内容
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		/**
		 * Called for the chosen platform before sharing, with a match on the platform's name
		 * string; each check is a separate if, and parameters set here override the ones given in
		 * showShare.
		 */
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

			// 微信
			if ("Wechat".equals(platform.getName())) {
				// WeChat shares go out as a web page with their own title, text, image URL and
				// link.
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				paramsToShare.setTitle("融艺圈子");

				paramsToShare.setText("内容");

				Resources r = getApplicationContext().getResources();
				Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
						r.getResourcePackageName(R.drawable.ic_rongyimax) + "/" +
						r.getResourceTypeName(R.drawable.ic_rongyimax) + "/" +
						r.getResourceEntryName(R.drawable.ic_rongyimax));
				String s = uri.toString();

				// The image is given as a remote URL; the resource URI above is only logged.
				paramsToShare.setImageUrl("http://203.0.113.10:8080/source/679807177146502695.png");
				Log.e("AppLog", "图片绝对路径" + s);

				paramsToShare.setUrl("http://www.share-target.example");
			}

			// 分享的SinaWeibo规范 微博
			if ("SinaWeibo".equals(platform.getName())) {
				//文本长度最多为20字符

				paramsToShare.setText("这是内容http://www.share-target.example");
				// The check runs after setText, so it measures that text; it only shows a warning
				// toast and neither shortens the text nor stops the share.
				if (paramsToShare.getText().length() > 20) {
					Toast.makeText(getApplicationContext(), "分享长度不能超过20个字",
							Toast.LENGTH_SHORT).show();
				}
			}

			// QQ
			if ("QQ".equals(platform.getName())) {
			}
		}
	}
}
