/* Stand-in for the video recorder SDK's camera choice. */
package com.aliyun.struct.recorder;

public enum CameraType {
    FRONT, BACK
}
