/*
 * Stand-in for the GDT (Tencent ads) user-action SDK behind GDTHelper: it prints and keeps each
 * thing it is told, and reports nothing anywhere.
 */
package com.qq.gdt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GdtAds {
    public static final List<String> told = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String secretKey) {
        tell("init " + userActionSetId + " " + secretKey);
    }

    public static void logAction(String action, String detail) {
        tell(action + " " + detail);
    }

    public static void setUserUniqueId(String userId) {
        tell("user " + userId);
    }

    private static void tell(String what) {
        System.out.println("GdtAds " + what);
        told.add(what);
    }
}
