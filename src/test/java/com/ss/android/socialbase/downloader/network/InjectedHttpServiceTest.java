/*
 * Installs an HttpService that records each URL it is asked for and forwards the request to
 * DefaultHttpService, then checks when DownloadComponentManager uses it. A plain GET asks it
 * first, while a request with a host IP goes only through the built-in service. A cache-validated
 * request answered with 304 fails with code 304 and never asks it.
 */
package com.ss.android.socialbase.downloader.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DefaultHttpService;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests with an injected service (net lib 1) beside the built-in one (net lib 0). */
@RunWith(RobolectricTestRunner.class)
public class InjectedHttpServiceTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> injectedCalls = new ArrayList<>();
    private String url;

    @Before
    public void setUp() throws Exception {
        server.start();
        url = server.url("/file.txt").toString();
        // Forwarding to a real transport keeps responses coming from the mock server while calls
        // are counted.
        DefaultHttpService transport = new DefaultHttpService();
        // The lambda's url parameter shadows the field, so the URL actually requested is recorded.
        DownloadComponentManager.setHttpService((maxBytes, url, headers) -> {
            injectedCalls.add(url);
            return transport.downloadWithConnection(maxBytes, url, headers);
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void injectedServiceIsAskedFirst() throws Exception {
        server.enqueue(new MockResponse().setBody("x"));
        assertEquals(200, DownloadComponentManager.downloadWithConnection(true, 0, url, null).getResponseCode());
        assertEquals(List.of(url), injectedCalls);
    }

    @Test
    public void hostIpUsesOnlyTheBuiltInService() throws Exception {
        server.enqueue(new MockResponse().setBody("x"));
        // Given a host IP, the built-in service sends it in the ss_d_request_host_ip_114 header,
        // and the injected service is never called.
        DownloadComponentManager.downloadWithConnection(true, 0, url, "127.0.0.1", null, 0, false, null);
        assertEquals("127.0.0.1", server.takeRequest().getHeader("ss_d_request_host_ip_114"));
        assertEquals(0, injectedCalls.size());
    }

    @Test
    public void notModifiedEndsACacheValidatedRequest() throws Exception {
        // The info has caching enabled, and the headers carry an if-none-match validator.
        DownloadInfo info = new DownloadInfo();
        info.setCacheEnabled(true);
        List<HttpHeader> validated = new ArrayList<>();
        validated.add(new HttpHeader("if-none-match", "\"v1\""));
        server.enqueue(new MockResponse().setResponseCode(304));
        try {
            // A 304 answer to the validated request ends in BaseException with error code 304.
            DownloadComponentManager.downloadWithConnection(true, 0, url, null, validated, 3, false, info);
            fail();
        } catch (BaseException e) {
            assertEquals(304, e.getErrorCode());
        }
        assertEquals(0, injectedCalls.size());

        // With the same info but empty headers, 304 then 200 are queued; the call returns the 200,
        // and the injected service was called exactly once along the way.
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(new MockResponse().setBody("fresh"));
        HttpConnection connection = DownloadComponentManager.downloadWithConnection(true, 0, url, null, new ArrayList<>(), 3, false, info);
        assertEquals(200, connection.getResponseCode());
        assertEquals(1, injectedCalls.size());
    }
}
