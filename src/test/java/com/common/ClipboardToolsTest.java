/*
 * Checks that ClipboardTools puts plain text on the clipboard of the activity Unity holds and
 * reads it back, and that it returns an empty string when there is no clip or the clip holds no
 * text.
 */
package com.common;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.privivia.hk.android.mahjong.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardToolsTest {
    @Before
    public void launch() {
        // Starting GameActivity sets UnityPlayer.currentActivity, which ClipboardTools and the
        // clipboard lookup below depend on.
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    @Test
    public void copiedTextIsPasted() {
        ClipboardTools.SetText("abc");
        assertEquals("abc", ClipboardTools.GetText());
    }

    @Test
    public void noClipOrAClipThatIsNotPlainTextPastesNothing() {
        assertEquals("", ClipboardTools.GetText());
        ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An intent clip carries no text, so GetText must still return "".
        clipboard.setPrimaryClip(ClipData.newIntent("data", new Intent(Intent.ACTION_VIEW)));
        assertEquals("", ClipboardTools.GetText());
    }
}
