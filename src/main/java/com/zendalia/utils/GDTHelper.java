/*
 * Lazily created singleton wrapping static GdtAds calls: an init with an action-set id and a
 * secret key, a start-app action with an empty label, login and register actions with a constant
 * label, the user id, and a purchase action. It can also ask for the phone-state permission under
 * its own request code.
 */
package com.zendalia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.qq.gdt.GdtAds;
import com.zendalia.service.entity.PayParams;

/**
 * Forwards the SDK's init, start, login, register, user id and pay events to the GDT ad SDK.
 */
public class GDTHelper {
    /**
     * Differs from CustomPermissionUtil's 100, yet the answer still arrives at the activity's
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 1024;
    private static GDTHelper instance;

    public static GDTHelper getInstance() {
        if (instance == null) {
            instance = new GDTHelper();
        }
        return instance;
    }

    public void initGDT(Context context, String userActionSetId, String secretKey) {
        GdtAds.init(context, userActionSetId, secretKey);
    }

    /**
     * Asks for the phone-state permission when it is not granted yet.
     */
    public void checkAndRequestPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Nothing here receives the answer; the call only brings up the system prompt.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST);
        }
    }

    public void logAction() {
        GdtAds.logAction("START_APP", "");
    }

    public void gdtLogin() {
        GdtAds.logAction("LOGIN", "zhuyue");
    }

    public void gdtRegister() {
        GdtAds.logAction("REGISTER", "zhuyue");
    }

    // null clears the user after logout.
    public void setUserUniqueID(String userId) {
        GdtAds.setUserUniqueId(userId);
    }

    /**
     * payType 1 is Alipay, 0 WeChat; the money is in fen as the game gave it.
     */
    public void gdtUploadPay(int payType, PayParams payParams) {
        // Any payType but 1 reads wechat; product Gem and money 600 with payType 0 give "wechat
        // Gem 600".
        GdtAds.logAction("PURCHASE", (payType == 1 ? "alipay" : "wechat") + " "
                + payParams.getProductName() + " " + payParams.getMoney());
    }
}
