/*
 * Requests a list of guide image URLs from the server once when the screen is created, then walks
 * through it with taps on one ImageView. The parsed response in mGuidance and the position in
 * mIndex are shared by the tap listener and showImage. The listener is set only after a non-empty
 * list arrives. Every way out, whether an empty list, a failed request or the last tap, goes
 * through toLogin.
 */
package net.nordario.resplashdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import net.nordario.resplashdemo.bean.BuidanceImg;
import net.nordario.resplashdemo.common.AppNetConfig;
import net.nordario.resplashdemo.util.PrefUtils;

import org.apache.http.Header;

/**
 * Guide screen, shown on the first launch. It shows the guide images the server lists, one per
 * tap; after the last it remembers the guide as seen and opens the login screen.
 */
public class BeginnerActivity extends Activity {

	private ImageView mIvGuide;
	private BuidanceImg mGuidance;
	private int mIndex;

	AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beginner);
		mIvGuide = (ImageView) findViewById(R.id.iv_guide);
		initData();
	}

	private void initData() {
		mAsyncHttpClient.post(AppNetConfig.GUIDANCE, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				mGuidance = JSON.parseObject(new String(bytes), BuidanceImg.class);
				// An empty or missing list goes straight to login and leaves is_guide_show unset.
				if (mGuidance.result == null || mGuidance.result.isEmpty()) {
					Toast.makeText(getApplicationContext(), "没有引导图", Toast.LENGTH_SHORT).show();
					toLogin();
					return;
				}
				mIvGuide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For three images, taps raise mIndex to 1 and 2 and show each image. The
						// third tap makes it 3, which fails the bound check, so the flag is saved
						// and login opens.
						mIndex++;
						if (mIndex < mGuidance.result.size()) {
							showImage();
						} else {
							PrefUtils.putBoolean("is_guide_show", true, getApplicationContext());
							toLogin();
						}
					}
				});
				showImage();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "请求服务器异常。。。" + throwable, Toast.LENGTH_SHORT).show();
				toLogin();
			}
		});
	}

	private void showImage() {
		Log.e("AppLog", "guide image:" + mGuidance.result.get(mIndex));
		Picasso.with(getApplicationContext()).load(mGuidance.result.get(mIndex)).into(mIvGuide);
	}

	private void toLogin() {
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		finish();
	}
}
