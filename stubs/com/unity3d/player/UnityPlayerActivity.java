// Stand-in for the Unity engine's player activity: it only opens.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
