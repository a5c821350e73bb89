/*
 * Two plugin kinds, share and push; name() returns these lowercase spellings.
 */
package com.zendalia.plugin;

public enum PluginEnum {
    share,
    push
}
