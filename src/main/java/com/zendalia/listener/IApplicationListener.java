/*
 * Hooks run at the host application's create, base-context attach and configuration-change points;
 * PluginFactory builds implementations by class name, so each needs a public no-argument
 * constructor.
 */
package com.zendalia.listener;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A third-party SDK's Application hooks, called by ZhuyueSDK from ZYApplication.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);
}
