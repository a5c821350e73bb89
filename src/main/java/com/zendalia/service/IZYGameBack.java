/*
 * Callbacks from the channel to the SDK for login, logout, payment, quit and a closed login
 * screen; results arrive as strings.
 */
package com.zendalia.service;

/**
 * What the channel service reports back to ZhuyueSDK.
 */
public interface IZYGameBack {
    void loginCallBack(int status, String uidStr, String idtoken);

    void loginOutCallBack(String paramStr);

    void payCallBack(String payCallStr);

    void quitCallBack(String paramStr);

    void closeLogin();
}
