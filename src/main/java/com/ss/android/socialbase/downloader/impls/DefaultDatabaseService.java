/*
 * Implements DatabaseService, which declares no methods, so the body is empty.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DatabaseService;

public class DefaultDatabaseService implements DatabaseService {
}
