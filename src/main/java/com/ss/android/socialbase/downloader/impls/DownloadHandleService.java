package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/**
 * The downloader's service, declared in a process of its own. The multi-process notice turns
 * multi-process mode on where it runs.
 */
public class DownloadHandleService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadComponentManager.initAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY".equals(intent.getAction())) {
            DownloadComponentManager.startMultiProcessService();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
