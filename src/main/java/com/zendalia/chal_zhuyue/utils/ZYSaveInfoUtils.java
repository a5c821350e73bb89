/*
 * Parses a login response into a ZyUserEntity, reads the user's claims from the middle section of
 * its id_token, saves the tokens and account numbers through ZYSPUtils, and then routes by the
 * auth claim. The entity is set on ZYGameCenter before its claims are read, and the same object is
 * set again once UserInfo is attached. Depending on auth, minor_allow and the AfterShowTime flag,
 * the method opens the real-name, minor or time-count activity, or reports login success to
 * ZYGameCenter.
 */
package com.zendalia.chal_zhuyue.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.login.ZYMinorityActivity;
import com.zendalia.chal_zhuyue.login.ZYRealnameActivity;
import com.zendalia.chal_zhuyue.login.ZYtimeCountAct;
import com.zendalia.chal_zhuyue.login.entity.ZyUserEntity;
import com.zendalia.utils.ZYToastUtils;

/**
 * describe:存储用户信息
 */
public class ZYSaveInfoUtils {


    /**
     * 存储用户信息，并按 id_token 中的 auth 实名类型处理后续流程
     */
    public static void saveUserInfo(String userNumber, String response, Context context, boolean AfterShowTime) {

        // The response must be JSON with code, err and a data object holding id_token and
        // refresh_token. If data is absent, dataObject is null and reading id_token from it
        // throws.
        JSONObject jasonObject = JSONObject.parseObject(response);
        ZyUserEntity mUser = new ZyUserEntity();
        mUser.setCode((Integer) jasonObject.get("code"));
        mUser.setErr( (String) jasonObject.get("err"));
        JSONObject dataObject = jasonObject.getJSONObject("data");
        ZyUserEntity.DataBean dataBean=new ZyUserEntity.DataBean();
        dataBean.setId_token((String)dataObject.get("id_token"));
        dataBean.setRefresh_token((String)dataObject.get("refresh_token"));
        mUser.setData(dataBean);
        // The user is published here before its claims exist. UserInfo is attached further down,
        // and the same object is set again after the tokens are saved.
        ZYGameCenter.getInstance().setmUser(mUser);
        // id_token 中间一段为用户信息
        int payloadStart = mUser.getData().getId_token().indexOf(".") + 1;
        int payloadEnd = mUser.getData().getId_token().lastIndexOf(".");
        // Takes the text between the first and last dot. For "aa.bbb.c", payloadStart is 3 and
        // payloadEnd is 6, so the result is "bbb". A token with no dot gives substring(0, -1),
        // which throws.
        String payload = mUser.getData().getId_token().substring(payloadStart, payloadEnd);
        ZYLogUtils.i(payload);
        // The payload text goes through ZYCodeUtils.decode. The result is logged and then parsed
        // as the JSON object that every claim below is read from.
        String payloadJson = ZYCodeUtils.decode(payload);
        ZYLogUtils.i("current userinfo ："+payloadJson);
        JSONObject idToken = JSONObject.parseObject(payloadJson);
        ZyUserEntity.UserInfo userInfo = new ZyUserEntity.UserInfo();
        userInfo.setAge((Integer) idToken.get("age"));
        userInfo.setAuth((Integer) idToken.get("auth"));
        userInfo.setMinor_allow((Integer) idToken.get("minor_allow"));
        userInfo.setBindphone((Integer) idToken.get("bindphone"));
        userInfo.setSimp((String) idToken.get("simp"));
        userInfo.setTakeover((Integer) idToken.get("takeover"));
        userInfo.setExp((Integer) idToken.get("exp"));
        userInfo.setIat((Integer) idToken.get("iat"));
        userInfo.setKey((String) idToken.get("key"));
        // The "openid" claim is stored as the sid, which is later passed as both ids to
        // setLoginSuccess.
        userInfo.setSid((String) idToken.get("openid"));

        userInfo.setNopwd((Integer) idToken.get("nopwd"));
        userInfo.setTid((Integer) idToken.get("tid"));
        mUser.setUserInfo(userInfo);

        // Auth 0 and auth 4 open the real-name activity here, before the tokens are saved, and
        // auth 4 also shows a toast. For these two values the switch below only logs.
        if(mUser.getUserInfo().getAuth() == 0){
            context.startActivity(new Intent(context, ZYRealnameActivity.class));
        }

        if(mUser.getUserInfo().getAuth() == 4){
            ZYToastUtils.showToast(context,context.getResources().getString(R.string.zy_realname_again));
            context.startActivity(new Intent(context,ZYRealnameActivity.class));
        }

        // Besides the tokens, the simp claim is stored as USERNUMBER and the caller's userNumber
        // as USERNUMBERREAL. These writes must come before the switch, because its AfterShowTime
        // branches read REFRESHTOKEN and USERNUMBER back from storage.
        ZYSPUtils.putString(context,ZYSPUtils.IDTOKEN,mUser.getData().getId_token());
        ZYSPUtils.putString(context,ZYSPUtils.REFRESHTOKEN,mUser.getData().getRefresh_token());
        ZYSPUtils.putString(context,ZYSPUtils.USERNUMBER,mUser.getUserInfo().getSimp());

        ZYSPUtils.putString(context,ZYSPUtils.USERNUMBERREAL,userNumber);

        ZYGameCenter.getInstance().setmUser(mUser);
        // An auth value outside 0 to 4 matches no case, so nothing happens after the save.
        switch (mUser.getUserInfo().getAuth()) {
            case 0:
                ZYLogUtils.i("当前账号身份证绑定失败 auth:" + mUser.getUserInfo().getAuth());
                break;
            case 1:
                // With AfterShowTime set, the time-count activity opens with the saved number, but
                // only when both stored values are non-empty. An empty simp claim therefore leads
                // to neither that activity nor a login-success report. Without the flag, login
                // success is reported at once with the sid and id_token.
                if (AfterShowTime) {
                    String refresh = ZYSPUtils.getString(context, ZYSPUtils.REFRESHTOKEN, "");
                    String number = ZYSPUtils.getString(context, ZYSPUtils.USERNUMBER, "");
                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(refresh)) {
                        Intent intent = new Intent(context, ZYtimeCountAct.class);
                        intent.putExtra("number", number);
                        context.startActivity(intent);
                    }

                } else {
                    ZYGameCenter.getInstance().setLoginSuccess(mUser.getUserInfo().getSid(),mUser.getUserInfo().getSid(),mUser.getData().getId_token());
                }

                break;
            case 2:
                // When minor_allow is 0, the user goes to the minor activity and the case ends.
                // Any other value takes the same AfterShowTime path as auth 1.
                if(mUser.getUserInfo().getMinor_allow() == 0){//是未成年要跳到未成年页面
                    context.startActivity(new Intent(context,ZYMinorityActivity.class));
                    break;
                }else{
                    if(AfterShowTime){
                        String refresh = ZYSPUtils.getString(context,ZYSPUtils.REFRESHTOKEN,"");
                        String number = ZYSPUtils.getString(context,ZYSPUtils.USERNUMBER,"");
                        if(!TextUtils.isEmpty(number)&&!TextUtils.isEmpty(refresh)){
                            Intent intent = new Intent(context,ZYtimeCountAct.class);
                            intent.putExtra("number",number);
                            context.startActivity(intent);
                        }

                    }else{
                        ZYGameCenter.getInstance().setLoginSuccess(mUser.getUserInfo().getSid(),mUser.getUserInfo().getSid(),mUser.getData().getId_token());
                    }
                }
                break;
            // Auth 3 is handled exactly like auth 1.
            case 3:
                if (AfterShowTime) {
                    String refresh = ZYSPUtils.getString(context, ZYSPUtils.REFRESHTOKEN, "");
                    String number = ZYSPUtils.getString(context, ZYSPUtils.USERNUMBER, "");
                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(refresh)) {
                        Intent intent = new Intent(context, ZYtimeCountAct.class);
                        intent.putExtra("number", number);
                        context.startActivity(intent);
                    }

                } else {
                    ZYGameCenter.getInstance().setLoginSuccess(mUser.getUserInfo().getSid(),mUser.getUserInfo().getSid(),mUser.getData().getId_token());
                }
                break;
            case 4:
                ZYLogUtils.i("当前账号身份证绑定失败 auth:" + mUser.getUserInfo().getAuth());
                break;
        }
    }

}
