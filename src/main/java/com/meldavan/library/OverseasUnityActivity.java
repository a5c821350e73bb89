/*
 * Hosts the Unity player and ties it to the ZhuyueSDK. Creation starts the SDK through
 * TaoJinAPI.InitSDK. Each later lifecycle callback, new intent, activity result and permission
 * result is then passed on to the SDK service. Every forward runs after the matching super call,
 * so Unity handles an event before the SDK sees it. Each forward checks both the singleton and its
 * service for null, and an event that arrives while either is missing is dropped with no retry.
 */
package com.meldavan.library;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.zendalia.sdk.ZhuyueSDK;

public class OverseasUnityActivity extends UnityPlayerActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitSDK hands UnityPlayer.currentActivity to the SDK, so it comes after super.onCreate,
        // which sets up the Unity player for this activity.
        TaoJinAPI.InitSDK("hym"); //### 替换成自己的GameCode
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the Unity player and marks the window focused as early as start; onResume makes
        // the same focus call, so either path leaves the player focused.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onWindowFocusChanged(true);
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onStop(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            // The SDK's restart hook is spelled onReStart; TaoJinAPI.onRestart calls the same hook
            // with UnityPlayer.currentActivity.
            ZhuyueSDK.getInstance().getService().onReStart(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onDestory(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * 申请权限的后续处理，不可忽略
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ZhuyueSDK.getInstance() != null && ZhuyueSDK.getInstance().getService() != null) {
            ZhuyueSDK.getInstance().getService().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
