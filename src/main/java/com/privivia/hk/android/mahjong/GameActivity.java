/*
 * Declares the game's activity, which adds nothing to what it inherits from MessageBaseActivity.
 */
package com.privivia.hk.android.mahjong;

import com.common.MessageBaseActivity;

public class GameActivity extends MessageBaseActivity {
}
