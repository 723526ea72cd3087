/*
 * Starts CommonBaseActivity by itself with a deep link and checks that it hands both the launch
 * link and a later new-intent link to Adjust, which keeps only the latest. It then checks that a
 * Google sign-in started by GoogleAccount is answered through this activity's result handling and
 * reported to Unity.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.SharedPreferencesManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseActivityTest {
    @Test
    public void routesDeepLinksAndSignInResults() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mahjong://invite/1"));
        ActivityController<CommonBaseActivity> controller = Robolectric.buildActivity(CommonBaseActivity.class, link).setup();
        Context context = controller.get().getApplicationContext();
        // A fresh SharedPreferencesManager reads what Adjust stored, so this shows the link was
        // persisted rather than merely seen.
        assertEquals("mahjong://invite/1", new SharedPreferencesManager(context).getDeeplinkUrl());
        // newIntent sends onNewIntent to the running activity; the second link must replace the
        // first.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mahjong://invite/2")));
        assertEquals("mahjong://invite/2", new SharedPreferencesManager(context).getDeeplinkUrl());

        GoogleAccount.Login(true);
        ShadowActivity shadow = shadowOf(controller.get());
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // Account id "7" makes the sign-in succeed; UnityPlayer logs the message under tag "Unity"
        // as object, method and message joined by spaces.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "7"));
        assertEquals("/SDKKeeper OnEventHandler PLAMTFORM_LOGIN|true|7", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }
}
