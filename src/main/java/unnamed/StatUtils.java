/*
 * Helpers for the stat code: a debug logger under the "StatCache" tag and a factory for handlers
 * bound to a new background thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class StatUtils {
    private static final String TAG = "StatCache";

    /**
     * A handler on a background thread of its own.
     */
    public static Handler newHandler(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        // getLooper waits until the started thread has prepared its looper, which is why start
        // comes first.
        return new Handler(thread.getLooper());
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
