/*
 * Tests starting the multi-process handle service before and after setup, and
 * DownloadUtils.isMainThread on the test thread versus a cpu pool thread.
 */
package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessTest {

    @Test
    public void startsTheHandleServiceOnceSetUp() {
        // Called before any build, the start has no effect.
        DownloadComponentManager.startMultiProcessService();
        assertFalse(DownloadComponentManager.isServiceStarted());

        Application app = RuntimeEnvironment.getApplication();
        new DownloaderBuilder(app).build();
        // After the build, one call queues two starts of DownloadHandleService: first a
        // MULTI_PROCESS_NOTIFY notice, then a dispatch.
        DownloadComponentManager.startMultiProcessService();
        assertTrue(DownloadComponentManager.isServiceStarted());
        Intent notice = shadowOf(app).getNextStartedService();
        assertEquals(DownloadHandleService.class.getName(), notice.getComponent().getClassName());
        assertEquals("com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY", notice.getAction());
        Intent dispatched = shadowOf(app).getNextStartedService();
        assertEquals(DownloadHandleService.class.getName(), dispatched.getComponent().getClassName());
        // The test's own process is not treated as the independent process.
        assertFalse(DownloadUtils.isIndependentProcess());

        // Once the service is started, further calls queue nothing more.
        DownloadComponentManager.startMultiProcessService();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void knowsTheMainThread() throws Exception {
        // Robolectric runs tests on its main looper thread, so this holds here, while a cpu pool
        // thread sees false.
        assertTrue(DownloadUtils.isMainThread());
        CompletableFuture<Boolean> onPool = new CompletableFuture<>();
        DownloadComponentManager.getCpuExecutor().execute(() -> onPool.complete(DownloadUtils.isMainThread()));
        assertFalse(onPool.get(5, TimeUnit.SECONDS));
    }
}
