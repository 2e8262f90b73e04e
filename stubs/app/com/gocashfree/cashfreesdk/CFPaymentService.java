// Stand-in for the Cashfree payment SDK (not served here). It takes no money: every checkout
// answers unpaid, handing the calling activity its onActivityResult with txStatus FAILED, the way
// the real checkout returns its result. Only test code may switch it to paid.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class CFPaymentService {

    private static final CFPaymentService INSTANCE = new CFPaymentService();
    private static boolean paid = false;

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void setOrientation(Context context, int orientation) {
    }

    public void doPayment(Context context, Map<String, String> params, String token, String stage,
                          String color1, String color2) {
        Intent result = new Intent();
        result.putExtra("orderId", params.get("orderId"));
        result.putExtra("txStatus", paid ? "SUCCESS" : "FAILED");
        result.putExtra("referenceId", paid ? "CF" + System.currentTimeMillis() : "");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                context.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class)
                        .invoke(context, 9919, Activity.RESULT_OK, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
