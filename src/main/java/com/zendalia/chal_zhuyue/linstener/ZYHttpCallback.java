package com.zendalia.chal_zhuyue.linstener;

/**
 * Answer of ZYHttpKit.jsonPost, always called on the main thread.
 */
public interface ZYHttpCallback {
    // code 0: the whole answer body.
    void successFul(String result);

    // The answer's code and err, or -1 and the error message when no answer came.
    void failFul(int code, String msg);
}
