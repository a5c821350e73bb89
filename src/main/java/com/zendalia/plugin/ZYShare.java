/*
 * Lazily created singleton that builds an ACTION_SEND intent from ShareParams and opens the system
 * chooser from the SDK's current activity. The title serves as both subject and chooser heading,
 * the text is the description and the page link on two lines, and the image goes as a stream. The
 * callback and platform are not used past logging here.
 */
package com.zendalia.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.listener.ShareCallback;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.ShareParams;

/**
 * 系统分享：标题、描述、图片（FileProvider 的 content Uri）和页面链接交给系统分享面板。
 * The sheet is started for result 10009 on the SDK's activity; ChannelService.onActivityResult
 * reports the result to the callback it stored.
 */
public class ZYShare {
    public static final int SHARE_REQUEST_CODE = 10009;

    private static ZYShare instance;

    public static ZYShare getInstance() {
        if (instance == null) {
            instance = new ZYShare();
        }
        return instance;
    }

    public void init() {
        ZYLogUtils.i("ZYShare init");
    }

    public void share(int platform, ShareParams params, ShareCallback callback) {
        ZYLogUtils.i("ZYShare share platform:" + platform + " type:" + params.getType());
        Activity activity = ZhuyueSDK.getInstance().getContext();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, params.getDescription() + "\n" + params.getVideoUri());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.getPhotoUri()));
        // The receiving app gets read access to the stream Uri through this flag; without it the
        // app could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivityForResult(Intent.createChooser(intent, params.getTitle()), SHARE_REQUEST_CODE);
    }
}
