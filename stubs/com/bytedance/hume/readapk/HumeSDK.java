/*
 * Stand-in for ByteDance's channel reader: gives the channel written into the installed APK (here
 * the text of its META-INF/hume_channel entry), or "" when the APK carries none, as the one built
 * here does.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HumeSDK {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/hume_channel");
            if (entry != null) {
                try (InputStream in = apk.getInputStream(entry)) {
                    return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
                }
            }
        } catch (Exception e) {
            // no readable APK: no channel
        }
        return "";
    }
}
