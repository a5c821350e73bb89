/*
 * Contract for a channel back end: account actions, payment, user center, activity lifecycle and
 * result forwarding, game reports that answer through IZhuYueCallback, the two share flows,
 * real-name registration and an exit flag.
 */
package com.zendalia.service;

import android.content.Context;
import android.content.Intent;

import com.zendalia.listener.ShareCallback;
import com.zendalia.service.entity.CreateRoleParams;
import com.zendalia.service.entity.LevelUpParams;
import com.zendalia.service.entity.LoginParams;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.ShareTapParams;
import com.zendalia.service.entity.ZyCustomEntity;

public interface IChannelService {
    void login(Context context);

    void closeLogin(Context context);

    void refreshToken(Context context);

    boolean logout(Context context);

    void quit(Context context);

    void pay(PayParams pay);

    void userCenter(ZyCustomEntity customEntity);

    void onCreate(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onReStart(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestory(Context context);

    void onNewIntent(Intent intent);

    /**
     * Activity results are forwarded here; the share chooser's request code 10009 comes back
     * through this method.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Permission answers arrive here, including request code 100 from CustomPermissionUtil.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void loginReport(LoginParams params, IZhuYueCallback callBack);

    void createRoleReport(CreateRoleParams params, IZhuYueCallback callBack);

    void levelUpReport(LevelUpParams params, IZhuYueCallback callBack);

    void share(int key, ShareParams params, ShareCallback callBack);

    /**
     * Takes ShareTapParams with a list of photos, unlike share, which takes a single image.
     */
    void shareTap(ShareTapParams params, ShareCallback callback);

    void realNameRegister();

    void exitReport(LoginParams params, IZhuYueCallback callBack);

    int getExitFlag();

    boolean isDyCloud();
}
