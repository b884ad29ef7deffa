/*
 * Batches stat records in a StatCache. They are uploaded either when the cache reaches a count
 * threshold or 15 seconds after a timer is posted to a Handler from StatUtils.newHandler. The
 * scheduled flag keeps at most one delayed run pending. run clears the flag before uploading, so
 * the next schedule call can post a fresh timer.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class StatCacheScheduler implements StatRecorder, Runnable, StatTimer {

    private final static long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15);
    private final static int FLUSH_COUNT = 20;

    private final StatCache cache;

    private Handler handler;
    private volatile boolean scheduled;

    public StatCacheScheduler(StatRequester statRequester) {
        cache = new StatCache(statRequester, this);

        handler = StatUtils.newHandler("com.xmiles.sceneAdSdk.thread.statCache.time");
        cache.restore();
        cache.uploadIfReached(1);
        schedule(1);
    }

    @Override
    public void record(String type, JSONObject data) {
        cache.add(type, data);
        // Each record checks the FLUSH_COUNT threshold and then asks for a timer. If a timer is
        // already pending it is left alone, so the 15-second delay counts from the record that
        // started it, not from the latest one.
        cache.uploadIfReached(FLUSH_COUNT);
        schedule(3);
    }

    @Override
    public void flush() {
        cache.upload();
    }

    public void cacheJson(JSONObject data) {
        cache.addJson(data);
    }

    @Override
    public void run() {
        scheduled = false;
        cache.upload();
    }

    @Override
    public void schedule(int cause) {
        StatUtils.log("触发计时 ----- " + cause);
        if (scheduled) {
            return;
        }

        scheduled = true;
        StatUtils.log("开始计时 ----- " + cause);
        handler.postDelayed(this, DELAY_MILLIS);
    }

    public void cancelSchedule() {
        // Removing the callback and clearing the flag lets the next schedule call post a new full
        // delay. Nothing is uploaded here.
        if (scheduled && handler != null) {
            handler.removeCallbacks(this);
            scheduled = false;
        }
    }
}
