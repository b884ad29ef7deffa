/*
 * Caches the downloader's device-info JSON: obtainGlobal loads it on first use, and reload
 * replaces it with whatever DownloadComponentManager currently returns.
 */
package unnamed;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import org.json.JSONObject;

/**
 * Keeps the downloader's settings as of the last reload.
 */
public class SettingsManager {
    private static volatile JSONObject global;

    public static void reload() {
        global = DownloadComponentManager.getDeviceInfoJson();
    }

    public static JSONObject obtainGlobal() {
        // A null result is not cached, so the next call asks again.
        if (global == null) {
            reload();
        }
        return global;
    }
}
