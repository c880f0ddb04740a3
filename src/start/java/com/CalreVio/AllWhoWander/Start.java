/*
 * The start: does the Android host's part under Robolectric. It launches MyGameActivity with the
 * Unity command line given in -Dunity.args on a device whose model is -Dmodel, with the manifest's
 * enableOnBackInvokedCallback set as a device would, prints the command line Unity got and
 * getVkDiagnostics(), then presses back through the window's back dispatcher and prints whether
 * the task moved to the background. The VKQuality stand-in reads its answers from
 * -Dvkquality.start and -Dvkquality.result.
 */
package com.CalreVio.AllWhoWander;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start itself, not a test. */
    @Test
    public void start() {
        ShadowBuild.setModel(System.getProperty("model"));
        MyGameActivity activity = launch(System.getProperty("unity.args"));
        System.out.println("Unity command line: " + activity.getIntent().getStringExtra("unity"));
        System.out.println(activity.getVkDiagnostics());
        pressBack(activity);
        System.out.println("Back pressed; task moved to background: " + shadowOf(activity).isTaskMovedToBack());
    }

    /** Launches the activity as the host does, with Unity's command line in the intent. */
    static MyGameActivity launch(String cmdLine) {
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("unity", cmdLine);
        return Robolectric.buildActivity(MyGameActivity.class, intent).setup().get();
    }

    /** Presses back as the window does: through the top callback of its back dispatcher. */
    static void pressBack(MyGameActivity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback().onBackInvoked();
    }
}
