/*
 * Forwards the three Application lifecycle callbacks to the ZhuyueSDK singleton and keeps a static
 * reference to itself. getInstance() returns null until attachBaseContext has run.
 */
package com.zendalia.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zendalia.sdk.ZhuyueSDK;

/**
 * The app's Application: forwards its lifecycle to ZhuyueSDK, which loads the SDK config and
 * calls the registered IApplicationListeners.
 */
public class ZYApplication extends Application {
    private static ZYApplication instance;

    public static ZYApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before forwarding, so the reference is already non-null while the SDK handles the
        // attach.
        instance = this;
        ZhuyueSDK.getInstance().onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZhuyueSDK.getInstance().onAppCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZhuyueSDK.getInstance().onAppConfigurationChanged(newConfig);
    }
}
