/*
 * Gathers the server addresses the SDK posts to, each built by joining a path onto one of three
 * base addresses for accounts, payment and log reporting, together with two key strings. Unlike
 * the addresses, the two key fields are not final, so other code may assign them at run time.
 */
package com.zendalia.chal_zhuyue.constants;

public class ZYHttpConstants {
    public static String m_SignKey = "SIGN_KEY";
    public static String m_AESKey = "AES_KEY_16_BYTES";
    /**
     * Each passport address below is concatenated from this base when the class is initialized, so
     * changing it moves all of them.
     */
    public static final String BASEURL="https://account.example";
    public static final String LOGIN=BASEURL+"/passport/signin";
    public static final  String CHANNELLOGIN=BASEURL+"/passport/channel_signin";
    public static final String REGISTER=BASEURL+"/passport/register";
    public static final String PASSWD_RECOVERY=BASEURL+"/passport/passwd_recovery";
    public static final String SMSCODE=BASEURL+"/passport/smscode";
    public static final String IPME=BASEURL+"/passport/ipme";
    public static final String BINDPHONE = BASEURL + "/passport/bindphone";
    public static final String BINDACCOUNT = BASEURL + "/passport/bind_account";
    public static final String ONETOUUCH = BASEURL + "/passport/signin_with_onetap";
    public static final String SIGNWITHBIND = BASEURL + "/passport/signin_with_bind";
    public static final String BINDIDCARD = BASEURL + "/passport/bindidcard";
    public static final String RECHECKIDCARD = BASEURL + "/passport/recheck_idcard";

    public static final String REFRESH_TOKEN=BASEURL+"/passport/refresh_token";
    /**
     * Every payment address below is built from this base in the same way.
     */
    public static final String BASEURLPAY="https://pay.example";
    //微信支付
    public static final String WX_PAY=BASEURLPAY+"/pay/wxpay";
    //微信APP支付
    public static final String WX_PAY_APP=BASEURLPAY+"/pay/wxpay_app";
    //支付宝支付
    public static final String ALI_PAY=BASEURLPAY+"/pay/alipay";
    //创建订单
    public static final String CREATEORDER=BASEURLPAY+"/pay/new_order";
    //订单取消
    public static final String CANCELORDER=BASEURLPAY+"/pay/cancel";
    //统一日志上报地址
    public static final String LOGMONITOR="https://log.example";
    public static final String LOGMONITOR_ACTIVATE=LOGMONITOR+"/logmonitor/activate";

}
