/*
 * Base for tests that run the whole program under Robolectric. startGame goes through the consent
 * activity to the game activity and waits for the init result, and resetSdk clears the SDK's
 * static state after each test. One platform server is started per JVM, and its URL goes into the
 * zy.http.host system property. answerEveryRequestWith can point that property at a local server
 * that gives one fixed answer. Polling helpers run the main looper until a condition holds, and
 * post and signIn make requests the way the SDK does.
 */
package com.zendalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meldavan.library.OverseasUnityActivity;
import com.sun.net.httpserver.HttpServer;
import com.meldavan.library.TaoJinAPI;
import com.unity3d.player.UnityPlayer;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.constants.ZYHttpConstants;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.ui.AgreeActivity;
import com.zygames.hym.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Runs the program as it starts on a device: the application from the manifest, the consent
 * screen, then the game activity, with the server stand-in answering every request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Object name that every test registers through SetGameObjName.
     */
    public static final String GAME_OBJECT = "GameRoot";
    /**
     * Static and created once, so its state and request counts carry across tests and test classes
     * in the same JVM.
     */
    protected static PlatformServer server;
    protected OverseasUnityActivity game;
    /** Requests that the server of answerEveryRequestWith has answered. */
    protected final AtomicInteger answered = new AtomicInteger();
    /**
     * Created by the first answerEveryRequestWith call and stopped in resetSdk.
     */
    private HttpServer fixed;
    /**
     * volatile because the HttpServer's handler thread reads it while the test thread may replace
     * it.
     */
    private volatile String fixedAnswer;

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs once for each test class, so the null check keeps a single server for
        // all subclasses.
        if (server == null) {
            server = PlatformServer.start();
            System.setProperty("zy.http.host", server.url());
        }
    }

    /** The SDK keeps process-wide singletons; each test starts from a fresh program. */
    @After
    public void resetSdk() throws Exception {
        // The names must match the SDK classes' private static fields; after a rename,
        // getDeclaredField throws and every test fails in teardown.
        clear(ZhuyueSDK.class, "zhuyueSDK");
        clear(ZYGameCenter.class, "instance");
        for (String name : new String[]{"s_StrGameCode", "s_StrInitCallBack", "s_gameObjectName", "s_IsInitCalled"}) {
            clear(TaoJinAPI.class, name);
        }
        // The recorded Unity messages and the current activity are also static, so they are
        // cleared for the next test.
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = null;
        // Each test instance has its own fixed server; stopping it and resetting the host property
        // sends the next test back to the platform server.
        if (fixed != null) {
            fixed.stop(0);
            System.setProperty("zy.http.host", server.url());
        }
    }

    /** From now on the SDK's requests reach a server that gives each of them this answer. */
    protected void answerEveryRequestWith(String json) throws IOException {
        fixedAnswer = json;
        if (fixed == null) {
            // Port 0 lets the system pick a free port, which is read back below for the host
            // property.
            fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            fixed.createContext("/", exchange -> {
                // The context is the root path, so requests on every path are counted.
                answered.incrementAndGet();
                byte[] out = fixedAnswer.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the string length, so non-ASCII answers
                // are not cut short.
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            fixed.start();
            // Only the first call switches the host. Later calls just replace fixedAnswer, which
            // the handler reads on each request.
            System.setProperty("zy.http.host", "http://127.0.0.1:" + fixed.getAddress().getPort());
        }
    }

    protected static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Primitive boolean fields cannot hold null, so they are reset to false; every other field
        // is set to null.
        field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
    }

    /** Consent screen, agree, the game activity it starts, then the game registers its object. */
    protected OverseasUnityActivity startGame() {
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        // Agreeing on the consent screen starts the game activity, which next then builds from
        // that intent.
        click(agree.findViewById(R.id.tv_agree));
        game = next(OverseasUnityActivity.class);
        // The object is named after the activity has started, so an init result already sent must
        // be replayed to reach OnInitCallback.
        TaoJinAPI.SetGameObjName(GAME_OBJECT);
        waitFor("init result", () -> message("OnInitCallback") != null);
        // One more second of looper time lets posted start-up work run before the test begins.
        idleFor(1000);
        // The ad helpers ask for a permission at start; tests look only at what comes after.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return game;
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        // Uses real time rather than looper time: background work such as HTTP calls needs
        // wall-clock time, and the main looper is idled each round to run what they post.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short sleep lets background threads make progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last message Unity received for that method, or null. */
    protected String message(String method) {
        // Holds the list's lock during a backwards scan, which finds the newest match first.
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i)[1].equals(method)) {
                    return UnityPlayer.messages.get(i)[2];
                }
            }
        }
        return null;
    }

    /** Builds the activity the program started last-but-unclaimed, checking it is of that type. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the returned activity is ready for interaction.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts as the SDK does and returns the successful answer (a failure fails the test). */
    protected String post(String url, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments pair up as key, then value; an odd count runs past the array end on the last
        // key.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous callback hand the response back to this method.
        String[] answer = new String[1];
        ZYHttpKit.jsonPost(RuntimeEnvironment.getApplication(), url, map, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                answer[0] = response;
            }

            @Override
            public void failFul(int code, String err) {
                fail(url + " " + code + " " + err);
            }
        });
        // The URL doubles as the description in a timeout message.
        waitFor(url, () -> answer[0] != null);
        return answer[0];
    }

    /** Signs in with an SMS code over HTTP as another device would, making the account if new. */
    protected String signIn(String phone) {
        // Requests a code for the phone first, then logs in with the code the server reports for
        // it; the login response is returned.
        post(ZYHttpConstants.SMSCODE, "phonenumber", phone, "gamecode", "hym");
        return post(ZYHttpConstants.LOGIN, "utype", "0", "username", phone, "smscode", server.smsCode(phone));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
