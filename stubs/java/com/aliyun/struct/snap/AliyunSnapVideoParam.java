/* Stand-in for the video recorder SDK's recording parameters: the Builder's values, as extras. */
package com.aliyun.struct.snap;

import android.os.Bundle;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;

public class AliyunSnapVideoParam {
    private final Bundle extras;

    private AliyunSnapVideoParam(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return new Bundle(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setResolutionMode(int mode) {
            extras.putInt("resolution_mode", mode);
            return this;
        }

        public Builder setRatioMode(int mode) {
            extras.putInt("ratio_mode", mode);
            return this;
        }

        public Builder setRecordMode(int mode) {
            extras.putInt("record_mode", mode);
            return this;
        }

        public Builder setBeautyLevel(int level) {
            extras.putInt("beauty_level", level);
            return this;
        }

        public Builder setBeautyStatus(boolean on) {
            extras.putBoolean("beauty_status", on);
            return this;
        }

        public Builder setCameraType(CameraType type) {
            extras.putString("camera_type", type.name());
            return this;
        }

        public Builder setFlashType(FlashType type) {
            extras.putString("flash_type", type.name());
            return this;
        }

        public Builder setNeedClip(boolean needClip) {
            extras.putBoolean("need_clip", needClip);
            return this;
        }

        public Builder setMaxDuration(int ms) {
            extras.putInt("max_duration", ms);
            return this;
        }

        public Builder setMinDuration(int ms) {
            extras.putInt("min_duration", ms);
            return this;
        }

        public Builder setVideQuality(VideoQuality quality) {
            extras.putString("video_quality", quality.name());
            return this;
        }

        public Builder setGop(int gop) {
            extras.putInt("gop", gop);
            return this;
        }

        public AliyunSnapVideoParam build() {
            return new AliyunSnapVideoParam(new Bundle(extras));
        }
    }
}
