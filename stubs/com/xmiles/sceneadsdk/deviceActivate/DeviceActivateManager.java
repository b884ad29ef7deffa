package com.xmiles.sceneadsdk.deviceActivate;

import android.util.Log;

/**
 * Stand-in for the ad SDK's device activation manager (the SDK is not rebuilt here): each log
 * report goes to the Android log.
 */
public class DeviceActivateManager {
    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void reportLog(String name, String logFileName) {
        Log.i("DeviceActivateManager", "reportLog " + name + " " + logFileName);
    }
}
