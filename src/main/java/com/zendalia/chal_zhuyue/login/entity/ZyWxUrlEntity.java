/*
 * Holds a pay answer whose readable part is the url; code and err can be set but not read.
 */
package com.zendalia.chal_zhuyue.login.entity;

/**
 * H5 微信下单的返回：code、err 和支付页地址 url。
 */
public class ZyWxUrlEntity {
    private int code;
    private String err;
    private String url;

    public void setCode(int code) {
        this.code = code;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
