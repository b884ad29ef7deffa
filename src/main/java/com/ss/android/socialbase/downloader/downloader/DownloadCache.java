/*
 * Cache slot type for DownloaderBuilder; DefaultDownloadCache implements it.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface DownloadCache {
}
