/*
 * Drives StatCacheScheduler with a fake StatRequester that records each uploaded batch as JSON
 * text and reports success or failure from a flag. Records upload when 20 are held, when a 15
 * second timer fires, or at once on flush. Failed uploads are held and sent again with later
 * records, and also by the next scheduler created. advance moves Robolectric's clock and runs the
 * timer thread's looper, so the timer tests are deterministic.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class StatCacheSchedulerTest {
    private final List<String> batches = new ArrayList<>();
    private volatile boolean succeed = true;
    /**
     * Called from the test thread and from the timer thread, so batches is locked and the flag is
     * volatile; the returned flag tells the scheduler whether the batch was accepted.
     */
    private final StatRequester requester = records -> {
        synchronized (batches) {
            batches.add(records.toString());
        }
        return succeed;
    };

    @Before
    public void setUp() {
        // Runs before each test, so every scheduler created in a test finds the application
        // context already set.
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Moves the clock and lets the schedulers' timer threads run what is due. */
    private static void advance(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only loopers on the scheduler's timer thread are idled; other loopers, such as the
            // main one, are left alone.
            if (looper.getThread().getName().equals("com.xmiles.sceneAdSdk.thread.statCache.time")) {
                shadowOf(looper).idle();
            }
        }
    }

    private JSONArray batch(int index) throws Exception {
        return new JSONArray(batches.get(index));
    }

    private static JSONObject data(int i) throws Exception {
        return new JSONObject().put("i", i);
    }

    @Test
    public void uploadsOnceTwentyAreHeld() throws Exception {
        StatCacheScheduler scheduler = new StatCacheScheduler(requester);
        for (int i = 0; i < 19; i++) {
            scheduler.record("click", data(i));
        }
        assertEquals(0, batches.size());
        // The twentieth record uploads before record returns: all 20 go in one batch, in recording
        // order, each as an object with type and data.
        scheduler.record("click", data(19));
        assertEquals(1, batches.size());
        JSONArray batch = batch(0);
        assertEquals(20, batch.length());
        assertEquals("click", batch.getJSONObject(7).getString("type"));
        assertEquals(7, batch.getJSONObject(7).getJSONObject("data").getInt("i"));
    }

    @Test
    public void timerUploadsAfterFifteenSeconds() throws Exception {
        StatCacheScheduler scheduler = new StatCacheScheduler(requester);
        scheduler.record("show", data(1));
        // 14 seconds are not enough; the upload comes only once the full 15 have passed.
        advance(14);
        assertEquals(0, batches.size());
        advance(1);
        assertEquals(1, batches.size());
        assertEquals(1, batch(0).length());
    }

    @Test
    public void flushAndCacheJsonUploadAtOnce() throws Exception {
        StatCacheScheduler scheduler = new StatCacheScheduler(requester);
        JSONObject given = new JSONObject().put("own", "shape");
        scheduler.cacheJson(given);
        scheduler.record("show", data(2));
        scheduler.flush();
        assertEquals(1, batches.size());
        // The object given to cacheJson is sent as it is, ahead of the later record, which is
        // wrapped with type and data.
        assertEquals(given.toString(), batch(0).getJSONObject(0).toString());
        assertEquals("show", batch(0).getJSONObject(1).getString("type"));
    }

    @Test
    public void failedUploadIsKeptAndSentByTheNextScheduler() throws Exception {
        succeed = false;
        StatCacheScheduler first = new StatCacheScheduler(requester);
        first.record("show", data(1));
        first.flush();
        assertEquals(1, batches.size());
        first.record("show", data(2));
        // The failed first record was kept, so the second flush sends it again together with the
        // new one, two records in all.
        first.flush();
        assertEquals(2, batch(1).length());

        succeed = true;
        // Creating a scheduler sends the held records at once, oldest first, without any new
        // record or flush.
        new StatCacheScheduler(requester);
        assertEquals(3, batches.size());
        assertEquals(2, batch(2).length());
        assertEquals(1, batch(2).getJSONObject(0).getJSONObject("data").getInt("i"));
    }

    @Test
    public void cancelScheduleStopsThePendingTimer() throws Exception {
        StatCacheScheduler scheduler = new StatCacheScheduler(requester);
        scheduler.record("show", data(1));
        scheduler.cancelSchedule();
        // After cancelSchedule, even 30 seconds pass with no upload of the held record.
        advance(30);
        assertEquals(0, batches.size());
    }
}
