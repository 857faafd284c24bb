/*
 * Runs the login screen as a WebView that shows bundled asset pages, and lets those pages call
 * back into Java through the JsInterface object registered as AndroidWebview. From a page the user
 * can go to the home screen or a second screen, or start a third-party login. The login listener's
 * callbacks become Messages on mHandler, so handleMessage runs on the main thread and pushes the
 * user's name and id back into the page by calling a JavaScript function. After each page load the
 * stored location is passed to the page the same way, and every string is quoted by toJsString.
 * The back key steps back through WebView history except on four fixed login pages.
 */
package net.nordario.resplashdemo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import net.nordario.resplashdemo.util.PrefUtils;
import net.nordario.resplashdemo.util.ShareAndroid;
import net.nordario.resplashdemo.util.UtilsStyle;

public class LoginActivity extends BaseActivity implements Handler.Callback{

    /**
     * Filled by ButterKnife.inject in onCreate through LoginActivity$$ViewInjector; it is null
     * before that and again after onDestroy.
     */
    @InjectView(R.id.wv_home)
    WebView mWvHome;
    private RequestParams mParams;
    AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    private final int PHOTO_CODE = 0;

    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * login listener are handled on that thread, where Toasts and WebView calls are allowed.
     */
    private Handler mHandler = new Handler(this);//主线程Handler
    /**
     * The what codes 1 to 6 share one space: SHARE_* codes arrive through UIHandler and MSG_AUTH_*
     * codes through mHandler, but both end in handleMessage, so the values must stay distinct.
     */
    private static final int SHARE_SUCCESS = 1;//第三方分享成功
    private static final int SHARE_CANCEL = 2;//第三方分享取消
    private static final int SHARE_ERROR = 3;//第三方分享错误
    private static final int MSG_AUTH_CANCEL = 4;//第三方授权取消
    private static final int MSG_AUTH_ERROR= 5;//第三方授权错误
    private static final int MSG_AUTH_COMPLETE = 6;//第三方授权成功
    private boolean isRed = true;
    private boolean isDarkMode = true;


    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        UtilsStyle.setTranslateStatusBar(this);

        // Must come after setContentView, since the injector looks up wv_home in the inflated
        // layout, and before initWebview, which uses mWvHome.
        ButterKnife.inject(this);
        initWebview();
    }



    /**
     * 初始化WebView
     */
    private void initWebview() {

        mWvHome.setVerticalScrollbarOverlay(true);
        // Needed both for the pages' own scripts and for the javascript: calls made in
        // onPageFinished and handleMessage.
        mWvHome.getSettings().setJavaScriptEnabled(true);//是否允许执行Js语句
        mWvHome.getSettings().setAllowFileAccess(true);
        mWvHome.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWvHome.resumeTimers();

        mWvHome.setDrawingCacheEnabled(true);
        mWvHome.buildDrawingCache();
        mWvHome.buildLayer();

        mWvHome.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 进行缓存设置
        mWvHome.getSettings().setSupportZoom(true);// 设置支持缩放
        mWvHome.getSettings().setBuiltInZoomControls(true);// 设置可缩放
        mWvHome.getSettings().setUseWideViewPort(false); // 自动适应手机屏幕
        // 缓存
        mWvHome.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The application cache and the WebView database set below both live in this cache
        // directory; the cache limit above is 1024 * 1024 * 8 = 8,388,608 bytes.
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();// db 路径

        mWvHome.getSettings().setAppCachePath(appCachePath);
        mWvHome.getSettings().setAllowFileAccess(true);
        // 设置缓存模式
        mWvHome.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 自动判断缓存
        mWvHome.getSettings().setAppCacheEnabled(true);
        // 设置指定DOM 存储 API 是否可用 设置可用
        mWvHome.getSettings().setDomStorageEnabled(true);
        // 设置 数据库是否可用
        mWvHome.getSettings().setDatabaseEnabled(true);
        mWvHome.getSettings().setDatabasePath(
                getApplicationContext().getCacheDir().getAbsolutePath());

        // Geolocation data goes to the app-private directory named database, apart from the cache
        // directory used above.
        String db = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();

        // 设置地理位置定位数据库是否启用
        mWvHome.getSettings().setGeolocationDatabasePath(db);
        mWvHome.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvHome.getSettings().setLoadWithOverviewMode(true);
        mWvHome.getSettings().setGeolocationEnabled(true);

        Intent intent = getIntent();
        String tag = "file:///android_asset/art/";
        String url;
        if(intent.getStringExtra("url") == null){
           url = "file:///android_asset/art/login/login1.html";
       }else {
           url = tag + intent.getStringExtra("url");
       }
        mWvHome.loadUrl(url);

        mWvHome.setWebChromeClient(new MyWebChromeClient());
        mWvHome.setWebViewClient(new MyWebViewClient());//点击链接在而webview中打开

        // Exposes JsInterface to page scripts as AndroidWebview, so a page can call for example
        // AndroidWebview.loginThree(1); the application context passed here is what toSecont
        // builds its Intent with.
        mWvHome.addJavascriptInterface(new JsInterface(getApplicationContext()), "AndroidWebview");
    }

    /**
     * onShowCustomView has an empty body, so a page's request to show a custom view leaves the
     * screen as it is and the callback is never invoked.
     */
    private class MyWebChromeClient extends WebChromeClient {
        public MyWebChromeClient() {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }
    }



    /**
     * 复写WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Runs after every finished page load, so each asset page receives the saved location: the
         * location preference, empty when unset, is quoted by toJsString and passed to the page's
         * getLocation function.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            String location = PrefUtils.getString("location", "", getApplicationContext());
            mWvHome.loadUrl("javascript:getLocation(" + toJsString(location) + ")");
            Log.e("devlog", "login加载页面=" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returns true on both paths, so the WebView never follows a link by itself: asset
            // URLs are loaded explicitly into this view and every other URL goes to the system.
            view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (!url.startsWith("file:///android_asset/")) {
                //外部链接交给系统处理，不在带有AndroidWebview接口的页面中打开
                try {
                    // If no installed app can open the URL, startActivity throws
                    // ActivityNotFoundException, which is only logged; the link is still consumed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("devlog", "" + e);
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    }

    //JS调用的方法
    private class JsInterface{

        private Context mContext;
        public JsInterface(Context context) {
            this.mContext = context;
        }

        /**
         * toHome and toHomeFirst both open WebHomeActivity and finish this activity, so the login
         * screen is not left on the back stack; toHomeFirst also forwards its argument as the type
         * extra.
         */
        @JavascriptInterface
        public void toHome(){
            Log.e("devlog","去主页了:WebHomeActivity");
            Intent intent = new Intent(getApplicationContext(),WebHomeActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * 为了传值
         *
         */
        @JavascriptInterface
        public void toHomeFirst(String type){
            Log.e("devlog","去主页了:WebHomeActivity");

            Intent intent = new Intent(getApplicationContext(),WebHomeActivity.class);
            intent.putExtra("type",type);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void loginThree(int type) {
            // Maps the page's numeric choice to a platform: 1 is Wechat.NAME and 2 is
            // SinaWeibo.NAME, and any other value starts nothing. The same 1/2 numbering comes
            // back as msg.arg1 from MyPlatformActionListener.onComplete.
            switch (type) {
                case 1://微信
                    ShareAndroid.threeLogin(Wechat.NAME, new MyPlatformActionListener());
                    break;
                case 2://微博

                    ShareAndroid.threeLogin(SinaWeibo.NAME, new MyPlatformActionListener());
                    break;
            }
        }

        /***
         * 跳转到下一级页面
         * @param url 下一级页面的url
         */
        @JavascriptInterface
        public void toSecont(String url){
            Log.e("devlog","url:"+url);
            Intent intent = new Intent(mContext,SecondActivity.class);

            if(!url.startsWith("http") && !url.startsWith("file:"))
                url = "file:///android_asset/art/"+url;

            intent.putExtra("url",url);
            // Unlike toHome, this does not finish, so the login screen stays beneath
            // SecondActivity.
            startActivity(intent);
        }

    }


    /***
     * 回调到主线程中
     *
     * @param msg 传递的消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.i("", "what = " + msg.what);
        // Only the three MSG_AUTH_* codes have cases; SHARE_CANCEL and SHARE_ERROR from UIHandler
        // just pass the log line and fall through. Returning false means the message is not marked
        // as consumed, so the Handler's own handleMessage also runs.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                //授权取消
                Toast.makeText(this, "canceled", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权出错
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(this, "授权失败" + text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
            break;
            case MSG_AUTH_COMPLETE://授权成功
                Log.e("devlog","发送msg成功：6");


                // obj is the Platform from onComplete, and arg1 is 1 when its name equals
                // Wechat.NAME, else 2.
                Platform plat = (Platform) msg.obj;//得到平台对象

                String nikeName = plat.getDb().getUserName();
                String userID = plat.getDb().getUserId();
                int type = msg.arg1;

                Log.e("devlog","第三方登录信息："+  plat.getDb().getUserId()+ "数据类型" + msg.arg1);
                // For nickname Tom, user id 42 and type 1 this loads
                // javascript:getNikename('Tom','42','1'); the name and id go through toJsString,
                // while type is an int and is quoted directly.
                mWvHome.loadUrl("javascript:getNikename(" + toJsString(nikeName) + "," + toJsString(userID) + ",'" + type + "')");



                break;
        }

        return false;
    }

    /**
     * Wraps a value in single quotes for a javascript: URL. Control characters, both quote marks,
     * backslash, %, <, >, & and the U+2028/U+2029 separators are replaced with a backslash-u
     * escape of four hex digits, so the value stays one JS string literal. For example a'b becomes
     * a 10-character literal: a quote, a, the six-character escape for code 0027, b, and a closing
     * quote. A null value becomes 'null' through String.valueOf.
     */
    private static String toJsString(String value) {
        String s = String.valueOf(value);
        // The capacity covers the text plus the two quotes; each escape adds five more characters
        // and the builder grows as needed.
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == 0x2028 || c == 0x2029) {
                // Locale.US keeps the hex digits in ASCII whatever the device locale is; %04x pads
                // to four lowercase digits, so '<' (0x3c) gives 003c.
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * 其他平台授权之后的处理
     */
    private class MyPlatformActionListener implements PlatformActionListener {


        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i("", "onComplete");
            Log.e("devlog","授权成功："+i);
            Message msg = new Message();

            // Both ACTION_AUTHORIZING and ACTION_USER_INFOR send MSG_AUTH_COMPLETE with the
            // platform and the 1/2 type, and other action codes send nothing. The fresh Message
            // goes to mHandler, which moves the work onto the main thread.
            switch (i) {
                case Platform.ACTION_AUTHORIZING://授权
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.obj = platform;
                    msg.arg1 = Wechat.NAME.equals(platform.getName()) ? 1 : 2; // type 1 微信，2 新浪微博
                    Log.e("devlog","微信：" + platform.getDb().getUserName()+ "=============" + platform.getDb().getUserId());
                    mHandler.sendMessage(msg);
                    break;
                case Platform.ACTION_USER_INFOR://获取用户信息
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.obj = platform;
                    msg.arg1 = Wechat.NAME.equals(platform.getName()) ? 1 : 2; // type 1 微信，2 新浪微博
                    Log.e("devlog","新浪微博：" + platform.getDb().getUserName()+ "=============" + platform.getDb().getUserId());
                    mHandler.sendMessage(msg);
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.i("", "onError");
            // Share errors go through UIHandler with this activity as callback. User-info errors
            // go to mHandler with the Throwable in obj and the action code in arg2. Errors for any
            // other action are only printed.
            if (i == Platform.ACTION_SHARE) {
                UIHandler.sendEmptyMessage(SHARE_ERROR, LoginActivity.this);
            }
            if (i == Platform.ACTION_USER_INFOR) {
                Message msg = new Message();
                msg.what = MSG_AUTH_ERROR;
                msg.arg2 = i;
                msg.obj = throwable;
                mHandler.sendMessage(msg);
            }
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i("", "onCancel");
            // Mirrors onError, but MSG_AUTH_CANCEL carries the Platform in obj, and handleMessage
            // only shows a Toast for it.
            if (i == Platform.ACTION_SHARE) {
                UIHandler.sendEmptyMessage(SHARE_CANCEL, LoginActivity.this);
            }
            if (i == Platform.ACTION_USER_INFOR) {
                Message msg = new Message();
                msg.what = MSG_AUTH_CANCEL;
                msg.arg2 = i;
                msg.obj = platform;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 点击回退键的方法
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("devlog","keyCode=" + keyCode);
        Log.e("devlog","keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String homeWeb = "file:///android_asset/art/login/login1.html";
            String  loginWeb = "file:///android_asset/art/login/login.html";
            String BDWeb = "file:///android_asset/art/login/BDiphoneFirst.html";
            String bongdeWeb = "file:///android_asset/art/login/BDiphone.html";

            Log.e("devlog","mWvHome.getUrl()=" +mWvHome.getUrl());
            // On the four entry pages the empty branch leaves the key to the superclass. On any
            // other page it steps back once in WebView history and consumes the key by returning
            // true.
            if(mWvHome.getUrl().equals(homeWeb) ||  mWvHome.getUrl().equals(loginWeb)
                    || mWvHome.getUrl().equals(BDWeb)  ||  mWvHome.getUrl().equals(bongdeWeb)  ){
            }else{//其他页面，可以返回上个页面
                Log.e("devlog","当前页面：" + mWvHome.getUrl());
                mWvHome.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 记得系统回收Webview
     * 以释放掉占用的内存
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        if (mWvHome != null) {
            // Blanks the page and clears history, then detaches the view from its parent before
            // destroy(). Setting the field to null afterwards makes the null check skip a second
            // teardown.
            mWvHome.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            mWvHome.clearHistory();

            ((ViewGroup) mWvHome.getParent()).removeView(mWvHome);
            mWvHome.destroy();
            mWvHome = null;
        }
        super.onDestroy();
    }


}
