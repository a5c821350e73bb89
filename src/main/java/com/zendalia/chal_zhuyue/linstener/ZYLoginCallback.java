/*
 * Receives the three login results as strings: user name, uid and auth token.
 */
package com.zendalia.chal_zhuyue.linstener;

/**
 * Told by ZYGameCenter.setLoginSuccess when a login completes.
 */
public interface ZYLoginCallback {
    void loginListener(String userName, String uid, String authToken);
}
