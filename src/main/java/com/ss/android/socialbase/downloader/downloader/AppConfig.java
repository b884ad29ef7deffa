/*
 * A class with no fields or methods of its own.
 */
package com.ss.android.socialbase.downloader.downloader;

public class AppConfig {
}
