/*
 * Passes warnings and info to android.util.Log under the caller's tag; errors always go under
 * "Downloader".
 */
package unnamed;

import android.util.Log;

public class Logger {
    private static final String TAG = "Downloader";

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
