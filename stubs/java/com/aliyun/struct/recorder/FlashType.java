/* Stand-in for the video recorder SDK's flash setting. */
package com.aliyun.struct.recorder;

public enum FlashType {
    ON, OFF, AUTO
}
