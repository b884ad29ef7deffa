/*
 * Robolectric tests of DownloadComponentManager's static setup and services: building through
 * DownloaderBuilder, dispatch to notification and sync listeners, the named thread pools, the
 * settings fallback, the ids for url and save path pairs, and the independent DB service. The
 * manager's state is static, so what a build or setter leaves in place is what the asserts that
 * follow observe. A second build keeps the first build's values and only logs.
 */
package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.SyncStatus;
import com.ss.android.socialbase.downloader.depend.NotificationListener;
import com.ss.android.socialbase.downloader.depend.SyncListener;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadEvent;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DownloadComponentManagerTest {

    /** Records what it hears as "status|progress event retryCount". */
    private static NotificationListener listener(List<String> heard) {
        return new NotificationListener() {
            @Override
            public void onStatus(DownloadEvent event, int retryCount) {
                // Events are rendered with toString, so the asserts compare against the string of
                // the same event object.
                heard.add("status " + event + " " + retryCount);
            }

            @Override
            public void onProgress(DownloadEvent event, int retryCount) {
                heard.add("progress " + event + " " + retryCount);
            }
        };
    }

    @Test
    public void buildKeepsWhatTheBuilderSuppliesAndFillsTheRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A lambda HttpService that returns no connection; only its identity is checked below.
        HttpService own = (maxBytes, url, headers) -> null;
        // This settings JSON turns on the not-auto-boot switch, which isNotAutoBootService reports
        // below.
        JSONObject settings = new JSONObject("{\"switch_not_auto_boot_service\":1}");
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Two notification listeners are added so the test can check that both hear every event,
        // in order.
        new DownloaderBuilder(app).setHttpService(own).setMaxThreads(50).setBufferSize(4096)
                .setSettingsProvider(() -> settings)
                .addNotificationListener(listener(first)).addNotificationListener(listener(second)).build();

        assertSame(own, DownloadComponentManager.getHttpService());
        assertTrue(DownloadComponentManager.isHttpServiceReady());
        assertEquals(4096, DownloadComponentManager.getBufferSize());
        // No DB was supplied to the builder, so build fills in a DefaultDownloadCache.
        assertTrue(DownloadComponentManager.getDownloadDbInstance() instanceof DefaultDownloadCache);
        boolean registered = false;
        // ORs over every receiver Robolectric saw registered; build must have registered a
        // DownloadReceiver for connectivity changes.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof DownloadReceiver
                    && wrapper.getIntentFilter().hasAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        assertTrue(registered);
        // Build also fills in DownloadConstants.romName.
        assertNotNull(DownloadConstants.romName);
        assertTrue(DownloadComponentManager.isNotAutoBootService());
        // The provider's own object comes back, not a copy.
        assertSame(settings, DownloadComponentManager.getDeviceInfoJson());

        // The second build is ignored: the buffer size stays 4096, and the first message under the
        // manager's tag is "component has init".
        new DownloaderBuilder(app).setBufferSize(512).build();
        assertEquals(4096, DownloadComponentManager.getBufferSize());
        assertEquals("component has init", ShadowLog.getLogsForTag("DownloadComponentManager").get(0).msg);

        DownloadEvent event = new DownloadEvent();
        DownloadComponentManager.notifyDownloadStatus(event, 2);
        DownloadComponentManager.notifyDownloadProgress(event, 3);
        // Each listener heard status with retry count 2, then progress with retry count 3, in that
        // order.
        for (List<String> heard : List.of(first, second)) {
            assertEquals(List.of("status " + event + " 2", "progress " + event + " 3"), heard);
        }
    }

    @Test
    public void syncListenersHearStartThenSuccessOnce() {
        // counts[0] tracks starts and counts[1] successes; the removed listener adds 100, so any
        // call that reaches it would show.
        int[] counts = new int[2];
        SyncListener listener = new SyncListener() {
            @Override
            public void onSyncStart() {
                counts[0]++;
            }

            @Override
            public void onSyncSuccess() {
                counts[1]++;
            }
        };
        SyncListener removed = new SyncListener() {
            @Override
            public void onSyncStart() {
                counts[0] += 100;
            }

            @Override
            public void onSyncSuccess() {
                counts[1] += 100;
            }
        };
        DownloadComponentManager.addSyncListener(listener);
        // Adding the same listener twice still yields one call per notification, so the duplicate
        // is not registered again.
        DownloadComponentManager.addSyncListener(listener);
        DownloadComponentManager.addSyncListener(removed);
        DownloadComponentManager.removeSyncListener(removed);
        DownloadComponentManager.notifySyncStatus(SyncStatus.SYNC_START);
        // SYNC_FAIL calls neither method, and the second SYNC_SUCCESS adds nothing, so each count
        // ends at 1.
        DownloadComponentManager.notifySyncStatus(SyncStatus.SYNC_FAIL);
        DownloadComponentManager.notifySyncStatus(SyncStatus.SYNC_SUCCESS);
        DownloadComponentManager.notifySyncStatus(SyncStatus.SYNC_SUCCESS);
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
    }

    /** The name of the thread on which the given way of executing runs a task. */
    private static String threadOf(Consumer<Runnable> execute) throws Exception {
        // The task completes the future with its thread's name; a 5-second wait makes a task that
        // never runs fail with a timeout.
        CompletableFuture<String> name = new CompletableFuture<>();
        execute.accept(() -> name.complete(Thread.currentThread().getName()));
        return name.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void poolsRunTasks() throws Exception {
        // With the flag true, executeOnCpu and executeOnDefault both land on a cpu-fixed thread,
        // as does executeBackground.
        assertTrue(threadOf(r -> DownloadComponentManager.executeOnCpu(r, true)).startsWith("DownloadThreadPool-cpu-fixed"));
        assertTrue(threadOf(r -> DownloadComponentManager.executeOnDefault(r, true)).startsWith("DownloadThreadPool-cpu-fixed"));
        assertTrue(threadOf(DownloadComponentManager::executeBackground).startsWith("DownloadThreadPool-cpu-fixed"));
        // DB tasks get a pool of their own; the mix, io and network executors share the mix pool;
        // chunk work has a separate pool.
        assertTrue(threadOf(DownloadComponentManager::executeDbTask).startsWith("DownloadThreadPool-db-fixed"));
        assertTrue(threadOf(DownloadComponentManager.getMixExecutor()::execute).startsWith("DownloadThreadPool-mix-fixed"));
        assertTrue(threadOf(DownloadComponentManager.getIoExecutor()::execute).startsWith("DownloadThreadPool-mix-fixed"));
        assertTrue(threadOf(DownloadComponentManager.getNetworkExecutor()::execute).startsWith("DownloadThreadPool-mix-fixed"));
        assertTrue(threadOf(DownloadComponentManager.getChunkExecutor()::execute).startsWith("DownloadThreadPool-chunk-fixed"));
        // Off the main thread, work asked for inline runs on the caller's thread.
        String inline = threadOf(r -> DownloadComponentManager.getChunkExecutor().execute(() -> DownloadComponentManager.executeDbTask(r)));
        // The DB task ran on the chunk thread that submitted it, not on a db-fixed thread.
        assertTrue(inline.startsWith("DownloadThreadPool-chunk-fixed"));
    }

    @Test
    public void settingsFollowTheProviderThenTheDefault() throws Exception {
        // With no provider the manager falls back to DownloadConstants.defaultSettings, where the
        // switch reads off until setNotAutoBootDefault(true).
        DownloadComponentManager.setDeviceInfo(null);
        assertSame(DownloadConstants.defaultSettings, DownloadComponentManager.getDeviceInfoJson());
        assertFalse(DownloadComponentManager.isNotAutoBootService());
        DownloadComponentManager.setNotAutoBootDefault(true);
        assertTrue(DownloadComponentManager.isNotAutoBootService());
        // An explicit 0 from a provider wins over the default set just above.
        JSONObject off = new JSONObject("{\"switch_not_auto_boot_service\":0}");
        DownloadComponentManager.setDeviceInfo(() -> off);
        assertFalse(DownloadComponentManager.isNotAutoBootService());
    }

    @Test
    public void propertyQueriesGiveOneIdAPair() {
        // Ids follow first use: ("a","u1") gets 1, ("b","u1") gets 2, and asking for ("a","u1")
        // again returns the same 1.
        assertEquals(1, DownloadComponentManager.queryDbProperty("a", "u1"));
        assertEquals(2, DownloadComponentManager.queryDbProperty("b", "u1"));
        assertEquals(1, DownloadComponentManager.queryDbProperty("a", "u1"));
        // getInfoProperty looks up the pair made of the info's url and save path, so ("b","u1")
        // gives 2; a null info gives 0.
        DownloadInfo info = new DownloadInfo();
        info.setUrl("b");
        info.setSavePath("u1");
        assertEquals(2, DownloadComponentManager.getInfoProperty(info));
        assertEquals(0, DownloadComponentManager.getInfoProperty(null));
    }

    @Test
    public void independentDbServiceIsMadeOnce() {
        int[] made = new int[1];
        // The creator counts DB service creations; the handler and connection factories return
        // null because only the DB service is exercised.
        DownloadComponentManager.setIndependentServiceCreator(new DownloadComponentManager.IndependentServiceCreator() {
            @Override
            public DatabaseService createDbService() {
                made[0]++;
                return new DatabaseService() {
                };
            }

            @Override
            public ServiceHandler createServiceHandler() {
                return null;
            }

            @Override
            public ServiceConnectionHandler createServiceConnection(ConnectionCallback callback) {
                return null;
            }
        });
        // Installing a creator turns multi-process support on.
        assertTrue(DownloadComponentManager.isMultiProcSupported());
        // Both calls return the same instance and the creator ran once, so the service is kept
        // after its first creation.
        assertSame(DownloadComponentManager.getIndependentDbService(), DownloadComponentManager.getIndependentDbService());
        assertEquals(1, made[0]);
    }
}
