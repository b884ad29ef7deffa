/*
 * Callbacks for a download event's status and progress, each given the event with a retry count.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadEvent;

public interface NotificationEventListener {
    void onStatus(DownloadEvent event, int retryCount);

    void onProgress(DownloadEvent event, int retryCount);
}
