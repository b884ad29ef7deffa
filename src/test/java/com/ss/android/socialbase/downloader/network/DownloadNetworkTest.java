/*
 * Drives DownloadComponentManager's request methods against a local MockWebServer with no
 * HttpService injected. It covers GET bodies and the error when falling back is not allowed, the
 * maxBytes cap, the monitor report, HEAD requests, the system DNS and the settings of the shared
 * OkHttp client. Each test starts its own server and shuts it down afterwards.
 */
package com.ss.android.socialbase.downloader.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MonitorListener;

/** Requests with no injected service: the built-in one answers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadNetworkTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets a new server.
     */
    private final MockWebServer server = new MockWebServer();
    private String url;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The URL carries the server's port, which can differ per start, so it is rebuilt for each
        // test.
        url = server.url("/file.txt").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String body(HttpConnection connection) throws Exception {
        // Reads the whole body as UTF-8 and closes the stream.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void getFallsBackToTheBuiltInService() throws Exception {
        server.enqueue(new MockResponse().setBody("hello\nworld"));
        // With the first flag true the built-in service answers and returns the queued response;
        // maxBytes 0 leaves the body whole.
        HttpConnection connection = DownloadComponentManager.downloadWithConnection(true, 0, url, null);
        assertEquals(200, connection.getResponseCode());
        assertEquals("hello\nworld", body(connection));

        // With the flag false the call throws BaseException with code 1022 instead of falling
        // back.
        try {
            DownloadComponentManager.downloadWithConnection(false, 0, url, null);
            fail();
        } catch (BaseException e) {
            assertEquals(1022, e.getErrorCode());
        }
    }

    @Test
    public void maxBytesLimitsTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("0123456789"));
        // maxBytes 5 cuts the ten-byte body "0123456789" to its first five bytes, "01234".
        assertEquals("01234", body(DownloadComponentManager.downloadWithConnection(true, 5, url, null)));
    }

    @Test
    public void monitorHearsTheRequest() throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        // Captures every monitorEvent payload so its fields can be checked.
        DownloadComponentManager.setJsonListener(new MonitorListener() {
            @Override
            public void monitorEvent(int type, String event, JSONObject data) {
                reports.add(data);
            }

            @Override
            public void monitorStatus(int type, String event, JSONObject data) {
            }
        });
        server.enqueue(new MockResponse().setResponseCode(404));
        // Through this longer overload the request is reported exactly once; the 404 comes back as
        // a connection, not an exception.
        DownloadComponentManager.downloadWithConnection(true, 0, url, null, null, 1, true, null);
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals(url, report.getString("url"));
        assertEquals("get", report.getString("method"));
        // net_lib 0 marks the built-in service, and the status code comes from the response.
        assertEquals(0, report.getInt("net_lib"));
        assertEquals(404, report.getInt("status_code"));
    }

    @Test
    public void headAnswersWithTheServersLength() throws Exception {
        // Only a Content-Length header is queued; the HEAD connection must expose it as the string
        // "1234".
        server.enqueue(new MockResponse().setHeader("Content-Length", "1234"));
        HeadHttpConnection connection = DownloadComponentManager.requestHead(url, null);
        assertEquals(200, connection.getResponseCode());
        assertEquals("1234", connection.getResponseHeaderField("Content-Length"));
        // takeRequest shows the server saw a HEAD, not a GET.
        assertEquals("HEAD", server.takeRequest().getMethod());
    }

    @Test
    public void dnsAndClient() throws Exception {
        // The system DNS resolves localhost to at least one address, and every address is
        // loopback.
        List<InetAddress> addresses = DownloadComponentManager.getSystemDns().lookup("localhost");
        assertFalse(addresses.isEmpty());
        for (InetAddress address : addresses) {
            assertTrue(address.isLoopbackAddress());
        }
        // A new builder has 30-second connect, read and write timeouts, retries on connection
        // failure, follows redirects and speaks only HTTP/1.1.
        OkHttpClient client = DownloadComponentManager.createOkHttpBuilder().build();
        assertEquals(30000, client.connectTimeoutMillis());
        assertEquals(30000, client.readTimeoutMillis());
        assertEquals(30000, client.writeTimeoutMillis());
        assertTrue(client.retryOnConnectionFailure() && client.followRedirects());
        assertArrayEquals(new Protocol[]{Protocol.HTTP_1_1}, client.protocols().toArray());
        // getOkHttpClient returns one shared client on every call.
        assertSame(DownloadComponentManager.getOkHttpClient(), DownloadComponentManager.getOkHttpClient());
    }
}
