/*
 * Implements CacheService, which declares no methods, so the body is empty.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.CacheService;

public class DefaultCacheService implements CacheService {
}
