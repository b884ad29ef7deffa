/*
 * Implements StatsService, which declares no methods, so the body is empty.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.StatsService;

public class DefaultStatsService implements StatsService {
}
