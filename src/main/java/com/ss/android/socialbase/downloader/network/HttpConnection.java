/*
 * Adds the response body stream to code and header access.
 */
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

public interface HttpConnection extends HeadHttpConnection {
    InputStream getInputStream() throws IOException;
}
