/*
 * Stand-in for TapTap's connect SDK (the TapTap entry shown over the game; no registry serves it):
 * keeps the client it is set up with and whether the entry shows, and logs both.
 */
package com.tapsdk.tapconnect;

import android.app.Activity;
import android.util.Log;

public class TapConnect {
    private static final String TAG = "TapConnect";
    private static String clientId;
    private static String clientToken;
    private static boolean option;
    private static boolean entryVisible;

    public static void init(Activity activity, String clientId, String clientToken, boolean option) {
        TapConnect.clientId = clientId;
        TapConnect.clientToken = clientToken;
        TapConnect.option = option;
        Log.i(TAG, "init " + clientId + " " + option + " in " + activity.getClass().getName());
    }

    public static void setEntryVisible(boolean visible) {
        // Nothing is drawn; TapTap's SDK shows or hides its floating entry over the game.
        entryVisible = visible;
        Log.i(TAG, "setEntryVisible " + visible + " for " + clientId);
    }
}
