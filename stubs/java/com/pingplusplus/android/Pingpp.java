/* Stand-in for the payment SDK's Pingpp: its request code and log switch. */
package com.pingplusplus.android;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;

    public static void enableDebugLog(boolean enabled) {
        PingppLog.DEBUG = enabled;
    }
}
