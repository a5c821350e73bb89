/*
 * Single-method callback that receives a share's result code and message.
 */
package com.zendalia.listener;

/**
 * 分享结果回调
 */
public interface ShareCallback {
    void shareBack(int code, String msg);
}
