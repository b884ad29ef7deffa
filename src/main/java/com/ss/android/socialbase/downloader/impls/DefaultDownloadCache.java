/*
 * A download cache that keeps its own reference to the monitor and refreshes it only when
 * onMonitorChanged is called.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadMonitor;

public class DefaultDownloadCache implements DownloadCache {
    /**
     * volatile so a refresh on one thread is seen on others; null until the first
     * onMonitorChanged.
     */
    private volatile DownloadMonitor monitor;

    /** Takes up the monitor that DownloadComponentManager now holds. */
    public void onMonitorChanged() {
        monitor = DownloadComponentManager.getDownloadMonitor();
    }
}
