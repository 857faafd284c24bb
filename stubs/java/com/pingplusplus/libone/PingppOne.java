/*
 * Stand-in for the payment SDK's channel panel (billing, not rebuilt). It contacts nothing, not
 * the given url, and answers unpaid (code 0, result "cancel"); only a test's own call to
 * setAnswerPaid makes it answer paid (code 1, result "success").
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PingppOne {
    public static String CONTENT_TYPE;
    private static boolean answerPaid;

    public static void enableChannels(String... channels) {
    }

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void showPaymentChannels(Activity activity, String bill, String url, final PaymentHandler handler) {
        Log.i("PingppOne", "bill not sent: " + bill);
        final Intent data = new Intent();
        data.putExtra("code", answerPaid ? 1 : 0);
        data.putExtra("result", answerPaid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.handlePaymentResult(data);
            }
        });
    }
}
