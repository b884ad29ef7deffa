/*
 * An event class with no fields; listeners receive it as it is.
 */
package com.ss.android.socialbase.downloader.model;

public class DownloadEvent {
}
