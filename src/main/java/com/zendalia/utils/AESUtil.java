/*
 * One static helper that turns text into Base64 ciphertext; failures are logged and returned as
 * null, so callers must check the result.
 */
package com.zendalia.utils;

import android.util.Base64;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 text with the key's UTF-8 bytes (16, 24 or 32 of
     * them), as Base64 without line breaks; null when the key is unusable.
     */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key of 10 UTF-8 bytes makes init throw and the method return null; a null key or
            // null content also ends in the catch.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            ZYLogUtils.e("AES encrypt failed: " + e);
            return null;
        }
    }
}
