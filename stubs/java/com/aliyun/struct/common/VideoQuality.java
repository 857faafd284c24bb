/* Stand-in for the video recorder SDK's quality levels. */
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
