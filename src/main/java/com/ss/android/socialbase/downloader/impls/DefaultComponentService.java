/*
 * Implements ComponentService, which declares no methods, so the body is empty.
 */
package com.ss.android.socialbase.downloader.impls;

public class DefaultComponentService implements ComponentService {
}
