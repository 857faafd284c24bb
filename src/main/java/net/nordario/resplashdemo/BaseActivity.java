package net.nordario.resplashdemo;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the WebView screens.
 */
public class BaseActivity extends AppCompatActivity {
}
