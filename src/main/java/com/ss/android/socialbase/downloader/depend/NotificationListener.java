package com.ss.android.socialbase.downloader.depend;

/**
 * The notification listener a builder supplies; it hears the download events.
 */
public interface NotificationListener extends NotificationEventListener {
}
