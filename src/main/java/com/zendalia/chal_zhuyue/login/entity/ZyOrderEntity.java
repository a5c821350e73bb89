/*
 * Holds an order-creation answer whose only readable result is the nested order id. Code and err
 * have setters but no getters.
 */
package com.zendalia.chal_zhuyue.login.entity;

/**
 * 创建订单的返回：code、err 和 data.Orderid。
 */
public class ZyOrderEntity {
    private int code;
    private String err;
    private DataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested object for the data part; getData() returns null until it is set.
     */
    public static class DataBean {
        private String orderid;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
