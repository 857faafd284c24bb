/*
 * Starts the video recorder as soon as the activity is created, then acts on its result. initData
 * builds the recording parameters and launches the recorder under REQUEST_RECORD. onActivityResult
 * checks the result type in the returned Intent: it either shows the clipped file's path or sends
 * the output file to UploadVideoActivity, and it finishes on cancel.
 */
package net.nordario.resplashdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;

/**
 * 拍视频的界面
 */
public class MainActivity extends Activity{


    private static final int REQUEST_RECORD = 2001;
    private AliyunSnapVideoParam mRecordParam;

    private TextView startRecordTxt;
    private ImageView backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initData();
    }


    private void initData() {
        // 15 * 1000 = 15,000 and 2 * 1000 = 2,000 are passed below as the maximum and minimum
        // duration.
        int maxDuration = 15 * 1000;
        int minDuration = 2 * 1000;
        mRecordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(0)
                .setRatioMode(0)
                .setRecordMode(2)
                .setBeautyLevel(50)
                .setBeautyStatus(true)
                .setCameraType(CameraType.BACK)
                .setFlashType(FlashType.OFF)
                .setNeedClip(true)
                .setMaxDuration(maxDuration)
                .setMinDuration(minDuration)
                .setVideQuality(VideoQuality.HD)
                .setGop(5).build();
        // The recorder's result comes back to onActivityResult under REQUEST_RECORD (2001).
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, mRecordParam);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and RESULT_OK with null data does nothing either.
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == RESULT_OK && data != null) {
                int resultType = data.getIntExtra("result_type", 0);
                            //增加如下结果结果回调，用于合成成功获在录制结束没有合成的回调。
                if (resultType == 4001) {
                    // For type 4001 the crop_path and duration extras are only shown in a Toast
                    // and logged, and the activity stays open.
                    String clipPath = data.getStringExtra("crop_path");
                    long duration = data.getLongExtra("duration", 0);
                    Toast.makeText(MainActivity.this, "文件路径为 " + clipPath + " 时长为 " + duration, Toast.LENGTH_SHORT).show();
                    Log.e("文件路径01为", clipPath);
                }else if(resultType == 4002){
                    /*增加如下代码，处理当视频片段合成成功后回调*/
                    String outputPath = data.getStringExtra("output_path");
                    // For type 4002 the output_path is handed to UploadVideoActivity as its url
                    // extra and this activity finishes, so going back from the upload screen does
                    // not return here.
                    Intent intent  = new Intent(getApplicationContext(),UploadVideoActivity.class);
                    intent.putExtra("url",outputPath);
                    startActivity(intent);
                    finish();
                    Log.e("文件路径02为",  data.getStringExtra("output_path"));
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled recording closes this activity too.
                finish();
                Toast.makeText(MainActivity.this, "取消录制", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
