/**
 * Stand-in for the WeChat app-pay SDK: the six prepay values from the pay server go to the WeChat
 * app, whose cashier screen (WXPayActivity here) answers only when the user leaves it; until then
 * the payment is pending. Billing: the answer is CANCELLED (unpaid) unless a test has called
 * setPaid(true); a request with an empty value answers FAILED at once.
 */
package com.tencent.mm.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class WXPay {
    public static final int PAID = 0;
    public static final int CANCELLED = -2;
    public static final int FAILED = -1;

    public interface Callback {
        void onResult(int code, String message);
    }

    private static boolean sPaid;
    private static Callback sPending;

    private final Activity mActivity;
    private final String mAppId;

    public WXPay(Activity activity, String appId) {
        mActivity = activity;
        mAppId = appId;
    }

    /** For tests only: whether the user completes the payment in the WeChat screen. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Answers through the callback given here; in the WeChat SDK the result reaches the app's
     * WXPayEntryActivity through onResp.
     */
    public void pay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign,
                    Callback callback) {
        System.out.println("WeChat pay appid=" + mAppId + " partnerid=" + partnerId + " prepayid=" + prepayId);
        for (String value : new String[]{mAppId, partnerId, prepayId, nonceStr, timeStamp, sign}) {
            if (TextUtils.isEmpty(value)) {
                callback.onResult(FAILED, "支付参数错误");
                return;
            }
        }
        sPending = callback;
        Intent intent = new Intent(mActivity, WXPayActivity.class);
        intent.putExtra("prepayid", prepayId);
        mActivity.startActivity(intent);
    }

    /** The WeChat screen is left: the pending payment gets its answer. */
    static void answer() {
        Callback callback = sPending;
        sPending = null;
        if (callback != null) {
            callback.onResult(sPaid ? PAID : CANCELLED, sPaid ? "支付成功" : "用户取消");
        }
    }
}
