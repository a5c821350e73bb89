package com.zendalia.sdk;

import android.content.Context;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.service.entity.SDKParams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the SDK config, the plain properties file assets/zy_config.properties. A missing or
 * unreadable file gives an empty config.
 */
public class PluginFactory {
    private static final String CONFIG_FILE = "zy_config.properties";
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
            loaded.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            ZYLogUtils.e("load " + CONFIG_FILE + " failed: " + e);
        }
        properties = loaded;
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(properties);
    }

    // The config as last loaded, read by PropertiesUtil.
    public Properties getProperties() {
        return properties;
    }
}
