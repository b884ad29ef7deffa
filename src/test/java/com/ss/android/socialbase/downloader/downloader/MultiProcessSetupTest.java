/*
 * Checks that building with multi-process on marks the service as started and starts
 * DownloadHandleService exactly once, with an intent that carries no action.
 */
package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessSetupTest {

    @Test
    public void builderTurningMultiProcessOnStartsTheDispatcher() {
        Application app = RuntimeEnvironment.getApplication();
        new DownloaderBuilder(app).setMultiProcess(true).build();
        assertTrue(DownloadComponentManager.isServiceStarted());
        Intent dispatched = shadowOf(app).getNextStartedService();
        assertEquals(DownloadHandleService.class.getName(), dispatched.getComponent().getClassName());
        // Unlike startMultiProcessService called directly, this path sends no MULTI_PROCESS_NOTIFY
        // action.
        assertNull(dispatched.getAction());
        // No second start is queued.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
