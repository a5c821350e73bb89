/* Stand-in for the TapTap sign-in SDK's access token: the fields the app reads. */
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;

    AccessToken(String access_token, String mac_key) {
        this.access_token = access_token;
        this.mac_key = mac_key;
    }
}
