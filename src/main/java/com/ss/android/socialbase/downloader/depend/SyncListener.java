/*
 * Hears when a sync starts and when it succeeds; failure has no callback here.
 */
package com.ss.android.socialbase.downloader.depend;

public interface SyncListener {
    void onSyncStart();

    void onSyncSuccess();
}
