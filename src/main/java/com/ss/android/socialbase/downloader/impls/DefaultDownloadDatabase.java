package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each new (key, url) pair the next id from 1, and a pair asked for again its earlier id.
 */
public class DefaultDownloadDatabase implements DownloadDatabase {
    private final Map<List<String>, Integer> ids = new HashMap<>();

    @Override
    public synchronized int query(String key, String url) {
        List<String> pair = Arrays.asList(key, url);
        Integer id = ids.get(pair);
        if (id == null) {
            id = ids.size() + 1;
            ids.put(pair, id);
        }
        return id;
    }
}
