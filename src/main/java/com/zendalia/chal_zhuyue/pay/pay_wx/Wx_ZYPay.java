/*
 * Builds a WXPay for the activity and app id, passes it the five order values, and maps the
 * callback's code to success, cancel or error on the main thread.
 */
package com.zendalia.chal_zhuyue.pay.pay_wx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.pay.WXPay;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;

/**
 * 微信 APP 支付：把预支付参数交给微信，微信的支付页关闭时才有结果，结果在主线程回调。
 */
public class Wx_ZYPay {
    private final Activity mActivity;

    private Wx_ZYPay(Activity activity) {
        mActivity = activity;
    }

    public static Wx_ZYPay getIntance(Activity activity) {
        return new Wx_ZYPay(activity);
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign, final WxPayListener listener) {
        // The handler is bound to the main looper here, so the post reaches the UI thread
        // whichever thread WXPay calls back on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new WXPay(mActivity, appId).pay(partnerId, prepayId, nonceStr, timeStamp, sign, (code, message) -> {
            ZYLogUtils.i("wxpay result:" + code + " " + message);
            handler.post(() -> {
                if (code == WXPay.PAID) {
                    listener.onPaySuccess();
                } else if (code == WXPay.CANCELLED) {
                    listener.onPayCancel();
                } else {
                    // Any other code passes WXPay's own code and message through unchanged.
                    listener.onPayError(code, message);
                }
            });
        });
    }

    public interface WxPayListener {
        void onPaySuccess();

        void onPayCancel();

        void onPayError(int error_code, String message);
    }
}
