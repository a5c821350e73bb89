/*
 * Plain holder with getters and setters for an Integer code and two text fields, err and rs.
 * Because code is boxed, it can stay null when it is absent.
 */
package com.zendalia.chal_zhuyue.login.entity;

/**
 * Answer of /passport/smscode.
 */
public class ZySmsCodeEntity {
    private Integer code;
    private String err;
    private String rs;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }
}
