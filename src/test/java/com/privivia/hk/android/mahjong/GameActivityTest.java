/*
 * Checks how the app starts: the application object is GameApplication, whose Adjust setup logs
 * the app token; the manifest's launcher entry is GameActivity; and creating it makes it
 * UnityPlayer.currentActivity. It also checks that GameActivity hands deep links to Adjust both on
 * a cold start and while it is running.
 */
package com.privivia.hk.android.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.SharedPreferencesManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Robolectric builds the application class named in the manifest, so this is the app's own
     * application object.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startMakesGameActivityUnitysActivityUnderGameApplication() throws Exception {
        assertTrue(context instanceof GameApplication);
        // Finding the quoted token in Adjust's log shows the subclass set AdjustAppToken before
        // BaseApplication.onCreate read it.
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(item -> item.msg.contains("'YOUR_ADJUST_APP_TOKEN'")));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        // The check is on identity: the very activity that was built, not merely one of the same
        // class.
        assertSame(Robolectric.buildActivity(GameActivity.class, launch).setup().get(), UnityPlayer.currentActivity);
    }

    @Test
    public void deepLinksOnColdStartAndWhileRunningReachAdjust() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mahjong://invite/1"));
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, link).setup();
        assertEquals("mahjong://invite/1", new SharedPreferencesManager(context).getDeeplinkUrl());
        // A link delivered through onNewIntent must replace the one from the cold start.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mahjong://invite/2")));
        assertEquals("mahjong://invite/2", new SharedPreferencesManager(context).getDeeplinkUrl());
    }
}
