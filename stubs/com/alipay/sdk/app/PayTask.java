/**
 * Stand-in for the Alipay app-pay SDK: PayTask hands the order string the pay server signed to the
 * Alipay cashier and returns its answer; the real call blocks, so callers run it off the main
 * thread. Billing: the cashier answers CANCELLED (left unpaid) unless a test has called
 * setPaid(true); an empty order string answers FAILED.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {
    public static final int PAID = 1;
    public static final int CANCELLED = 0;
    public static final int FAILED = -1;

    private static volatile boolean sPaid;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** For tests only: whether the user completes the payment in the cashier. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public int pay(String orderInfo) {
        // Prints the order and opens no cashier, so this call returns at once and never blocks,
        // unlike the real pay.
        System.out.println("Alipay cashier over " + mActivity.getLocalClassName() + ": " + orderInfo);
        if (TextUtils.isEmpty(orderInfo)) {
            return FAILED;
        }
        return sPaid ? PAID : CANCELLED;
    }
}
