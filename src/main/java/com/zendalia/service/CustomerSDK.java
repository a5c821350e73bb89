/*
 * Lazily created singleton that turns a ZyCustomEntity into query parameters on a fixed
 * customer-service address and starts ZYWebViewAct with the finished URL in its webUrl extra.
 */
package com.zendalia.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.service.entity.ZyCustomEntity;

/**
 * Opens the customer service page in ZYWebViewAct, passing the player's details as query
 * parameters (unset fields are sent empty).
 */
public class CustomerSDK {
    private static final String CUSTOMER_URL = "https://kefu.example/customer/index.html";
    private static CustomerSDK instance;

    public static CustomerSDK getInstance() {
        if (instance == null) {
            instance = new CustomerSDK();
        }
        return instance;
    }

    /**
     * entity must be non-null, since every getter is called on it.
     */
    public void goCuntomServer(ZyCustomEntity entity, Activity activity) {
        // Uri.Builder percent-encodes each value, so a nickname such as "a b&c" arrives as one
        // parameter; parameters appear in the order appended.
        String url = Uri.parse(CUSTOMER_URL).buildUpon()
                .appendQueryParameter("uid", text(entity.getUid()))
                .appendQueryParameter("userName", text(entity.getUserName()))
                .appendQueryParameter("userBalance", text(entity.getUserBalance()))
                .appendQueryParameter("nickNameId", text(entity.getNickNameId()))
                .appendQueryParameter("nickName", text(entity.getNickName()))
                .appendQueryParameter("nickNameNote", text(entity.getNickNameNote()))
                .appendQueryParameter("vipLevel", text(entity.getVipLevel()))
                .build().toString();
        Intent intent = new Intent(activity, ZYWebViewAct.class);
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }

    /**
     * Turns null into an empty string so every key is always present in the query.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
