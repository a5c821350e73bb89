/*
 * Write-only holder for activation data: the game type is an int and everything else is text, and
 * every field has a setter but none has a getter in this class.
 */
package com.zendalia.service.entity;

public class ActivateParams {
    /**
     * The only numeric field; left unset it is 0, not null.
     */
    private int gameType;
    private String gameCode;
    /**
     * The caller supplies sign; nothing here computes it.
     */
    private String sign;
    /**
     * Stored as text, so its format is whatever the caller chooses.
     */
    private String createDate;
    private String channel;
    private String clientVer;
    private String media;
    private String osVer;
    private String terminInfo;
    private String mac;
    private String imei;
    private String ip;
    private String extend;

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setTerminInfo(String terminInfo) {
        this.terminInfo = terminInfo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
