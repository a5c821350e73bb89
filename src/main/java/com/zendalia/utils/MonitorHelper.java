/*
 * Forwards SDK events to the MoniAds library through one shared instance. initMoni hands the app
 * id and name to MoniAds.init. checkAndRequestPermission asks for phone-state access under its own
 * request code. Login, register and pay each become a single MoniAds.onEvent call with a fixed
 * event name.
 */
package com.zendalia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.moni.sdk.MoniAds;
import com.zendalia.service.entity.PayParams;

/**
 * Forwards the SDK's init, login, register and pay events to the ad-monitoring SDK.
 */
public class MonitorHelper {
    /**
     * Request code given to requestPermissions; the system's answer reaches the activity's
     * onRequestPermissionsResult under this code.
     */
    private static final int PERMISSION_REQUEST = 1025;
    private static MonitorHelper instance;

    public static MonitorHelper getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new MonitorHelper();
        }
        return instance;
    }

    public void initMoni(Context context, String appId, String appName) {
        MoniAds.init(context, appId, appName);
    }

    /**
     * Asks for the phone-state permission when it is not granted yet.
     */
    public void checkAndRequestPermission(Activity activity) {
        // The request is made only while the permission is missing, so a call after a grant shows
        // no system dialog.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST);
        }
    }

    public void moniLogin() {
        MoniAds.onEvent("login", "zhuyue");
    }

    public void moniRegister() {
        MoniAds.onEvent("register", "zhuyue");
    }

    /**
     * payType 1 is Alipay, 0 WeChat; the money is in fen as the game gave it.
     */
    public void moniUploadPay(int payType, PayParams payParams) {
        // Only payType 1 takes the first label; 0, 2 or any other value takes the second. The
        // event text is the label, a space, the product name, a space and the money, so product
        // Gem with money 600 yields the label followed by Gem 600.
        MoniAds.onEvent("pay", (payType == 1 ? "alipay" : "wechat") + " "
                + payParams.getProductName() + " " + payParams.getMoney());
    }
}
