package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/**
 * Brings up DownloadHandleService in its own process, once.
 */
public class DownloadProcessDispatcher {
    private static volatile DownloadProcessDispatcher instance;
    private boolean started;

    private DownloadProcessDispatcher() {
    }

    /**
     * The instance is made only when create is true; until then false gives null.
     */
    public static DownloadProcessDispatcher getInstance(boolean create) {
        if (instance == null && create) {
            synchronized (DownloadProcessDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadProcessDispatcher();
                }
            }
        }
        return instance;
    }

    public synchronized void startService() {
        if (!started) {
            Context context = DownloadComponentManager.getAppContext();
            context.startService(new Intent(context, DownloadHandleService.class));
            started = true;
        }
    }
}
