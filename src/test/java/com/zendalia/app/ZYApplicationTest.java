package com.zendalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Configuration;

import com.zendalia.GameTestBase;
import com.zendalia.listener.IApplicationListener;
import com.zendalia.sdk.ZhuyueSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J25: the application loads the SDK config and drives the registered listeners. */
public class ZYApplicationTest extends GameTestBase {

    @Test
    public void applicationLoadsConfigAndCallsEachListenerOnce() {
        ZYApplication app = (ZYApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ZYApplication.getInstance());
        assertEquals("110001", ZhuyueSDK.getInstance().getPropertiesValue("ZY_CHANNEL_ID"));

        final List<String> calls = new ArrayList<>();
        IApplicationListener listener = new IApplicationListener() {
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
        };
        ZhuyueSDK.getInstance().setApplicationListeners(listener);
        ZhuyueSDK.getInstance().setApplicationListeners(listener);
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        assertEquals("[create, configuration]", calls.toString());
    }
}
