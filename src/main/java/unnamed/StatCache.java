/*
 * Each record added is written at once, with the whole array, as one JSON string in private shared
 * preferences. restore reads that string back, upload sends the full batch through the requester
 * and clears it only on success, and uploadIfReached uploads once a threshold count is met. Every
 * public method is synchronized on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds stat records in the app's private storage until an upload of them succeeds. A failed
 * upload keeps them and starts the timer again.
 */
public class StatCache {
    private static final String PREFS_NAME = "stat_cache";
    private static final String KEY_RECORDS = "records";

    private final StatRequester requester;
    private final StatTimer timer;
    private JSONArray records = new JSONArray();

    public StatCache(StatRequester requester, StatTimer timer) {
        this.requester = requester;
        this.timer = timer;
    }

    public synchronized void add(String type, JSONObject data) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("data", data);
        } catch (JSONException e) {
            // A record that cannot be built is logged and dropped, never stored.
            StatUtils.log("add failed: " + e);
            return;
        }
        addJson(record);
    }

    public synchronized void addJson(JSONObject record) {
        records.put(record);
        save();
    }

    /**
     * Takes up what an earlier run left in storage.
     */
    public synchronized void restore() {
        // Call before any add: each save overwrites the stored array with the in-memory one, so an
        // earlier add would replace what the previous run left. On a parse error the current
        // records stay.
        try {
            records = new JSONArray(preferences().getString(KEY_RECORDS, "[]"));
        } catch (JSONException e) {
            StatUtils.log("restore failed: " + e);
        }
    }

    public synchronized void upload() {
        // With nothing to send, neither the requester nor the timer is called.
        if (records.length() == 0) {
            return;
        }
        if (requester.upload(records)) {
            records = new JSONArray();
            save();
        } else {
            timer.schedule(2);
        }
    }

    public synchronized void uploadIfReached(int count) {
        // Example: with 3 records, uploadIfReached(3) uploads and uploadIfReached(4) does not; a
        // count of 0 or less uploads whenever any record exists.
        if (records.length() >= count) {
            upload();
        }
    }

    private void save() {
        // apply writes to disk asynchronously; within this process the in-memory array is what
        // later calls read.
        preferences().edit().putString(KEY_RECORDS, records.toString()).apply();
    }

    private SharedPreferences preferences() {
        // Resolved on every call from the context that AppContextHolder holds.
        return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
