/*
 * Asks the VkQuality library, before Unity starts, which graphics backend to use, and turns the
 * answer into an override that updateUnityCommandLineArguments adds to Unity's command line as
 * -force-vulkan or -force-gles. CheckVkQuality must run before super.onCreate because it sets
 * apiOverride and diagnosticReason, which the argument hook and getVkDiagnostics read later. Back
 * presses move the task to the background rather than finishing the activity.
 */
package com.CalreVio.AllWhoWander;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.RequiresApi;

import com.google.android.games.vkquality.VKQuality;
import com.unity3d.player.UnityPlayerActivity;

public class MyGameActivity extends UnityPlayerActivity {

    private String diagnosticReason = "";
    /**
     * Stays OVERRIDE_NONE when VkQuality fails to start, so no argument is added and Unity picks
     * its own backend.
     */
    private int apiOverride = OVERRIDE_NONE;

    private static final int OVERRIDE_NONE = 0;
    private static final int OVERRIDE_GLES = 1;
    private static final int OVERRIDE_VULKAN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call VkQuality before Unity initialization so backend selection can
        // inject -force-vulkan or -force-gles through updateUnityCommandLineArguments.
        CheckVkQuality();
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerBackCallback();
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private void registerBackCallback() {
        this.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            this::handleBackPressed
        );
    }

    /**
     * Handles back presses where no OnBackInvokedCallback was registered; both paths share
     * handleBackPressed.
     */
    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    private void handleBackPressed() {
        // Send app to background instead of destroying it
        moveTaskToBack(true);
    }

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Example: cmdLine "-a" with OVERRIDE_VULKAN returns "-a -force-vulkan", while
        // OVERRIDE_NONE returns cmdLine unchanged.
        if (apiOverride == OVERRIDE_VULKAN) {
            Log.i("VKQUALITY", "Passing -force-vulkan");
            return appendCommandLineArgument(cmdLine, "-force-vulkan");
        }
        if (apiOverride == OVERRIDE_GLES) {
            Log.i("VKQUALITY", "Passing -force-gles");
            return appendCommandLineArgument(cmdLine, "-force-gles");
        }
        Log.i("VKQUALITY", "No override passed");
        return cmdLine;
    }

    private void CheckVkQuality()
    {
        VKQuality vkQuality = new VKQuality(this);
        // A nonzero result skips the recommendation entirely, leaving apiOverride at NONE and
        // recording only an error label as the reason.
        int initResult = vkQuality.StartVkQualityWithFlags("", 0);
        if (initResult == 0) {
            int vkResult = vkQuality.GetVkQuality();
            diagnosticReason = LogVkQualityResult(vkResult);
            // Results 0..2 recommend Vulkan, everything else falls back to GLES
            if (vkResult == 0 ||
                vkResult == 1 ||
                vkResult == 2) {
                apiOverride = OVERRIDE_VULKAN;
            } else {
                // Reached for results 3 to 6 and also for -2, -1 or any unlisted value, so a
                // recommendation that is not ready still forces GLES.
                apiOverride = OVERRIDE_GLES;
            }

            // Runs after the recommendation so the model check can replace a Vulkan choice; it is
            // only checked when initialization succeeded.
            if (ShouldForceGLES()) {
                diagnosticReason += "; CustomOverride=SM-S948U";
                Log.i("VKQUALITY", "Custom override: forcing GLES for known Vulkan issue");
                apiOverride = OVERRIDE_GLES;
            }

            // Example: result 1 on an unmatched model gives
            // "RECOMMENDATION_VULKAN_BECAUSE_PREDICTION_MATCH; FinalAPI=VULKAN".
            diagnosticReason += "; FinalAPI=" + (apiOverride == OVERRIDE_VULKAN ? "VULKAN" : "GLES");
            vkQuality.StopVkQuality();
        } else {
            diagnosticReason = LogVkQualityError(initResult);
        }
    }
    
    /**
     * Uses a prefix match, so any model starting with either string counts; a null or empty model
     * returns false instead of throwing.
     */
    private boolean ShouldForceGLES() {
        String model = Build.MODEL;
        if (model == null || model.isEmpty()) {
            return false;
        }
        
        return model.startsWith("SM-S948") || model.startsWith("SM-F976U");
    }

    /**
     * Maps the recommendation code to a label, logs it at info level and returns it as the start
     * of diagnosticReason; unlisted codes keep their number in the text.
     */
    private String LogVkQualityResult(int vkResult) {
        String message;
        switch (vkResult) {
            case -2:
                message = "RECOMMENDATION_NOT_READY";
                break;
            case 0:
                message = "RECOMMENDATION_VULKAN_BECAUSE_DEVICE_MATCH";
                break;
            case 1:
                message = "RECOMMENDATION_VULKAN_BECAUSE_PREDICTION_MATCH";
                break;
            case 2:
                message = "RECOMMENDATION_VULKAN_BECAUSE_FUTURE_ANDROID";
                break;
            case 3:
                message = "RECOMMENDATION_GLES_BECAUSE_OLD_DEVICE";
                break;
            case 4:
                message = "RECOMMENDATION_GLES_BECAUSE_OLD_DRIVER";
                break;
            case 5:
                message = "RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH";
                break;
            case 6:
                message = "RECOMMENDATION_GLES_BECAUSE_PREDICTION_MATCH";
                break;
            case -1:
                message = "RECOMMENDATION_ERROR_NOT_INITIALIZED";
                break;
            default:
                message = "Unknown getVkQuality result: " + vkResult;
                break;
        }

        Log.i("VKQUALITY", message);
        return message;
    }

    /**
     * Same mapping for startup codes, logged at error level; the returned label becomes the whole
     * diagnosticReason.
     */
    private String LogVkQualityError(int initResult) {
        String message;
        switch (initResult) {
            case -1:
                message = "ERROR_INITIALIZATION_FAILURE";
                break;
            case -2:
                message = "ERROR_NO_VULKAN";
                break;
            case -3:
                message = "ERROR_INVALID_DATA_VERSION";
                break;
            case -4:
                message = "ERROR_INVALID_DATA_FILE";
                break;
            case -5:
                message = "ERROR_MISSING_DATA_FILE";
                break;
            default:
                message = "Unknown startVkQuality result: " + initResult;
                break;
        }

        Log.e("VKQUALITY", message);
        return message;
    }

    /**
     * Joins with a single space; a null or empty newArgument returns args untouched, and null or
     * empty args returns just the new argument, so no leading space appears.
     */
    private String appendCommandLineArgument(String args, String newArgument) {
        if (newArgument == null || newArgument.isEmpty()) {
            return args;
        }
        if (args == null || args.isEmpty()) {
            return newArgument;
        }
        return args + " " + newArgument;
    }

    /**
     * Reports state set during onCreate, for example "Activity=...; Model=...; SDK=34;
     * Override=GLES; Reason=ERROR_NO_VULKAN"; NONE appears when startup failed.
     */
    public String getVkDiagnostics() {
        String apiString = (apiOverride == OVERRIDE_VULKAN) ? "VULKAN" : (apiOverride == OVERRIDE_GLES) ? "GLES" : "NONE";
        return "Activity=" + this.getClass().getName() +
               "; Model=" + Build.MODEL +
               "; SDK=" + Build.VERSION.SDK_INT +
               "; Override=" + apiString +
               "; Reason=" + diagnosticReason;
    }
}
