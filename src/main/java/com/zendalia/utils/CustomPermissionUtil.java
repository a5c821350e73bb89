/*
 * Two-step permission flow: requestPermission answers at once when the permission is already held
 * and otherwise shows PermissionDialog. A yes stores the callback in a static field and asks the
 * system; a no reports denial at once. handlePermissionResult later takes and clears the stored
 * callback, so each request is answered once.
 */
package com.zendalia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zendalia.chal_zhuyue.widget.PermissionDialog;

/**
 * 申请电话状态权限（DeviceUtils 读取 IMEI/IMSI 所需）：先弹出说明弹窗，同意后再向系统申请。
 * The system's answer comes back through ChannelService.onRequestPermissionsResult with request
 * code 100 to handlePermissionResult.
 */
public class CustomPermissionUtil {
    public static final int REQUEST_CODE = 100;
    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;

    /**
     * Holds one pending request only; a second yes before the first answer replaces the callback,
     * and the first is never called.
     */
    private static PermissionCallback sCallback;

    public static void requestPermission(final Activity activity, String subTitle, String content, final PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
            return;
        }
        final PermissionDialog dialog = new PermissionDialog(activity, subTitle + "\n" + content);
        dialog.setYesOnclickListener(new PermissionDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // Stored just before asking so handlePermissionResult can find it; the no path
                // calls the callback directly and stores nothing.
                sCallback = callback;
                ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, REQUEST_CODE);
            }
        });
        dialog.setNoOnclickListener(new PermissionDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                callback.onPermissionDenied();
            }
        });
        dialog.show();
    }

    /**
     * A result with no request of ours pending (another part of the SDK asked) is ignored.
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = sCallback;
        if (callback == null) {
            return;
        }
        // Cleared before the callback runs, so a callback that starts another request keeps its
        // new stored callback.
        sCallback = null;
        // An empty grantResults array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
