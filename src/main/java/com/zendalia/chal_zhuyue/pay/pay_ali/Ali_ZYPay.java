/*
 * Each getIntance call builds a new wrapper around the given Activity. toAliPay waits for PayTask
 * on a fresh thread and posts the mapped result to the main looper, so listener methods always run
 * on the UI thread.
 */
package com.zendalia.chal_zhuyue.pay.pay_ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;

/**
 * 支付宝支付：把服务器签好的订单串交给支付宝，在子线程等它的结果，再在主线程回调。
 */
public class Ali_ZYPay {
    private final Activity mActivity;

    private Ali_ZYPay(Activity activity) {
        mActivity = activity;
    }

    public static Ali_ZYPay getIntance(Activity activity) {
        return new Ali_ZYPay(activity);
    }

    public void toAliPay(final String orderInfo, final AliPayListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The result is awaited on this background thread and held in a final local so the
            // posted runnable can read it.
            final int result = new PayTask(mActivity).pay(orderInfo);
            ZYLogUtils.i("alipay result:" + result);
            handler.post(() -> {
                // Any result other than PAID or CANCELLED is reported as an error, with the raw
                // result code passed on.
                if (result == PayTask.PAID) {
                    listener.onPaySuccess();
                } else if (result == PayTask.CANCELLED) {
                    listener.onPayCancel();
                } else {
                    listener.onPayError(result, "支付宝支付失败");
                }
            });
        }).start();
    }

    public interface AliPayListener {
        void onPaySuccess();

        void onPayCancel();

        void onPayError(int error_code, String message);
    }
}
