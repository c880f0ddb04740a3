/*
 * Stand-in for the Unity engine's activity: Unity itself is not rebuilt here. It keeps only what
 * MyGameActivity uses. onCreate takes Unity's command line from the launching intent's "unity"
 * extra, passes it through updateUnityCommandLineArguments, puts the result back in the intent and
 * logs the command line that Unity would start with.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        Log.i("Unity", "Starting Unity with command line: " + cmdLine);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
