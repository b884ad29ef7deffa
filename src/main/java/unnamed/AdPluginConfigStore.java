/*
 * A single process-wide store that writes one string under a fixed key in a private preferences
 * file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad plugin config text in the app's shared preferences.
 */
public class AdPluginConfigStore {
    static final String PREFS_NAME = "ad_plugin_config";
    static final String KEY_CONFIG = "config";
    private static volatile AdPluginConfigStore instance;
    private final SharedPreferences preferences;

    private AdPluginConfigStore(Context context) {
        // The application context is used rather than the caller's, so an Activity passed in is
        // not kept alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field; only the first call's context is used and
     * later contexts are ignored.
     */
    public static AdPluginConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPluginConfigStore.class) {
                if (instance == null) {
                    instance = new AdPluginConfigStore(context);
                }
            }
        }
        return instance;
    }

    public void saveConfig(String config) {
        // apply() writes to disk in the background and returns at once; a null config removes the
        // key.
        preferences.edit().putString(KEY_CONFIG, config).apply();
    }
}
