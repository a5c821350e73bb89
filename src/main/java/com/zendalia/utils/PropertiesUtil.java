/*
 * Looks up one key in the Properties held by the PluginFactory singleton and returns null for keys
 * it lacks.
 */
package com.zendalia.utils;

import com.zendalia.sdk.PluginFactory;

/**
 * Reads a property of the SDK config file that PluginFactory loaded; null when absent.
 */
public class PropertiesUtil {
    public static String getPropertiesValue(String key) {
        return PluginFactory.getInstance().getProperties().getProperty(key);
    }
}
