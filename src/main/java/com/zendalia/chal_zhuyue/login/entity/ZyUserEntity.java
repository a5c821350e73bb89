/*
 * Holds a sign-in answer in two parts: the token pair in data and the claim values in userInfo.
 * Code and err can only be set, so readers go through getData() and getUserInfo(); both return
 * null until they are set. Every numeric claim is a boxed Integer, so a claim missing from the
 * token stays null instead of becoming 0.
 */
package com.zendalia.chal_zhuyue.login.entity;

/**
 * A signed-in answer: code, err, the tokens in data, and the claims of the id_token in userInfo
 * (sid holds the openid claim).
 */
public class ZyUserEntity {
    /**
     * Integer rather than int, so an answer without a code leaves this null.
     */
    private Integer code;
    private String err;
    private DataBean data;
    private UserInfo userInfo;

    public void setCode(Integer code) {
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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class DataBean {
        /**
         * The underscore names match the id_token and refresh_token keys word for word, so the
         * fields line up with those keys by name.
         */
        private String id_token;
        private String refresh_token;

        public String getId_token() {
            return id_token;
        }

        public void setId_token(String id_token) {
            this.id_token = id_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }
    }

    /**
     * Holder for the claims read from the id_token payload. Each field can be set on its own, so a
     * partial claim set leaves the rest null.
     */
    public static class UserInfo {
        private Integer age;
        private Integer auth;
        private Integer minor_allow;
        private Integer bindphone;
        private String simp;
        private Integer takeover;
        /**
         * exp and iat are the standard JWT expiry and issued-at claims, given in seconds since the
         * epoch.
         */
        private Integer exp;
        private Integer iat;
        private String key;
        private String sid;
        private Integer nopwd;
        private Integer tid;

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public Integer getAuth() {
            return auth;
        }

        public void setAuth(Integer auth) {
            this.auth = auth;
        }

        public Integer getMinor_allow() {
            return minor_allow;
        }

        public void setMinor_allow(Integer minor_allow) {
            this.minor_allow = minor_allow;
        }

        public Integer getBindphone() {
            return bindphone;
        }

        public void setBindphone(Integer bindphone) {
            this.bindphone = bindphone;
        }

        public String getSimp() {
            return simp;
        }

        public void setSimp(String simp) {
            this.simp = simp;
        }

        public Integer getTakeover() {
            return takeover;
        }

        public void setTakeover(Integer takeover) {
            this.takeover = takeover;
        }

        public Integer getExp() {
            return exp;
        }

        public void setExp(Integer exp) {
            this.exp = exp;
        }

        public Integer getIat() {
            return iat;
        }

        public void setIat(Integer iat) {
            this.iat = iat;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public Integer getNopwd() {
            return nopwd;
        }

        public void setNopwd(Integer nopwd) {
            this.nopwd = nopwd;
        }

        public Integer getTid() {
            return tid;
        }

        public void setTid(Integer tid) {
            this.tid = tid;
        }
    }
}
