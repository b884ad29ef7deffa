/*
 * Receives broadcasts and does nothing with them but log each one's action under the tag
 * DownloadReceiver, so no download state changes here.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * Hears connectivity changes for the downloader.
 */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("DownloadReceiver", "onReceive " + intent.getAction());
    }
}
