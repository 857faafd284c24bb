/* Stand-in for the payment SDK's result handler. */
package com.pingplusplus.libone;

import android.content.Intent;

public interface PaymentHandler {

    void handlePaymentResult(Intent data);
}
