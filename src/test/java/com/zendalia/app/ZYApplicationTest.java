/*
 * Checks that the application object loads the SDK properties and relays its lifecycle callbacks
 * to the application listeners. RecordingListener writes each callback into a static list that is
 * emptied before every test, so a test's assertions see only its own calls. The first test
 * registers a listener in code on the running application. The second test names listeners in the
 * manifest meta-data and starts a fresh application object on the same base context.
 */
package com.zendalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zendalia.GameTestBase;
import com.zendalia.listener.IApplicationListener;
import com.zendalia.sdk.ZhuyueSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The application loads the SDK config and drives the registered listeners. */
public class ZYApplicationTest extends GameTestBase {

    /** Records its calls; the second test names it in the manifest meta-data. */
    public static class RecordingListener implements IApplicationListener {
        /**
         * Static so that a listener built by the application from its class name writes to the
         * same list the test reads.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyAttachBaseContext(Context context) {
            calls.add("attach");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration configuration) {
            calls.add("configuration");
        }
    }

    @Before
    public void clearCalls() {
        RecordingListener.calls.clear();
    }

    @Test
    public void applicationLoadsConfigAndCallsEachListenerOnce() {
        // Robolectric has already created and attached this application, so its config is loaded
        // before the test body runs.
        ZYApplication app = (ZYApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ZYApplication.getInstance());
        assertEquals("110001", ZhuyueSDK.getInstance().getPropertiesValue("ZY_CHANNEL_ID"));

        IApplicationListener listener = new RecordingListener();
        // Registering the same listener twice must still give one call per event; the expected
        // list below holds each name once.
        ZhuyueSDK.getInstance().setApplicationListeners(listener);
        ZhuyueSDK.getInstance().setApplicationListeners(listener);
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        // No "attach" entry here: the base context was attached before the listener was
        // registered, so only the later create and configuration events reach it.
        assertEquals("[create, configuration]", RecordingListener.calls.toString());
    }

    @Test
    public void listenersNamedInTheManifestGetAttachThenCreateAndUnknownNamesAreSkipped() {
        ZYApplication app = (ZYApplication) RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // A comma-separated list in which the first name cannot be loaded; the expected result
        // shows that it is skipped and the next name is still used.
        metaData.putString("zy_application_listeners", "com.example.Missing, " + RecordingListener.class.getName());
        // A new instance is needed because the running application read its meta-data before the
        // list above was set.
        ZYApplication restarted = new ZYApplication();
        restarted.attachBaseContext(app.getBaseContext());
        restarted.onCreate();
        assertEquals("[attach, create]", RecordingListener.calls.toString());
    }
}
