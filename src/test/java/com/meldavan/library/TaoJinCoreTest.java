/*
 * Checks the TaoJinAPI calls a game makes after start-up: role reports forwarded to the channel
 * service, device and network getters, and the asynchronous IP lookup with and without a reachable
 * server. It also covers config lookups with their media and channel fallbacks, and AES
 * encryption. Each test starts the full program through startGame. Expected values come from the
 * platform server, Robolectric's device settings and the loaded config.
 */
package com.meldavan.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.zendalia.GameTestBase;
import com.zendalia.chal_zhuyue.constants.ZYHttpConstants;
import com.zendalia.sdk.PluginFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Role reports, device info, getPropertiesValue and AESEncrypt. */
public class TaoJinCoreTest extends GameTestBase {

    @Test
    public void theFourRoleReportsReachTheChannelService() {
        startGame();
        ShadowLog.clear();
        TaoJinAPI.loginReport("1", "一区", "r1", "勇者", "10");
        TaoJinAPI.createRoleReport("1", "一区", "r1", "勇者", "1");
        TaoJinAPI.levelUpReport("1", "一区", "r1", "勇者", "11", "1700000000");
        TaoJinAPI.exitReport("1", "一区", "r1", "勇者", "11");
        // Only the names and order of the forwarded calls are checked, read from the zy_sdk log.
        assertEquals("[loginReport, createRoleReport, levelUpReport, exitReport]", SdkStartTest.sdkLog().toString());
    }

    @Test
    public void deviceGettersAndAsyncIp() {
        // Set before startGame so the value is in place whenever the SDK reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        startGame();
        assertEquals("a1b2c3d4", TaoJinAPI.getAndroidID());
        String oaid = TaoJinAPI.getOAID();
        // The OAID's content varies, so only its 36-character length is checked; the same value is
        // then expected inside the extend JSON.
        assertEquals(36, oaid.length());
        assertEquals("{\"encode\":\"1\",\"androidId\":\"a1b2c3d4\",\"oaid\":\"" + oaid + "\"}", TaoJinAPI.getExtend());
        assertEquals("127.0.0.1", TaoJinAPI.getIP());
        assertEquals("0000000000000000", TaoJinAPI.getIMEI());
        // Without the phone-state permission the IMSI comes back as an empty string.
        assertEquals("", TaoJinAPI.getIMSI());
        // The host's telephony service knows no MEID.
        assertNull(TaoJinAPI.getMEID());
        // The MAC is read only with the location permission.
        assertEquals("", TaoJinAPI.getMAC());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting fine location changes the result from empty to the address the device reports.
        assertEquals("02:00:00:00:00:00", TaoJinAPI.getMAC());
        assertEquals("0.3.12", TaoJinAPI.getVersionName());
        assertEquals(android.os.Build.VERSION.RELEASE, TaoJinAPI.getOsVer());
        assertEquals(android.os.Build.BRAND + " " + android.os.Build.MODEL, TaoJinAPI.getTerminInfo());

        // The asynchronous lookup answers through the OnGetIpSuccess message, so the test polls
        // for it.
        TaoJinAPI.getIpAddressAsync();
        waitFor("ip", () -> message("OnGetIpSuccess") != null);
        assertEquals("127.0.0.1", message("OnGetIpSuccess"));
    }

    @Test
    public void imsiIsReadWithThePermissionUpToSdk28() {
        startGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted first so the read is allowed; Robolectric's TelephonyManager
        // then returns this subscriber id.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 to take the branch that reads the IMSI. The finally block
        // restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertEquals("460001234567890", TaoJinAPI.getIMSI());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void asyncIpWithoutAnAnswerGivesAnEmptyAddress() {
        startGame();
        String host = System.getProperty("zy.http.host");
        // Nothing listens on port 1 of localhost, so the lookup's request fails and an empty
        // address is reported. The property is process-wide, so finally puts it back.
        System.setProperty("zy.http.host", "http://127.0.0.1:1");
        try {
            TaoJinAPI.getIpAddressAsync();
            waitFor("ip", () -> message("OnGetIpSuccess") != null);
        } finally {
            System.setProperty("zy.http.host", host);
        }
        assertEquals("", message("OnGetIpSuccess"));
    }

    @Test
    public void propertiesComeFromMediaThenConfigElseTheChannel() {
        startGame();
        // These come from the program's config as loaded at start.
        assertEquals("C482440", TaoJinAPI.getPropertiesValue("ZY_MEDIA_ID"));
        assertEquals("110001", TaoJinAPI.getPropertiesValue("ZY_CHANNEL_ID"));
        assertEquals("0", TaoJinAPI.getPropertiesValue("ZY_EXIT_GAME"));
        // Unknown keys give null, not an empty string.
        assertNull(TaoJinAPI.getPropertiesValue("ZY_UNKNOWN"));

        // Without the media property the config's media id counts, without that the channel id.
        Properties config = PluginFactory.getInstance().getProperties();
        // The test edits the same Properties object the SDK reads, so each change takes effect at
        // once. Removing media makes the lookup use the config's ZY_MEDIA_ID.
        config.remove("media");
        config.setProperty("ZY_MEDIA_ID", "C100");
        assertEquals("C100", TaoJinAPI.getPropertiesValue("ZY_MEDIA_ID"));
        config.remove("ZY_MEDIA_ID");
        // With neither media nor ZY_MEDIA_ID set, the lookup falls back to the channel id 110001.
        assertEquals("110001", TaoJinAPI.getPropertiesValue("ZY_MEDIA_ID"));
    }

    @Test
    public void aesEncryptDecryptsBackWithTheKey() throws Exception {
        // The plain text mixes ASCII and Chinese, so a wrong charset would show up in the round
        // trip.
        String secret = TaoJinAPI.AESEncrypt("uid=42&时间=1700000000", ZYHttpConstants.m_AESKey);
        // Decrypts with AES/ECB/PKCS5Padding using the key's UTF-8 bytes, so the test pins the
        // mode, padding and encoding that AESEncrypt must use.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ZYHttpConstants.m_AESKey.getBytes("UTF-8"), "AES"));
        assertEquals("uid=42&时间=1700000000", new String(cipher.doFinal(Base64.decode(secret, Base64.DEFAULT)), "UTF-8"));
        // The output may hold only the standard Base64 alphabet; line breaks or a URL-safe
        // alphabet would fail this check.
        assertTrue(secret.matches("[A-Za-z0-9+/=]+"));
    }
}
