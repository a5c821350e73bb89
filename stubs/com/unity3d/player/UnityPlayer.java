/*
 * Stand-in for the Unity engine's player (the host program is not part of this project). It keeps
 * the activity the game runs in and prints, and keeps, every message sent to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Each message as {gameObject, method, message}, in the order sent. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only printed and kept here; Unity calls the named method on that GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
        messages.add(new String[]{gameObject, method, message});
    }

    public void resume() {
    }
}
