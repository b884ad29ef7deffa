package com.xmiles.sceneadsdk.base.utils.log;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (the SDK is not rebuilt here): writes to the Android log.
 */
public class LogUtils {
    public static void loge(String tag, Throwable th) {
        Log.e(tag, String.valueOf(th.getMessage()), th);
    }
}
