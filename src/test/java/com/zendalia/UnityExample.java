/*
 * Plays the game engine's side of a session and prints what the SDK reports. It starts the game
 * and reads the device and config values straight from TaoJinAPI, then asks for the IP address,
 * which is answered later. Finally it calls login and quit.
 */
package com.zendalia;

import com.meldavan.library.TaoJinAPI;
import com.zendalia.chal_zhuyue.login.ZYCodeLoginAct;

import org.junit.Test;

/**
 * The README's start: plays Unity's part and no more. The server stand-in runs, the consent screen
 * is agreed, the game activity it starts calls InitSDK, then the game calls TaoJinAPI. Every
 * answer the game gets is printed as "UnitySendMessage <object> <method> <message>".
 */
public class UnityExample extends GameTestBase {

    @Test
    public void run() {
        System.out.println("server stand-in at " + server.url());
        startGame();
        System.out.println("getAndroidID() = " + TaoJinAPI.getAndroidID());
        System.out.println("getOAID() = " + TaoJinAPI.getOAID());
        System.out.println("getVersionName() = " + TaoJinAPI.getVersionName());
        System.out.println("getPropertiesValue(ZY_CHANNEL_ID) = " + TaoJinAPI.getPropertiesValue("ZY_CHANNEL_ID"));
        TaoJinAPI.getIpAddressAsync();
        // The IP answer comes back later as an OnGetIpSuccess message rather than a return value,
        // so the test waits for that message before going on.
        waitFor("ip", () -> message("OnGetIpSuccess") != null);
        TaoJinAPI.login();
        // With no account stored, login opens the SMS code login screen; next takes that started
        // activity and names it here.
        System.out.println("login() shows " + next(ZYCodeLoginAct.class).getClass().getSimpleName());
        TaoJinAPI.quit();
    }
}
