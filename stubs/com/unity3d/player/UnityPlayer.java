// Stand-in for the Unity engine's UnityPlayer: holds the current activity and logs what the Java
// side sends to the game, one line a message, since no engine runs here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
