/*
 * Stand-in for the ByteDance ad-attribution SDK behind ByteDanceInstance: it prints and keeps
 * each thing it is told, and reports nothing anywhere.
 */
package com.bytedance.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ByteDanceAds {
    public static final List<String> told = new ArrayList<>();

    public static void init(Context context) {
        tell("init " + context.getPackageName());
    }

    public static void onEvent(String event, String detail) {
        tell(event + " " + detail);
    }

    public static void setUserUniqueID(String userId) {
        tell("user " + userId);
    }

    private static void tell(String what) {
        System.out.println("ByteDanceAds " + what);
        told.add(what);
    }
}
