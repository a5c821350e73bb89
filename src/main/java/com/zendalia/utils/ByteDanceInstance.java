/*
 * Lazily created singleton that wraps static ByteDanceAds calls: an init with a Context, login and
 * register events with a constant label, the user id, and a purchase event whose label it builds.
 */
package com.zendalia.utils;

import android.content.Context;

import com.bytedance.ads.ByteDanceAds;
import com.zendalia.service.entity.PayParams;

/**
 * Forwards the SDK's init, login, register, user id and pay events to the ByteDance ad SDK.
 */
public class ByteDanceInstance {
    private static ByteDanceInstance instance;

    public static ByteDanceInstance getInstance() {
        if (instance == null) {
            instance = new ByteDanceInstance();
        }
        return instance;
    }

    public void initApplog(Context context) {
        ByteDanceAds.init(context);
    }

    public void ByteDanceLogin() {
        ByteDanceAds.onEvent("login", "zhuyue");
    }

    public void ByteDanceRegister() {
        ByteDanceAds.onEvent("register", "zhuyue");
    }

    // null clears the user after logout.
    public void setUserUniqueID(String userId) {
        ByteDanceAds.setUserUniqueID(userId);
    }

    /**
     * payType 1 is Alipay, 0 WeChat; the money is in fen as the game gave it.
     */
    public void uploadPay(int payType, PayParams payParams) {
        // Any payType other than 1 is labelled wechat; product Tea and money 600 with payType 1
        // give "alipay Tea 600".
        ByteDanceAds.onEvent("purchase", (payType == 1 ? "alipay" : "wechat") + " "
                + payParams.getProductName() + " " + payParams.getMoney());
    }
}
