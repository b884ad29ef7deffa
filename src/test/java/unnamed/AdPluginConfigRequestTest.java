/*
 * Runs AdPluginConfigRequest against a local MockWebServer and checks three things: the request it
 * sends, the answer it hands back, and the config text it keeps in shared preferences. setUp
 * starts the server and points requests at it through the sceneadsdk.server property before any
 * request is built. Each helper call queues exactly one canned response, so calls and responses
 * pair up in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPluginConfigRequestTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("sceneadsdk.server", "http://" + server.getHostName() + ":" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Sends one request and waits on the main looper, where Volley delivers, for its answer. */
    private Object request(String body, int code) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        AtomicReference<Object> answer = new AtomicReference<>();
        // The answer slot takes either the parsed JSONObject from the success listener or the
        // VolleyError from the failure listener, and the caller tells them apart by type.
        new AdPluginConfigRequest(context).requestConfig(3, answer::set, (VolleyError error) -> answer.set(error));
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds in all; if nothing arrives
        // the method returns null, and the caller's casts or checks then fail.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    /**
     * Reads the raw text that the config store saved, or null when nothing has been stored.
     */
    private String stored() {
        return context.getSharedPreferences(AdPluginConfigStore.PREFS_NAME, Context.MODE_PRIVATE).getString(AdPluginConfigStore.KEY_CONFIG, null);
    }

    @Test
    public void fetchesAndStoresTheConfig() throws Exception {
        Object first = request("{\"plugins\":[\"a\",\"b\"]}", 200);
        RecordedRequest sent = server.takeRequest();
        assertEquals("GET", sent.getMethod());
        assertTrue(sent.getRequestUrl().encodedPath().endsWith("/api/adPlugin/config"));
        // The 3 passed to requestConfig travels as the host query parameter.
        assertEquals("3", sent.getRequestUrl().queryParameter("host"));
        assertEquals("b", ((JSONObject) first).getJSONArray("plugins").getString(1));
        assertEquals(first.toString(), stored());

        Object second = request("{\"plugins\":[]}", 200);
        assertEquals(second.toString(), stored());

        // A 500 reaches the error listener and leaves the config stored by the second call in
        // place, so a failed fetch does not replace the last good one.
        assertTrue(request("{}", 500) instanceof VolleyError);
        assertEquals(second.toString(), stored());
    }
}
