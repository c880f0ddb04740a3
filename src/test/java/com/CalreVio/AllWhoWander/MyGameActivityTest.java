package com.CalreVio.AllWhoWander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MyGameActivityTest {

    @After
    public void resetDevice() {
        System.clearProperty("vkquality.start");
        System.clearProperty("vkquality.result");
    }

    private static MyGameActivity launch(int start, int result, String cmdLine) {
        System.setProperty("vkquality.start", Integer.toString(start));
        System.setProperty("vkquality.result", Integer.toString(result));
        return Start.launch(cmdLine);
    }

    private static String unityCommandLine(MyGameActivity activity) {
        return activity.getIntent().getStringExtra("unity");
    }

    @Test
    public void vulkanRecommendationForcesVulkanAndIsReported() {
        ShadowBuild.setModel("Pixel 8");
        MyGameActivity activity = launch(0, 1, "-a");
        assertEquals("-a -force-vulkan", unityCommandLine(activity));
        assertEquals("Activity=com.CalreVio.AllWhoWander.MyGameActivity; Model=Pixel 8; SDK=35;"
                + " Override=VULKAN; Reason=RECOMMENDATION_VULKAN_BECAUSE_PREDICTION_MATCH;"
                + " FinalAPI=VULKAN", activity.getVkDiagnostics());
    }

    @Test
    public void notReadyRecommendationForcesGlesWithoutLeadingSpace() {
        // Start 0 succeeds, and a result of -2 means not ready; with an empty command line the
        // flag gets no leading space.
        MyGameActivity activity = launch(0, -2, "");
        assertEquals("-force-gles", unityCommandLine(activity));
        assertTrue(activity.getVkDiagnostics().endsWith(
                "Override=GLES; Reason=RECOMMENDATION_NOT_READY; FinalAPI=GLES"));
    }

    @Test
    public void failedStartLeavesCommandLineAndReportsError() {
        MyGameActivity activity = launch(-2, 1, "-a");
        assertEquals("-a", unityCommandLine(activity));
        assertTrue(activity.getVkDiagnostics().endsWith("Override=NONE; Reason=ERROR_NO_VULKAN"));
    }

    @Test
    public void knownVulkanIssueModelForcesGles() {
        ShadowBuild.setModel("SM-F976U1");
        MyGameActivity activity = launch(0, 0, "-a");
        assertEquals("-a -force-gles", unityCommandLine(activity));
        assertTrue(activity.getVkDiagnostics().endsWith(
                "DEVICE_MATCH; CustomOverride=SM-S948U; FinalAPI=GLES"));
    }

    @Test
    public void backPressMovesTaskToBackground() {
        MyGameActivity activity = launch(0, 1, "");
        // This goes through onBackPressed directly.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backInvokedCallbackMovesTaskToBackground() {
        MyGameActivity activity = launch(0, 1, "");
        // This goes through the dispatcher's top callback, which is enabled by Start.launch.
        Start.pressBack(activity);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
