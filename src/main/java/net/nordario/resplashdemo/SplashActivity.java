/*
 * Runs the launch screen. In the background it reads the last known position and stores its
 * address text in preferences, and at the same time it fetches a start image URL from the server
 * and shows that image. Once the image loads or fails, it asks the server about this version code:
 * an update reply opens a dialog that sends the user to the given address. Otherwise, or when
 * either request fails, a thread waits three seconds, opens LoginActivity or BeginnerActivity
 * depending on the saved guide flag, and closes the splash.
 */
package net.nordario.resplashdemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.dcloudimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import net.nordario.resplashdemo.bean.ResultJson;
import net.nordario.resplashdemo.util.PrefUtils;

import org.apache.http.Header;

public class SplashActivity extends Activity {

	/**
	 * Filled by SplashActivity$$ViewInjector during ButterKnife.inject.
	 */
	@InjectView(R.id.iv_splash)
	ImageView mIvSplash;
	@InjectView(R.id.rl_splash)
	RelativeLayout mRlSplash;

	/**
	 * The wait in milliseconds counts from the moment setJumpToMain is called, after the network
	 * replies, not from launch.
	 */
	private static final int SPLASH_DELAY_TIME = 3000;
	private static final int JUMP_TO_MAIN = 1;
	private ImageLoader mImageLoader;
	private String mImageUrl;
	private ResultJson mStartImg;
	private RequestParams mParams;
	private int mVersionCode;
	private String mVersionName;
	/**
	 * Collects the address lines on the location thread.
	 */
	StringBuilder stringBuilder = new StringBuilder();
	/**
	 * These stay 0.0 when no location is available.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	Double latitudeValue;
	Double longitudeValue;
	List<Address> addList;
	private LocationManager locationManager;
	String cityName;


	// 创建client对象
	AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ButterKnife.inject(this);
		// getlocation returns as soon as its thread starts, so initData does not wait for the
		// location, and the two run independently.
		getlocation();
		initData();
	}

	private void getlocation() {
		//获取地理位置管理器
		locationManager =
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);

		new Thread() {
			@Override
			public void run() {
				// Needs either fine or coarse location permission; without both, the thread ends
				// and nothing is stored.
				if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) ||
						(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
								PackageManager.PERMISSION_GRANTED)) {
					// Reads only the cached network-provider fix and requests no new one; when
					// none is cached this is null and nothing is stored.
					Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location != null) {
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						Geocoder geocoder = new Geocoder(getApplicationContext());

						try {
                        /*根据位置得到相应的地理描述列表，
                        有可能无法得到，所以需判空*/
							addList = geocoder.getFromLocation(latitude, longitude, 1);

							if (addList != null && addList.size() > 0) {
								Address address = addList.get(0);
								for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
									stringBuilder.append(address.getAddressLine(i)).append("\n");
								}
							}

							// Only non-empty address text is saved, under the "location" key.
							if (stringBuilder.length() != 0) {
								cityName = stringBuilder.toString();
								PrefUtils.putString("location", cityName, getApplicationContext());
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Waits on a background thread, then starts the next screen; finish removes the splash so Back
	 * does not return to it.
	 */
	private void setJumpToMain() {
		new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(SPLASH_DELAY_TIME);
				// Defaults to false, so without a saved flag the user goes to BeginnerActivity;
				// this class never sets the flag.
				boolean isGuideShow = PrefUtils.getBoolean("is_guide_show", false, getApplicationContext());
				//根据是否已显示过引导页选择跳引导页或登录页
				if (isGuideShow) {
							Log.e("AppLog","闪屏结束跳主页:LoginActivity");
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				} else {
					startActivity(new Intent(getApplicationContext(), BeginnerActivity.class));
				}

				finish();
			}
		}.start();
	}

	/**
	 * Reads the version, then starts the start-image request whose callbacks drive the rest of the
	 * launch sequence.
	 */
	private void initData() {
		//获得版本名字 版本号
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		// If the package lookup fails, mVersionCode stays 0 and that value is later sent in the
		// version check.
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			mVersionName = packageInfo.versionName;
			mVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// post表单提交数据
		mAsyncHttpClient.post("https://api.splash-app.example/Art/userLoginRegisterController/getStartImg.action", new AsyncHttpResponseHandler() {
			// 表示请求成功
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				// Decodes the reply with the platform's default charset.
				String content = new String(bytes);//json字符串
				// 解析json
				mStartImg = new ResultJson();
				JSONObject jsonObject = JSON.parseObject(content);

				// "result" is taken as the image URL and is null when the key is absent.
				String startImg = jsonObject.getString("result");
				Log.e("AppLog", "startImg:" + startImg);
				mImageUrl = startImg;
				Log.e("AppLog", "mImageUrl:" + mImageUrl);

				//设置全屏
				mIvSplash.setSystemUiVisibility(View.INVISIBLE);
				mIvSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
				//picasso
				Picasso.with(getApplicationContext())
						.load(mImageUrl)
						.into(mIvSplash, new com.squareup.picasso.Callback() {
							@Override
							public void onSuccess() {
								// The version check, and with it the move to the next screen,
								// starts once the image has loaded or failed to.
								uploadApp();
							}

							@Override
							public void onError() {
								uploadApp();
							}
						});
			}

			// When the start-image request fails, the version check is skipped and the app moves
			// straight to the timed jump.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "请求服务器异常。。。" + throwable, Toast.LENGTH_SHORT).show();
				setJumpToMain();
			}
		});
	}

	/**
	 * Sends the version code and either shows an update dialog or continues to the timed jump.
	 */
	private void uploadApp() {
		// The version code goes in the query string; for example, versionCode 5 ends the URL with
		// &version=5.
		mAsyncHttpClient.post("https://api.splash-app.example/Art/androidIOSRelatedController/checkVersion.action?os=android&version=" + mVersionCode, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String s = new String(bytes);//返回数据是json字符串
				JSONObject jsonObject = JSON.parseObject(s);
				String flag = jsonObject.getString("flag");
				jsonObject.getString("");
				// A "failure" flag is handled as an update notice: "result" is itself parsed as
				// JSON holding the download address and the description shown in the dialog.
				if (flag.equals("failure")) {
					String result = jsonObject.getString("result");
					JSONObject jsonObject2 = JSON.parseObject(result);
					String address = jsonObject2.getString("address");
					String describtion = jsonObject2.getString("describtion");
					Log.e("AppLog", "address:" + address);
					// The dialog has only a confirm button, which opens the address with
					// ACTION_VIEW and finishes the activity; this branch never calls
					// setJumpToMain, so neither LoginActivity nor BeginnerActivity is opened.
					new AlertDialog.Builder(SplashActivity.this)
							.setTitle("更新说明")
							.setMessage(describtion)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent2 = new Intent();
									intent2.setAction(Intent.ACTION_VIEW);
									intent2.setData(Uri.parse(address));
									Log.e("AppLog", "Uri.parse(address)=" + Uri.parse(address));
									startActivity(intent2);
									finish();
								}
							}).show();
				} else {
					// Any other flag continues to the normal timed jump.
					setJumpToMain();
				}
			}

			// A failed version check still shows a toast and continues to the timed jump.
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "请求服务器异常。。。" + throwable, Toast.LENGTH_SHORT).show();
				setJumpToMain();
			}
		});
	}

}
