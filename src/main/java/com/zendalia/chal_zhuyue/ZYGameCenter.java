/*
 * Serves as the one shared entry point a game uses for login, payment, logout and the user center.
 * init stores the game code and orientation. The game code is later read through getmGameCode when
 * login requests are built, so init should run first. login keeps the caller's callback and opens
 * a login screen, and setLoginSuccess later forwards results to that kept callback. pay goes ahead
 * only after setmUser has set a user.
 */
package com.zendalia.chal_zhuyue;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.linstener.ZYLoginCallback;
import com.zendalia.chal_zhuyue.login.ZYCodeLoginAct;
import com.zendalia.chal_zhuyue.login.ZYUserCenterDialog;
import com.zendalia.chal_zhuyue.login.ZYtimeCountAct;
import com.zendalia.chal_zhuyue.login.entity.ZyUserEntity;
import com.zendalia.chal_zhuyue.pay.ZYPayAct;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.ZYToastUtils;

public class ZYGameCenter {
    private long lastClickTime;
    private boolean mIsCurOriLand;
    private String mGameCode;
    private ZYLoginCallback mLoginCallback=null;
    //初始化时传入的当前横竖屏
    public boolean isCurOriLand() {
        return mIsCurOriLand;
    }

    public String getmGameCode() {
        return mGameCode;
    }

    private ZyUserEntity mUser;

    public ZyUserEntity getmUser() {
        return mUser;
    }

    public void setmUser(ZyUserEntity mUser) {
        this.mUser = mUser;
    }

    private static  ZYGameCenter  instance=null;

    public static ZYGameCenter getInstance(){
        if (instance==null){
            instance=new ZYGameCenter();
        }
        return instance;
    }
    /*
     @param gameCode 当前游戏的唯一标识
     *@param isCurOriLand 当前游戏为横屏(值传入true)还是竖屏(值传入false)
     * **/
    public void init(String gameCode,Boolean isCurOriLand){
        this.mGameCode=gameCode;
        this.mIsCurOriLand=isCurOriLand;
    }
    // 2.调用支付
    public void pay(Context context, PayParams payParams) {

        // Without a user from setmUser, only a please-login toast appears and no screen opens.
        if (mUser==null){
            ZYToastUtils.showToast(context,context.getResources().getString(R.string.zy_please_login_first));
        }else {
            Intent intent = new Intent(context, ZYPayAct.class);
            intent.putExtra("price",payParams.getMoney());
            intent.putExtra("productId",payParams.getProductId());
            intent.putExtra("roleId",payParams.getRoleId());
            intent.putExtra("notifyUri",payParams.getNotifyUri());
            // The whole PayParams travels alongside the four fields copied out above, so putExtra
            // needs it to be Parcelable or Serializable.
            intent.putExtra("PayParams",payParams);

            context.startActivity(intent);
        }
    }
    public boolean loginOut(Context context){
        return ZhuyueSDK.getInstance().clearUserInfo();
    }
    // 3.打开用户中心
    public void userCenter(ZyCustomEntity customEntity, Context context) {
        // lastClickTime starts at 0, so the first call always opens the dialog. After one opens at
        // time 10000, calls up to 12000 are ignored, and because they do not update lastClickTime,
        // a call at 12001 opens it again.
        if (System.currentTimeMillis() - lastClickTime > 2000) {
            lastClickTime = System.currentTimeMillis();
            ZYLogUtils.i("---打开个人中心");
           new  ZYUserCenterDialog(customEntity,context).show();
        }
    }
    //传入回调，登录成功后将回调值返回
    public void login(Context context, ZYLoginCallback loginListener) {
        // Each call replaces the stored callback, so only the latest caller of login is told of
        // success.
        mLoginCallback =loginListener;
        String  zy_refreshtoken= ZYSPUtils.getString(context,ZYSPUtils.REFRESHTOKEN,"");
        String  zy_usernumber= ZYSPUtils.getString(context,ZYSPUtils.USERNUMBER,"");
        // Both a saved refresh token and a saved user number are needed to open ZYtimeCountAct; if
        // either is empty, the code login screen opens instead.
        if (!TextUtils.isEmpty(zy_usernumber)&&!TextUtils.isEmpty(zy_refreshtoken)){
            Intent intent = new Intent(context, ZYtimeCountAct.class);
            intent.putExtra("number",zy_usernumber);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, ZYCodeLoginAct.class);
            context.startActivity(intent);
        }

    }
    public void setLoginSuccess(String userName,String uid,String authToken){
        // If login was never called, success is only logged and nothing is reported.
        if (mLoginCallback!=null){
            ZYLogUtils.i("setLoginSuccess:"+userName+"  "+uid);
            mLoginCallback.loginListener(userName,uid,authToken);
        }else {
            ZYLogUtils.i("setLoginSuccess:mLoginCallback is null");
        }

    }
}
