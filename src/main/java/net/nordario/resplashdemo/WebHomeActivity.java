/*
 * Hosts the app's bundled HTML home page in a WebView and bridges it to native features. The page
 * calls JsInterface methods under the name AndroidWebview to store a token in preferences, open
 * other activities, dial, pick and upload an image, start third-party login and open share panels.
 * Results go back to the page as javascript: URLs calling getLocation, getNikename or
 * getJSONObject, with each argument passed through escapeJs. ShareSDK callbacks become Messages
 * that handleMessage processes on the main thread, and every such message also clears the
 * double-back exit flag. The bridge sets mQuanziID and mQuanziUserName before showShare, so the
 * share callbacks read the values the page sent last.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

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

/**
 * 主页代码
 */
public class WebHomeActivity extends BaseActivity implements PlatformActionListener,Handler.Callback{
    /**
     * Message codes shared by onComplete, onError and onCancel, which send them, and by
     * handleMessage, which reads them; the code 0 sent by exit() matches none of these cases.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_ERROR = 3;
    private static final int MSG_AUTH_CANCEL = 4;
    private static final int MSG_AUTH_ERROR= 5;
    private static final int MSG_AUTH_COMPLETE = 6;
    /**
     * Request code passed to MultiImageSelector.start and matched in onActivityResult to start the
     * upload.
     */
    private static final int REQUEST_IMAGE = 7;
    /**
     * Handled in onActivityResult by toasting the path of the returned Uri.
     */
    private final int PHOTO_CODE = 0;
    /**
     * The last selection. It is handed back to the selector as its origin so the picker opens with
     * it preselected, and it is replaced on each RESULT_OK.
     */
    private ArrayList<String> mSelectPath;

    /**
     * One client shared by the share-task report in handleMessage and the image upload in
     * onActivityResult.
     */
    AsyncHttpClient mAsyncHttpClient=new AsyncHttpClient();
    private String mImageUrl;
    /**
     * Double-back flag. exit() sets it on the first back press, and handleMessage clears it,
     * including when the delayed what-0 message arrives 2000 ms later.
     */
    private boolean isExit = false;
    private WebView mWvHome;

    private Map<String,Object> mMap=new HashMap<String,Object>();
    /**
     * Id and user name of the item being shared, written by sharetoAndroid or shareVideotoAndroid
     * and read by the share callbacks and the SHARE_SUCCESS request.
     */
    private String mQuanziID;
    private String mQuanziUserName;
    /**
     * Optional "type" extra from the starting intent, forwarded to the home page as a query
     * parameter.
     */
    private String type;
    private String token;
    private RequestParams mParams;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject and findViewById can resolve views from
        // it.
        setContentView(R.layout.activity_web_home);
        ButterKnife.inject(this);
        // This is null when the starting intent has no "type" extra; initWebview treats null and
        // "" alike.
        type=getIntent().getStringExtra("type");
        initWebview();
    }

    /**
     * Configures the WebView, loads the bundled home page, installs the chrome and view clients,
     * and registers the JS bridge.
     */
    private void initWebview() {
        Log.e("webhome","主页面初始化，加载：file:///android_asset/art/home/home.html");

        mWvHome = (WebView) findViewById(R.id.wv_home);

        mWvHome.setVerticalScrollbarOverlay(true);

        // JavaScript must be on for the AndroidWebview bridge and for the javascript: calls this
        // activity makes into the page.
        mWvHome.getSettings().setJavaScriptEnabled(true);
        mWvHome.getSettings().setAllowFileAccess(true);
        // 设置为false，能够让js能够自动播放
        mWvHome.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // resumeTimers acts on every WebView in the process, not only this one.
        mWvHome.resumeTimers();
        mWvHome.setDrawingCacheEnabled(true);
        mWvHome.buildDrawingCache();
        mWvHome.buildLayer();
        mWvHome.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWvHome.getSettings().setSupportZoom(true); // 支持缩放
        mWvHome.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
        mWvHome.getSettings().setUseWideViewPort(false);

        // Application cache limit: 1024 * 1024 * 8 = 8,388,608 bytes, stored in the app's cache
        // directory.
        mWvHome.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWvHome.getSettings().setAppCachePath(appCachePath);
        //设置允许访问文件数据
        mWvHome.getSettings().setAllowFileAccess(true);
        //设置缓存模式
        mWvHome.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启Application Cache功能
        mWvHome.getSettings().setAppCacheEnabled(true);
        //启用DOM存储
        mWvHome.getSettings().setDomStorageEnabled(true);
        //启用数据库
        mWvHome.getSettings().setDatabaseEnabled(true);
        //设置数据库路径
        mWvHome.getSettings().setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());

        // getDir creates the app-private "database" directory if it does not exist; the
        // geolocation database is kept there.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWvHome.getSettings().setGeolocationDatabasePath(dir);
        //设置布局，适应屏幕
        mWvHome.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvHome.getSettings().setLoadWithOverviewMode(true);

        mWvHome.getSettings().setGeolocationEnabled(true);
        mWvHome.setHorizontalScrollBarEnabled(false); // 水平滚动条
        mWvHome.setVerticalScrollBarEnabled(false); // 垂直滚动条
        String url="file:///android_asset/art/home/home.html";
        if (type != null && !type.isEmpty()) {
            mWvHome.loadUrl(url + "?type=" + type);
            Log.e("webhome", "url+\"?type=\"+type" + url + "?type=" + type);
        } else {
            mWvHome.loadUrl(url);
            Log.e("webhome", "url：" + url);
        }

        // loadUrl above only starts the load. Its callbacks arrive later on the main thread, after
        // both clients below are in place.
        mWvHome.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
            //For Android >=5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier chooser is answered with null, so that
                // request completes before the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // createIntent builds the picker intent from the page's own accept types and
                // options.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // The callback is dropped and false is returned, which tells the WebView that
                    // no chooser opened, so this code must not call filePathCallback.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                // Returning true commits this activity to answering filePathCallback, which
                // onActivityResult does for REQUEST_SELECT_FILE.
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
                WebHomeActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });
        mWvHome.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                /**
                 * 获取定位信息
                 */
                String location=PrefUtils.getString("location","",getApplicationContext());
                // Runs after every page finishes loading, including in-app navigations, and passes
                // the stored "location" preference (default "") to the page's getLocation.
                mWvHome.loadUrl("javascript:getLocation('"+escapeJs(location)+"')");
                Log.e("webhome","webview主页:"+url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                //重写此方法表明点击网页里面的本地链接还是在当前的webview里跳转；外部链接跳到浏览器那边，不在带有AndroidWebview接口的页面中打开
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // Any URL outside the bundled assets, such as an https link, is handed to another
                // app with ACTION_VIEW. If no app can open it, the error is only logged, and true
                // is still returned so the WebView never loads it.
                if (!url.startsWith("file:///android_asset/")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("webhome", "" + e);
                    }
                    return true;
                }
                // Asset URLs are loaded explicitly in this same WebView, and true is returned so
                // the WebView does not also handle the navigation itself.
                view.loadUrl(url);
                return true;
            }

        });
        // The bridge gets the application context, which its preference reads and its activity
        // intents use.
        mWvHome.addJavascriptInterface(new JsInterface(getApplicationContext()), "AndroidWebview");
    }

    /**
     * 转义字符串，使其可以安全放入js单引号字符串中
     */
    private static String escapeJs(String s) {
        // Null becomes the bare text null, which inside the caller's quotes becomes the string
        // 'null'. Backslashes are escaped first so the backslashes added by the later replacements
        // are not doubled. For example, a'b becomes a\'b; in the reverse order it would become
        // a\\'b, and the quote would end the JS string.
        if (s == null) {
            return "null";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Created while the activity is constructed on the main thread with this activity as its
     * Callback, so messages from the share and login callbacks run handleMessage on that thread,
     * where the WebView and Toasts can be used.
     */
    private Handler mHandler = new Handler(this);
    @Override
    public boolean handleMessage(Message msg) {
        Log.i("", "what = " + msg.what);
        switch (msg.what) {
            case SHARE_SUCCESS:

                // Reports the completed share by posting the stored token and mQuanziID. The
                // response is ignored, and the toast shows at once without waiting for it.
                mParams = new RequestParams();
                Log.e("webhome", "msg.what：" + msg.what);
                // If no token has been stored yet, the empty default is sent.
                token = PrefUtils.getString("token", "", getApplicationContext());
                mParams.put("token", token);
                mParams.put("shareId", mQuanziID);
                Log.e("webhome", "mQuanziID：" + mQuanziID);
                mAsyncHttpClient.post("https://www.art-app.example/Art/androidIOSRelatedController/shareTask.action", mParams, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                            }
                        });
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case SHARE_CANCEL: {
                Log.i("", "arg1 = 取消分享");
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
            } break;
            case SHARE_ERROR: {
                Log.i("", "arg1 = 分享错误");
                Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
            } break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, "canceled", Toast.LENGTH_SHORT).show();
            } break;
            case MSG_AUTH_ERROR: {
                // For MSG_AUTH_ERROR, onError puts the Throwable in msg.obj.
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(this, "授权失败"+text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            } break;
            case MSG_AUTH_COMPLETE: {
                Log.e("webhome", "发送msg成功：6");
                // msg.obj holds the Platform from onComplete. arg1 is 1 after Wechat authorization
                // and 2 after a Sina Weibo user-info fetch.
                Platform plat=(Platform)msg.obj;
                String nikeName=plat.getDb().getUserName();
                Log.e("webhome","第三方登录信息："+plat.getDb().getUserId()+"数据类型"+msg.arg1);
                // Sends the third-party nickname to the page's getNikename.
                mWvHome.loadUrl("javascript:getNikename('" + escapeJs(nikeName) + "')");
            } break;
        }
        // Every message clears the exit flag. That includes the what-0 message exit() sends 2000
        // ms later, which closes the double-back window.
        isExit = false;
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }


    /**
     * 第三方登录
     */
    public void three(String platform){
        Log.e("webhome","name:"+platform);
        // Looks up the platform by name and routes its results to onComplete, onError and
        // onCancel. Wechat authorizes, which reports ACTION_AUTHORIZING. Sina Weibo fetches user
        // info, which reports ACTION_USER_INFOR. Any other name only gets the listener set.
        Platform threeApp=ShareSDK.getPlatform(platform);
        threeApp.SSOSetting(false);
        threeApp.setPlatformActionListener(this);
        if (platform.equals(Wechat.NAME)) {
            threeApp.authorize();
        }else if (platform.equals(SinaWeibo.NAME)){
            threeApp.showUser(null);
        }
    }


    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> hashMap) {
        Log.i("", "onComplete");
        Log.e("webhome", "授权成功：" + arg1);
        Message msg=new Message();
        switch (arg1){
            case Platform.ACTION_AUTHORIZING:
                msg.what=MSG_AUTH_COMPLETE;
                msg.obj=platform;
                msg.arg1=1;
                Log.e("webhome", "微信：" + platform.getDb().getUserName()+"============="+ platform.getDb().getUserId());
                mHandler.sendMessage(msg);
                break;
            case Platform.ACTION_USER_INFOR:
                msg.what=MSG_AUTH_COMPLETE;
                msg.obj=platform;
                msg.arg1=2;
                Log.e("webhome", "新浪微博：" + platform.getDb().getUserName()+"============="+ platform.getDb().getUserId());
                mHandler.sendMessage(msg);
                break;
            case Platform.ACTION_SHARE:
                msg.what=SHARE_SUCCESS;
                mHandler.sendMessage(msg);
                Log.e("webhome", "SHARE_SUCCESS：" + msg.what);
                break;
        }
    }

    @Override
    public void onError(Platform platform, int arg1, Throwable throwable) {
        Log.i("", "onError");
        if (arg1 == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_ERROR, this);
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

    @Override
    public void onCancel(Platform platform, int arg1) {
        Log.i("", "onCancel");
        if (arg1 == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
        }
        if (arg1 == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_CANCEL;
            msg.arg2 = arg1;
            msg.obj = platform;
            mHandler.sendMessage(msg);
        }
    }


    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void uploadImage() { //开启图片选择器
            // The selector and the permission dialog must start on the main thread, so the call is
            // posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initImageSelector();
                }
            });
        }
        @JavascriptInterface
        public void daCall(String phoneNum){

            Log.e("webhome","phoneNum:"+phoneNum);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // For example, "123" becomes tel:123.
            Intent intent=new Intent(Intent.ACTION_DIAL);
            Uri data= Uri.parse("tel:"+phoneNum);
            intent.setData(data);
            startActivity(intent);

        }

        /**
         * 发送token给android调用分享功能
         * @param tokenEnd
         */
        @JavascriptInterface
        public void sendTokenToAndroid(String tokenEnd){
            String token = PrefUtils.getString("token", "", mContext);
            // Only the first token is kept: a token already in preferences is never overwritten by
            // this call.
            if (token.isEmpty()){
                PrefUtils.putString("token", tokenEnd, getApplicationContext());
            }
        }
        /**
         * 跳转到主页并传递token
         */
        @JavascriptInterface
        public void toMainActivity(final String token){
            // Follows the same keep-the-first-token rule, then opens MainActivity.
            String token1 = PrefUtils.getString("token", "", mContext);
            if (token1.isEmpty()){
                PrefUtils.putString("token", token, getApplicationContext());
            }
            Intent intent=new Intent(mContext,MainActivity.class);
            startActivity(intent);
        }

        /**
         * 根据传过来的token调用分享方法
         * @param quanZiID
         * @param username
         */
        @JavascriptInterface
        public void sharetoAndroid(String quanZiID,String username,String tokenEnd){
            // Stores the token if none is kept yet, then sets the id and name before showShare(1),
            // because ShareContentCustomizeDemo builds its URL from mQuanziID when it is
            // constructed.
            String token = PrefUtils.getString("token", "", mContext);
            if (token.isEmpty()){
                PrefUtils.putString("token", tokenEnd, mContext);
            }
            mQuanziID=quanZiID;
            mQuanziUserName=username;
            showShare(1);
        }
        @JavascriptInterface
        public void shareVideotoAndroid(String videoID,String userVoideName){
            // Unlike sharetoAndroid, this leaves the stored token unchanged.
            mQuanziID=videoID;
            mQuanziUserName=userVoideName;
            showShare(2);
        }
        @JavascriptInterface
        public void shareFirst(){
            // ShareFirst uses a fixed URL and text, so no id or name is needed.
            showShare(3);
        }
        @JavascriptInterface
        public void loginThree(int type){
            // 1 selects Wechat login and 2 selects Sina Weibo; any other value does nothing.
            switch (type){
                case 1:
                    three(Wechat.NAME);
                    break;
                case 2:
                    three(SinaWeibo.NAME);
                    break;
            }

        }
        @JavascriptInterface
        public void toQuanzi(String token){
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden before leaving, so it does not stay open over the next
            // activity.
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            // Stores the page's token only when none is stored yet.
            String token1 = PrefUtils.getString("token", "", mContext);
            if (token1.isEmpty()){
                PrefUtils.putString("token", token, getApplicationContext());
            }
            Intent intent=new Intent(mContext,QuanZiActivity.class);
            // REORDER_TO_FRONT brings an existing QuanZiActivity in this task to the front instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toFaxian(){
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            Log.e("webhome","qufaxian");
            Intent intent=new Intent(getApplicationContext(),FaXianActivity.class);
            // As in toQuanzi, an existing FaXianActivity is brought forward rather than
            // duplicated.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toSecont(String url){
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            Log.e("webhome","url:"+url);
            Intent intent=new Intent(mContext,SecondActivity.class);
            if(url.startsWith("http") || url.startsWith("file:") ){
                intent.putExtra("url",url);
            }else{
                intent.putExtra("url","file:///android_asset/art/"+url);
            }
            startActivity(intent);
        }

        @JavascriptInterface
        public void toPerson(String url) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            Log.e("webhome", "url个人中心:" + url);
            Intent intent = new Intent(mContext, SecondActivity.class);
            // Unlike toSecont, the asset prefix is always added, so an absolute URL here would
            // produce a wrong path.
            intent.putExtra("url", "file:///android_asset/art/" + url);
            startActivity(intent);
        }

    }

    private void initImageSelector() {
        // On API 16 and up, READ_EXTERNAL_STORAGE must be granted first;
        // onRequestPermissionsResult calls this method again after a grant. Otherwise a
        // single-image picker with a camera option opens, and its result returns under
        // REQUEST_IMAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.single();
            selector.origin(mSelectPath);
            selector.start(this, REQUEST_IMAGE);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // A rationale dialog appears only when the system reports one should be shown. OK then
        // requests the permission, and Cancel does nothing, so the picker does not open.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(WebHomeActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }


    /**
     * Customizes the circle share. mUrlShare is a field initializer, so it captures mQuanziID when
     * showShare creates the instance; for id 42 it ends in ?quanZiId=42. The Wechat variants get a
     * webpage share, Sina Weibo gets the URL appended to its text, and other platforms keep the
     * defaults set in showShare.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        private String mUrlShare="https://www.art-app.example/Art/share/shareQuanZiDetailsPage.html?quanZiId="+mQuanziID;
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if ("Wechat".equals(platform.getName())
                    || "WechatMoments".equals(platform.getName())
                    || "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺圈子");
                paramsToShare.setText(mQuanziUserName+"为你分享了圈子");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("https://www.art-app.example/Art/images/679807177146502695.png");
                paramsToShare.setUrl(mUrlShare);
            }
            if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(mQuanziUserName+"为你分享了圈子"+mUrlShare);
                    paramsToShare.setImageUrl("https://www.art-app.example/Art/images/679807177146502695.png");
                    Log.e("webhome","mUrlShare微博："+mUrlShare);
                    if (paramsToShare.getText().length()>20){
                        Toast.makeText(getApplicationContext(),"分享长度不能超过20个字",Toast.LENGTH_SHORT).show();
                    }
            }
        }
    }

    /**
     * Same scheme as ShareContentCustomizeDemo for a video, with mQuanziID captured into the
     * shortViode parameter at construction.
     */
    public class ShareVideo implements ShareContentCustomizeCallback {

        private String mUrlShareVideo = "https://www.art-app.example/Art/share/shareVodiePlayDetil.html?shortViode="+mQuanziID;

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if ("Wechat".equals(platform.getName())
                    || "WechatMoments".equals(platform.getName())
                    || "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺");
                paramsToShare.setText(mQuanziUserName+"为你分享了视频");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("https://www.art-app.example/Art/images/679807177146502695.png");
                paramsToShare.setUrl(mUrlShareVideo);
            }
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText(mQuanziUserName+"为你分享了视频"+mUrlShareVideo);
                paramsToShare.setImageUrl("https://www.art-app.example/Art/images/679807177146502695.png");
                Log.e("webhome","mUrlShare微博："+mUrlShareVideo);
                if (paramsToShare.getText().length()>20){
                    Toast.makeText(getApplicationContext(),"分享长度不能超过20个字",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A share with fixed text and a fixed URL that does not depend on any id.
     */
    public class ShareFirst implements  ShareContentCustomizeCallback{
        private String mUrlShare="https://www.art-app.example/Art/share/share.html";

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if ("Wechat".equals(platform.getName())
                    || "WechatMoments".equals(platform.getName())
                    || "WechatFavorite".equals(platform.getName())) {
                paramsToShare.setTitle("融艺");
                paramsToShare.setText("水墨匠心");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl("https://www.art-app.example/Art/images/679807177146502695.png");
                paramsToShare.setUrl(mUrlShare);
            }
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText("水墨匠心"+mUrlShare);
                paramsToShare.setImageUrl("https://www.art-app.example/Art/images/679807177146502695.png");
                Log.e("webhome","mUrlShare微博："+mUrlShare);
                if (paramsToShare.getText().length()>20){
                    Toast.makeText(getApplicationContext(),"分享长度不能超过20个字",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 分享
    private void showShare(int type) {
        // The defaults set here apply to platforms the customize callbacks skip; the Wechat
        // variants and Sina Weibo get their values overwritten per share. setCallback(this) sends
        // results to onComplete, onError and onCancel. A type outside 1 to 3 shows nothing.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.share));
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是内容");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        oks.setSilent(true);
        switch (type){
            case 1:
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
     * Request codes: 2 for the pre-Lollipop file chooser, 100 for the Lollipop-and-later chooser,
     * and 101 for the storage permission.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending chooser callbacks: the single-Uri form before Lollipop and the Uri-array form from
     * Lollipop on. Each is answered once in onActivityResult, then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 拦截系统返回键
         */
        Log.e("webhome", "keyCode=" + keyCode);
        Log.e("webhome", "keyCode=" + keyCode);
        boolean  b=false;
        // Back on either login page or on the home page triggers the double-back exit; startsWith
        // also matches the home page with a ?type= query. Back on any other page goes back in the
        // WebView history and consumes the key. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //拦截BACK按键做自己的处理
            b=true;
            String s="file:///android_asset/art/login/login1.html";
            String s1="file:///android_asset/art/home/home.html";
            String s2="file:///android_asset/art/login/login.html";
            Log.e("webhome","mWvHome.getUrl()="+mWvHome.getUrl());
            if (mWvHome.getUrl().equals(s) || mWvHome.getUrl().startsWith(s1) || mWvHome.getUrl().equals(s2)){
                Log.e("webhome","lllllllllllllllllllllllllll");
                exit();
                b=false;
            }else {
                Log.e("webhome","当前页面："+mWvHome.getUrl());
                mWvHome.goBack();
            }
        }else {
            //如果希望保留原有功能，则直接调用此父类方法就可以了。
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
    private void exit() {
        // The first press sets the flag, shows the hint and schedules a what-0 message for 2000 ms
        // later, which clears the flag in handleMessage. A second press inside that window sends
        // the user to the home screen, then System.exit(0) ends the process.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }
    /**
     * 用来释放内存
     */
    @Override
    protected void onDestroy() {
        // Loads an empty page and clears history, then detaches the view from its parent before
        // destroy. The field is nulled so later code sees no view.
        if (mWvHome != null) {
            mWvHome.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWvHome.clearHistory();

            ((ViewGroup) mWvHome.getParent()).removeView(mWvHome);
            mWvHome.destroy();
            mWvHome = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {

            // The picker is retried only after a grant. A denial, or an empty result from an
            // interrupted request, leaves it closed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initImageSelector();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block below tests requestCode on its own, so one result can reach only the block
        // for its code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_CODE: {
                if (data != null) {
                    Uri uri = data.getData();
                    String resultCodes = uri.getPath();
                    Toast.makeText(getApplicationContext(), resultCodes, Toast.LENGTH_SHORT).show();

                }
                break;
            }
        }
        if (requestCode == REQUEST_IMAGE){
            Log.e("webhome","requestCode："+requestCode);
            if (resultCode==RESULT_OK){
                Log.e("webhome","resultCode："+resultCode);
                // The selected paths are joined with "/": ["/sdcard/a.jpg"] gives "/sdcard/a.jpg",
                // and ["p", "q"] gives "p/q". With single() the list is expected to hold one path.
                mSelectPath = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                StringBuilder sb = new StringBuilder();
                //把返回的路径赋给imageUrl
                for (int x=0;x<mSelectPath.size();x++){
                    if (x==mSelectPath.size()-1){
                        sb.append(mSelectPath.get(x));
                        break;
                    }
                    sb.append(mSelectPath.get(x));
                    sb.append("/");
                }
                mImageUrl=sb.toString();

                Log.e("webhome","图片地址："+mImageUrl);
                File mFile=new File(mImageUrl);
                Log.e("webhome","filechangdu："+mFile.length());
                Log.e("webhome","file："+mFile);
                try {
                    RequestParams mParams =new RequestParams();

                    // The file part is added only if the path exists; otherwise the request is
                    // posted with no parameters.
                    if (mFile.exists()){
                        mParams.put("file",mFile);
                    }
                    Log.e("webhome","mParams:"+mParams);
                    //上传图片
                    mAsyncHttpClient.post("https://www.art-app.example/Art/uploadImgController/userHeadloadAndroid.action", mParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            Log.e("webhome", "图片开始上传");
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            try {
                                String result = new String(bytes);
                                // The top-level "result" field is a JSON string that is parsed a
                                // second time to read netPath. A null body, malformed JSON or a
                                // missing field throws a RuntimeException, which is passed to
                                // onFailure and logged.
                                String result1 = JSONObject.parseObject(result).getString("result");
                                Map map = JSONObject.parseObject(result1, Map.class);
                                String netPath = (String) map.get("netPath");
                                //调用网页js
                                mWvHome.loadUrl("javascript:getJSONObject('"+escapeJs(netPath)+"')");
                                Log.e("webhome","图片上传成功");
                            } catch (RuntimeException e) {
                                onFailure(i, headers, bytes, e);
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            Log.e("webhome","图片上传失败："+throwable);
                        }
                    });


                } catch (Exception e) {
                    Log.e("webhome",""+e);
                    e.printStackTrace();
                }
                Log.e("webhome","返回结果：");
            }
        }
        // Lollipop and later answer only REQUEST_SELECT_FILE; older versions answer only
        // FILECHOOSER_RESULTCODE, which matches the chooser variant the WebView used on each.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null on cancel or with no data. The callback is cleared
                // afterwards, so it is answered exactly once.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        }
        else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                // A cancel or missing data yields null, so the page's pending request still
                // completes.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }
}
