/*
 * Callbacks to the game; login passes a status with uid and token, and the other results arrive as
 * single strings.
 */
package com.zendalia.service;

/**
 * What the SDK reports to the game.
 */
public interface IZhuYueCallback {
    void initCallback(String result);

    void loginCallBack(int status, String uid, String token);

    void payCallBack(String result);

    void closeLogin();

    void quitCallBack(String result);

    void loginOutCallBack(String result);
}
