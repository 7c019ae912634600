package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity: the host of the game, which this machine can't run.
 */
public class UnityPlayerActivity extends Activity {
}
