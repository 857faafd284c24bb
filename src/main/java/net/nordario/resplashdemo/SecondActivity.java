/*
 * Shows a web page in a WebView and lets that page reach native features through an object
 * registered as window.second; the page's address comes from the launching intent's "url" extra.
 * Calls from the page land in JsInterface. Each method either starts an activity itself, moves
 * image picking onto the UI thread, or posts a Message to mHandler for payment, and results go
 * back to the page as loaded "javascript:" URLs. Share and authorization callbacks from the share
 * SDK also become Messages, which handleMessage processes on the activity's own looper. Picked
 * images are uploaded by HTTP POST behind a progress dialog, and WebView file-chooser results go
 * to whichever ValueCallback is pending. The "isReload" preference is set on payment success or
 * goBackAndReload and cleared in onStart, so the next onStart reloads its current page once.
 */
package net.nordario.resplashdemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import net.nordario.resplashdemo.util.AndroidBug5497Workaround;
import net.nordario.resplashdemo.util.PrefUtils;

import org.apache.http.Header;

/**
 * Implements PlatformActionListener so OnekeyShare reports share and authorization outcomes here,
 * and Handler.Callback so mHandler and UIHandler deliver those outcomes and page requests to
 * handleMessage.
 */
public class SecondActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
    /**
     * Filled by SecondActivity$$ViewInjector during ButterKnife.inject in onCreate and set to null
     * in onDestroy after the WebView is destroyed, so it is usable only between those two points.
     */
    @InjectView(R.id.wv_home)
    WebView mWvHome;
    /**
     * One client shared by the share-task report in handleMessage and by both image uploads in
     * onActivityResult.
     */
    AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    private String mUrl;
    private RequestParams mParams;
    /**
     * token is reread from the "token" preference each time a share succeeds, just before it is
     * sent together with the share id.
     */
    private String token, RequestURL = "https://www.inkstudio.example/Art/uploadImgController/userHeadloadAndroid.action";
    /**
     * Created while the activity object is constructed on the main thread, so it takes the main
     * looper; messages posted here from other threads are handled by handleMessage on the main
     * thread.
     */
    private Handler mHandler = new Handler(this);
    private ArrayList<String> mSelectPath;
    private String mImageUrl;
    private String mUrls[];
    /**
     * Stays empty until the first onPageFinished records its URL; onKeyDown compares the current
     * URL with it to choose between WebView history and leaving, and clears it again when Back
     * leaves.
     */
    private String mFirstLoadUrl = "";//首页地址
    private boolean isExit = false;
    private File mFile = null;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    /**
     * The bar inside mDialog; both upload handlers set it from onProgress and put it back to 0
     * when the upload ends.
     */
    private NumberProgressBar progress;
    /**
     * Written by sharetoAndroid and shareVideotoAndroid before showShare runs, then read when the
     * share customizers are built and again by the SHARE_SUCCESS report.
     */
    private String mQuanziID, mQuanziUserName;
    /**
     * Message codes for handleMessage; SHARE_CANCEL arrives through UIHandler, the others through
     * mHandler.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_ERROR = 3;
    private static final int MSG_AUTH_CANCEL = 4;
    private static final int MSG_AUTH_ERROR = 5;
    private static final int MSG_AUTH_COMPLETE = 6;
    /**
     * REQUEST_IMAGE and, below, PRODUCT_UPLOAD are activity request codes, not message codes: they
     * pick the avatar or the product branch of onActivityResult.
     */
    private static final int REQUEST_IMAGE = 7;
    private final int PAYSUCCESS = 8;
    private static final int PRODUCT_UPLOAD = 9;
    private static final int PAYCANCEL = 10;
    private final int TOPAY = 11;
    private final int PHOTO_CODE = 0;
    /**
     * REQUEST_SELECT_FILE pairs with onShowFileChooser and uploadMessage on API 21 and up;
     * FILECHOOSER_RESULTCODE pairs with the openFileChooser methods and mUploadMessage below that
     * level.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * At most one chooser callback is held at a time; onActivityResult completes it and then sets
     * it to null, so it is never invoked twice.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Passed by both image pickers when they ask for READ_EXTERNAL_STORAGE.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * The order matters. The layout must be set before ButterKnife.inject can find wv_home, and
     * mUrl must be read before initWebview, which loads mUrl and compares link hosts against it.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        ButterKnife.inject(this);
        AndroidBug5497Workaround.assistActivity(this);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        initWebview();
        initData();
    }

    /**
     * 支付方式初始化
     */
    private void initData() {
        //设置微信支付方式
        PingppOne.enableChannels("wx");
        // Together with enableChannels above, this configures the PingppOne.showPaymentChannels
        // call in payToMaster, where only the "wx" channel is enabled.
        PingppOne.CONTENT_TYPE = "application/json";
        // 设置是否开启日志
        PingppLog.DEBUG = true;
        // Debug logging is switched on for both the Pingpp and the PingppOne layers.
        Pingpp.enableDebugLog(true);
    }

    /**
     *  webview 初始化
     **/
    private void initWebview() {
        // One dialog is built here and reused by every upload; its content view is inflated
        // without a parent and holds the NumberProgressBar kept in progress.
        mBuilder = new AlertDialog.Builder(this);
        Log.e("zyt", "mBuilder:" + this);
        mDialog = mBuilder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.upload_progress_layout, null);
        progress = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
        mDialog.setView(view);
        // Neither outside touches nor Back close the dialog, so only the dismiss calls in the
        // upload handlers' onSuccess or onFailure remove it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mWvHome.setVerticalScrollbarOverlay(true);
        mWvHome.getSettings().setJavaScriptEnabled(true);
        mWvHome.getSettings().setAllowFileAccess(true);
        mWvHome.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWvHome.setHorizontalScrollBarEnabled(false);// 水平不显示 垂直不显示
        mWvHome.setVerticalScrollBarEnabled(false);
        mWvHome.resumeTimers();// 恢复到顶层所有的Timer,   从而使得所有页面的所有布局都能动起来
        mWvHome.setDrawingCacheEnabled(true);//开启绘制缓存
        mWvHome.buildDrawingCache();     //更新缓存
        mWvHome.buildLayer();   //手动构建层
        mWvHome.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWvHome.getSettings().setSupportZoom(true);
        mWvHome.getSettings().setBuiltInZoomControls(true);
        mWvHome.getSettings().setUseWideViewPort(true);
        mWvHome.getSettings().setLoadsImagesAutomatically(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, stored under the app cache
        // directory set just below.
        mWvHome.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();// 设置缓冲的目录
        mWvHome.getSettings().setAppCachePath(appCacheDir);
        mWvHome.getSettings().setAllowFileAccess(true);
        mWvHome.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        mWvHome.getSettings().setAppCacheEnabled(true);// 开启 Application Caches 功能
        mWvHome.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        mWvHome.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
        String cacheDirPath = this.getApplicationContext().getCacheDir().getAbsolutePath();  //设置数据库缓存路径
        mWvHome.getSettings().setDatabasePath(cacheDirPath);
        // The geolocation database goes into the private "database" directory, which getDir
        // creates if it is absent.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();//地理位置数据库目录
        mWvHome.getSettings().setGeolocationDatabasePath(dir); //开启地址位置缓存
        mWvHome.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvHome.getSettings().setLoadWithOverviewMode(true);
        mWvHome.getSettings().setGeolocationEnabled(true);
        // Loading starts with the intent's URL; shouldOverrideUrlLoading later uses the host of
        // the same mUrl to decide which links stay in this WebView.
        mWvHome.loadUrl(mUrl);
        mWvHome.setWebChromeClient(new WebChromeClient() {
            // Overridden with an empty body, so a custom view that the page asks to show is not
            // displayed.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            // Does not override a public WebChromeClient method. All three openFileChooser
            // variants store the callback in mUploadMessage and open an image-only
            // ACTION_GET_CONTENT chooser, whose result returns under FILECHOOSER_RESULTCODE;
            // acceptType and capture are ignored.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // The API 21+ path: the Uri[] callback is kept in uploadMessage and answered from
            // onActivityResult under REQUEST_SELECT_FILE.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(
                    WebView mWebView,
                    ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback that is still pending gets null before it is replaced, so the page's
                // earlier request is completed rather than left open.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // The intent is built from the page's file-input settings, such as its accepted
                // types.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // When no app can show a chooser, the callback is dropped and false tells the
                    // WebView that no chooser was shown.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            // The three-argument form; it behaves the same as the two-argument one.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // The one-argument form; same chooser and request code as the other two.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });

        // Records the first page, pushes the saved location into every page, and keeps same-host
        // links inside this WebView.
        mWvHome.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finished URL is kept; later pages leave it alone until onKeyDown
                // clears it.
                if (mFirstLoadUrl.isEmpty()) {
                    mFirstLoadUrl = url;
                }
                Log.e("zyt", "onPageFinished:" + url);
                Log.e("zyt", "mFirstLoadUrl载入=" + mFirstLoadUrl);
                // Runs after every page load. A non-empty "location" preference is passed to the
                // page's getLocation, and toJSONString quotes and escapes it, so a value abc
                // becomes getLocation("abc").
                String strDate = PrefUtils.getString("location", "", getApplicationContext());
                if (!strDate.isEmpty()) {
                    mWvHome.loadUrl("javascript:getLocation(" + JSONObject.toJSONString(strDate) + ")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every intercepted navigation resets the cache mode to LOAD_DEFAULT before the
                // link is handled.
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // Bundled asset pages and URLs whose host equals mUrl's host stay here, and any
                // other host goes to the system. When both hosts are null, TextUtils.equals counts
                // them as equal, so such URLs also stay. For example, with mUrl on host A, a link
                // to host B opens outside, while another page on host A loads here.
                if (!url.startsWith("file:///android_asset/") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    //其他网站的链接交给系统处理，不在带有second接口的页面中打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("zyt", "" + e);
                    }
                    // True is returned even when no app could open the link, so the WebView itself
                    // does not load it.
                    return true;
                }
                // Same-host links are loaded explicitly and true is returned, which keeps the
                // navigation in this WebView's history for onKeyDown.
                view.loadUrl(url);
                return true;
            }
        });

        //action 为window.second 中的symbol(标签id)
        mWvHome.addJavascriptInterface(new JsInterface(getApplicationContext()), "second");
    }

    /**
     * Runs on mHandler's main looper for every message code; each branch updates the page through
     * a "javascript:" URL, shows a toast, or finishes the activity.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SHARE_SUCCESS:
                // Reports a successful share to the server with the stored token and the current
                // mQuanziID. The response handlers are empty, and the success toast is shown at
                // once without waiting for the response.
                mParams = new RequestParams();
                token = PrefUtils.getString("token", "", getApplicationContext());
                mParams.put("token", token);
                mParams.put("shareId", mQuanziID);
                    Log.e("zyt", "二级页token：" + token);
                    Log.e("zyt", "二级页shareId：" + mQuanziID);
                mAsyncHttpClient.post("https://www.inkstudio.example/Art/androidIOSRelatedController/shareTask.action", mParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            // SHARE_CANCEL comes from onCancel through UIHandler.
            case SHARE_CANCEL:
                Log.i("", "arg1 = 取消分享");
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            // msg.obj is the Throwable from onError, appended to the toast text through its
            // toString.
            case SHARE_ERROR:
                Log.i("", "arg1 = 分享错误");
                // 失败的提示
                Toast.makeText(this, "分享错误" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_CANCEL:
                Toast.makeText(this, "canceled", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR: {
                // Sent by onError only for ACTION_USER_INFOR, and that sender always puts a
                // Throwable in msg.obj.
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(this, "授权失败" + text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权
                Log.e("zyt", "发送msg成功：" + MSG_AUTH_COMPLETE);
                // msg.obj is the Platform passed by onComplete; the user name from its database is
                // JSON-escaped into a string literal for the page's getNikename.
                Platform plat = (Platform) msg.obj;
                //授权后获取用户昵称
                String text = plat.getDb().getUserName();
                mWvHome.loadUrl("javascript:getNikename(" + JSONObject.toJSONString(text) + ")");
            }
            break;
            // Calls the page's hideMB, then sets "isReload" so the next onStart reloads its page,
            // then closes this screen.
            case PAYSUCCESS:
                mWvHome.loadUrl("javascript:hideMB()");
                PrefUtils.putBoolean("isReload", true, getApplicationContext());
                SecondActivity.this.finish();
                break;
            // A payment with code 0 only calls hideMB, and the screen stays open.
            case PAYCANCEL: {
                mWvHome.loadUrl("javascript:hideMB()");
            }
            break;
            // payAndroid runs on the WebView bridge thread, so it posts the JSON here and
            // payToMaster runs on the main thread.
            case TOPAY: {
                String json = (String) msg.obj;
                payToMaster(json);
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards; the plain Handler
        // behind mHandler does not override it.
        return false;
    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
        Log.i("", "onComplete");
        Log.e("zyt", "授权成功：" + arg1);
        // One Message is built. Only the matched case fills it and sends it, and any other action
        // code sends nothing.
        Message msg = new Message();
        switch (arg1) {
            // A share success becomes SHARE_SUCCESS. Authorization and user-info results both
            // become MSG_AUTH_COMPLETE carrying the platform, so handleMessage treats them alike.
            case Platform.ACTION_SHARE: {
                // 分享成功
                msg.what = SHARE_SUCCESS;
                mHandler.sendMessage(msg);
                Log.e("zyt", "SHARE_SUCCESS：" + msg.what);
            }
            break;

            case Platform.ACTION_AUTHORIZING: {
                // 成功, 执行登录
                msg.what = MSG_AUTH_COMPLETE;
                msg.obj = platform;
                Log.e("zyt", "微信：" + platform.getDb().getUserName());
                mHandler.sendMessage(msg);
            }
            break;
            case Platform.ACTION_USER_INFOR: {
                // 成功, 执行登录
                msg.what = MSG_AUTH_COMPLETE;
                msg.obj = platform;
                Log.e("zyt", "新浪：" + platform.getDb().getUserName());
                mHandler.sendMessage(msg);
            }
            break;
        }
    }

    @Override
    public void onError(Platform platform, int arg1, Throwable arg2) {
        Log.i("", "onError");
        // Only share and user-info failures reach handleMessage; errors for other action codes are
        // only printed.
        if (arg1 == Platform.ACTION_SHARE) {
            Message msg = new Message();
            msg.what = SHARE_ERROR;
            msg.arg2 = arg1;
            msg.obj = arg2;
            mHandler.sendMessage(msg);
        }
        if (arg1 == Platform.ACTION_USER_INFOR) {
            // 失败 抛错误
            Message msg = new Message();
            msg.what = MSG_AUTH_ERROR;
            msg.arg2 = arg1;
            msg.obj = arg2;
            mHandler.sendMessage(msg);
        }
        // Printed for every error, including the ones also posted above.
        arg2.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int arg1) {
        Log.i("", "onCancel");
        if (arg1 == Platform.ACTION_SHARE) {
            // Share cancellation goes through UIHandler with this activity as the callback rather
            // than through mHandler; handleMessage still receives SHARE_CANCEL.
            UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
        }
        // User-info cancellation carries the platform in msg.obj, although the MSG_AUTH_CANCEL
        // branch only shows a toast.
        if (arg1 == Platform.ACTION_USER_INFOR) {
            // 取消
            Message msg = new Message();
            msg.what = MSG_AUTH_CANCEL;
            msg.arg2 = arg1;
            msg.obj = platform;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 上传商品图片
     */
    private void initImage() {
        // On API 16+ READ_EXTERNAL_STORAGE is checked first. When it is missing, only the
        // permission request runs and this call does not open the selector, so the page must ask
        // again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } else {
                // Opens a single-image selector with a camera option; the result returns under
                // PRODUCT_UPLOAD to the product branch of onActivityResult.
                MultiImageSelector.create(this).showCamera(true).single().start(this, PRODUCT_UPLOAD);
            }
        } else {
            MultiImageSelector.create(this).showCamera(true).single().start(this, PRODUCT_UPLOAD);
        }
    }

    /**
     * 分享展示面板
     */
    private void showShare(int selectedPlatform) {
        // The defaults set here apply to every platform; the chosen customizer then overrides
        // title, text, image and link for the platforms it names.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是内容");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
        oks.setSilent(true);
        // 1 uses ShareContentCustomizeDemo, 2 uses ShareVideo and 3 uses ShareFirst; any other
        // value builds oks but never shows it. Each case registers this activity as the callback,
        // so results come back through onComplete, onError and onCancel.
        switch (selectedPlatform) {
            case 1:
                // 设置自定义的外部回调
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
                oks.setCallback(this);
                oks.show(this);
                break;
            case 2:
                oks.setShareContentCustomizeCallback(new ShareVideo());
                oks.setCallback(this);
                oks.show(this);
                break;
            case 3:
                oks.setShareContentCustomizeCallback(new ShareFirst());
                oks.setCallback(this);
                oks.show(this);
                break;
        }
    }

    /**
     * 快捷分享官方Demo
     */
    private class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        /**
         * Built when showShare creates the customizer, so it captures mQuanziID as set just
         * before; for example, an id 42 gives a link ending in ?quanZiId=42.
         */
        private String mUrlShare = "https://www.inkstudio.example/Art/share/shareQuanZiDetailsPage.html?quanZiId=" + SecondActivity.this.mQuanziID;

        public ShareContentCustomizeDemo() {

        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // For the three listed platform names, the share becomes a web page with a title,
            // text, image and link.
            if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()) || "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺圈子");
                paramsToShare.setText(mQuanziUserName + "为你分享了圈子");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("https://www.inkstudio.example/Art/images/679807177146502695.png");
                paramsToShare.setUrl(mUrlShare);
            }
            // For SinaWeibo the link is appended to the text instead of being set as a URL.
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText(mQuanziUserName + "为你分享了圈子" + mUrlShare);
                paramsToShare.setImageUrl("https://www.inkstudio.example/Art/images/679807177146502695.png");
                Log.e("zyt", "mUrlShare微博：" + mUrlShare);
                // The length check only shows a toast; the text in paramsToShare is left as it was
                // set.
                if (paramsToShare.getText().length()>20){
                    Toast.makeText(getApplicationContext(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * 视频分享作品
     */
    private class ShareVideo implements ShareContentCustomizeCallback {

        /**
         * Captures mQuanziID when showShare(2) builds this customizer, which happens after
         * shareVideotoAndroid has stored the video id there.
         */
        private String mUrlShareVideo = "https://www.inkstudio.example/Art/share/shareVodiePlayDetil.html?shortViode=" + SecondActivity.this.mQuanziID;

        public ShareVideo() {

        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()) || "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺");
                paramsToShare.setText(mQuanziUserName + "分享了一个精彩的视频");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("https://www.inkstudio.example/Art/images/679807177146502695.png");
                paramsToShare.setUrl(mUrlShareVideo);
            }
            // As with the other customizers, the SinaWeibo link is carried inside the text.
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText(mQuanziUserName + "为你分享了视频" + mUrlShareVideo);
                paramsToShare.setImageUrl("https://www.inkstudio.example/Art/images/679807177146502695.png");
                Log.e("zyt", "mUrlShare微博：" + mUrlShareVideo);
                if (paramsToShare.getText().length()>20){
                    Toast.makeText(getApplicationContext(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * 通用页面的分享
     */
    public class ShareFirst implements ShareContentCustomizeCallback {

        /**
         * A fixed link with no id, so shareFirst needs no earlier setup of mQuanziID.
         */
        private String mUrlShare = "https://www.inkstudio.example/Art/share/share.html";

        public ShareFirst() {

        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // The text is fixed and does not use mQuanziUserName.
            if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()) || "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺");
                paramsToShare.setText( "水墨匠心");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("https://www.inkstudio.example/Art/images/679807177146502695.png");
                paramsToShare.setUrl(mUrlShare);
            }
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText( "水墨匠心" + mUrlShare);
                paramsToShare.setImageUrl("https://www.inkstudio.example/Art/images/679807177146502695.png");
                Log.e("zyt", "mUrlShare微博：" + mUrlShare);
                if (paramsToShare.getText().length()>20){
                    Toast.makeText(getApplicationContext(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * 供Js通过window.second调用的接口
     */
    private class JsInterface {
        /**
         * The application context given at registration; it is used for preferences and as the
         * Intent context in several calls.
         */
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        /**
         * Called by the page on the WebView bridge thread, not the UI thread; opens
         * ImagePagerActivity on urls, starting at position.
         */
        @JavascriptInterface
        public void zoomImage(int position, String[] urls) {
            Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }

        /**
         * Image picking checks permissions and may show a dialog, so the work is moved onto the UI
         * thread.
         */
        @JavascriptInterface
        public void uploadImage() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initImageSelector();
                }
            });
        }

        @JavascriptInterface
        public void uploadProduct() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initImage();
                }
            });
        }

        /**
         * Hides the soft keyboard attached to this window, then finishes without asking for a
         * reload.
         */
        @JavascriptInterface
        public void goBack() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            finish();
        }

        /**
         * Same as goBack, but it sets "isReload" first, so the next onStart reloads its page.
         */
        @JavascriptInterface
        public void goBackAndReload() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            PrefUtils.putBoolean("isReload", true, mContext);
            finish();
        }

        /**
         * Hands the page's payment JSON to the main thread as a TOPAY message.
         */
        @JavascriptInterface
        public void payAndroid(String jsonObj) {
            Log.e("zyt", "jsonObj:" + jsonObj);
            //Android 发送消息到主线程去执行ping++支付方法
            Message msg = new Message();
            msg.what = TOPAY;
            msg.obj = jsonObj;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void toSecont(String url) {//进入二级页面
            Log.e("zyt", "url:" + url);
            Intent intent = new Intent(mContext, SecondActivity.class);
            if(!(url.startsWith("http")||url.startsWith("file:"))){
                intent.putExtra("url", "file:///android_asset/art/" + url);
            }else {
                intent.putExtra("url", url);
            }
            startActivity(intent);
        }

        @JavascriptInterface
        public void toHome() {
            Intent intent = new Intent(mContext, WebHomeActivity.class);
            startActivity(intent);
        }

        /**
         * Unlike toHome, it passes type along and closes this screen.
         */
        @JavascriptInterface
        public void toHomeFirst(String type) {
            Log.e("zyt", "去主页了:" + "WebHomeActivity");
            Intent intent = new Intent(getApplicationContext(), WebHomeActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }

        /**
         * NEW_TASK with CLEAR_TASK removes every activity in the task, so the login screen starts
         * alone and receives the given url.
         */
        @JavascriptInterface
        public void toLogin(String string) {
            Log.e("zyt", "进入登录页");
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("url", string);
            startActivity(intent);
            finish();
        }


        /**
         * ACTION_DIAL only opens the dialer with the number filled in; the user still places the
         * call.
         */
        @JavascriptInterface
        public void daCall(String tel) {
            Log.e("zyt", "phoneNum:" + tel);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        }

        /**
         * The page's token is stored only when no token is saved yet, and an existing one is kept.
         * The id and name must be set before showShare, because the customizer reads them when it
         * is built.
         */
        @JavascriptInterface
        public void sharetoAndroid(String finalQuanziId, String userName, String token) {
            Log.e("zyt", finalQuanziId + userName);

            if (PrefUtils.getString("token", "", mContext).isEmpty()) {
                PrefUtils.putString("token", token, mContext);
            }
            mQuanziID = finalQuanziId;
            mQuanziUserName = userName;
            showShare(1);
        }

        /**
         * Same order for a video share: the id and name are set first, then showShare(2) runs.
         */
        @JavascriptInterface
        public void shareVideotoAndroid(String vodieID, String userVoideName) {
            mQuanziID = vodieID;
            mQuanziUserName = userVoideName;
            showShare(2);
        }

        @JavascriptInterface
        public void shareFirst() {
            showShare(3);
        }
    }


    /**
     * 选择头像初始化方法
     */
    private void initImageSelector() {
        // Same permission flow as initImage, but the result returns under REQUEST_IMAGE to the
        // avatar branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } else {
                MultiImageSelector.create(this).showCamera(true).single().start(this, REQUEST_IMAGE);
            }
        } else {
            MultiImageSelector.create(this).showCamera(true).single().start(this, REQUEST_IMAGE);
        }
    }

    /**
     * 申请权限
     *
     * @param permission
     * @param rationale
     * @param requestCode
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, the request waits for the dialog's
        // positive button; cancel only closes the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SecondActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Back walks the WebView history until the current URL equals the first finished page. It then
     * clears mFirstLoadUrl and falls through to the default handling, which closes the screen. For
     * example, with first page P and then Q, Back on Q goes to P and Back on P leaves.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("zyt", mWvHome.getUrl());
            if (!mWvHome.getUrl().equals(mFirstLoadUrl)) {
                mWvHome.goBack();
                return true;
            }
        }
        // Reached with Back only when it was not consumed above, meaning the WebView is on its
        // first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFirstLoadUrl = "";
        }
        Log.e("zyt", "mFirstLoadUrl返回=" + mFirstLoadUrl);
        // All other keys go straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * ping++选择微信支付
     */
    private void payToMaster(String json) {
        Log.e("zyt", "ping++方法调用");
        //可自定义外部订单号--我们默认用时间戳
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JSONObject jsonObject = (JSONObject) JSON.parse(json);
        // The page JSON must hold "rmb" as a decimal string, so "12.5" parses to 12.5. A missing
        // value makes parseDouble throw NullPointerException and non-numeric text throws
        // NumberFormatException; neither is caught here.
        String rmb = jsonObject.getString("rmb");
        Log.e("zyt", "rmb:" + rmb);
        //请求金额
        double amount = Double.parseDouble(rmb);

        //json格式参考ping++官方文档
        JSONObject bill = new JSONObject();
        // The whole page object is nested as custom_params {"key": ...}, so every field the page
        // sent goes into the bill alongside order_no and amount.
        JSONObject key = new JSONObject();
        try {
            key.put("key", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bill.put("order_no", orderNo);
            bill.put("amount", amount);
            bill.put("custom_params", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("zyt", "amount:" + amount);
        Log.e("zyt", "bill:" + bill.toString());
        Log.e("zyt", "AppNetConfig.PAYURL:" + "https://www.inkstudio.example/Art/payInterFaceController/pingPay.action");
        boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        Log.e("zyt", "是否是主线程:" + mainThread);
        // PingppOne shows the channel list and later calls handlePaymentResult with the result
        // intent; a null intent is ignored.
        PingppOne.showPaymentChannels(this, bill.toString(), "https://www.inkstudio.example/Art/payInterFaceController/pingPay.action", new PaymentHandler() {
            @Override
            public void handlePaymentResult(Intent data) {
                Log.e("zyt", "data:" + (data != null ? data.getExtras() : null));
                int tid = android.os.Process.myTid();
                Log.e("zyt", "x线程ID:" + tid);
                // Code 0 posts PAYCANCEL and code 1 posts PAYSUCCESS through mHandler; any other
                // code changes nothing on the page.
                if (data != null) {
                    int code = data.getExtras().getInt("code");
                    Log.e("zyt", "code:" + code);
                    String result = data.getExtras().getString("result");
                    Log.e("zyt", "result=" + result);
                    if (code == 0) {//失败的回馈
                        Message msg = new Message();
                        msg.what = PAYCANCEL;
                        mHandler.sendMessage(msg);
                    }
                    if (code == 1) {//成功的回馈
                        Log.e("zyt", "code:" + code);
                        Message msg = new Message();
                        msg.what = PAYSUCCESS;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 用于界面刷新的生命周期
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("zyt", "onStart被调用当前页面：" + mWvHome.getUrl());
        // Consumes the flag: the current page is reloaded and the flag is cleared, so one set flag
        // causes exactly one reload.
        boolean isReload = PrefUtils.getBoolean("isReload", false, getApplication());
        Log.e("zyt", "onStart被调用当前页面是否需要刷新：" + isReload);
        if (isReload) {
            mWvHome.loadUrl(mWvHome.getUrl());
            PrefUtils.putBoolean("isReload", false, getApplication());
        }
        // Runs on every start and pairs with zantingVideo in onPause.
        mWvHome.loadUrl("javascript:chongboVideo()");
    }

    /**
     * 暂停视频的加载方式
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWvHome.loadUrl("javascript:zantingVideo()");
    }

    /**
     * 销毁webview
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        if (mWvHome != null) {
            // The teardown runs in this order: blank page, clear history, detach from the parent,
            // destroy, then null the field. The WebView must be removed from its parent before
            // destroy is called.
            mWvHome.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 对于不需要的 WebView 可以调用 clearHistory() 删除返回历史
            mWvHome.clearHistory();
            // removeView()在调用destroy()之前，先从父容器中移除WebView。
            ((ViewGroup) mWvHome.getParent()).removeView(mWvHome);
            // 停止播放，释放资源
            mWvHome.destroy();
            mWvHome = null;
        }
        super.onDestroy();
    }


    /**
     * 产品上传单张图片返回
     *
     * @param filePath
     * @return
     */
    public static File getFilePath(String filePath) {
        // new File(String) throws only NullPointerException, on a null path; that is caught and
        // null is returned. Otherwise the result is a File for the path, whether or not it exists.
        File file = null;

        try {
            file = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Activity 类中的一个方法，一般在调用完 startActivityForResult(Intent intent, int requestCode)之后调用。
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 处理返回的 charge */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Payment results under Pingpp.REQUEST_CODE_PAYMENT are only logged.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.e("zyt", "支付结果result=" + result);
                Log.e("zyt", "错误信息errorMsg=" + errorMsg);
                Log.e("zyt", "支付结果extraMsg=" + extraMsg);
            }
        }
        switch (requestCode) {
            // For PHOTO_CODE the path is read and discarded.
            case PHOTO_CODE:
                if (data != null) {
                    data.getData().getPath();
                }
                break;
        }
        // Product image upload; it runs only when the selector returned RESULT_OK.
        if (requestCode == PRODUCT_UPLOAD) {
            Log.e("zyt", "requestCode：" + requestCode);
            if (resultCode == RESULT_OK) {
                Log.e("zyt", "resultCode：" + resultCode);
                //拼接返回的图片地址成字符串，以"/"分割
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Joins all selected paths with "/" and no trailing separator, so ["x.jpg",
                // "y.jpg"] becomes "x.jpg/y.jpg". The single-image selector returns one path, so
                // the result is that path.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectPath.size(); i++) {
                    if (i == mSelectPath.size() - 1) {//最后一个后面不再拼接"/"
                        sb.append(mSelectPath.get(i));
                        break;
                    }
                    sb.append(mSelectPath.get(i));
                    sb.append("/");
                }
                //拼接后的字符串
                mImageUrl = sb.toString();
                Log.e("zyt", "图片地址：" + mImageUrl);
                //获取图片文件
                mFile = getFilePath(mImageUrl);
                Log.e("zyt", "filechangdu：" + mFile.length());
                Log.e("zyt", "file：" + mFile);

                //文件上传
                try {
                    RequestParams params = new RequestParams();
                    // RequestParams.put with a File declares FileNotFoundException. The catch
                    // below only logs it, so no request is sent and no dialog is shown.
                    params.put("file", mFile);
                    Log.e("zyt", "mParams:" + params);
                    // onStart shows the dialog and onProgress moves the bar; both outcomes dismiss
                    // the dialog and reset the bar.
                    mAsyncHttpClient.post("https://www.inkstudio.example/Art/uploadImgController/userHeadloadAndroid.action", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            Log.e("zyt", "图片开始上传");
                            mDialog.show();
                        }

                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            // The percentage of bytes sent, so 512 of 2048 bytes gives 0.25 * 100
                            // = 25.
                            int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                            progress.setProgress(count);
                            Log.e("zyt", "上传 Progress>>>>>" + bytesWritten + " / " + totalSize);

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            //网络请求返回数据成功，数据解析，并传回给js图片网络地址
                            try {
                                String strByte = new String(responseBody);
                                // The body must be JSON whose "result" field is itself a JSON
                                // string holding "netPath"; that path goes to the page's
                                // getJSONObjectProduct.
                                String strResult = JSONObject.parseObject(strByte).getString("result");
                                Map map = JSONObject.parseObject(strResult, Map.class);
                                String netPath = (String) map.get("netPath");
                                mWvHome.loadUrl("javascript:getJSONObjectProduct" + "('" + netPath + "')");
                                mDialog.dismiss();
                                progress.setProgress(0);
                                Log.e("zyt", "图片上传成功");
                            } catch (RuntimeException e) {
                                // Any parse error is routed to onFailure, so the dialog still
                                // closes and the page gets errorUpload.
                                onFailure(statusCode, headers, responseBody, e);
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.e("zyt", "图片上传失败：" + error);
                            mDialog.dismiss();
                            progress.setProgress(0);
                            mWvHome.loadUrl("javascript:errorUpload()");
                        }
                    });

                } catch (Exception e) {
                    Log.e("zyt", "" + e);
                    e.printStackTrace();
                }
            }
        }
        //上传用户头像
        if (requestCode == REQUEST_IMAGE) {
            // Avatar upload, with the same steps as the product branch except the file check and
            // the page function called.
            Log.e("zyt", "requestCode：" + requestCode);
            if (resultCode == RESULT_OK) {
                Log.e("zyt", "resultCode：" + resultCode);
                //拼接返回的图片地址成字符串，以"/"分割
                mSelectPath = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectPath.size(); i++) {
                    if (i == mSelectPath.size() - 1) {//最后一个后面不再拼接"/"
                        sb.append(mSelectPath.get(i));
                        break;
                    }
                    sb.append(mSelectPath.get(i));
                    sb.append("/");
                }
                //拼接后的字符串
                mImageUrl = sb.toString();
                Log.e("zyt", "图片地址：" + mImageUrl);
                //获取图片文件
                mFile = getFilePath(mImageUrl);
                Log.e("zyt", "filechangdu：" + mFile.length());
                Log.e("zyt", "file：" + mFile);

                //文件上传
                try {
                    RequestParams params = new RequestParams();
                    // Here the file is attached only when it exists; otherwise the form is posted
                    // without it.
                    if (mFile.exists()) {
                        params.put("file", mFile);
                    }
                    Log.e("zyt", "mParams:" + params);
                    mAsyncHttpClient.post("https://www.inkstudio.example/Art/uploadImgController/userHeadloadAndroid.action", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            Log.e("zyt", "图片开始上传");
                            mDialog.show();
                        }

                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                            progress.setProgress(count);
                            Log.e("zyt", "上传 Progress>>>>>" + bytesWritten + " / " + totalSize);

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            //网络请求返回数据成功，数据解析，并传回给js图片网络地址
                            try {
                                String strByte = new String(responseBody);
                                String strResult = JSONObject.parseObject(strByte).getString("result");
                                Map map = JSONObject.parseObject(strResult, Map.class);
                                String netPath = (String) map.get("netPath");
                                // On success the avatar path goes to getJSONObject instead of
                                // getJSONObjectProduct.
                                mWvHome.loadUrl("javascript:getJSONObject" + "('" + netPath + "')");
                                mDialog.dismiss();
                                progress.setProgress(0);
                                Log.e("zyt", "图片上传成功");
                            } catch (RuntimeException e) {
                                onFailure(statusCode, headers, responseBody, e);
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.e("zyt", "图片上传失败：" + error);
                            mDialog.dismiss();
                            progress.setProgress(0);
                            mWvHome.loadUrl("javascript:errorUpload()");
                        }
                    });

                } catch (Exception e) {
                    Log.e("zyt", "" + e);
                    e.printStackTrace();
                }
            }
        }
        // On API 21 and up only REQUEST_SELECT_FILE is handled, and below it only
        // FILECHOOSER_RESULTCODE, matching the chooser callback each level uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns the result into a Uri array, or null on cancel; the callback
                // is then cleared so that a new chooser can start.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;
                // Null is delivered when the chooser was cancelled or returned no data; otherwise
                // the single picked Uri is delivered.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }
}
