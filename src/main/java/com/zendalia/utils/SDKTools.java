/*
 * Reads the current resource configuration to tell whether the screen is landscape; any other
 * orientation value counts as not landscape.
 */
package com.zendalia.utils;

import android.content.Context;
import android.content.res.Configuration;

public class SDKTools {
    /**
     * True when the screen is currently in landscape.
     */
    public static boolean isCurOriLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
