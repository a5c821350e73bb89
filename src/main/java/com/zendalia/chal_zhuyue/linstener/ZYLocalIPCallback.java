/*
 * One-method callback that hands over an IP address as a string.
 */
package com.zendalia.chal_zhuyue.linstener;

public interface ZYLocalIPCallback {
    void getIpSuccess(String ip);
}
