/*
 * Stand-in for the TapTap sign-in SDK (no registry serves it). startTapLogin authorizes as the
 * TapTap app would for the one TapTap user signed in on this device during the run: the user keeps
 * its openid, unionid and mac_key, each authorization brings a new access_token, and the result
 * reaches the registered callback on the main thread, as an answer from another app would.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";
    private static TapLoginResultCallback loginCallback;
    private static Profile currentProfile;
    private static String macKey;
    private static AccessToken currentAccessToken;

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        Log.i(TAG, "startTapLogin " + Arrays.toString(permissions) + " from " + activity.getClass().getName());
        if (currentProfile == null) {
            currentProfile = new Profile(newId(), newId());
            macKey = newId();
        }
        final AccessToken token = new AccessToken(newId(), macKey);
        final TapLoginResultCallback callback = loginCallback;
        // Every authorization here ends in onLoginSuccess; the TapTap SDK also reports cancels and
        // errors through onLoginCancel and onLoginError.
        new Handler(Looper.getMainLooper()).post(() -> {
            currentAccessToken = token;
            Log.i(TAG, "authorized openid " + currentProfile.getOpenid());
            callback.onLoginSuccess(token);
        });
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }
}
