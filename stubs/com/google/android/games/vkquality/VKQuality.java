/*
 * Stand-in for the VkQuality library, which asks the device's GPU and driver (not served here).
 * The device's answers are settings, as system properties: vkquality.start is the start result
 * (none given: -2, the device has no Vulkan) and vkquality.result the recommendation code (none
 * given: -2, not ready). GetVkQuality before a successful start answers -1, not initialized.
 */
package com.google.android.games.vkquality;

import android.app.Activity;

public class VKQuality {

    private boolean started;

    public VKQuality(Activity activity) {
    }

    public int StartVkQualityWithFlags(String dataFilename, int flags) {
        int result = Integer.getInteger("vkquality.start", -2);
        started = result == 0;
        return result;
    }

    public int GetVkQuality() {
        return started ? Integer.getInteger("vkquality.result", -2) : -1;
    }

    public void StopVkQuality() {
        started = false;
    }
}
