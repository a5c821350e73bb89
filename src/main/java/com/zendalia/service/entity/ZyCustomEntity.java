/*
 * Player details that CustomerSDK sends to the customer-service page, each as a query parameter of
 * the same name; all are strings, and a null is sent as empty.
 */
package com.zendalia.service.entity;

public class ZyCustomEntity {
    /**
     * The first parameter appended to the address.
     */
    private String uid;
    private String userName;
    /**
     * Text sent as given, with no number formatting.
     */
    private String userBalance;
    private String nickNameId;
    private String nickName;
    private String nickNameNote;
    /**
     * Text as well, so level 3 is sent as "3".
     */
    private String vipLevel;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getNickNameId() {
        return nickNameId;
    }

    public void setNickNameId(String nickNameId) {
        this.nickNameId = nickNameId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickNameNote() {
        return nickNameNote;
    }

    public void setNickNameNote(String nickNameNote) {
        this.nickNameNote = nickNameNote;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
