/*
 * Acts as the single entry point a game calls into. initSDK checks the network, builds the channel
 * service by reflection, stores the game code, and starts the optional TapTap setup, an IP lookup
 * and a delayed one-tap pre-login. It then reports the outcome through the game's IZhuYueCallback.
 * Channel logins come back through the IZYGameBack methods, are checked against the passport
 * server in channeLogin, and only then reach the game, together with tracker reports. The Activity
 * that initSDK stores in context is used by many later calls, and developInfo, which
 * getPropertiesValue reads, is only loaded by onAppAttachBaseContext.
 */
package com.zendalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.core.RichAuth;
import com.tapsdk.moment.TapMoment;
import com.tapsdk.tapconnect.TapConnect;
import com.zygames.hym.R;
import com.zendalia.app.ZYApplication;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.constants.ZYHttpConstants;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.linstener.ZYLocalIPCallback;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.listener.IApplicationListener;
import com.zendalia.plugin.PluginEnum;
import com.zendalia.plugin.ZYShare;
import com.zendalia.service.ChannelService;
import com.zendalia.service.IChannelService;
import com.zendalia.service.IZYGameBack;
import com.zendalia.service.IZhuYueCallback;
import com.zendalia.service.entity.ActivateParams;
import com.zendalia.service.entity.SDKParams;
import com.zendalia.utils.ByteDanceInstance;
import com.zendalia.utils.DeviceUtils;
import com.zendalia.utils.GDTHelper;
import com.zendalia.utils.MonitorHelper;
import com.zendalia.utils.NetworkUtils;
import com.zendalia.utils.PropertiesUtil;
import com.zendalia.utils.SDKTools;
import com.zendalia.utils.Stringutils;
import com.zendalia.utils.ZYToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A lazily created singleton that also implements IZYGameBack. initService passes this instance to
 * ChannelService, so channel results arrive in the callback methods below.
 */
public class ZhuyueSDK implements IZYGameBack {
    /**
     * Set only by initSDK. Methods that call context.startActivity or read resources through it
     * need initSDK to have run first; getMeta catches the resulting exception and returns an empty
     * string.
     */
    private Activity context;
    /**
     * Null until initService succeeds. A reflection failure leaves it null, which getService,
     * getExitGameFlag and the activation check in getIpAddressAsync treat as not initialised.
     */
    private ChannelService channelService;
    /**
     * volatile, so the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile ZhuyueSDK zhuyueSDK;
    /**
     * setApplicationListeners ignores null and entries already present; onAppAttachBaseContext
     * empties the list.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(); //存放第三方各个Application
    /**
     * Loaded by onAppAttachBaseContext from PluginFactory. getPropertiesValue returns null for
     * most names while this is still null.
     */
    private SDKParams developInfo;
    /**
     * Set by initSDK. The IZYGameBack methods forward into it directly, so channel results assume
     * initSDK has run.
     */
    private IZhuYueCallback mIZhuYueCallback;
    /**
     * Page types understood by goToKBMarket.
     */
    private static final int KB_DETAIL = 1;
    private static final int KB_REVIEW = 2;
    private static final int KB_STRATEGY = 3;

    /**
     * Written by the RichAuth pre-login callback about a second after initSDK. It stays false
     * until then and after a failed pre-login.
     */
    private boolean isCanOneTouchLogin;

    public static ZhuyueSDK getInstance() {

        // Returns the cached instance; only creation takes the class lock, and a caller that
        // waited on it gets the instance made meanwhile.
        if (zhuyueSDK != null) {

            return zhuyueSDK;

        }
        synchronized (ZhuyueSDK.class) {
            if (zhuyueSDK == null) {
                zhuyueSDK = new ZhuyueSDK();
            }

            return zhuyueSDK;
        }


    }

    /**
     * Returns null and logs an error while initSDK has not run, or after the reflective creation
     * in initService failed.
     */
    public IChannelService getService() {
        if (channelService != null) {
            return channelService;
        } else {
            Log.e("zy_sdk", "please init ZhuyueSDK");
            return null;
        }
    }


    //初始化sdk
    public void initSDK(Activity activity, String gameCode, IZhuYueCallback iZhuYueCallback) {
        // Without a network nothing is set up: the callback receives code 0, and context, channel
        // service and callback keep their earlier values.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The channel service is built first because the success handler of the IP lookup
            // checks channelService before scheduling the activation report.
            initService(activity);
            this.mIZhuYueCallback = iZhuYueCallback;
            // context must be set before the steps below, which read it through getMeta in
            // initTap, ZYSPUtils and the tracker helpers.
            context = activity;
            //获取当前游戏的配置信息
            ZYGameCenter.getInstance().init(gameCode, SDKTools.isCurOriLand(activity));
            ZYSPUtils.putString(context, ZYSPUtils.GAMECODE, gameCode);

            initTap(activity);
            DeviceUtils.getOAIDToSP(activity);
            // Passing null means no caller waits for the IP; the result is only cached and may
            // trigger the activation report.
            getIpAddressAsync(activity, null);
            // Pre-login runs one second later on a Handler, so isCanOneTouchLogin is still false
            // when the success callback below fires.
            preLogin(activity);

            ByteDanceInstance.getInstance().initApplog(context);
            GDTHelper.getInstance().checkAndRequestPermission(activity);
            MonitorHelper.getInstance().checkAndRequestPermission(activity);

            // The success code 1 is sent at once, before the IP lookup or pre-login finish. It
            // only means setup started with a network present.
            JSONObject object = new JSONObject();
            object.put("code", 1);
            object.put("msg", "初始化成功");
            iZhuYueCallback.initCallback(object.toString());
        } else {
            JSONObject object = new JSONObject();
            object.put("code", 0);
            object.put("msg", "初始化失败，请检查网络设置");
            iZhuYueCallback.initCallback(object.toString());

        }
    }

    private void initTap(Activity activity) {
        // TapTap setup runs only when the resolved media ID equals this one value. Client ID and
        // token come from manifest meta-data through getMeta.
        if (getPropertiesValue("ZY_MEDIA_ID").equals("C482440")) {
            TapConnect.init(activity, getMeta("taptap_clietId"), getMeta("taptap_clientToken"), true);
            TapMoment.init(activity, getMeta("taptap_clietId"));
        }
    }

    public void setTapVisiable(boolean visible) {
        TapConnect.setEntryVisible(visible);
    }

    /**
     * Reads a meta-data entry from the app's own manifest and turns any value type into a String
     * by concatenation. A missing bundle, a missing key or any exception, including a null
     * context, gives an empty string.
     */
    public String getMeta(String metaName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if (appInfo.metaData != null && appInfo.metaData.containsKey(metaName)) {
                    return appInfo.metaData.get(metaName) + "";
                }
            }
        } catch (Exception ze) {
            ze.printStackTrace();
        }
        return "";
    }

    public void iniPlugin(PluginEnum pluginType) {
        // Only the share plugin is set up here; any other PluginEnum value is ignored.
        if (pluginType == PluginEnum.share) {
            ZYShare.getInstance().init();
        }

    }

    //初始化app sdk
    private void initService(Activity paramActivity) {
        // Loads ChannelService by name and calls its (Activity, IZYGameBack) constructor with
        // this, so the service reports back through loginCallBack and the other callbacks. A
        // constructor that throws is logged with its cause; any failure leaves channelService
        // unchanged.
        try {
            Log.i("zy_sdk", "ZhuyueSDK initService start");
            this.channelService = (ChannelService) Class.forName("com.zendalia.service.ChannelService").getConstructor(Activity.class, IZYGameBack.class).newInstance(paramActivity, this);
            Log.i("zy_sdk", "ZhuyueSDK initService end" + this.channelService);
        } catch (InvocationTargetException e) {
            Log.e("zy_sdk", "InvocationTargetException：" + e.getTargetException());
        } catch (Exception exception) {
            Log.e("zy_sdk", "ZhuyueSDK initService faild" + exception.toString());
            Log.e("zy_sdk", "init ZhuyueSDK exception：" + exception.getMessage());
            exception.printStackTrace();
        }

    }

    public void setApplicationListeners(IApplicationListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added twice.
        if (!this.applicationListeners.contains(listener) && listener != null) {
            this.applicationListeners.add(listener);
        }
    }

    public boolean isCanOneTouchLogin() {
        return isCanOneTouchLogin;
    }

    /**
     前置渠道信息
     如果参数类型为"ZY_MEDIA_ID" 优先渠道取得的信息获取不到就用配置获取，配置获取不到就用"ZY_CHANNEL_ID" 分渠道号
     */
    public String getPropertiesValue(String paramName) {
        // For ZY_MEDIA_ID, the first non-empty value among the HumeSDK channel, the "media"
        // property and developInfo wins. If all three are empty, the method calls itself once with
        // ZY_CHANNEL_ID, which takes the other branch. The test uses contains, so any name that
        // includes ZY_MEDIA_ID also goes this way.
        if (paramName.contains("ZY_MEDIA_ID")) {
            if (!TextUtils.isEmpty(HumeSDK.getChannel(ZYApplication.getInstance()))) {
                return HumeSDK.getChannel(ZYApplication.getInstance());
            } else if (!TextUtils.isEmpty(PropertiesUtil.getPropertiesValue("media"))) {
                return PropertiesUtil.getPropertiesValue("media");
            } else if (this.developInfo != null && this.developInfo.contains(paramName) && !TextUtils.isEmpty(this.developInfo.getString(paramName))) {
                return this.developInfo.getString(paramName);

            } else return getPropertiesValue("ZY_CHANNEL_ID");


        } else if (this.developInfo != null && this.developInfo.contains(paramName)) {
            // A name that is present but empty gives an empty string, unlike an absent name.
            if (!TextUtils.isEmpty(this.developInfo.getString(paramName))) {
                return this.developInfo.getString(paramName);
            } else return "";
        }

        // null means developInfo is missing or does not hold the name.
        return null;
    }


    //游戏启动调用方法
    public void onAppCreate() {
        // Tells each registered listener about app creation, in the order they were added.
        for (IApplicationListener applicationListener : this.applicationListeners) {
            applicationListener.onProxyCreate();
        }
    }

    /**
     * Overwrites the five stored token and user-number entries with empty strings instead of
     * removing them, then returns true in every case. It uses context, so initSDK must have run.
     */
    public boolean clearUserInfo() {

        ZYLogUtils.i("clearUserInfo");
        ZYSPUtils.putString(context, ZYSPUtils.IDTOKEN, "");
        ZYSPUtils.putString(context, ZYSPUtils.REFRESHTOKEN, "");
        ZYSPUtils.putString(context, ZYSPUtils.PAYTOKEN, "");
        ZYSPUtils.putString(context, ZYSPUtils.USERNUMBER, "");
        ZYSPUtils.putString(context, ZYSPUtils.USERNUMBERREAL, "");
        return true;

    }

    public void onAppAttachBaseContext(Context paramContext) {
        //多次调用清理缓存数据
        this.applicationListeners.clear();
        // The list is emptied first so repeated attach calls drop earlier listeners. Plugin info
        // and developInfo are then reloaded from PluginFactory before any listener is notified.
        PluginFactory.getInstance().loadPluginInfo(paramContext);
        this.developInfo = PluginFactory.getInstance().getSDKParams(paramContext);

        // Notifies whatever listeners the list holds after the reload.
        for (IApplicationListener applicationListener : this.applicationListeners) {
            applicationListener.onProxyAttachBaseContext(paramContext);
        }

    }


    public void onAppConfigurationChanged(Configuration configuration) {
        // Passes the new configuration to each registered listener.
        for (IApplicationListener applicationListener : this.applicationListeners) {
            applicationListener.onProxyConfigurationChanged(configuration);
        }
    }


    public int getExitGameFlag() {
        // Before initSDK this returns 1 without reading configuration. After it, ZY_EXIT_GAME from
        // developInfo is parsed, and an empty, missing or non-numeric value throws
        // NumberFormatException.
        if (this.channelService != null) {
            return Integer.parseInt(getPropertiesValue("ZY_EXIT_GAME"));
        } else {
            return 1;
        }

    }

    public Activity getContext() {
        return this.context;
    }

    @Override
    public void loginCallBack(int status, String uidStr, String idtoken) {
        // When both uid and token are empty, the channel status goes straight to the game with
        // blank fields. When either is present, channeLogin checks the pair on the server, and the
        // game receives status 1 or 2 from there instead of this status.
        if (TextUtils.isEmpty(uidStr) && TextUtils.isEmpty(idtoken)) {
            mIZhuYueCallback.loginCallBack(status, "", "");
        } else {
            channeLogin(uidStr, idtoken);
        }
    }


    @Override
    public void loginOutCallBack(String paramStr) {

        // Like the other callback forwards, this relies on mIZhuYueCallback having been set by
        // initSDK.
        ZYLogUtils.i("loginOutCallBack");
        mIZhuYueCallback.loginOutCallBack(paramStr);
    }

    @Override
    public void payCallBack(String payCallStr) {

        mIZhuYueCallback.payCallBack(payCallStr);
    }

    @Override
    public void quitCallBack(String paramStr) {

        mIZhuYueCallback.quitCallBack(paramStr);

    }

    @Override
    public void closeLogin() {
        mIZhuYueCallback.closeLogin();
    }

    //channel方法
    public void channeLogin(String userid, String token) {

        // Sends the channel uid and token to the passport sign-in endpoint, along with game code,
        // channel, media, local IP, Android ID and terminal info. The server reply decides what
        // the game receives.
        ZYLogUtils.i("开始验证的sid:" + userid);

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("openid", userid);
        stringMap.put("idtoken", token);
        stringMap.put("game", ZYGameCenter.getInstance().getmGameCode());
        stringMap.put("channel", getPropertiesValue("ZY_CHANNEL_ID"));
        stringMap.put("ip", DeviceUtils.getLocalIpAddress_(context));
        stringMap.put("devinfo", DeviceUtils.getAndroidId_(context));
        stringMap.put("termininfo", DeviceUtils.getTerminInfo_());
        stringMap.put("media", getPropertiesValue("ZY_MEDIA_ID"));

        ZYHttpKit.jsonPost(context, "https://ocplatform.example/passport/channel_signin", stringMap, new ZYHttpCallback() {
            @Override
            public void successFul(String result) {
                ZYLogUtils.i("登录验证成功sid:" + userid);
                // A successful reply must hold a data object with verify_token, userid, pay_token
                // and New. Only pay_token is stored locally; the other two go to the game with
                // status 1.
                JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("data");
                String verifyToken = jsonObject.getString("verify_token");
                String zyuserId = jsonObject.getString("userid");
                ZYSPUtils.putString(ZhuyueSDK.this.context, ZYSPUtils.PAYTOKEN, jsonObject.getString("pay_token"));
                ZYLogUtils.i("标识新纪录:" + jsonObject.getInteger("New"));
                ZYLogUtils.i("userid:" + jsonObject.getString("userid"));
                mIZhuYueCallback.loginCallBack(1, zyuserId, verifyToken);
                // New equal to 1 marks a newly created account, and the three trackers then get a
                // register event on top of the login event.
                int reportFlag = jsonObject.getInteger("New");

                // Every successful sign-in reports the login, and the user ID where supported, to
                // each tracker.
                ByteDanceInstance.getInstance().ByteDanceLogin();
                ByteDanceInstance.getInstance().setUserUniqueID(zyuserId);

                GDTHelper.getInstance().gdtLogin();
                GDTHelper.getInstance().setUserUniqueID(zyuserId);

                MonitorHelper.getInstance().moniLogin();

                if (reportFlag == 1) {
                    ByteDanceInstance.getInstance().ByteDanceRegister();
                    GDTHelper.getInstance().gdtRegister();
                    MonitorHelper.getInstance().moniRegister();
                }

            }

            @Override
            public void failFul(int errorCode, String msg) {
                ZYLogUtils.i("验证失败sid:" + userid);
                // The game always receives status 2 before any toast. Every branch also requires a
                // non-null msg, so a null msg falls through to the generic account_error toast
                // whatever the code.
                mIZhuYueCallback.loginCallBack(2, "", "");
                if (msg != null && (errorCode == 200 || errorCode == 14)) {
                    //账号冻结
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_account_banned));
                    // Codes 200 and 14, and code 10 below, show the banned message and also log
                    // the channel account out when the service exists.
                    if (channelService != null) {
                        channelService.logout(context);
                    }
                } else if (msg != null && errorCode == 20) {
                    //服务错误
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_service_error));
                } else if (msg != null && errorCode == 100) {
                    //游戏设置失败
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_game_setting_failed));
                } else if (msg != null && errorCode == 105) {
                    //渠道禁止游戏
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_current_channel_banned));
                } else if (msg != null && errorCode == 205) {
                    //媒体禁止游戏
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_current_media_banned));
                } else if (msg != null && errorCode == 115) {
                    //媒体未注册
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_current_media_no_registed));
                } else if (msg != null && errorCode == 110) {
                    //ip或设备限制
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_ip_or_device_has_limied));
                } else if (msg != null && errorCode == 120) {
                    //创建新账号失败
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_create_new_account_faild));

                } else if (msg != null && errorCode == 10) {
                    //封号
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_account_banned));
                    if (channelService != null) {
                        channelService.logout(context);
                    }
                } else if (msg != null && errorCode == 21) {
                    // Code 21 shows its own resource message and needs no logout.
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.zy_not_explore_third));
                } else if (msg != null && errorCode == 305) {
                    //手机号未验证
                    ZYToastUtils.showToast(context, "该手机号未经验证，详情请咨询客服");
                } else {
                    ZYToastUtils.showToast(context, context.getResources().getString(R.string.account_error));
                }
            }
        });
    }

    /**
     * 获取远程ip
     */
    public void getIpAddressAsync(final Context context, final ZYLocalIPCallback zyLocalIPCallback) {
        // Asks the passport ipme endpoint for the public IP and the server time. It hands the IP
        // to the optional callback, then caches the IP under two keys and the time as a long.
        ZYHttpKit.jsonPost(context, "https://ocplatform.example/passport/ipme", new HashMap<>(), new ZYHttpCallback() {
            @Override
            public void successFul(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String IP = (String) jsonObject.get("ip");
                // now is turned into a string first, so both numeric and string JSON values parse;
                // a missing now becomes "null" and throws.
                long currentime = Long.parseLong(jsonObject.get("now") + "");
                ZYLogUtils.i("ip:" + IP);
                ZYLogUtils.i("currenttime:" + currentime);

                if (zyLocalIPCallback != null) {
                    zyLocalIPCallback.getIpSuccess(IP);
                }
                // LOCALIP and LOCALIP_PLAIN receive the same value; getIpAddressSync and
                // getIpAddressSync_ read them back.
                ZYSPUtils.putString(context, ZYSPUtils.LOCALIP, IP);
                ZYSPUtils.putString(context, ZYSPUtils.LOCALIP_PLAIN, IP);
                ZYSPUtils.putLong(context, ZYSPUtils.CURRENTIME, currentime);

                // The activation report is scheduled only while no earlier report has succeeded
                // and initSDK has created the channel service. It runs three seconds later with
                // the IP just received.
                if (!ZYSPUtils.getBoolean(context, ZYSPUtils.LOGMONITOR_ACVATIVE, false) && channelService != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onActivate(IP);
                        }
                    }, 3000);
                }
            }

            @Override
            public void failFul(int errorCode, String msg) {
                // A failed lookup still answers the caller, with an empty IP, so a waiting caller
                // is not left hanging; nothing is cached.
                if (zyLocalIPCallback != null) {
                    zyLocalIPCallback.getIpSuccess("");
                }

            }
        });
    }

    public String getIpAddressSync() {
        // Reads only the cache, so the result is empty until a lookup has succeeded.
        return ZYSPUtils.getString(context, ZYSPUtils.LOCALIP, "");
    }

    public String getIpAddressSync_() {
        return ZYSPUtils.getString(context, ZYSPUtils.LOCALIP_PLAIN, "");
    }

    public void goPrivacyAgreement() {
        // Opens the privacy page in the in-app web view and needs the context that initSDK sets.
        Intent intent = new Intent(context, ZYWebViewAct.class);
        intent.putExtra("webUrl", "https://static.example/privacy/privacy.html");
        context.startActivity(intent);
    }


    public void onActivate(String ip) {

        // Builds one activation record from device data, channel and media IDs, app version and
        // game code. It signs the record with the MD5 of the shared sign key followed by a
        // timestamp and posts it as JSON in the params field.
        ZYLogUtils.i("Logmonitor report for activate");
        ActivateParams activateParams = new ActivateParams();

        // The time is captured once, so createDate and the signed text use the same value.
        String currentTime = Stringutils.getCurrentTime();
        String terminInfo = DeviceUtils.getTerminInfo();
        String mac = DeviceUtils.getMacAddress(context);
        String imei = DeviceUtils.getIMEI(context);
        String osver = DeviceUtils.getOsVer();
        String extendParams = DeviceUtils.getExtend(context);
        String channelID = getPropertiesValue("ZY_CHANNEL_ID");
        String mediaID = getPropertiesValue("ZY_MEDIA_ID");
        String version = DeviceUtils.getVersionName(context);
        String gameCode = ZYGameCenter.getInstance().getmGameCode();
        String sign = Stringutils.MD5Encode(ZYHttpConstants.m_SignKey + currentTime);

        activateParams.setGameType(1);
        activateParams.setGameCode(gameCode);
        activateParams.setSign(sign);
        activateParams.setCreateDate(currentTime);
        activateParams.setChannel(channelID);
        activateParams.setClientVer(version);
        activateParams.setMedia(mediaID);
        activateParams.setOsVer(osver);
        activateParams.setTerminInfo(terminInfo);
        activateParams.setMac(mac);
        activateParams.setImei(imei);
        activateParams.setIp(ip);
        activateParams.setExtend(extendParams);
        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        String content = gson.toJson(activateParams);
        params.put("params", content);

        ZYHttpKit.jsonPost(context, "https://logmonitor.example/logmonitor/activate", params, new ZYHttpCallback() {
            @Override
            public void successFul(String result) {
                ZYLogUtils.i("Logmonitor report for activate successful " + result);
                // Setting the flag stops later IP lookups from scheduling another report. A
                // failure leaves it false, so the next successful lookup tries again.
                ZYSPUtils.putBoolean(context, ZYSPUtils.LOGMONITOR_ACVATIVE, true);
            }

            @Override
            public void failFul(int errorCode, String msg) {
                ZYLogUtils.i("Logmonitor report for activate fail " + msg);
            }

        });


    }

    private void preLogin(Activity activity) {
        // Waits one second, then runs the RichAuth pre-login with debug mode off and an 8000
        // timeout. The result only sets isCanOneTouchLogin.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                RichAuth.getInstance().setDebugMode(false);
                RichAuth.getInstance().setOverTime(8000);
                RichAuth.getInstance().preLogin(activity, new PreLoginCallback() {
                    @Override
                    public void onPreLoginSuccess() {
                        ZYLogUtils.i("一键登录预登录成功");
                        isCanOneTouchLogin = true;
                    }

                    @Override
                    public void onPreLoginFailure(String msg) {
                        ZYLogUtils.i("一键登录预登录失败："+msg);
                        isCanOneTouchLogin = false;
                    }
                });
            }
        }, 1000);

    }


    // 跳转到应用市场中渠道应用的页面
    public void goToAppMarket() {
        try {
            String channelID = getPropertiesValue("ZY_CHANNEL_ID");
            String pkg = "";
            // Maps channel IDs 110002 to 110008 to a store package constant; any other channel
            // leaves pkg empty.
            switch (channelID) {
                case "110002":
                    pkg = MARKET_PKG_NAME_OPPO;
                    break;
                case "110003":
                    pkg = MARKET_PKG_NAME_VIVO;
                    break;
                case "110004":
                    pkg = MARKET_PKG_NAME_HUAWEI;
                    break;
                case "110005":
                    pkg = MARKET_PKG_NAME_MI;
                    break;
                case "110006":
                    pkg = MARKET_PKG_NAME_JY;
                    break;
                case "110007":
                    pkg = MARKET_PKG_NAME_BL;
                    break;
                case "110008":
                    pkg = MARKET_PKG_NAME_49;
                    break;
            }
            if (channelID.equals("110007")) {
                Uri uri = Uri.parse("bilibili://game_center/detail?id=" + getMeta("bili_market_id"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (channelID.equals("110008")) {
                Uri uri = Uri.parse("m4399://gameDetail?gameId=" + getMeta("fftyMarketId") + "&package=" + context.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // A channel without a store of its own (pkg "") lets the system choose the store.
                if (!TextUtils.isEmpty(pkg)) intent.setPackage(pkg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception here, such as no app handling the URI, is only printed.
            e.printStackTrace();
        }
    }

    public void goToTapMarket() {
        try {
            // Opens the review tab of the app page, using taptap_appId from meta-data; failures
            // are only printed.
            Uri uri = Uri.parse("taptap://taptap.com/app?tab_name=review&app_id=" + getMeta("taptap_appId"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store app packages that goToAppMarket uses to send the market intent to one store.
     */
    private static final String MARKET_PKG_NAME_OPPO = "com.heytap.market";
    private static final String MARKET_PKG_NAME_VIVO = "com.bbk.appstore";
    private static final String MARKET_PKG_NAME_HUAWEI = "com.huawei.appmarket";
    private static final String MARKET_PKG_NAME_MI = "com.xiaomi.market";
    private static final String MARKET_PKG_NAME_JY = "cn.ninegame.gamemanager";
    private static final String MARKET_PKG_NAME_BL = "tv.danmaku.bili";
    private static final String MARKET_PKG_NAME_49 = "com.m4399.gamecenter";


    public void goToKBMarket(int pageType, int id) {

        Uri uri = null;
        try {
            switch (pageType) {
                case KB_DETAIL:
                    uri = Uri.parse("hykb://openTopic?type=gamedetail&gameId=" + id);
                    break;
                case KB_REVIEW:
                    uri = Uri.parse("hykb://openforumdetail?forumId=" + id);
                    break;
                case KB_STRATEGY:
                    uri = Uri.parse("hykb://openpostdetail?postId=" + id);
                    break;
                default:
                    break;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void tapCheckUpdate() {
    }

    public void showWebview(String url) {
        // Opens any given URL in the in-app web view under the webUrl extra, the same key
        // goPrivacyAgreement uses.
        Intent intent = new Intent(context, ZYWebViewAct.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

}
