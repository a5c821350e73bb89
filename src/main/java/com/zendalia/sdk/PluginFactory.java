/*
 * Singleton holding the SDK configuration. loadPluginInfo reads the asset into a fresh Properties
 * object, swaps it in only after the read, and then builds and registers application listeners
 * from manifest meta-data; getSDKParams and getProperties hand out whatever object is current,
 * which is empty before the first load.
 */
package com.zendalia.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.listener.IApplicationListener;
import com.zendalia.service.entity.SDKParams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the SDK config, the plain properties file assets/zy_config.properties. A missing or
 * unreadable file gives an empty config. Also registers the application listeners that the
 * manifest meta-data zy_application_listeners names.
 */
public class PluginFactory {
    private static final String CONFIG_FILE = "zy_config.properties";
    private static final String APPLICATION_LISTENERS = "zy_application_listeners";
    private static PluginFactory instance;
    private Properties properties = new Properties();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        Properties loaded = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            // A UTF-8 reader lets values hold non-Latin text directly; Properties.load on a raw
            // stream would read ISO-8859-1.
            loaded.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            ZYLogUtils.e("load " + CONFIG_FILE + " failed: " + e);
        }
        properties = loaded;
        loadApplicationListeners(context);
    }

    // Class names separated by commas, each made with its no-argument constructor; a name that
    // cannot be loaded is logged and skipped.
    private void loadApplicationListeners(Context context) {
        String names = "";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.containsKey(APPLICATION_LISTENERS)) {
                names = metaData.get(APPLICATION_LISTENERS) + "";
            }
        } catch (Exception e) {
            ZYLogUtils.e("read " + APPLICATION_LISTENERS + " failed: " + e);
        }
        // Example: " com.a.X, ,com.b.Y" gives two names after trimming and skipping the blank
        // entry; an empty names string gives one empty entry, which is skipped.
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            try {
                // A class that does not implement IApplicationListener throws ClassCastException
                // here and is logged the same way as a missing class.
                ZhuyueSDK.getInstance().setApplicationListeners((IApplicationListener) Class.forName(name).newInstance());
            } catch (Exception e) {
                ZYLogUtils.e("application listener " + name + " not loaded: " + e);
            }
        }
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(properties);
    }

    // The config as last loaded, read by PropertiesUtil.
    public Properties getProperties() {
        return properties;
    }
}
