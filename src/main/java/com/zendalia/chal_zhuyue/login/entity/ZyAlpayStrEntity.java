/*
 * Holds a payment-order answer. Code and err can only be set; orderstr is the one readable value.
 */
package com.zendalia.chal_zhuyue.login.entity;

/**
 * 支付宝下单的返回：code、err 和签好的订单串 orderstr。
 */
public class ZyAlpayStrEntity {
    private int code;
    private String err;
    private String orderstr;

    public void setCode(int code) {
        this.code = code;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getOrderstr() {
        return orderstr;
    }

    public void setOrderstr(String orderstr) {
        this.orderstr = orderstr;
    }
}
