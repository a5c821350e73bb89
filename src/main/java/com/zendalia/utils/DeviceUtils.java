/*
 * Static helpers that read device, app and network identifiers from Android system services,
 * mostly falling back to an empty string when a permission, service or value is missing. The oaid,
 * vaid and aaid values take two steps: getOAIDToSP asks MdidSdkHelper for them and writes them
 * through ZYSPUtils, while getOAID, getVAID, getAAID and getExtend only read what was written, so
 * they give "" until that listener has run. getIMEI tries TelephonyManager directly or by
 * reflection, then getIMEIByDeviceId, and ends on the sixteen-zero string when both give nothing.
 * IP addresses come from the ZhuyueSDK singleton, and int2ip turns a packed int address into
 * dotted form.
 */
package com.zendalia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.sdk.ZhuyueSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关
 */
public class DeviceUtils {
    /**
     * Returns "" without the location permission, and when there is no WifiManager, no connection
     * info or an empty address.
     */
    public static String getMacAddress(Context mContext) {
        String macAddress = "";
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        // A null manager yields null info, so the permission check below is never reached and ""
        // is returned.
        WifiInfo wifi = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        // The address is read only when a WifiInfo exists and ACCESS_FINE_LOCATION is granted;
        // either missing gives "".
        if (wifi != null && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            macAddress = wifi.getMacAddress();
            if (macAddress != null && !macAddress.equals("")) {
                return macAddress;
            }
        }
        return "";
    }

    /**
     * Reads ANDROID_ID from secure settings; an exception is printed and treated as no value, so
     * null or empty becomes "".
     */
    public static String getAndroidId(Context mContext) {
        String AndroidId = null;
        try {
            AndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(AndroidId)) {
            return "";
        }
        return AndroidId;
    }

    /**
     * Same lookup and empty-string fallback as getAndroidId.
     */
    public static String getAndroidId_(Context mContext) {
        String AndroidId = null;
        try {
            AndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(AndroidId)) {
            return "";
        }
        return AndroidId;
    }

    public static String getIMSI(Context context) {

        // Above API 28 (P) "" is returned before any permission or service is touched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permission == PackageManager.PERMISSION_DENIED) {
            return "";
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "";
        }

        String imsi = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The result of getSubscriberId is returned as given, with no empty-string check after
            // it.
            imsi = tm.getSubscriberId();
        }
        return imsi;
    }

    /**
     * get meid
     */
    public static String getMEID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId(int) is looked up by reflection and called with the argument 2; an
            // exception thrown inside that call arrives wrapped in InvocationTargetException, so
            // it also ends in "".
            Method method = tm.getClass().getMethod("getDeviceId", int.class);

            return (String) method.invoke(tm, 2);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches oaid, vaid and aaid and caches them, unless an oaid is already cached.
     *
     * @param context
     */
    public static void getOAIDToSP(final Context context) {

        // A non-empty cached oaid returns early, so vaid and aaid are fetched again only while the
        // oaid is missing.
        String oaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_OAID, "");
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        // Results arrive through the listener, not as a return value, so readers such as getOAID
        // can see "" until OnSupport has run.
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                // A null supplier leaves the cache untouched, so the next getOAIDToSP call asks
                // again.
                if (idSupplier == null) {
                    return;
                }
                String oaid = idSupplier.getOAID();
                String vaid = idSupplier.getVAID();
                String aaid = idSupplier.getAAID();

                // All three values are written without checks; if the oaid written here is empty,
                // the next getOAIDToSP call will fetch again.
                ZYSPUtils.putString(context, ZYSPUtils.DEVICE_OAID, oaid);
                ZYSPUtils.putString(context, ZYSPUtils.DEVICE_VAID, vaid);
                ZYSPUtils.putString(context, ZYSPUtils.DEVICE_AAID, aaid);

                ZYLogUtils.i("-----oaid：" + oaid);
                ZYLogUtils.i("-----vaid：" + vaid);
                ZYLogUtils.i("-----aaid：" + aaid);
            }
        });
    }

    /**
     * Reads only the value cached by getOAIDToSP and never starts a fetch; nothing cached gives
     * "".
     */
    public static String getOAID(Context context) {

        String oaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_OAID, "");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    /**
     * Cached value from getOAIDToSP, or "" when none is stored.
     */
    public static String getVAID(Context context) {
        String vaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_VAID, "");
        if (!TextUtils.isEmpty(vaid)) {
            return vaid;
        }
        return "";
    }

    /**
     * Cached value from getOAIDToSP, or "" when none is stored.
     */
    public static String getAAID(Context context) {
        String aaid = ZYSPUtils.getString(context, ZYSPUtils.DEVICE_AAID, "");
        if (!TextUtils.isEmpty(aaid)) {
            return aaid;
        }
        return "";
    }

    /**
     * Returns Build.VERSION.RELEASE, or "" when that is null or empty.
     */
    public static String getOsVer() {
        String deviceVer = "";
        try {
            deviceVer = Build.VERSION.RELEASE;
        } catch (NumberFormatException e) {
            ZYLogUtils.e(e.toString());
            deviceVer = "";
        }
        if (TextUtils.isEmpty(deviceVer)) {
            deviceVer = "";
        }

        return deviceVer;
    }

    /**
     * Joins BRAND and MODEL with one space, e.g. BRAND "brandA" and MODEL "M1" give "brandA M1".
     */
    public static String getTerminInfo() {
        String termInfo = null;
        try {
            termInfo = Build.BRAND + " " + Build.MODEL;
        } catch (NumberFormatException e) {
            ZYLogUtils.e(e.toString());
        }
        if (TextUtils.isEmpty(termInfo)) {
            termInfo = "";
        }

        return termInfo;
    }

    /**
     * Same result as getTerminInfo.
     */
    public static String getTerminInfo_() {
        String termInfo = null;
        try {
            termInfo = Build.BRAND + " " + Build.MODEL;
        } catch (NumberFormatException e) {
            ZYLogUtils.e(e.toString());
        }
        if (TextUtils.isEmpty(termInfo)) {
            termInfo = "";
        }

        return termInfo;
    }

    /**
     * Reads versionName of the app's own package; null or empty gives "", and a failed lookup is
     * logged and also leaves "".
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            ZYLogUtils.e("VersionInfo: " + e);
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * versionCode of the app's own package, or 0 when the lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            ZYLogUtils.e("VersionInfo: " + e);
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Builds JSON with the keys encode (always "1"), androidId and oaid; oaid is "" until
     * getOAIDToSP's listener has stored a value.
     */
    public static String getExtend(Context activity) {
        JSONObject param = new JSONObject();
        try {
            param.put("encode", "1");
            param.put("androidId", getAndroidId(activity));
            param.put("oaid", getOAID(activity));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }


    public static String getIMEI(Context context) {
        // The initial value is returned as is above API 28 or without READ_PHONE_STATE, so those
        // cases never reach getIMEIByDeviceId.
        String imei = "0000000000000000";
        try {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return imei;
            }

            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permission == PackageManager.PERMISSION_DENIED) {
                return imei;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Below API 21 (Lollipop) getDeviceId is called directly; from 21 on, getImei is found
            // and invoked by reflection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = tm.getDeviceId();

            } else {
                Method method = tm.getClass().getMethod("getImei");
                method.setAccessible(true);
                imei = (String) method.invoke(tm);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure sets imei to null so the empty check below tries getIMEIByDeviceId.
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            //可尝试通过getDeviceId获取.
            imei = getIMEIByDeviceId(context);
        }

        // If the fallback also gives null or empty, the sixteen-zero string is returned, so
        // callers never get null.
        if (TextUtils.isEmpty(imei)) {
            return "0000000000000000";
        }
        return imei;
    }

    /**
     * 可尝试通过getDeviceId获取.
     */
    private static String getIMEIByDeviceId(Context context) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return "0000000000000000";
            }

            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permission == PackageManager.PERMISSION_DENIED) {
                return "0000000000000000";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }

            return tm.getDeviceId();

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Delegates to getIpAddressSync on the ZhuyueSDK singleton, which decides how the address is
     * found.
     */
    public static String getLocalIpAddress(Context context) {
        return ZhuyueSDK.getInstance().getIpAddressSync();
    }

    /**
     * Delegates to getIpAddressSync_ on the same singleton.
     */
    public static String getLocalIpAddress_(Context context) {
        return ZhuyueSDK.getInstance().getIpAddressSync_();
    }

    /**
     * True only when an active network exists and reports isAvailable; no active network gives
     * false.
     */
    public static boolean checkEnable(Context mContext) {
        ConnectivityManager conn = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net != null && net.isAvailable()) {
            return true;
        } else
            return false;
    }

    static public String int2ip(int ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((ip & 0x000000FF)));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x0000FF00) >> 8));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x00FF0000) >> 16));
        sb.append(".");
        // The top byte uses >>> because the masked value is negative when bit 31 is set; with >>
        // the top byte of 0xC0000000 would print as -64 instead of 192.
        sb.append(String.valueOf((ip & 0xFF000000) >>> 24));

        return sb.toString();
    }


}
