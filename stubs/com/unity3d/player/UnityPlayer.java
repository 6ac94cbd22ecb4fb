// Stand-in for Unity's UnityPlayer (the engine that hosts this library is not rebuilt): it
// records what would be sent to the game's scripts.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent to the game, in order, as "gameObject.method message". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Only records and prints here; Unity calls the named object's method instead.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        System.out.println("UnitySendMessage " + line);
        messages.add(line);
    }
}
