/* Stand-in for the carrier one-touch sign-in SDK's pre-login callback. */
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String msg);
}
