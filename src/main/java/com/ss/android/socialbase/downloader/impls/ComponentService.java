/*
 * An interface with no methods; DefaultComponentService implements it.
 */
package com.ss.android.socialbase.downloader.impls;

public interface ComponentService {
}
