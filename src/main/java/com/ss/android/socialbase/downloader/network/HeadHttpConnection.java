/*
 * The status code and a named header of a response, without its body.
 */
package com.ss.android.socialbase.downloader.network;

public interface HeadHttpConnection {
    int getResponseCode();

    String getResponseHeaderField(String name);
}
