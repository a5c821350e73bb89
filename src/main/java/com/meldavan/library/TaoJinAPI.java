/*
 * Static bridge between Unity game code and the ZhuyueSDK. Calls from the game pass plain strings,
 * which are packed into SDK parameter objects and forwarded. Results come back as UnitySendMessage
 * calls to the GameObject named in s_gameObjectName, with hand-built JSON-style strings as
 * payload. InitSDK has to run first: it stores the game code that Pay reuses and registers the
 * callback that routes login, pay, close, quit and logout results. Most other entry points
 * dereference getService() directly, with no null check.
 */
package com.meldavan.library;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;
import com.zendalia.chal_zhuyue.linstener.ZYLocalIPCallback;
import com.zendalia.listener.ShareCallback;
import com.zendalia.plugin.PluginEnum;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.CustomerSDK;
import com.zendalia.service.IZhuYueCallback;
import com.zendalia.service.entity.CreateRoleParams;
import com.zendalia.service.entity.LevelUpParams;
import com.zendalia.service.entity.LoginParams;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.AESUtil;
import com.zendalia.utils.CustomPermissionUtil;
import com.zendalia.utils.DeviceUtils;

import java.io.File;

public class TaoJinAPI {
    /**
     * Game code saved by InitSDK and copied into every PayParams.
     */
    private static String s_StrGameCode;
    /**
     * Init result kept until a target GameObject is known; null until initCallback has run.
     */
    private static String s_StrInitCallBack;
    /**
     * Name of the Unity GameObject that receives every message sent from this class.
     */
    private static String s_gameObjectName;
    /**
     * True once the init result has been sent to Unity, so SetGameObjName does not send it a
     * second time.
     */
    private static boolean s_IsInitCalled;

    /**
     * Init and registration can happen in either order, and the later of the two delivers the init
     * result. Before the result has arrived, a call here only sets the target. After delivery, a
     * call here only changes the target of later messages.
     */
    public static void SetGameObjName(String _gameObjectName){
        s_gameObjectName = _gameObjectName;
        // Trace: init returns "ok" while no name is set, so s_IsInitCalled stays false and "ok" is
        // kept. The first SetGameObjName("X") then sends OnInitCallback("ok") to X and sets the
        // flag, so later calls only retarget.
        if (!s_IsInitCalled && s_StrInitCallBack != null){
            s_IsInitCalled = true;
            UnityPlayer.UnitySendMessage(s_gameObjectName,"OnInitCallback",s_StrInitCallBack);
        }
    }

    public static void InitSDK(String _strGameCode){
        s_StrGameCode=_strGameCode;

        // This callback object routes every SDK result to Unity, so it must be registered before
        // login, pay, quit or logout results can reach the game.
        ZhuyueSDK.getInstance().initSDK(UnityPlayer.currentActivity, s_StrGameCode, new IZhuYueCallback() {

            @Override
            public void initCallback(final String result) {
                s_StrInitCallBack=result;
                // An unset or empty name leaves the result buffered for SetGameObjName; any other
                // name gets it delivered at once.
                if (s_gameObjectName==null||s_gameObjectName==""||s_gameObjectName.length()==0){
                    s_IsInitCalled=false;
                }
                else{
                    s_IsInitCalled=true;
                    UnityPlayer.UnitySendMessage(s_gameObjectName,"OnInitCallback",result);
                }
            }

            @Override
            public void loginCallBack(int succCode, String openId, String token) {
                // Example: succCode 0, openId "u1" and token "t" give
                // {"status":"0","uid":"u1","token":"t"}; the status is sent as a quoted string,
                // not a number.
                String text = "{\"status\":\"" + succCode + "\",\"uid\":\"" + openId + "\",\"token\":\"" + token + "\"}";
                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnLoginCallBack",text);
            }

            @Override
            public void payCallBack(String result) {
                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnPayCallBack",result);
            }

            @Override
            public void closeLogin() {
                // Closing the login screen carries no data, so the payload is an empty string.
                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnCloseLogin","");
            }

            @Override
            public void quitCallBack(String result) {
                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnQuitCallBack",result);
            }

            @Override
            public void loginOutCallBack(String result) {
                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnLoginOutCallBack",result);
            }
        });

        // The share and push plugins are set up only after initSDK has been called, in that order.
        ZhuyueSDK.getInstance().iniPlugin(PluginEnum.share);
        ZhuyueSDK.getInstance().iniPlugin(PluginEnum.push);
    }

    public static void login(){
        ZhuyueSDK.getInstance().getService().login(UnityPlayer.currentActivity);
    }
    public static void Pay(String uid, String packageType, String zone, String priceAmount, String priceType,
                           String callbackUrl, String roleId, String roleName, String cpOrderId, String productName, String productId, String productDesc){
        // Arguments map onto PayParams by position. The game code comes from InitSDK, packageType
        // becomes the channel, cpOrderId goes into the ext field and productDesc fills the order
        // id. The pay result arrives later through payCallBack as OnPayCallBack.
        PayParams payParams = new PayParams();
        payParams.setUserId(uid);
        payParams.setGame(s_StrGameCode);
        payParams.setChannel(packageType);
        payParams.setZoneId(zone);
        payParams.setMoney(priceAmount);
        payParams.setCurrency(priceType);
        payParams.setNotifyUri(callbackUrl);
        payParams.setRoleId(roleId);
        payParams.setRoleName(roleName);
        payParams.setExt(cpOrderId);
        payParams.setProductName(productName);
        payParams.setProductId(productId);
        payParams.setOrderId(productDesc);

        ZhuyueSDK.getInstance().getService().pay(payParams);

    }

    public static void logout(){
        ZhuyueSDK.getInstance().getService().logout(UnityPlayer.currentActivity);
    }

    public static void enterUserCenter(String uid, String description, String cmcCode, String jdAccount,
                                       String serviceNum, String qq, String remark) {
        // The caller's argument names differ from the setters they feed, so only argument order
        // decides where each value lands; goCustom uses the same mapping.
        ZyCustomEntity zyCustomEntity = new ZyCustomEntity();

        zyCustomEntity.setUid(uid);
        zyCustomEntity.setUserName(description);
        zyCustomEntity.setUserBalance(cmcCode);
        zyCustomEntity.setNickNameId(jdAccount);
        zyCustomEntity.setNickName(serviceNum);
        zyCustomEntity.setNickNameNote(qq);
        zyCustomEntity.setVipLevel(remark);

        ZhuyueSDK.getInstance().getService().userCenter(zyCustomEntity);
    }
	
	public static void quit() {
        ZhuyueSDK.getInstance().getService().quit(UnityPlayer.currentActivity);
    }
	
	public static int getExitGameFlag() {
        // Returns the SDK's flag as it is, with no interpretation here.
        return  ZhuyueSDK.getInstance().getExitGameFlag();
    }

    // 跳转到TAP市场
    public static void goToTapMarket(){
        ZhuyueSDK.getInstance().goToTapMarket();
    }

    public static void goToKBMarket( int marketId, int classId){
        ZhuyueSDK.getInstance().goToKBMarket(marketId, classId);
    }

    // 跳转到应用市场
    public static void goToAppMarket(){
        ZhuyueSDK.getInstance().goToAppMarket();
    }

    public static void restartApplication(){
        // getLaunchIntentForPackage builds the same intent the launcher would use to start this
        // app.
        Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getPackageName());
        // NEW_TASK together with CLEAR_TASK starts the launch activity in a fresh task and removes
        // the existing activities from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        UnityPlayer.currentActivity.startActivity(intent);
        // Killing this process after queuing the launch means the app comes back in a new process,
        // with all static state reset, including this class's fields.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void goPrivacyAgreement(){
        ZhuyueSDK.getInstance().goPrivacyAgreement();
    }

    public static void requestPermission (String subTitle, String content) {

        // The outcome reaches Unity as OnPermissionGranted or OnPermissionDenied, each with an
        // empty payload.
        CustomPermissionUtil.requestPermission(UnityPlayer.currentActivity, subTitle, content, new CustomPermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnPermissionGranted","");
            }

            @Override
            public void onPermissionDenied() {
                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnPermissionDenied","");
            }
        });
    }



	
	public static void share(int platform, String type, String title,String description, String photoPath,String pageUrl) {
        ShareParams shareParams = new ShareParams();
        shareParams.setType(type);
        shareParams.setTitle(title);

        File file = new File(photoPath);
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared in the manifest. FileProvider.getUriForFile throws IllegalArgumentException
        // when the file lies outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".fileprovider", file);
        shareParams.setPhotoUri(uri.toString());

        // pageUrl is sent to the SDK in the video URI field.
        shareParams.setVideoUri(pageUrl);
        shareParams.setDescription(description);

        ZhuyueSDK.getInstance().getService().share(platform, shareParams, new ShareCallback() {
            @Override
            public void shareBack(int code, String msg) {

                // Example: code 0 and msg "ok" give {"code":"0","msg":"ok"}.
                String str="{\"code\":\"" +code + "\","  + "\"msg\":\"" + msg + "\"}";

                UnityPlayer.UnitySendMessage(s_gameObjectName,"OnShareBack",str);
            }
        });
    }

    public static void onRestart(){
        // Sends the SDK the same restart event that OverseasUnityActivity.onRestart sends, for
        // callers that start from Unity.
        ZhuyueSDK.getInstance().getService().onReStart(UnityPlayer.currentActivity);
    }

    public static String getPropertiesValue(String key){
        return ZhuyueSDK.getInstance().getPropertiesValue(key);
    }


	
    /**
     * These getters pass the current Unity activity to DeviceUtils as context and return its
     * result unchanged; the OS version and terminal getters need no context.
     */
    public static String getOAID(){
       return DeviceUtils.getOAID(UnityPlayer.currentActivity);
    }
    public static String getAndroidID(){
        return DeviceUtils.getAndroidId(UnityPlayer.currentActivity);
    }
    public static String getMAC(){
        //mac地址
        return DeviceUtils.getMacAddress(UnityPlayer.currentActivity);
    }
    public static String getIP(){
       return DeviceUtils.getLocalIpAddress(UnityPlayer.currentActivity);
    }
    public static String getIMEI(){
        return DeviceUtils.getIMEI(UnityPlayer.currentActivity);
    }

    public static String getIMSI() {
        return DeviceUtils.getIMSI(UnityPlayer.currentActivity);
    }
    public static String getMEID(){
       return DeviceUtils.getMEID(UnityPlayer.currentActivity);
    }
    public static String getVersionName(){
        //版本名
        return DeviceUtils.getVersionName(UnityPlayer.currentActivity);

    }
    public static String getExtend(){
        //本地扩展字段
        return DeviceUtils.getExtend(UnityPlayer.currentActivity);
    }
    public static String getOsVer(){
        //操作系统版本号
        return DeviceUtils.getOsVer();
    }
    public static String getTerminInfo(){
        //终端信息
        return DeviceUtils.getTerminInfo();
    }

    //唤起客服中心
    public static void goCustom(String uid, String description, String cmcCode, String jdAccount,
                                       String serviceNum, String qq, String remark) {
        ZyCustomEntity zyCustomEntity = new ZyCustomEntity();

        zyCustomEntity.setUid(uid);
        zyCustomEntity.setUserName(description);
        zyCustomEntity.setUserBalance(cmcCode);
        zyCustomEntity.setNickNameId(jdAccount);
        zyCustomEntity.setNickName(serviceNum);
        zyCustomEntity.setNickNameNote(qq);
        zyCustomEntity.setVipLevel(remark);

        // Same field mapping as enterUserCenter, but it opens through CustomerSDK rather than the
        // service's userCenter.
        CustomerSDK.getInstance().goCuntomServer(zyCustomEntity,UnityPlayer.currentActivity);
    }

    public static void goCustomByEmpty() {
        // Opens the same screen with a ZyCustomEntity that has had no setter called.
        CustomerSDK.getInstance().goCuntomServer(new ZyCustomEntity(), UnityPlayer.currentActivity);
    }

    /**
     * 通用上报事件接口
     */

    //  登陆事件上报接口
    public static void loginReport(String zoneId,String zoneName,String roleId,String roleName,String roleLevel) {

        // Role and zone details are copied field for field into the SDK's login report object.
        LoginParams loginParams=new LoginParams();

        loginParams.setZoneId(zoneId);
        loginParams.setZoneName(zoneName);
        loginParams.setRoleId(roleId);
        loginParams.setRoleName(roleName);
        loginParams.setRoleLevel(roleLevel);

        // Every method of the callback is empty, so nothing about the report's outcome reaches
        // Unity; the three other report methods behave the same way.
        ZhuyueSDK.getInstance().getService().loginReport(loginParams, new IZhuYueCallback() {
            @Override
            public void initCallback(String result) {
            }

            @Override
            public void loginCallBack(int status, String uid, String token) {
            }

            @Override
            public void payCallBack(String result) {
            }

            @Override
            public void closeLogin() {
            }

            @Override
            public void quitCallBack(String result) {
            }

            @Override
            public void loginOutCallBack(String result) {
            }
        });
    }


    //  创建新角色事件上报接口
    public static void createRoleReport(String zoneId,String zoneName,String roleId,String roleName,String roleLevel) {

        // Same five fields as loginReport, but packed into CreateRoleParams for the role creation
        // report.
        CreateRoleParams createRoleParams=new CreateRoleParams();

        createRoleParams.setZoneId(zoneId);
        createRoleParams.setZoneName(zoneName);
        createRoleParams.setRoleId(roleId);
        createRoleParams.setRoleName(roleName);
        createRoleParams.setRoleLevel(roleLevel);

        ZhuyueSDK.getInstance().getService().createRoleReport(createRoleParams, new IZhuYueCallback() {
            @Override
            public void initCallback(String result) {
            }

            @Override
            public void loginCallBack(int status, String uid, String token) {
            }

            @Override
            public void payCallBack(String result) {
            }

            @Override
            public void closeLogin() {
            }

            @Override
            public void quitCallBack(String result) {
            }

            @Override
            public void loginOutCallBack(String result) {
            }
        });
    }

     //  游戏角色升级事件上报接口
    public static void levelUpReport(String zoneId,String zoneName,String roleId,String roleName,String roleLevel,String roleCTime){
        // Like createRoleReport, with roleCTime added.
        LevelUpParams levelUpParams=new LevelUpParams();

        levelUpParams.setZoneId(zoneId);
        levelUpParams.setZoneName(zoneName);
        levelUpParams.setRoleId(roleId);
        levelUpParams.setRoleName(roleName);
        levelUpParams.setRoleLevel(roleLevel);
        levelUpParams.setRoleCTime(roleCTime);

        ZhuyueSDK.getInstance().getService().levelUpReport(levelUpParams, new IZhuYueCallback() {
            @Override
            public void initCallback(String result) {
            }

            @Override
            public void loginCallBack(int status, String uid, String token) {
            }

            @Override
            public void payCallBack(String result) {
            }

            @Override
            public void closeLogin() {
            }

            @Override
            public void quitCallBack(String result) {
            }

            @Override
            public void loginOutCallBack(String result) {
            }
        });
    }

    // 角色重新选择区服事件上报接口
//重玩区服统计
    public static void exitReport(String zoneId,String zoneName,String roleId,String roleName,String roleLevel) {

        // Uses LoginParams with the same fields as loginReport; only the service call differs.
        LoginParams loginParams=new LoginParams();
        loginParams.setZoneId(zoneId);
        loginParams.setZoneName(zoneName);
        loginParams.setRoleId(roleId);
        loginParams.setRoleName(roleName);
        loginParams.setRoleLevel(roleLevel);

        ZhuyueSDK.getInstance().getService().exitReport(loginParams, new IZhuYueCallback() {
            @Override
            public void initCallback(String result) {
            }

            @Override
            public void loginCallBack(int status, String uid, String token) {
            }

            @Override
            public void payCallBack(String result) {
            }

            @Override
            public void closeLogin() {
            }

            @Override
            public void quitCallBack(String result) {
            }

            @Override
            public void loginOutCallBack(String result) {
            }
        });
    }

   // 环境监测：异步获取IP
public static void getIpAddressAsync(){

        // Only getIpSuccess is overridden here, so Unity receives OnGetIpSuccess with the address
        // string and nothing else.
        ZhuyueSDK.getInstance().getIpAddressAsync(UnityPlayer.currentActivity, new ZYLocalIPCallback() {
            @Override
            public void getIpSuccess(String ip) {
                UnityPlayer.UnitySendMessage(s_gameObjectName, "OnGetIpSuccess", ip);
            }
        });
    }
//AES加密
public  static String AESEncrypt(String content,String key){
        // Returns whatever AESUtil.encrypt produces; the cipher settings and output encoding are
        // decided there.
        return AESUtil.encrypt(content,key);
    }
}
