// Stand-in for Firebase's Unity messaging activity, which ships only inside Unity's package: a
// UnityPlayerActivity and nothing more.
package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
