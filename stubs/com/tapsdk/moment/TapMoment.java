/* Stand-in for TapTap's moment SDK (no registry serves it): keeps the client it is set up with and logs it. */
package com.tapsdk.moment;

import android.app.Activity;
import android.util.Log;

public class TapMoment {
    private static String clientId;

    public static void init(Activity activity, String clientId) {
        TapMoment.clientId = clientId;
        Log.i("TapMoment", "init " + clientId + " in " + activity.getClass().getName());
    }
}
