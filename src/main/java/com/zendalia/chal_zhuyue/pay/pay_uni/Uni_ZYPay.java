/*
 * Each getIntance call wraps the given Activity. toUnionPay waits for UPPay on a fresh thread and
 * posts the outcome to the main looper. The mode given by the caller is passed through unchanged
 * to onUnionPay.
 */
package com.zendalia.chal_zhuyue.pay.pay_uni;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.UPPay;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;

/**
 * 银联支付：把交易流水号交给银联，在子线程等结果，再在主线程回调；成功时先交出结果数据和签名。
 */
public class Uni_ZYPay {
    private final Activity mActivity;

    private Uni_ZYPay(Activity activity) {
        mActivity = activity;
    }

    public static Uni_ZYPay getIntance(Activity activity) {
        return new Uni_ZYPay(activity);
    }

    public void toUnionPay(final String mode, final String tn, final UnionPayListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final UPPay result = UPPay.startPay(mActivity, tn, mode);
            ZYLogUtils.i("unionpay result:" + result.result);
            handler.post(() -> {
                // On success, onUnionPay receives the data and the sign before onPaySuccess is
                // called, so the listener already has them when the success call arrives.
                if (UPPay.SUCCESS.equals(result.result)) {
                    listener.onUnionPay(result.data, result.sign, mode);
                    listener.onPaySuccess();
                } else if (UPPay.CANCEL.equals(result.result)) {
                    listener.onPayCancel();
                } else {
                    // Results other than success or cancel report -1 with a fixed message; the raw
                    // result is only logged.
                    listener.onPayError(-1, "银联支付失败");
                }
            });
        }).start();
    }

    public interface UnionPayListener {
        void onPaySuccess();

        void onUnionPay(String dataOrg, String sign, String mode);

        void onPayCancel();

        void onPayError(int error_code, String message);
    }
}
