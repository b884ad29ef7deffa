/*
 * Runs GET requests over the OkHttp client that DownloadComponentManager holds and wraps each
 * response in ResponseConnection, which gives code, headers and body. execute is shared with
 * DefaultHeadHttpService, which passes in a HEAD builder. A 304 answer becomes a BaseException
 * with code 304, the case that DownloadUtils.isNotModifiedError tests for.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * The built-in GET service: sends the request through the shared OkHttp client.
 */
public class DefaultHttpService implements HttpService {

    @Override
    public HttpConnection downloadWithConnection(int maxBytes, String url, List<HttpHeader> headers) throws BaseException, IOException {
        Response response = execute(new Request.Builder().url(url), headers);
        // The response is closed before the throw because the caller never receives it and could
        // not close it.
        if (response.code() == 304) {
            response.close();
            throw new BaseException(304, new IOException("304 Not Modified: " + url));
        }
        return new ResponseConnection(response, maxBytes);
    }

    /**
     * Headers are added, not set, so two with the same name are both sent, and a null list sends
     * none; execute() runs the call synchronously on the calling thread.
     */
    static Response execute(Request.Builder request, List<HttpHeader> headers) throws IOException {
        if (headers != null) {
            for (HttpHeader header : headers) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        return DownloadComponentManager.getOkHttpClient().newCall(request.build()).execute();
    }

    static class ResponseConnection implements HttpConnection {
        private final Response response;
        private final int maxBytes;

        ResponseConnection(Response response, int maxBytes) {
            this.response = response;
            this.maxBytes = maxBytes;
        }

        @Override
        public int getResponseCode() {
            return response.code();
        }

        @Override
        public String getResponseHeaderField(String name) {
            return response.header(name);
        }

        /**
         * With maxBytes above 0 only that many bytes are read, and the response is closed.
         */
        @Override
        public InputStream getInputStream() throws IOException {
            // A value of 0 or less means no cap: the whole body stream is returned, and closing it
            // is left to the caller.
            if (maxBytes <= 0) {
                return response.body().byteStream();
            }
            try {
                BufferedSource source = response.body().source();
                // request() buffers up to maxBytes and stops early at the end of the body; the min
                // then reads no more than is buffered. With maxBytes 1024, a 300-byte body gives
                // 300 bytes and a 5000-byte body gives 1024.
                source.request(maxBytes);
                return new ByteArrayInputStream(source.readByteArray(Math.min(maxBytes, source.buffer().size())));
            } finally {
                // Closing in finally frees the connection even when reading throws; the returned
                // stream is an in-memory copy, so it stays usable after the close.
                response.close();
            }
        }
    }
}
