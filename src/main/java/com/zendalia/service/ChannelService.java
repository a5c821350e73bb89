/*
 * Bridges the game's channel interface to ZYGameCenter for login, logout, pay and user center, to
 * the ZYShare plugin, to TapTapShareBuilder, and to the ByteDanceInstance and GDTHelper
 * singletons. Results go back to the game through the IZYGameBack given at construction. Logout
 * and quit report to it as JSON strings carrying code 1 and msg "success". Sharing spans two
 * calls: share() stores the callback and onActivityResult later fires it, so share() must run
 * first. Most lifecycle and report methods only log.
 */
package com.zendalia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taptapshare.TapTapShareBuilder;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.linstener.ZYLoginCallback;
import com.zendalia.chal_zhuyue.login.ZYCodeLoginAct;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.utils.ZYSaveInfoUtils;
import com.zendalia.listener.ShareCallback;
import com.zendalia.plugin.ZYShare;
import com.zendalia.service.entity.CreateRoleParams;
import com.zendalia.service.entity.LevelUpParams;
import com.zendalia.service.entity.LoginParams;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.ShareTapParams;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.ByteDanceInstance;
import com.zendalia.utils.CustomPermissionUtil;
import com.zendalia.utils.GDTHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelService implements IChannelService {

    /**
     * Host activity used by logout, pay, user center and TapTap sharing, in place of the Context
     * those methods receive.
     */
    private Activity mActivity;
    private IZYGameBack mGameBack;
    /**
     * Set only by share() and read by onActivityResult when the share request comes back.
     */
    private ShareCallback mShareCallback;


    public ChannelService(Activity activity, IZYGameBack gameBack) {
        this.mActivity = activity;
        this.mGameBack = gameBack;
    }

    /**
     * 登录接口
     */
    @Override
    public void login(Context context) {
        ZYLogUtils.i("login");
        // The callback always reports code 1 with the uid and auth token; the user name is
        // dropped.
        ZYGameCenter.getInstance().login(context, new ZYLoginCallback() {
            @Override
            public void loginListener(String userName, String uid, String authToken) {
                mGameBack.loginCallBack(1, uid, authToken);
            }
        });
    }

    /**
     * 关闭登录界面
     */
    @Override
    public void closeLogin(Context context) {
        ZYLogUtils.i("closeLogin");
        mGameBack.closeLogin();
    }

    /**
     * 刷新token
     */
    @Override
    public void refreshToken(Context context) {
        ZYLogUtils.i("refreshToken");
        // Both values default to an empty string when nothing is stored, so a missing refresh
        // token is still posted as an empty "token" field.
        String accountToken = ZYSPUtils.getString(context, ZYSPUtils.REFRESHTOKEN, "");
        String userNumberReal = ZYSPUtils.getString(context, ZYSPUtils.USERNUMBERREAL, "");
        Map<String, String> params = new HashMap<>();
        params.put("token", accountToken);
        ZYHttpKit.jsonPost(context, "https://platform.example/passport/refresh_token", params,
                new ZYHttpCallback() {
                    @Override
                    public void successFul(String response) {
                        // A null response leaves stored user info as it was; a non-null one is
                        // saved under the user number read before the request was sent.
                        if (response != null) {
                            ZYLogUtils.i("静默登录response");
                            ZYSaveInfoUtils.saveUserInfo(userNumberReal, response, context, false);
                        }
                    }

                    // Any failure code sends the user to the code-login screen to sign in again.
                    @Override
                    public void failFul(int code, String response) {
                        //失败回到登录界面
                        context.startActivity(
                                new Intent(context, ZYCodeLoginAct.class));
                    }
                });
    }

    /**
     * 退出登录接口
     */
    @Override
    public boolean logout(Context context) {
        ZYLogUtils.i("logout");
        // Returns true only when the game center reports the sign-out succeeded. Then the game
        // receives {"code":1,"msg":"success"} and both helpers have their user unique ID set to
        // null. On failure nothing is sent and false is returned.
        if (ZYGameCenter.getInstance().loginOut(mActivity)) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", 1);
                json.put("msg", "success");
                mGameBack.loginOutCallBack(json.toString());
                ByteDanceInstance.getInstance().setUserUniqueID(null);
                GDTHelper.getInstance().setUserUniqueID(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached even if building the JSON threw, since the catch only prints the stack
            // trace.
            return true;
        }
        //login out fail

        return false;
    }

    /**
     * 退出游戏接口
     */
    @Override
    public void quit(Context context) {
        ZYLogUtils.i("quit");
        // Always reports success; this method itself neither finishes activities nor ends the
        // process.
        JSONObject json = new JSONObject();
        try {
            json.put("code", 1);
            json.put("msg", "success");
            mGameBack.quitCallBack(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付接口
     *
     * @param pay 支付参数
     */
    @Override
    public void pay(PayParams pay) {
        ZYLogUtils.i("pay");
        // Hands the parameters straight to the game center together with the host activity; the
        // result is not routed back through this class.
        ZYGameCenter.getInstance().pay(mActivity, pay);
    }

    /**
     * 用户中心接口
     */
    @Override
    public void userCenter(ZyCustomEntity customEntity) {
        ZYLogUtils.i("userCenter");
        ZYGameCenter.getInstance().userCenter(customEntity, mActivity);
    }

    @Override
    public void onCreate(Context context) {
        ZYLogUtils.i("onCreate");
    }

    @Override
    public void onStart(Context context) {
        ZYLogUtils.i("onStart");
    }

    @Override
    public void onResume(Context context) {
        ZYLogUtils.i("onResume");
        // Apart from the permission and activity-result handlers, this is the only lifecycle hook
        // that does more than log.
        GDTHelper.getInstance().logAction();
    }

    @Override
    public void onReStart(Context context) {
        ZYLogUtils.i("onReStart");
    }

    @Override
    public void onPause(Context context) {
        ZYLogUtils.i("onPause");
    }

    @Override
    public void onStop(Context context) {
        ZYLogUtils.i("onStop");
    }

    @Override
    public void onDestory(Context context) {
        ZYLogUtils.i("onDestory");
    }

    @Override
    public void onNewIntent(Intent intent) {
        ZYLogUtils.i("onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZYLogUtils.i("onActivityResult");
        //分享回调
        if (requestCode == ZYShare.SHARE_REQUEST_CODE) {
            mShareCallback.shareBack(1, "分享成功");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZYLogUtils.i("onRequestPermissionsResult");
        // Any other request code is logged and otherwise ignored.
        if (requestCode == CustomPermissionUtil.REQUEST_CODE) {
            CustomPermissionUtil.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 游戏登录上报接口
     */
    @Override
    public void loginReport(LoginParams params, IZhuYueCallback callBack) {
        ZYLogUtils.i("loginReport");
    }

    /**
     * 游戏角色上报接口
     */
    @Override
    public void createRoleReport(CreateRoleParams params, IZhuYueCallback callBack) {
        ZYLogUtils.i("createRoleReport");
    }

    /**
     * 游戏升级上报接口
     */
    @Override
    public void levelUpReport(LevelUpParams params, IZhuYueCallback callBack) {
        ZYLogUtils.i("levelUpReport");
    }

    /**
     * 游戏分享接口
     */
    @Override
    public void share(int key, ShareParams params, ShareCallback callBack) {
        ZYLogUtils.i("zendalia share");
        // Stored before sharing so onActivityResult can reach the same callback; each later
        // share() call replaces it.
        this.mShareCallback = callBack;
        //保存回调引用
        ZYShare.getInstance().share(key, params, callBack);//成功的分享回调在onActivityResult中执行
    }

    /**
     * Taptap分享接口
     */
    @Override
    public void shareTap(ShareTapParams params, ShareCallback callback) {
        ZYLogUtils.i("shareTap");

        // Each photo string is converted with Uri.parse. A null or empty list leaves this list
        // empty, and the post is built with no footer images.
        ArrayList<Uri> list = new ArrayList<>();
        if (params.getPhotoUri() != null && params.getPhotoUri().size() > 0) {
            for (int i = 0; i < params.getPhotoUri().size(); i++) {
                list.add(Uri.parse(params.getPhotoUri().get(i)));
            }
        }

        // The builder's share() returns an int synchronously; 0 is taken as success and any other
        // value as failure.
        int tapTapBack = new TapTapShareBuilder()
                //动态标题
                .addTitle(params.getTitle())
                //动态内容描述
                .addContents(params.getDescription())
                //话题标签 ID
                .addHashtagIds(params.getHashTagId())
                //游戏 ID
                .addAppId(params.getAppId())
                .addGroupLabelId(params.getGroupLabel())
                //动态图片列表
                .addFooterImageUrls(list).build()
                .share(mActivity);

        // Example: a return of 0 gives shareBack(1, "{\"msg\":\"success\"}"), while 1 or -1 gives
        // shareBack(-1, "{\"msg\":\"failed\"}"). Either callback runs on the calling thread before
        // shareTap returns.
        if (tapTapBack == 0) {

            JSONObject json = new JSONObject();
            try {
                json.put("msg", "success");
                callback.shareBack(1, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("msg", "failed");
                callback.shareBack(-1, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 实名制接口
     */
    @Override
    public void realNameRegister() {
    }

    /**
     * 退出上报接口
     */
    @Override
    public void exitReport(LoginParams params, IZhuYueCallback callBack) {
        ZYLogUtils.i("exitReport");
    }

    /**
     * 返回退出标记，当前为0
     */
    @Override
    public int getExitFlag() {
        ZYLogUtils.i("getExitFlag");
        // Constant; no state in this class changes the value.
        return 0;
    }

    @Override
    public boolean isDyCloud() {
        ZYLogUtils.i("isDyCloud");
        // Constant false whatever the caller passes or has done before.
        return false;
    }

}
