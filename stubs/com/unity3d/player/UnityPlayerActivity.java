// Stand-in for the Unity engine's host activity: no engine runs here.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only records the activity, while Unity's version also creates the player view.
        UnityPlayer.currentActivity = this;
    }
}
