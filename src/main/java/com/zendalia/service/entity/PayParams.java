/*
 * Mutable bean for one purchase: who pays, for which game, channel, zone and role, how much and in
 * what currency, which product, the order id, a notify address and extra text. Being Serializable
 * lets it go into an Intent or Bundle as an extra, and the ad helpers read getProductName and
 * getMoney from it when they report a purchase.
 */
package com.zendalia.service.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and adding or removing
 * a field changes it.
 */
public class PayParams implements Serializable {
    private String userId;
    private String game;
    private String channel;
    private String zoneId;
    /**
     * Text; the ad helpers treat it as fen as the game gave it, so 6 yuan arrives as "600".
     */
    private String money;
    private String currency;
    /**
     * Kept as text and not parsed here.
     */
    private String notifyUri;
    private String roleId;
    private String roleName;
    private String ext;
    private String productName;
    private String productId;
    private String orderId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
