/*
 * Names the three stages of a sync: start, success and failure.
 */
package com.ss.android.socialbase.downloader.constants;

public enum SyncStatus {
    SYNC_START,
    SYNC_SUCCESS,
    SYNC_FAIL
}
