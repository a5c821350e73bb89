/*
 * Shows a message as a short toast; Toast needs a thread with a Looper, normally the main thread.
 */
package com.zendalia.utils;

import android.content.Context;
import android.widget.Toast;

public class ZYToastUtils {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
