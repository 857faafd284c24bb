/*
 * Hosts a WebView that shows a bundled HTML page and bridges it to native features. The page calls
 * methods on a JavaScript object named Quanzi to pick and upload an image, open other screens or
 * start a share. Each picked image is uploaded with AsyncHttpClient, and the returned network path
 * is pushed back into the page through a javascript: URL; every finished page load is also given
 * the stored location. Share results arrive on the ShareSDK listener methods, become Handler
 * messages and are acted on in handleMessage. File-chooser requests, the image selector and
 * permission results all come back through onActivityResult or onRequestPermissionsResult, keyed
 * by distinct request codes.
 */
package net.nordario.resplashdemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import net.nordario.resplashdemo.util.PrefUtils;

import org.apache.http.Header;

public class QuanZiActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    /**
     * Bound by the generated injector in onCreate and assigned again by initWebview; onDestroy
     * sets it to null.
     */
    @InjectView(R.id.wv_home)
    WebView mWvHome;
    /**
     * Asset URL of the home page; onStart reloads it when the isReload preference is set.
     */
    private String mUrl;
    /**
     * One client shared by the share report in handleMessage and the image upload in
     * onActivityResult.
     */
    AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    private boolean isExit = false;
    private final int PHOTO_CODE = 0;
    private Map<String, Object> mMap = new HashMap<>();
    /**
     * Message codes: 1 to 3 come from share results and 4 to 6 from user-info results, so the two
     * groups never share a value in handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 4;
    private static final int MSG_AUTH_ERROR = 5;
    private static final int MSG_AUTH_COMPLETE = 6;
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_ERROR = 3;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs there, where toasts and the WebView can be touched.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Last result of the image selector; passed back as the preselected list on the next pick and
     * null until the first result.
     */
    private ArrayList<String> mSelectPath;
    private static final int REQUEST_IMAGE = 7;
    /**
     * Rebuilt for every successful share with the token read from preferences at that moment.
     */
    private RequestParams mParams;
    private String token;
    /**
     * Set by the page through sharetoAndroid before each share, then read when the share text,
     * share link and success report are built.
     */
    private String mQuanziUserName;
    private String mQuanziID;


    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_zi);
        // setContentView must run first, since the injector looks the WebView up in the inflated
        // layout.
        ButterKnife.inject(this);
        //webview相关设置
        initWebview();
    }

    /**
     * Configures the WebView, loads the asset home page, installs the chrome and view clients and
     * exposes JsInterface to scripts as Quanzi; it is called once, from onCreate.
     */
    private void initWebview() {
        mWvHome = (WebView) findViewById(R.id.wv_home);
        //支持垂直滚动条
        mWvHome.setVerticalScrollbarOverlay(true);
        //开启JavaScript支持
        mWvHome.getSettings().setJavaScriptEnabled(true);
        //支持播放音频
        mWvHome.getSettings().setAllowFileAccess(true);
        mWvHome.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // resumeTimers acts for every WebView in the process, restarting JavaScript timers that
        // may have been paused.
        mWvHome.resumeTimers();
        //支持cache
        mWvHome.setDrawingCacheEnabled(true);
        mWvHome.buildDrawingCache();
        mWvHome.buildLayer();

        mWvHome.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWvHome.getSettings().setSupportZoom(true);
        mWvHome.getSettings().setBuiltInZoomControls(true);
        mWvHome.getSettings().setUseWideViewPort(false);
        // 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MB of application cache.
        mWvHome.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWvHome.getSettings().setAppCachePath(appCachePath);
        mWvHome.getSettings().setAllowFileAccess(true);
        mWvHome.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWvHome.getSettings().setAppCacheEnabled(true);
        mWvHome.getSettings().setDomStorageEnabled(true);
        mWvHome.getSettings().setDatabaseEnabled(true);
        mWvHome.getSettings().setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // getDir opens or creates a private directory, named with an app_ prefix, which holds the
        // geolocation database.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWvHome.getSettings().setGeolocationDatabasePath(dir);
        mWvHome.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvHome.getSettings().setLoadWithOverviewMode(true);
        mWvHome.getSettings().setGeolocationEnabled(true);
        mWvHome.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWvHome.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        //加载本地网页
        mUrl = "file:///android_asset/art/quanZi/QuanZIZ.html";
        mWvHome.loadUrl(mUrl);

        // Older WebView versions call the openFileChooser variants and newer ones call
        // onShowFileChooser; onShowCustomView does nothing, so requests to show a custom view,
        // such as full screen, are not acted on.
        mWvHome.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            // 旧版WebView的文件选择回调
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Older WebView versions find these openFileChooser signatures by name; each one
                // stores the single-Uri callback and opens an image-only content picker whose
                // result returns under FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Only one callback can be pending, so an earlier unanswered one is completed with
                // null before it is replaced.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the chooser intent, the callback is dropped, and
                    // returning false tells the WebView that this code will not call it.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                // Returning true commits this code to answering filePathCallback, which
                // onActivityResult does under REQUEST_SELECT_FILE.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        mWvHome.setWebViewClient(new WebViewClient() {

            // Runs after every finished load, including reloads and in-view asset navigations, and
            // calls the page's getLocation with the stored location; toJSONString quotes and
            // escapes it as a JavaScript string, so a value a"b becomes getLocation("a\"b").
            @Override
            public void onPageFinished(WebView view, String url) {
                //通知js位置信息
                String location = PrefUtils.getString("location", "", getApplicationContext());
                mWvHome.loadUrl("javascript:getLocation(" + JSONObject.toJSONString(location) + ")");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

                // Only URLs under the asset folder stay in this view; any other URL goes to
                // another app through ACTION_VIEW, so it never loads in the WebView that carries
                // the Quanzi bridge.
                if (url == null || !url.startsWith("file:///android_asset/")) {
                    //外部链接交给系统处理，不在带有Quanzi接口的页面中打开
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no app can open the link, it is only logged; true is returned either
                        // way, so the WebView does not load it itself.
                        Log.e("zyt", "" + e);
                    }
                    return true;
                }

                // Loading the URL here and returning true keeps asset navigations in this same
                // WebView.
                view.loadUrl(url);
                return true;
            }

        });
        //看java(Quanzi)与js（android）对应的方法
        mWvHome.addJavascriptInterface(new JsInterface(getApplicationContext()), "Quanzi");

    }


    /**
     * Handles the messages posted by the share listener methods. Only the three share codes have
     * cases, so the auth codes sent from onError and onCancel only reach the reset below.
     * Returning false lets the Handler go on to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.e("zyt", "msg.what：" + msg.what);
        switch (msg.what) {
            case SHARE_SUCCESS: {
                // Reports the share to the server with the stored token and the mQuanziID set by
                // sharetoAndroid; the handlers ignore the response, and the toast below appears at
                // once without waiting for it.
                mParams = new RequestParams();
                Log.e("zyt", "msg.what：" + msg.what);
                token = PrefUtils.getString("token", "", getApplicationContext());
                mParams.put("token", token);
                mParams.put("shareId", mQuanziID);
                Log.e("zyt", "shareId：" + mQuanziID);

                mAsyncHttpClient.post("https://www.app-server.example/Art/androidIOSRelatedController/shareTask.action", mParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
                Toast.makeText(QuanZiActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }
            break;
            case SHARE_CANCEL: {
                Log.i("", "arg1 = 取消分享");
                Toast.makeText(QuanZiActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
            }
            break;

            case SHARE_ERROR: {
                Log.i("", "arg1 = 分享错误");
                Toast.makeText(QuanZiActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
                Log.e("zyt", "分享错误" + msg.obj);
            }
            break;

        }

        // Cleared for every message, whether or not it matched a case.
        isExit = false;
        return false;

    }

    /**
     * Success callback from ShareSDK. Only ACTION_SHARE is forwarded, as SHARE_SUCCESS; other
     * actions are logged and dropped. Sending through mHandler moves the work onto the main
     * thread, whatever thread the callback came from.
     */
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> hashMap) {
        Log.e("zyt", "分享成功：" + arg1);
        switch (arg1) {

            case Platform.ACTION_SHARE: {
                Message msg = new Message();
                msg.what = SHARE_SUCCESS;

                mHandler.sendMessage(msg);
                Log.e("zyt", "SHARE_SUCCESS：" + msg.what);
            }
            break;
        }
    }

    /**
     * Forwards share errors as SHARE_ERROR and user-info errors as MSG_AUTH_ERROR, with the
     * Throwable in obj and the action code in arg2; handleMessage logs obj for SHARE_ERROR. The
     * stack trace is printed for every action.
     */
    @Override
    public void onError(Platform platform, int arg1, Throwable throwable) {
        Log.i("", "onError");
        if (arg1 == Platform.ACTION_SHARE) {
            Message msg = new Message();
            msg.what = SHARE_ERROR;
            msg.arg2 = arg1;
            msg.obj = throwable;
            mHandler.sendMessage(msg);
        }


        if (arg1 == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_ERROR;
            msg.arg2 = arg1;
            msg.obj = throwable;
            mHandler.sendMessage(msg);
        }
        throwable.printStackTrace();
    }

    /**
     * Share cancellations go to the library's UIHandler with this activity as the callback;
     * user-info cancellations go through mHandler with the Platform in obj.
     */
    @Override
    public void onCancel(Platform platform, int arg1) {
        Log.i("", "onCancel");
        if (arg1 == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_CANCEL, QuanZiActivity.this);
        }

        if (arg1 == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_CANCEL;
            msg.arg2 = arg1;
            msg.obj = platform;
            mHandler.sendMessage(msg);
        }

    }

    private final static int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;

    public static final int REQUEST_SELECT_FILE = 100;
    public ValueCallback<Uri[]> uploadMessage;

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * Opens a single-image picker with a camera option. On API 16 and later without storage read
     * access, it asks for the permission first, and onRequestPermissionsResult calls back here
     * after a grant so the picker then opens. The picker's result returns under REQUEST_IMAGE.
     */
    private void initImageSelector() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.single();
            // Preselects the previous pick; the value is null before the first result.
            selector.origin(mSelectPath);
            selector.start(this, REQUEST_IMAGE);
        }

    }

    /**
     * A denial, or an empty result array from an interrupted request, leaves the picker closed
     * with nothing more done; other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initImageSelector();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When the system says a rationale should be shown, the request is made only if the user taps
     * OK on the explanation dialog; Cancel just closes it, so no result arrives for requestCode.
     * Otherwise the system prompt appears directly.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(QuanZiActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }


    /**
     * Builds a one-key share with fixed sample text and links. Only flag 1 adds the per-platform
     * customizer, registers this activity as the listener and shows the share; any other flag
     * builds the object and drops it.
     */
    private void showShare(int flag) {
        Log.e("zyt", "showShare进入");
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是内容");
        // url是分享链接
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 是否直接分享（true则直接分享）
        oks.setSilent(true);

        switch (flag) {
            case 1:
                // The customizer is created here, so its share link captures the mQuanziID that
                // sharetoAndroid set just before.
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
                // 设置自定义的外部回调
                oks.setCallback(this);
                // 启动分享GUI
                oks.show(this);
                break;
        }

    }

    /**
     * Adjusts the share parameters for each target platform just before sending; a platform not
     * named in the checks keeps the values set in showShare.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        /**
         * Built once, when the customizer is constructed, so a later change to mQuanziID does not
         * reach an existing instance; for id 42 the link ends in quanZiId=42.
         */
        private String mUrlShare = "https://www.app-server.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=" + mQuanziID;

        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

            // For the three platform names checked here, the share becomes a web-page card with a
            // fixed title and image that links to mUrlShare.
            if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())
                    || "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺圈子");
                paramsToShare.setText(mQuanziUserName + "为你分享了圈子");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE); //类型：网页
                //分享图片
                paramsToShare.setImageUrl("https://www.app-server.example/Art/images/679807177146502695.png");
                //分享地址在这固定
                paramsToShare.setUrl(mUrlShare);
                Log.e("zyt", "mUrlShare微信：" + mUrlShare);

            }
            if ("SinaWeibo".equals(platform.getName())) {
                // The link is appended to the text instead of being set as a URL. If the resulting
                // text is longer than 20 characters, only a toast is shown; the text is not
                // shortened and the share goes on.
                paramsToShare.setText(mQuanziUserName + "为你分享了圈子" + mUrlShare);
                //此处分享图片
                paramsToShare.setImageUrl("https://www.app-server.example/Art/images/679807177146502695.png");
                Log.e("zyt", "mUrlShare微博：" + mUrlShare);
                if (paramsToShare.getText().length() > 20) {
                    Toast.makeText(getApplicationContext(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    private class JsInterface {
        /**
         * Application context from initWebview, used only to build explicit intents; startActivity
         * belongs to the enclosing activity, so no new-task flag is needed.
         */
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        //js与java对应方法
        @JavascriptInterface
        public void uploadImage() {
            // The picker may show a dialog and start an activity, so the call is moved to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initImageSelector();
                }
            });
        }


        @JavascriptInterface
        public void toHome() {
            Log.e("zyt", "去主页面");
            Intent intent = new Intent(mContext, WebHomeActivity.class);
            // REORDER_TO_FRONT brings an existing WebHomeActivity forward instead of stacking a
            // new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toFaxian() {
            Intent intent = new Intent(mContext, FaXianActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        @JavascriptInterface
        public void sharetoAndroid(String quanZiID, String username) {
            // Both values must be stored before showShare creates the customizer and before the
            // success report is built.
            mQuanziID = quanZiID;
            mQuanziUserName = username;
            showShare(1);
        }

        @JavascriptInterface
        public void toSecont(String url) {

            Log.e("zyt", "url:" + url);
            Intent intent = new Intent(mContext, SecondActivity.class);
            intent.putExtra("url", "file:///android_asset/art/" + url + "");
            startActivity(intent);
        }

        @JavascriptInterface
        public void toSecontAll(String url) {
            Log.e("zyt", "url:" + url);
            Intent intent = new Intent(mContext, SecondActivity.class);
            // Passes the URL through unchanged, for full URLs the page builds itself.
            intent.putExtra("url", url);
            startActivity(intent);

        }
    }

    /**
     * Runs each time the activity comes back to the foreground. When another screen has set the
     * isReload preference, the home page is reloaded and the flag cleared, so each request causes
     * one reload.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("zyt", "onStart被调用当前页面：" + mWvHome.getUrl());
        boolean isReload = PrefUtils.getBoolean("isReload", false, getApplication());
        Log.e("zyt", "onStart被调用当前页面是否需要刷新：" + isReload);

        if (isReload) {
            //重新加载网页
            mWvHome.loadUrl(mUrl);
            //加载完成后重新赋值为false
            PrefUtils.putBoolean("isReload", false, getApplication());
        }

    }

    /**
     * Clears the content and history, detaches the WebView from its parent before destroy and
     * nulls the field; super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {

        if (mWvHome != null) {
            mWvHome.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWvHome.clearHistory();

            ((ViewGroup) mWvHome.getParent()).removeView(mWvHome);
            mWvHome.destroy();
            mWvHome = null;
        }
        super.onDestroy();
    }

    /**
     * Dispatches on the request code: PHOTO_CODE shows the returned path, REQUEST_IMAGE uploads
     * the picked image, and the chooser codes answer whichever WebView file callback is pending
     * for this API level.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_CODE:
                if (data != null) {
                    String uri = data.getData().getPath();
                    Toast.makeText(getApplicationContext(), uri, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        //添加图片
        if (requestCode == REQUEST_IMAGE) {
            Log.e("zyt", "requestCode：" + requestCode);
            if (resultCode == RESULT_OK) {
                Log.e("zyt", "resultCode：" + resultCode);
                // Paths arrive under select_result and are joined with "/" between items, so one
                // path /a/b.jpg stays /a/b.jpg while two paths x and y give x/y; single mode in
                // initImageSelector expects one path.
                mSelectPath = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectPath.size(); i++) {
                    if (i == mSelectPath.size() - 1) {
                        sb.append(mSelectPath.get(i));
                        break;
                    }
                    sb.append(mSelectPath.get(i)).append("/");
                }

                String mImageUrl = sb.toString(); // 获取图片绝对路径

                Log.e("zyt", "图片地址：" + mImageUrl);

                File mFile = new File(mImageUrl);
                Log.e("zyt", "filechangdu：" + mFile.length());
                Log.e("zyt", "file：" + mFile);

                //上传图片到服务器，然后返回一个结果
                try {
                    RequestParams params = new RequestParams();
                    // A missing file only shows a toast, and nothing is uploaded.
                    if (mFile.exists()) {
                        // Sent as a multipart part named file.
                        params.put("file", mFile);
                        Log.e("zyt", "mParams:" + params);
                        mAsyncHttpClient.post("https://www.app-server.example/Art/uploadImgController/userHeadloadAndroid.action", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                Log.e("zyt", "图片开始上传");
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                try {

                                    String content = new String(bytes);

                                    // The result field of the response is itself a JSON string, so
                                    // it is parsed again into a map to read netPath, which is
                                    // passed to the page's getJSONObject in single quotes.
                                    String result = JSONObject.parseObject(content).getString("result");

                                    Map map1 = JSONObject.parseObject(result, Map.class);
                                    String netPath = (String) map1.get("netPath");

                                    mWvHome.loadUrl("javascript:getJSONObject(" + "'" + netPath + "'" + ")");

                                    Log.e("zyt", "图片上传成功");
                                } catch (RuntimeException e) {
                                    // Any parse error, such as a missing result field, is routed
                                    // to onFailure, which only logs it.
                                    onFailure(i, headers, bytes, e);
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                Log.e("zyt", "图片上传失败：" + throwable);
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "图片路径为空", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("zyt", "" + e);
                    e.printStackTrace();
                }
                Log.e("zyt", "返回结果：");
            }
        }
        // On Lollipop and later only the Uri-array callback is answered. parseResult gives null on
        // a cancel, so the page's pending input is completed either way, and the field is cleared
        // for the next request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;
                // Before Lollipop, a cancelled pick or missing data delivers null instead of a
                // Uri, and the callback is cleared after its single use.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }
}
