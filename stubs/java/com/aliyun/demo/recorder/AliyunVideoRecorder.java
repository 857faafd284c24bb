/*
 * Stand-in for the video recorder SDK (a camera device, not rebuilt): starts, for result, the
 * recorder screen's intent with the recording parameters as extras. The recorder answers with
 * result_type 4001 (crop_path, duration) or 4002 (output_path).
 */
package com.aliyun.demo.recorder;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.struct.snap.AliyunSnapVideoParam;

public class AliyunVideoRecorder {
    public static final String ACTION_RECORD = "com.aliyun.demo.recorder.RECORD";

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(ACTION_RECORD);
        intent.putExtras(param.getExtras());
        activity.startActivityForResult(intent, requestCode);
    }
}
