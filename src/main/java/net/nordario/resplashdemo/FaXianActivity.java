/*
 * Loads the address in AppNetConfig.FAXIAN into the layout's WebView once in onCreate. JavaScript
 * is enabled before the load, so the page's scripts run from the first load.
 */
package net.nordario.resplashdemo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import net.nordario.resplashdemo.common.AppNetConfig;

/**
 * 发现页面
 */
public class FaXianActivity extends BaseActivity {

    private WebView mWvHome;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_xian);
        mWvHome = (WebView) findViewById(R.id.wv_home);
        mWvHome.getSettings().setJavaScriptEnabled(true);
        mWvHome.loadUrl(AppNetConfig.FAXIAN);
    }
}
