/*
 * Sets up every SDK screen in onCreate in a fixed order: window features first, then orientation,
 * then the subclass hooks. getMeta reads application meta-data for the orientation switch and for
 * any subclass that needs it.
 */
package com.zendalia.chal_zhuyue.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the SDK's screens: no title or action bar, orientation from meta-data "islandscape",
 * then the subclass's setContentView() and initView().
 */
public abstract class ZYBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, otherwise Android throws;
        // so this stays ahead of the setContentView() hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // Only the exact text "true" locks landscape; otherwise the orientation is left unspecified.
        if (getMeta("islandscape").equals("true")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // The subclass inflates its layout here, and initView runs after it, so findViewById in
        // initView finds the inflated views.
        setContentView();
        initView();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    /**
     * The meta-data value as text, or "" when it is missing or cannot be read.
     */
    public String getMeta(String key) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null && ai.metaData.containsKey(key)) {
                // Appending "" turns any stored type into text; a meta-data value of true is
                // stored as a Boolean and comes back as "true".
                return ai.metaData.get(key) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
