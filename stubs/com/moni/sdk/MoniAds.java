/*
 * Stand-in for the ad-monitoring SDK behind MonitorHelper: it prints and keeps each thing it is
 * told, and reports nothing anywhere.
 */
package com.moni.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MoniAds {
    public static final List<String> told = new ArrayList<>();

    public static void init(Context context, String appId, String appName) {
        tell("init " + appId + " " + appName);
    }

    public static void onEvent(String event, String detail) {
        tell(event + " " + detail);
    }

    private static void tell(String what) {
        System.out.println("MoniAds " + what);
        told.add(what);
    }
}
