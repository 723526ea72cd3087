/*
 * Checks GoogleAccount's login flow: Login starts the account chooser for result with
 * GameUtil.RESULT_SIGN_IN, the chooser's answer is sent to Unity as a PLAMTFORM_LOGIN event
 * carrying a success flag and the account id, and an account that is already signed in is reported
 * without the chooser until Logout. The signed-in account is held in a static field that outlives
 * a single test, so setup logs out before each one.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.privivia.hk.android.mahjong.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAccountTest {
    private Activity activity;
    private ShadowActivity shadow;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadow = shadowOf(activity);
        // Without this, an account signed in by an earlier test would skip the chooser that these
        // tests expect.
        GoogleAccount.Logout();
    }

    @Test
    public void chooserAnswerIsSentToUnity() {
        GoogleAccount.Login(false);
        answerChooser(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "42"));
        assertEquals("PLAMTFORM_LOGIN|true|42", lastEvent());

        // Passing true opens the chooser even though account 42 is still signed in.
        GoogleAccount.Login(true);
        answerChooser(null);
        assertEquals("PLAMTFORM_LOGIN|false|", lastEvent());
        // After the cancelled forced login no account remains, although 42 was signed in before
        // it.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void signedInLoginSkipsTheChooserUntilLogout() {
        GoogleAccount.Login(false);
        answerChooser(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "42"));
        ShadowLog.clear();
        GoogleAccount.Login(false);
        // No chooser is started; the event comes from the already signed-in account.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals("PLAMTFORM_LOGIN|true|42", lastEvent());

        GoogleAccount.Logout();
        GoogleAccount.Login(false);
        assertEquals(GameUtil.RESULT_SIGN_IN, shadow.getNextStartedActivityForResult().requestCode);
    }

    private void answerChooser(Intent answer) {
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", chooser.intent.getAction());
        assertEquals(GameUtil.RESULT_SIGN_IN, chooser.requestCode);
        // A null answer is sent as RESULT_CANCELED with no data, which the sign-in reads as
        // cancelled.
        shadow.receiveResult(chooser.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        String line = sent.get(sent.size() - 1).msg;
        // The prefix is "/SDKKeeper" (10) plus a space, "OnEventHandler" (14) and a space, making
        // 26 characters; the rest is the event.
        assertEquals("/SDKKeeper OnEventHandler ", line.substring(0, 26));
        return line.substring(26);
    }
}
