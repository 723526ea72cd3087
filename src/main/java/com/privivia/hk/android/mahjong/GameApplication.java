package com.privivia.hk.android.mahjong;

import com.common.BaseApplication;

public class GameApplication extends BaseApplication {

	@Override
	public void onCreate() {
		
		/** Assign Adjust AppToken to Application class. */
		AdjustAppToken = "YOUR_ADJUST_APP_TOKEN";
				
		// Runs after the token is set, so base setup reads this value.
		super.onCreate();
	}

}
