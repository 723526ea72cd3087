package com.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

/**
 * Sets up Adjust with the token that the subclass assigns before calling super.onCreate(). No
 * activity reports its resume and pause to Adjust, so the lifecycle callbacks here do.
 */
public class BaseApplication extends Application {
    protected String AdjustAppToken;

    @Override
    public void onCreate() {
        super.onCreate();
        Adjust.onCreate(new AdjustConfig(this, AdjustAppToken, AdjustConfig.ENVIRONMENT_SANDBOX));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
