package com.ss.android.socialbase.downloader.constants;

import org.json.JSONObject;

public class DownloadConstants {
    public static String romName;
    public static String romNameUpper;
    /** The settings used while no provider gives any. */
    public static final JSONObject defaultSettings = new JSONObject();
}
