/*
 * Looks up an int for a pair of a key and a url.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface DownloadDatabase {
    int query(String key, String url);
}
