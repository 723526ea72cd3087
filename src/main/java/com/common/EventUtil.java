/*
 * Sends string events to the Unity object "/SDKKeeper" through its OnEventHandler method; Pack
 * joins several values into one pipe-separated message.
 */
package com.common;

import com.unity3d.player.UnityPlayer;

public class EventUtil {
    public static final String EIDT_IMAGE_DONE = "EDIT_IMAGE_DONE";
    public static final String PLAMTFORM_LOGIN = "PLAMTFORM_LOGIN";

    public static void Dispatch(String key) {
        UnityPlayer.UnitySendMessage("/SDKKeeper","OnEventHandler", key);
    }

    public static void Dispatch(String key, String val) {
        // The value is packed after the key, e.g. Dispatch("PLAMTFORM_LOGIN", "true|42") sends
        // "PLAMTFORM_LOGIN|true|42".
        UnityPlayer.UnitySendMessage("/SDKKeeper","OnEventHandler", EventUtil.Pack(key, val));
    }

    public static String Pack(String... strs)
    {
        String result = "";
        // Pack("true", "42") gives "true|42", no arguments give "", and a "|" inside a value is
        // not escaped.
        for (int i = 0; i <strs.length ; i++) {
            result += strs[i] + (i == strs.length - 1 ? "" : "|");
        }
        return result;
    }
}
