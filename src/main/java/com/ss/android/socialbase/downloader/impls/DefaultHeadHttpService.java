/*
 * Sends a HEAD request with the given headers through DefaultHttpService.execute and returns the
 * response code and headers as a connection.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HeadHttpConnection;
import com.ss.android.socialbase.downloader.network.HeadHttpService;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The built-in HEAD service: sends the request through the shared OkHttp client.
 */
public class DefaultHeadHttpService implements HeadHttpService {

    @Override
    public HeadHttpConnection executeHead(String url, List<HttpHeader> headers) throws IOException {
        Response response = DefaultHttpService.execute(new Request.Builder().url(url).head(), headers);
        // Closed at once because a HEAD answer has no body; code and headers stay readable on the
        // closed Response, and no stream is left open.
        response.close();
        return new DefaultHttpService.ResponseConnection(response, 0);
    }
}
