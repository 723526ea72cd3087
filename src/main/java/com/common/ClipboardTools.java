/*
 * Bridges the Android clipboard to Unity code through the current Unity activity. SetText sets a
 * plain-text clip on the UI thread. GetText reads on the calling thread and returns an empty
 * string when there is no clipboard service, no clip, or a clip that is not plain text.
 */
package com.common;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class ClipboardTools
{
    public static void SetText(final String text){
        // runOnUiThread posts the work when called from another thread, so a GetText made right
        // after may not see the new text yet.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // "data" is only the clip's label; readers take the text from the clip item.
                    clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
                }
            }
        });
    }

    public static String GetText(){
        ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        boolean bCancel = clipboard == null || !clipboard.hasPrimaryClip();
        String sText = "";
        if(!bCancel){
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first item is read; any further items in the clip are ignored.
                sText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        return sText;
    }
}
