/*
 * Turns one base64url segment into UTF-8 text. Base64.decode throws IllegalArgumentException on
 * malformed input, so callers must catch it.
 */
package com.zendalia.chal_zhuyue.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the base64url payload of an id_token (padding optional) to its UTF-8 text.
 */
public class ZYCodeUtils {

    public static String decode(String payload) {
        byte[] bytes = Base64.decode(payload, Base64.URL_SAFE);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
