/*
 * Supplies settings as a JSON object; DownloaderBuilder can hold one such provider.
 */
package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

public interface SettingsProvider {
    JSONObject getSettings();
}
