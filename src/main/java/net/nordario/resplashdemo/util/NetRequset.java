/*
 * Wraps one AsyncHttpClient, created per instance and exposed as a public field.
 */
package net.nordario.resplashdemo.util;

import com.loopj.android.http.AsyncHttpClient;

public class NetRequset {

    public AsyncHttpClient mAsyncHttpClient;

    public NetRequset(){
        mAsyncHttpClient = new AsyncHttpClient();
    }
}
