/*
 * Runs a HEAD request for a url with extra headers; the built-in DefaultHeadHttpService closes the
 * response before returning it.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

public interface HeadHttpService {
    HeadHttpConnection executeHead(String url, List<HttpHeader> headers) throws BaseException, IOException;
}
