/*
 * Shows the bundled home page in a WebView and passes a stored location string into it.
 * onCreateView inflates fragment_home and has ButterKnife bind mWvHome. initWebview then sets
 * zoom, cache, storage and geolocation options, loads AppNetConfig.WEBHOME and installs the
 * clients. After each page finishes, the page's getLocation function is called with the location
 * saved through PrefUtils. Links are loaded back into the same WebView. onDestroyView drops the
 * binding.
 */
package net.nordario.resplashdemo.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import io.dcloud.common.util.ReflectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.nordario.resplashdemo.R;
import net.nordario.resplashdemo.common.AppNetConfig;
import net.nordario.resplashdemo.util.PrefUtils;

public class HomeFragment extends Fragment {
	/**
	 * Package-private so HomeFragment$$ViewInjector, in the same package, can assign and clear it.
	 */
	@InjectView(R.id.wv_home)
	WebView mWvHome;
	private String mImageUrl;
	private static final int REQUEST_IMAGE=2;
	private ArrayList<String> mSelectPath;
	private static final int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
	public static final int REQUEST_SELECT_FILE = 100;
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	private static final int MSG_AUTH_CANCEL = 4;
	private static final int MSG_AUTH_ERROR = 5;
	private static final int MSG_AUTH_COMPLETE = 6;
	private static final int SHARE_SUCCESS = 1;
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_ERROR = 3;
	private String mQuanziID;
	private String mQuanziUserName;
	private boolean isExit = false;

	private final int PHOTO_CODE = 0;// 拍照Request Code
	AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();// 网络请求对象
	private RequestParams mParams;
	private String token;
	private Map<String, Object> mMap = new HashMap<String, Object>();
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Takes the context from container, so container must be non-null here; with no root
		// passed, the fragment manager attaches the returned view itself.
		View view = View.inflate(container.getContext(), R.layout.fragment_home, null);
		// Must run before initWebview, since mWvHome stays null until injection fills it.
		ButterKnife.inject(this,view);
		initWebview();
		return view;
	}
	private void initWebview() {
		mWvHome.setVerticalScrollbarOverlay(true);
		mWvHome.getSettings().setJavaScriptEnabled(true);
		mWvHome.getSettings().setAllowFileAccess(true);
		mWvHome.getSettings().setMediaPlaybackRequiresUserGesture(false);
		mWvHome.resumeTimers();
		mWvHome.setDrawingCacheEnabled(true);
		mWvHome.buildDrawingCache();
		mWvHome.buildLayer();
		mWvHome.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWvHome.getSettings().setSupportZoom(true);
		mWvHome.getSettings().setBuiltInZoomControls(true);
		mWvHome.getSettings().setUseWideViewPort(false);
		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap on the app cache.
		mWvHome.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = ReflectUtils.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		mWvHome.getSettings().setAppCachePath(appCachePath);
		mWvHome.getSettings().setAllowFileAccess(true);
		mWvHome.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWvHome.getSettings().setAppCacheEnabled(true);
		mWvHome.getSettings().setDomStorageEnabled(true);
		mWvHome.getSettings().setDatabaseEnabled(true);
		// The database path reuses the application's cache directory, the same one used for the
		// app cache above.
		mWvHome.getSettings().setDatabasePath(getActivity().getApplicationContext().getCacheDir()
				.getAbsolutePath());
		// getDir creates the private directory if needed and returns it; geolocation data is
		// stored there.
		String dir = getActivity().getApplicationContext()
				.getDir("database", getActivity().getApplicationContext().MODE_PRIVATE).getPath();
		mWvHome.getSettings().setGeolocationDatabasePath(dir);
		mWvHome.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWvHome.getSettings().setLoadWithOverviewMode(true);
		mWvHome.getSettings().setGeolocationEnabled(true);
		mWvHome.loadUrl(AppNetConfig.WEBHOME);
		mWvHome.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
			}
		});
		mWvHome.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Defaults to "" when no location was saved, so the page then receives
				// getLocation("").
				String location = PrefUtils.getString("location", "", ReflectUtils.getApplicationContext());
				// toJSONString turns the Java string into a quoted, escaped JS literal, for
				// example abc becomes getLocation("abc"). This runs after every finished page,
				// including pages reached through links.
				view.loadUrl("javascript:getLocation(" + JSONObject.toJSONString(location) + ")");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every navigation inside this
				// WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears mWvHome through the view injector's reset once the view hierarchy is gone.
		ButterKnife.reset(this);
	}
}
