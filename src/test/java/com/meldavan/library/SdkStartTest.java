/*
 * Drives the SDK through start-up and the game activity lifecycle as a game would, using
 * GameTestBase's startGame. Results are read from the messages recorded for Unity, the SDK's
 * zy_sdk log lines, the platform server's request counts and the stored preferences. The tests
 * cover replaying the init result to a game object named late, sending activation only once, an
 * offline start, lifecycle forwarding, quit and the exit flag, and restart.
 */
package com.meldavan.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.qq.gdt.GdtAds;
import com.unity3d.player.UnityPlayer;
import com.zendalia.GameTestBase;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.ui.AgreeActivity;
import com.zendalia.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** Init, lifecycle forwarding, quit and exit flag, onRestart and restartApplication. */
public class SdkStartTest extends GameTestBase {

    /**
     * Collects, in order, the text of every log line under tag zy_sdk, so a test can compare the
     * sequence of forwarded calls as one list string.
     */
    static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zy_sdk")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void initReportsAfterSetGameObjNameLooksUpIpAndActivatesOnce() {
        // Counted before start because the server is shared by all tests in the JVM, and earlier
        // tests may already have activated.
        int activations = server.requests("/logmonitor/activate");
        startGame();
        // InitSDK ran in onCreate before the game named its object: the result was replayed.
        assertEquals(1, JSONObject.parseObject(message("OnInitCallback")).getIntValue("code"));
        // startGame has already waited for the init result, so the stored game code, OAID, IP and
        // time are in place by now.
        assertEquals("hym", ZYSPUtils.getString(game, ZYSPUtils.GAMECODE, ""));
        assertFalse(DeviceUtils.getOAID(game).isEmpty());
        assertEquals("127.0.0.1", ZYSPUtils.getString(game, ZYSPUtils.LOCALIP, ""));
        assertEquals("127.0.0.1", ZYSPUtils.getString(game, ZYSPUtils.LOCALIP_PLAIN, ""));
        assertTrue(ZYSPUtils.getLong(game, ZYSPUtils.CURRENTIME, 0) > 0);
        // Once replayed, the result is not sent again when the game names its object again.
        UnityPlayer.messages.clear();
        TaoJinAPI.SetGameObjName(GAME_OBJECT);
        assertTrue(UnityPlayer.messages.isEmpty());

        // Moves the main looper's clock ahead so that posted delays elapse; waitFor then polls in
        // real time until the flag is stored.
        idleFor(3000);
        waitFor("activation flag", () -> ZYSPUtils.getBoolean(game, ZYSPUtils.LOGMONITOR_ACVATIVE, false));
        assertEquals(activations + 1, server.requests("/logmonitor/activate"));
        // The activation request's params field carries the game code stored at init, found as a
        // JSON fragment.
        assertTrue(server.lastRequest("/logmonitor/activate").get("params").contains("\"gameCode\":\"hym\""));

        // A later IP lookup does not report the activation again.
        TaoJinAPI.getIpAddressAsync();
        waitFor("ip", () -> message("OnGetIpSuccess") != null);
        idleFor(3000);
        // Another 3 seconds of looper time gives any repeat report the same chance the first one
        // had before the count is compared.
        assertEquals(activations + 1, server.requests("/logmonitor/activate"));
    }

    @Test
    public void initResultReachesTheGameOnceWhenNamedBeforeAndAfterIt() {
        // Naming the object both before the activity exists and after start must still produce
        // exactly one init message.
        TaoJinAPI.SetGameObjName(GAME_OBJECT);
        startGame();
        TaoJinAPI.SetGameObjName(GAME_OBJECT);
        List<String> results = new ArrayList<>();
        // Each recorded message is an array whose index 1 is the method name and index 2 the
        // payload.
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals("OnInitCallback")) {
                results.add(message[2]);
            }
        }
        assertEquals(1, results.size());
        assertEquals(1, JSONObject.parseObject(results.get(0)).getIntValue("code"));
    }

    @Test
    public void withoutNetworkInitReportsCodeZeroAndSetsNothingUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes a getActiveNetworkInfo check, like the one in
        // NetworkUtils.isNetworkAvailable, report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int lookups = server.requests("/passport/ipme");
        startGame();
        assertEquals(0, JSONObject.parseObject(message("OnInitCallback")).getIntValue("code"));
        assertNull(ZhuyueSDK.getInstance().getService());
        // Offline start sends no IP lookup to the server.
        assertEquals(lookups, server.requests("/passport/ipme"));
    }

    @Test
    public void lifecycleReachesTheChannelService() {
        startGame();
        // Baseline count of the calls GdtAds recorded, so the checks below see only what the
        // resume added.
        int starts = GdtAds.told.size();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Cleared so that the log holds only the five lifecycle calls made below.
        ShadowLog.clear();
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnStop(game);
        instrumentation.callActivityOnRestart(game);
        instrumentation.callActivityOnStart(game);
        instrumentation.callActivityOnResume(game);
        // The service logs a restart as onReStart, with a capital S.
        assertEquals("[onPause, onStop, onReStart, onStart, onResume]", sdkLog().toString());
        // Each resume logs the app-start action with the ad SDK.
        assertEquals("START_APP ", GdtAds.told.get(GdtAds.told.size() - 1));
        assertEquals(starts + 1, GdtAds.told.size());
    }

    @Test
    public void onRestartFromTheGameReachesTheService() {
        startGame();
        ShadowLog.clear();
        TaoJinAPI.onRestart();
        assertEquals("[onReStart]", sdkLog().toString());
    }

    @Test
    public void quitAnswersAndExitFlagComesFromTheConfigOnceInitialised() {
        // Before init the flag is 1; after start it follows the config's ZY_EXIT_GAME value, which
        // is 0 here.
        assertEquals(1, TaoJinAPI.getExitGameFlag());
        startGame();
        assertEquals(0, TaoJinAPI.getExitGameFlag());
        TaoJinAPI.quit();
        // Quit answers OnQuitCallBack with a fixed success JSON.
        assertEquals("{\"code\":1,\"msg\":\"success\"}", message("OnQuitCallBack"));
    }

    @Test
    public void restartLaunchesTheConsentScreenAsANewTaskAndEndsTheProcess() {
        startGame();
        // restartApplication starts the consent activity from the application and kills its own
        // process; the Robolectric shadows record both.
        TaoJinAPI.restartApplication();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreeActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking to the two flags means any other flags on the intent do not affect the check.
        assertEquals(flags, intent.getFlags() & flags);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
