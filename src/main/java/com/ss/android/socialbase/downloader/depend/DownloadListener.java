/*
 * An interface with no methods of its own, usable only as a type.
 */
package com.ss.android.socialbase.downloader.depend;

public interface DownloadListener {
}
