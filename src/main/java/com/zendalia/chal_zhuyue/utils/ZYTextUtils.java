/*
 * Static phone-number helpers with no state: one checks the format with a regular expression and
 * the other masks the middle digits for display.
 */
package com.zendalia.chal_zhuyue.utils;

import android.text.TextUtils;

/**
 * Phone number checks and masking.
 */
public class ZYTextUtils {

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isPhone(String text) {
        // String.matches must match the whole text, so a 12-digit string or one with a leading
        // plus sign fails.
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /**
     * The number with its middle four digits masked, e.g. 13800001234 -> 138****1234. Text of
     * another length is returned as it is.
     */
    public static String tokenPhone(String phone) {
        // Null and empty input are returned as given, so a null stays null.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
