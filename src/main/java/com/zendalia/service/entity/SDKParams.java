/*
 * Read-only view over the Properties it is given; PluginFactory swaps in a new object on reload,
 * so an instance made earlier keeps the old config.
 */
package com.zendalia.service.entity;

import java.util.Properties;

/**
 * The SDK config (assets/zy_config.properties) as PluginFactory read it.
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
