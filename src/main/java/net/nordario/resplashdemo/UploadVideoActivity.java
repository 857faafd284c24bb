/*
 * Uploads a recorded video file in two requests, started by the upload button. getUploadAddress
 * posts the saved token and the file name to AppNetConfig.UPLOADVIDEO and gets back a ShortVideo
 * that carries an upload address and credential. upload then posts the file with that credential
 * to that address, drives the progress bar, and closes the screen on success. Both steps use the
 * file held in mFile, whose path comes from the url extra.
 */
package net.nordario.resplashdemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import net.nordario.resplashdemo.bean.ShortVideo;
import net.nordario.resplashdemo.common.AppNetConfig;
import net.nordario.resplashdemo.util.PrefUtils;

import org.apache.http.Header;

/**
 * 上传录制好的视频：先取上传地址和凭证，再上传文件
 */
public class UploadVideoActivity extends Activity {

    AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    private File mFile;
    private NumberProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        // The extra is used as a file system path, and the name shown is its last segment.
        mFile = new File(getIntent().getStringExtra("url"));
        ((TextView) findViewById(R.id.tv_video_name)).setText(mFile.getName());
        mProgress = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        Button btnUpload = (Button) findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUploadAddress();
            }
        });
    }

    private void getUploadAddress() {
        // This is checked before any request, so a missing file costs no round trip. upload
        // catches the same case again, because the file can disappear between the two requests.
        if (!mFile.exists()) {
            Toast.makeText(getApplicationContext(), "视频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // An empty string is sent when no token has been saved.
        params.put("token", PrefUtils.getString("token", "", getApplicationContext()));
        params.put("fileName", mFile.getName());
        mAsyncHttpClient.post(AppNetConfig.UPLOADVIDEO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The result field is read as JSON text and parsed a second time into a
                // ShortVideo.
                String result = JSON.parseObject(new String(bytes)).getString("result");
                upload(JSON.parseObject(result, ShortVideo.class));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void upload(final ShortVideo video) {
        RequestParams params = new RequestParams();
        params.put("uploadAuth", video.uploadAuth);
        try {
            params.put("file", mFile);
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "视频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        mAsyncHttpClient.post(video.uploadAddress, params, new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Multiplying bytesWritten by 1.0 forces floating-point division. For example,
                // 2500000 of 10000000 bytes gives 0.25, which is shown as 25.
                mProgress.setProgress((int) ((bytesWritten * 1.0 / totalSize) * 100));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.e("zyt", "视频上传成功：" + video.videoId);
                Toast.makeText(getApplicationContext(), "视频上传成功：" + video.videoId, Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so after a failure it stays open and the
                // button can be pressed again.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
