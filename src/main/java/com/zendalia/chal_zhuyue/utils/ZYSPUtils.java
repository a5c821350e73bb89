/*
 * Wraps one private SharedPreferences file with typed get and put helpers, and names the keys the
 * SDK stores. Every call looks the file up again through the given Context. Writes use apply(), so
 * they reach memory at once and the disk later without blocking. Reading a key that was saved
 * under another type throws ClassCastException.
 */
package com.zendalia.chal_zhuyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in one SharedPreferences file.
 */
public class ZYSPUtils {
    /**
     * Renaming this file would start from an empty file and lose every saved value.
     */
    private static final String FILE_NAME = "zy_sdk_info";

    public static final String ISAGREEPRIVACY = "is_agree_privacy";
    public static final String GAMECODE = "game_code";
    public static final String IDTOKEN = "id_token";
    public static final String REFRESHTOKEN = "refresh_token";
    public static final String PAYTOKEN = "pay_token";
    public static final String USERNUMBER = "user_number";
    public static final String USERNUMBERREAL = "user_number_real";
    /**
     * Ends in an underscore, so it is a prefix to be joined with another value, not a full key.
     */
    public static final String REALNAME_ACCOUNT = "realname_account_";
    public static final String DEVICE_OAID = "device_oaid";
    public static final String DEVICE_VAID = "device_vaid";
    public static final String DEVICE_AAID = "device_aaid";
    public static final String LOCALIP = "local_ip";
    public static final String LOCALIP_PLAIN = "local_ip_plain";
    public static final String CURRENTIME = "current_time";
    public static final String LOGMONITOR_ACVATIVE = "logmonitor_activate";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
