/**
 * Stand-in for the UnionPay mobile pay SDK: takes a transaction number (tn) and a mode ("00"
 * production, "01" test) and answers with a result, and on success the result data and its
 * signature (here the hex hash of the data). Billing: it answers CANCEL (unpaid) unless a test has
 * called setPaid(true); an empty tn answers FAIL.
 */
package com.unionpay;

import android.app.Activity;
import android.text.TextUtils;

public class UPPay {
    public static final String SUCCESS = "success";
    public static final String CANCEL = "cancel";
    public static final String FAIL = "fail";

    private static volatile boolean sPaid;

    public final String result;
    public final String data;
    public final String sign;

    private UPPay(String result, String data, String sign) {
        this.result = result;
        this.data = data;
        this.sign = sign;
    }

    /** For tests only: whether the user completes the payment. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Answers at once by return value; UnionPay's SDK opens its own screen and gives pay_result in
     * the caller's onActivityResult.
     */
    public static UPPay startPay(Activity activity, String tn, String mode) {
        System.out.println("UnionPay over " + activity.getLocalClassName() + ": tn=" + tn + " mode=" + mode);
        if (TextUtils.isEmpty(tn)) {
            return new UPPay(FAIL, null, null);
        }
        if (!sPaid) {
            return new UPPay(CANCEL, null, null);
        }
        String data = "tn=" + tn + "&mode=" + mode + "&result=" + SUCCESS;
        return new UPPay(SUCCESS, data, Integer.toHexString(data.hashCode()));
    }
}
